/*
 * Returns KT_NORMAL only when all of these hold: the device is registered, it is enabled, the
 * VoLTE-enabled system property reads exactly "true", and the VoLTE call setting equals 2. Every
 * other case returns FAILURE.
 */
package com.sec.ims.common.internal.modules.registericon;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.external.platform.IVolteSystemSettings;
import com.sec.ims.common.internal.utils.Log;

public class KoreaKTRegisterIconGetter extends BaseRegisterIconGetter {
    private static final String LOG_TAG = KoreaKTRegisterIconGetter.class.getSimpleName();

    private IVolteSystemSettings mVolteSystemSettings;

    @Inject
    public KoreaKTRegisterIconGetter(ISystemProperties systemProperties,
            IVolteSystemSettings voltesystemsettings) {

        super(systemProperties);
        mVolteSystemSettings = voltesystemsettings;
    }

    @Override
    public String getRegisterIconLocation(boolean regstatus, boolean enable, boolean isAVPTonly) {
        Log.d(LOG_TAG, "getRegisterIconLocation -");
        String iconid = "FAILURE";
        // Overwrites the inherited fields on every call, so the property is re-read each time and
        // isVolteSupported is always "true" afterwards.
        isVolteSupported = "true";
        isVolteEnabled = mSystemProperties.get(BaseRegisterIconGetter.PROPERTY_IMS_VOLTE_ENALBLED);

        if (enable && "true".equals(isVolteEnabled) && "true".equals(isVolteSupported)
                && regstatus) {
            // Example: with every flag true but a call setting of 0, iconid stays FAILURE.
            if (mVolteSystemSettings.getVolteCallSettingVal() == 2) {
                iconid = "KT_NORMAL";
            }
        }
        return iconid;
    }
}
