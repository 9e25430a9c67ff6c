/*
 * Checks a VoLTE configuration: null is rejected, an empty or VoLTE-disabled configuration is
 * accepted without checks, and otherwise every listed field must be present.
 */
package com.sec.ims.android.sisostackadapter.validate;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.internal.utils.IValidator;

import java.net.URI;
import java.util.List;

public class VolteConfigurationValidator implements IValidator<IVolteConfiguration> {

    @Override
    public boolean isValid(IVolteConfiguration volteConfiguration) {
        boolean ret = false;
        if (volteConfiguration != null) {
            if (!volteConfiguration.isEmptyConfiguration() && volteConfiguration.isVolteEnabled()) {
                // The && chain stops at the first field that fails, so later getters are not
                // called once one value is null or empty.
                ret = validate(volteConfiguration.getMcc())
                        && validate(volteConfiguration.getMnc())
                        && validate(volteConfiguration.getPrivateUserIdentity())
                        && validate(volteConfiguration.getHomeNetworkDomainName())
                        && validate(volteConfiguration.getPCSCFAddress())
                        && validate(volteConfiguration.getSBCAddress())
                        && validate(volteConfiguration.getSBCAddressType())
                        && validate(volteConfiguration.getRealm())
                        && validate(volteConfiguration.getUserName())
                        && validate(volteConfiguration.getPassword())
                        && validate(volteConfiguration.getPulicUserIndentityList());
            } else {
                // didn't do validation on disable requests
                ret = true;
            }
        }
        return ret;
    }

    /**
     * A string field passes only if it is non-null and has at least one character.
     */
    private boolean validate(String configValue) {
        boolean ret = false;
        if (configValue != null && configValue.length() > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * A list passes only if it is non-null, non-empty and every URI's string form is non-empty; an
     * empty list leaves ret false, and the loop stops at the first URI whose toString is empty.
     */
    private boolean validate(List<URI> configList) {
        boolean ret = false;
        if (configList != null && !configList.isEmpty()) {
            for (URI uri : configList) {
                ret = validate(uri.toString());
                if (!ret) {
                    break;
                }
            }
        }
        return ret;
    }
}
