/*
 * The IMS authentication settings of the RCS configuration (application/0/appauth).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.net.URI;

public interface IAppAuthCharacteristic {

    enum AuthType {
        EARLY_IMS, AKA, DIGEST
    }

    AuthType getAuthType();

    URI getRealm();

    String getUserName();

    String getUserPwd();
}
