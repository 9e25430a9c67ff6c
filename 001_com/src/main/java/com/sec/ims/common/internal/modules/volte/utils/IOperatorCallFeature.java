/*
 * Per-operator call-feature rules, plus shared integer IDs naming PDN and WLAN specs.
 */
package com.sec.ims.common.internal.modules.volte.utils;

public interface IOperatorCallFeature {
    public final static int INTERNET_PDN_SPEC_ID = 1;
    public final static int WLAN_SPEC_ID = 2;
    public final static int IMS_PDN_SPEC_ID = 3;
    public final static int EMERGENCY_SPEC_ID= 4;

    boolean isEmergencyCall(int calltype);
}
