/*
 * Implements IVoLTEStackIf by forwarding each call to a native method. The calls cover framework
 * and core setup, SIM authentication responses, phone state and access-network info, app
 * registration, bearer and settings updates, and shutdown. initIMSCore keeps the callback in
 * mRegEventCallback as well as passing it to native code. Apart from that field the class keeps no
 * state and enforces no call order.
 */
package com.samsung.rcs.enablers;

import com.sec.ims.common.internal.utils.Log;

public class VoLTEStackGenericIf implements IVoLTEStackIf {
    private static final boolean DEBUG = true;
    private static final String LOG_TAG = VoLTEStackGenericIf.class.getSimpleName();
    private IIMSCoreNotificationEventCallback mRegEventCallback;

    /**
     * Registration settings passed whole to the native registration and deregistration calls.
     */
    public static class VoLTERegParams {
        public boolean bUseDefaultPUI;
        public int eFtrType;
        public int iSpecID;
        public boolean isDefault;
        public String pAppId;
        public XanImsUri pLclUserInfo;
    }

    private native void deRegNativeApp(VoLTERegParams volTERegParams);

    private native void nativeDeviceShutdown();

    private native int nativeIMSCoreInit(IIMSCoreNotificationEventCallback iIMSCoreNotificationEventCallback);

    private native int nativeIMSFrameworkInit();

    private native int nativeIMSHandleISIMResponse(String pcscfAddr, byte[] response, int length);

    private native void nativeIMSHandleRegRetry();

    private native int nativeIMSHandleUSIMResponse(String pcscfAddr, byte[] response, int length);

    private native void nativeIMSPhoneStateChange(int state);

    private native void nativeIMSSetPANI(String pani);

    private native void nativeUpdateDedicatedBearerInfo(int dedicatedBearerQosStatus, int qci);

    private native void nativeUpdateVolteCallSettingsInfo(String settings);

    private native void nativeUpdateVolteServiceStatusInfo(String status);

    private native void regNativeApp(int appId, VoLTERegParams volTERegParams);

    @Override
    public void init() {
        nativeIMSFrameworkInit();
    }

    @Override
    public void initIMSCore(IIMSCoreNotificationEventCallback regEventCallback) {
        // Stored before the native call, so the field is set even if nativeIMSCoreInit throws.
        this.mRegEventCallback = regEventCallback;
        nativeIMSCoreInit(regEventCallback);
    }

    @Override
    public boolean onISIMResponse(String pcscfAddr, byte[] iSIMResp) {
        return nativeIMSHandleISIMResponse(pcscfAddr, iSIMResp, iSIMResp.length) != -1;
    }

    @Override
    public boolean onUSIMResponse(String pcscfAddr, byte[] uSIMResp) {
        return nativeIMSHandleUSIMResponse(pcscfAddr, uSIMResp, uSIMResp.length) != -1;
    }

    @Override
    public void setPhoneState(int phoneState) {
        nativeIMSPhoneStateChange(phoneState);
    }

    @Override
    public void setPani(String pani) {
        nativeIMSSetPANI(pani);
    }

    @Override
    public void triggerSKTRegisterRetry() {
        nativeIMSHandleRegRetry();
    }

    @Override
    public void registerVoLTEApp(int appID, VoLTERegParams volTERegParams) {
        regNativeApp(appID, volTERegParams);
    }

    @Override
    public void deRegisterVoLTEApp() {
    }

    @Override
    public void onDeviceShutdown() {
        nativeDeviceShutdown();
    }

    @Override
    public void updateDedicatedBearerInfo(int dedicatedBearerQosStatus, int qci) {
        nativeUpdateDedicatedBearerInfo(dedicatedBearerQosStatus, qci);
    }

    @Override
    public void setVolteSettingsEnabled(boolean val) {
        Log.d(LOG_TAG, "Native Call to Volte Enabled value" + val);
        String volSettings = "VT";
        if (val) {
            volSettings = "VoLTE:VT";
        }
        nativeUpdateVolteCallSettingsInfo(volSettings);
    }

    @Override
    public void updateVolteServiceStatus(String val) {
        // The status string reaches native code unchanged.
        Log.d(LOG_TAG, "Native Call to updateVolteServiceStatus" + val);
        nativeUpdateVolteServiceStatusInfo(val);
    }
}
