/*
 * Thin JNI wrapper for the SMS stack: init starts the native SMS layer, and registerSMSApp asks it
 * to register the SMS application.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.internal.utils.Log;

public class SMSStackGenericIf implements ISMSStackIf {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = SMSStackGenericIf.class.getSimpleName();

    /**
     * Registration settings handed to registerSMSApp, matching VoLTERegParams field for field.
     */
    public static class SMSRegParams {
        public boolean bUseDefaultPUI;
        public int eFtrType;
        public int iSpecID;
        public boolean isDefault;
        public String pAppId;
        public XanImsUri pLclUserInfo;
    }

    private native void nativeIMSSMSInit();

    private native void nativeIMSSMSRegApp();

    @Override
    public void registerSMSApp(int appHandle, SMSRegParams smsRegParams) {
        Log.d(LOG_TAG, "registerSMSApp " + appHandle);
        nativeIMSSMSRegApp();
    }

    @Override
    public void init() {
        Log.d(LOG_TAG, "init SMSStackGenericIf");
        nativeIMSSMSInit();
    }

    @Override
    public void deRegisterSMSApp() {
    }
}
