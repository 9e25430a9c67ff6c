/*
 * Returns IMS_VOLTE_TMO only when the device is registered, enabled and the VoLTE-enabled system
 * property reads exactly "true"; otherwise it returns FAILURE. isAVPTonly is ignored.
 */
package com.sec.ims.common.internal.modules.registericon;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.Log;

public class USTMORegisterIconGetter extends BaseRegisterIconGetter {
    private static final String LOG_TAG = USTMORegisterIconGetter.class.getSimpleName();

    @Inject
    public USTMORegisterIconGetter(ISystemProperties systemProperties) {
        super(systemProperties);
    }

    @Override
    public String getRegisterIconLocation(boolean regstatus, boolean enable, boolean isAVPTonly) {
        Log.d(LOG_TAG, "getRegisterIconLocation -");
        String iconid = "FAILURE";
        // Both fields are assigned before the check, so the supported test always passes and the
        // property is re-read on every call.
        isVolteSupported = "true";
        isVolteEnabled = mSystemProperties.get(BaseRegisterIconGetter.PROPERTY_IMS_VOLTE_ENALBLED);

        if (regstatus && enable && "true".equals(isVolteEnabled) && "true".equals(isVolteSupported)) {
            Log.d(LOG_TAG, "RegisterIconLocation -is either hd_mode_skt ");
            iconid = "IMS_VOLTE_TMO";
        }
        return iconid;
    }
}
