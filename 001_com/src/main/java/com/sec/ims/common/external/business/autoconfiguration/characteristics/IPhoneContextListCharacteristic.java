/*
 * The phone contexts of the RCS configuration, each with its public user identities.
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

import java.net.URI;
import java.util.List;

public interface IPhoneContextListCharacteristic {

    interface PhoneContextListPair {
        String getPhoneContext();

        List<URI> getPublicUserIdentity();
    }

    List<PhoneContextListPair> getPhoneContextListPairs();
}
