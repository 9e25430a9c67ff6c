/*
 * Turns a registration flag and an enable flag into an icon identifier string. The VoLTE flags are
 * protected fields that subclasses overwrite before they decide. The base class never reads a
 * property itself: it uses isVolteEnabled as it stands, which starts as "true".
 */
package com.sec.ims.common.internal.modules.registericon;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.Log;

public class BaseRegisterIconGetter implements IRegisterIconGetter {
    public static final String PROPERTY_IMS_VOLTE_ENALBLED = "persist.sys.ims.volte_enabled";

    public static final String PROPERTY_IMS_VOLTE_SERVICE_STATUS = "persist.sys.ims.service_status";

    public static final String PROPERTY_IMS_VOLTE_SUPPORTED = "persist.sys.ims.volte_supported";

    private static final String LOG_TAG = KoreaLGURegisterIconGetter.class.getSimpleName();

    protected String isVolteSupported;

    /**
     * Starts as "true", so the base check passes unless a subclass overwrites the field.
     */
    protected String isVolteEnabled = "true";

    protected ISystemProperties mSystemProperties;

    @Inject
    public BaseRegisterIconGetter(ISystemProperties systemProperties) {
        mSystemProperties = systemProperties;
    }

    @Override
    public String getRegisterIconLocation(boolean regstatus, boolean enable, boolean isAVPTonly) {
        Log.d(LOG_TAG, "RegisterIconLocation -" + regstatus + "  " + enable + "  "
                + isVolteEnabled);
        // Example: regstatus and enable both true gives VOLTE_SERVICE_AVAILABLE, and regstatus
        // false with enable true gives VOLTE_SERVICE_DISABLE. Whenever enable is false the result
        // is always FAILURE, and isAVPTonly is never consulted.
        return regstatus && enable && "true".equals(isVolteEnabled) ? "VOLTE_SERVICE_AVAILABLE"
                : !regstatus && enable ? "VOLTE_SERVICE_DISABLE" : "FAILURE";
    }
}
