/*
 * Control interface for a VoLTE stack: init, registration and deregistration, SIM response
 * handling, and updates of network, phone, settings and bearer state.
 */
package com.samsung.rcs.enablers;

public interface IVoLTEStackIf {
    public void init();
    public void registerVoLTEApp(int specId, VoLTEStackGenericIf.VoLTERegParams voLTERegParams);
    public void deRegisterVoLTEApp();
    public void triggerSKTRegisterRetry();
    /**
     * Both SIM response methods take a name string with the raw response bytes and return a
     * boolean result.
     */
    public boolean onISIMResponse(String isim, byte[] data);
    public boolean onUSIMResponse(String usim, byte[] data);
    public void setPani(String pani);
    public void updateVolteServiceStatus(String addInfo);
    public void setPhoneState(int PhoneState);
    public void setVolteSettingsEnabled(boolean isVolteEnabled);
    public void onDeviceShutdown();
    public void initIMSCore(IIMSCoreNotificationEventCallback IMSCoreEventHandler);
    public void updateDedicatedBearerInfo(int nQCI, int nBearerId);
    }
