/*
 * Java front end to native contacts and capability code. Each public method forwards its arguments
 * unchanged to a private native method and returns that method's result. The callback handed to
 * setEABIndListener is passed to native initialisation.
 */
package com.samsung.rcs.enablers;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Map;

public class EnContactsStackInterface {

    /**
     * Immutable pair of application and service handles; the package-private constructor lets only
     * code in this package create one.
     */
    public static class EnContactsAssocHandle {
        public final int appHndl;
        public final int svcHndl;

        EnContactsAssocHandle(int appHandle, int serviceHandle) {
            appHndl = appHandle;
            svcHndl = serviceHandle;
        }
    }

    public EnContactsStackInterface() {

    }

    public void setEABIndListener(IEnContactsRawEventCallBack eabCallback) {
        // A null callback fails here with NullPointerException before native code receives it.
        Preconditions.checkNotNull(eabCallback);
        nativeEabInit(eabCallback);
    }

    /**
     * The int result is the native call's value, passed through without checking.
     */
    public int invokeEabSvcAPI(int pAction, int pMsgHdl, int pData, String apiData) {
        int result = nativeImsEabSvcAPI(pAction, pMsgHdl, pData, apiData);
        return result;
    }

    // capability capex functions
    public boolean registerServiceCapabilityAvailabilityTemplate(String serviceName, String serviceDesc) {
        return nativeRegisterServiceCapabilityAvailabilityTemplate(serviceName, serviceDesc);
    }

    public boolean getRemoteCapabilitiesAndAvailability(List<String> numbers, String serviceName) {
        return nativeGetRemoteCapabilitiesAndAvailability(numbers, serviceName);
    }

    public boolean publishCapabilitiesAndAvailability(String serviceList, Map<String, String> serviceMap) {
        return nativePublishCapabilitiesAndAvailability(serviceList, serviceMap);
    }

    /**
     * Forwards to the native app registration with no arguments and no result.
     */
    public void eabRegisterNative() {
        regNativeApp();
    }

    private native void regNativeApp();

    private native void nativeEabInit(IEnContactsRawEventCallBack eabCallback);

    private native int nativeImsEabSvcAPI(int pAction, int pMsgHdl, int pData, String apiData);

    private native boolean nativeRegisterServiceCapabilityAvailabilityTemplate(String serviceName, String serviceDesc);

    private native boolean nativeGetRemoteCapabilitiesAndAvailability(List<String> numbers, String serviceName);

    private native boolean nativePublishCapabilitiesAndAvailability(String serviceList, Map<String, String> serviceMap);

}
