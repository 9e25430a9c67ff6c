/*
 * Exposes values obtained through OMA DM, namely SIP timers T1, T2 and TF and several SMS
 * settings, with a marker event for their updates.
 */
package com.sec.ims.common.external.platform;

public interface IOmaDmEventSource {
    public interface IOmaDmEvent extends IPlatform.IPlatformEvent {};

    public int getSipTimerT1();
    public int getSipTimerT2();
    public int getSipTimerTF();
    public String getSmsFormat();
    public int getSmsUicc();
    public int getSmsOverImsState();
}
