/*
 * The XDM server settings of the RCS configuration.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.net.URI;

public interface IXdmsCharacteristic {

    /**
     * The constant chosen here names the authentication scheme; the user name and secret getters
     * below return its data.
     */
    enum XcapAuthenticationType {
        EARLY_IMS, HTTP_DIGEST
    }

    /**
     * The revoke timer is a boxed Integer and may be null; the root comes already parsed as a
     * java.net.URI.
     */
    Integer getRevokeTimer();

    URI getXcapRootUri();

    String getXcapAuthenticationUserName();

    String getXcapAuthenticationSecret();

    XcapAuthenticationType getXcapAuthenticationType();
}
