/*
 * Returns HD_MODE_SKT when the device is registered, enabled and the VoLTE-enabled property reads
 * "true". When it is registered and enabled but that property is not "true", it returns
 * IMS_VOLTE_SKT only if isAVPTonly is set. All other inputs fall back to FAILURE.
 */
package com.sec.ims.common.internal.modules.registericon;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.Log;

public class KoreaSKTRegisterIconGetter extends BaseRegisterIconGetter {
    private static final String LOG_TAG = KoreaSKTRegisterIconGetter.class.getSimpleName();

    @Inject
    public KoreaSKTRegisterIconGetter(ISystemProperties systemProperties) {
        super(systemProperties);
    }

    @Override
    public String getRegisterIconLocation(boolean regstatus, boolean enable, boolean isAVPTonly) {
        Log.d(LOG_TAG, "getRegisterIconLocation -");
        String iconid = "FAILURE";
        isVolteSupported = "true";
        // Fetched fresh on every call, so a change to the property takes effect on the next call.
        isVolteEnabled = mSystemProperties.get(BaseRegisterIconGetter.PROPERTY_IMS_VOLTE_ENALBLED);

        if (regstatus && enable) {
            if ("true".equals(isVolteEnabled) && "true".equals(isVolteSupported)) {
                Log.d(LOG_TAG, "RegisterIconLocation -is either hd_mode_skt ");
                iconid = "HD_MODE_SKT";
            } else if (regstatus && isAVPTonly) {
                Log.d(LOG_TAG, "RegisterIconLocation -is either ims_volte_skt ");
                iconid = "IMS_VOLTE_SKT";
            }
        } else if (regstatus && "false".equals(isVolteSupported)) {
            Log.d(LOG_TAG, "RegisterIconLocation -is either ims_volte_skt ");
            iconid = "IMS_VOLTE_SKT";
        }
        return iconid;
    }
}
