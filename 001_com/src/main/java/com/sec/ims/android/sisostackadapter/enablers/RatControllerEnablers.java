/*
 * Forwards network and bearer state to the RcsRatController statics and writes a debug log line
 * before each call. The two setters at the top install the BearerIF and SlickStatusNotification
 * notifiers on RcsRatController. The svc methods push PPP, service, network, SIM, call and
 * app-list changes. The class holds no per-instance state, so the singleton only serves injection.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.BearerIF;
import com.samsung.rcs.enablers.RcsRatController;
import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.samsung.rcs.enablers.RcsRatController.XANSvcType;
import com.samsung.rcs.enablers.RcsRatController.XAN_CFG_Applist;
import com.samsung.rcs.enablers.RcsRatController.XAN_PCOIpAddrList;
import com.samsung.rcs.enablers.RcsRatController.XAN_SelfIPAddrList;
import com.samsung.rcs.enablers.SlickStatusNotification;
import com.sec.ims.common.internal.utils.Log;

import java.util.Arrays;

@Singleton
public class RatControllerEnablers {

    private static String LOG_TAG = RatControllerEnablers.class.getSimpleName();

    public void setBearerIfNotifier(BearerIF bearerIfNotifier) {
        RcsRatController.setBearerIfNotifier(bearerIfNotifier);
    }

    public void setSlickSystemStatusNotifier(SlickStatusNotification slickListener) {
        RcsRatController.setSlickSystemStatusNotifier(slickListener);
    }

    public void svcRegisterForSlickSystemStatus() {
        RcsRatController.svcRegisterForSlickSystemStatus();
    }

    public void svcIndicatePppClosed(XANNwkSvcType aNwkSvcType) {
        Log.d(LOG_TAG, String.format("svcIndicatePppClosed(%s)", aNwkSvcType));
        RcsRatController.svcIndicatePppClosed(aNwkSvcType);
    }

    /**
     * Both arrays must be non-null. They are iterated for logging before the forward call, so a
     * null throws NullPointerException and RcsRatController is never told. selfIPCount is
     * forwarded unchanged and is not checked against selfIpList.length.
     */
    public void svcIndicatePppOpen(XANNwkSvcType aNwkSvcType, int selfIPCount,
                                   XAN_SelfIPAddrList[] selfIpList, XAN_PCOIpAddrList[] pcoDetails) {

        // toString on an array prints its type and identity hash, not its entries. The loops below
        // log the entries themselves.
        Log.d(LOG_TAG, String.format("svcIndicatePppOpen(%s, %s )", aNwkSvcType, selfIpList.toString()));

        for (XAN_SelfIPAddrList selfIp : selfIpList) {
            Log.d(LOG_TAG, String.format("svcIndicatePppOpen - selfIpList(%s %s))", selfIp.ipAddr, selfIp.iPType));
        }

        for (XAN_PCOIpAddrList pcoList : pcoDetails) {
            Log.d(LOG_TAG, String.format("svcIndicatePppOpen - PCO Details (%s, %s) ", pcoList.addrCount, pcoList.iPType));
            // addrCount is the loop bound, so it must not exceed ipAddr.length. For example,
            // addrCount 3 with a two-element ipAddr throws ArrayIndexOutOfBoundsException before
            // the forward call.
            for (int i = 0; i < pcoList.addrCount; i++) {
                Log.d(LOG_TAG, String.format("svcIndicatePppOpen - PCO Details (%s) ", pcoList.ipAddr[i]));
            }
        }
        RcsRatController.svcIndicatePppOpen(aNwkSvcType, selfIPCount, selfIpList, pcoDetails);
    }

    public void svcIndicateSvcChanged(XANNwkSvcType aNwkSvcType, XANSvcType aSvcType) {
        Log.d(LOG_TAG, String.format("svcIndicateSvcChanged(%s, %s)", aNwkSvcType, aSvcType));
        RcsRatController.svcIndicateSvcChanged(aNwkSvcType, aSvcType);
    }

    public void svcIndicateNwkInfo(XANNwkSvcType aNwkSvcType, XANNetworkInfoType aNetworkInfoType) {
        Log.d(LOG_TAG, String.format("svcIndicateNwkInfo(%s, %s)", aNwkSvcType, aNetworkInfoType));
        RcsRatController.svcIndicateNwkInfo(aNwkSvcType, aNetworkInfoType);
    }

    /**
     * Returns RcsRatController's boolean result unchanged, as svcSetSimcardInfo below also does.
     */
    public boolean svcSetTelephonyCallInfo(int aType, String aNumber) {
        Log.d(LOG_TAG, String.format("svcSetTelephonyCallInfo(%d, %s)", aType, aNumber));
        return RcsRatController.svcSetTelephonyCallInfo(aType, aNumber);
    }

    public boolean svcSetSimcardInfo(boolean aValid, String aImsi, String aMcc,
                                     String aMnc, boolean aIsimPresent) {
        Log.d(LOG_TAG, String.format("svcSetSimcardInfo(%b, %s, %s, %s,%b)", aValid, aImsi, aMcc, aMnc, aIsimPresent));
        return RcsRatController.svcSetSimcardInfo(aValid, aImsi, aMcc, aMnc, aIsimPresent);
    }

    /**
     * Only the network type is logged. The PANI string itself goes to RcsRatController but not
     * into the log.
     */
    public void svcSetPANIString(XANNwkSvcType aNwkSvcType, String aPANIString) {
        Log.d(LOG_TAG, String.format("svcSetPANIString(%s)", aNwkSvcType));
        RcsRatController.svcSetPANIString(aNwkSvcType, aPANIString);
    }

    /**
     * Likewise, the VoPS flag is forwarded but not logged.
     */
    public void svcSetVoPSInd(XANNwkSvcType aNwkSvcType, boolean aVoPSInd) {
        Log.d(LOG_TAG, String.format("svcSetVoPSInd(%s)", aNwkSvcType));
        RcsRatController.svcSetVoPSInd(aNwkSvcType, aVoPSInd);
    }

    /**
     * The count passed along comes from the array, so three entries give a count of 3. A null
     * array logs as null through Arrays.toString, then throws NullPointerException on length, so
     * nothing is forwarded.
     */
    public void svcUpdateAppLists(XAN_CFG_Applist[] aAppList) {
        Log.d(LOG_TAG, String.format("svcUpdateAppLists(%s)", Arrays.toString(aAppList)));
        RcsRatController.svcUpdateAppLists(aAppList, aAppList.length);
    }

    public void svcPushRegister(int specid) {
        Log.d(LOG_TAG, String.format("svcPushRegister(%d)", specid));
        RcsRatController.svcPushRegister(specid);
    }
}
