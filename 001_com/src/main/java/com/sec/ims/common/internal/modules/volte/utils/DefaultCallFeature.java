/*
 * Default operator call-feature rule: only call type 20 counts as emergency.
 */
package com.sec.ims.common.internal.modules.volte.utils;

public class DefaultCallFeature implements IOperatorCallFeature {
    public final static int EMERGENCY_CALLTYPE = 20;

    @Override
    public boolean isEmergencyCall(int calltype) {
        return (calltype==EMERGENCY_CALLTYPE) ? true : false;
    }
}
