/*
 * Picks one of several LTE/VoLTE icon identifiers from four inputs: the registration flag, the
 * enable flag, the VoLTE-enabled system property and the VoLTE call setting. Unlike the base
 * class, it never returns FAILURE, because every branch assigns an icon.
 */
package com.sec.ims.common.internal.modules.registericon;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.external.platform.IVolteSystemSettings;
import com.sec.ims.common.internal.utils.Log;

public class KoreaLGURegisterIconGetter extends BaseRegisterIconGetter {
    private static final String LOG_TAG = KoreaLGURegisterIconGetter.class.getSimpleName();

    private final String LGU_IMS_INTERFACE_NAME = "lte";

    private IVolteSystemSettings mVolteSystemSettings;

    @Inject
    public KoreaLGURegisterIconGetter(ISystemProperties systemProperties,
            IVolteSystemSettings voltesystemsettings) {
        super(systemProperties);
        mVolteSystemSettings = voltesystemsettings;
    }

    @Override
    public String getRegisterIconLocation(boolean regstatus, boolean enable, boolean isAVPTonly) {
        Log.d(LOG_TAG, "getRegisterIconLocation -");
        String iconid;
        isVolteSupported = "true";
        // Re-read on each call; any value other than exactly "true" counts as VoLTE being off.
        isVolteEnabled = mSystemProperties.get(BaseRegisterIconGetter.PROPERTY_IMS_VOLTE_ENALBLED);
        // The property and the call setting are consulted only when the device is both registered
        // and enabled. Otherwise the else branch decides from isVolteSupported and regstatus.
        if (regstatus && enable) {
            if (!"true".equals(isVolteEnabled) || !"true".equals(isVolteSupported)) {
                Log.d(LOG_TAG, "RegisterIconLocation -is either ims_volte_lgt or lte_mode_lgt_dim");
                if ("true".equals(isVolteSupported)) {
                    iconid = "LTE_MODE_LGT_DIM";
                } else {
                    iconid = "IMS_VOLTE_LGT";
                }
            } else {
                Log.d(LOG_TAG, "RegisterIconLocation -is either lte_mode_lgt or lte_mode_lgt_dim");
                // A call setting of 0 shows LTE_MODE_LGT, and any other value, for example 2,
                // shows the dim variant.
                if (mVolteSystemSettings.getVolteCallSettingVal() == 0) {
                    iconid = "LTE_MODE_LGT";
                } else {
                    iconid = "LTE_MODE_LGT_DIM";
                }
            }
        } else {
            Log.d(LOG_TAG,
                    "RegisterIconLocation -is either lte_mode_null_lgt or ims_volte_lgt_noregi");
            // Example: regstatus false gives LTE_MODE_NULL_LGT whatever enable is, while regstatus
            // true with enable false gives IMS_VOLTE_LGT_NOREGI.
            if ("true".equals(isVolteSupported) && !regstatus) {
                iconid = "LTE_MODE_NULL_LGT";
            } else {
                iconid = "IMS_VOLTE_LGT_NOREGI";
            }
        }
        return iconid;
    }
}
