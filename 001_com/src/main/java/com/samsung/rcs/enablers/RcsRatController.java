/*
 * Pushes radio-access and telephony state into native code through static JNI methods: network and
 * service type, PPP bearer open and close, VoPS support, PANI strings, SIM and call information,
 * and per-specification application lists. The nested XAN_ classes are public-field holders for
 * addresses and app lists, each with a toString that renders its contents as text. Two static
 * fields hold a status notifier and a bearer notifier, each replaced whenever its setter is
 * called. No other state is kept, so the native calls are independent of one another as far as
 * this class goes.
 */
package com.samsung.rcs.enablers;

import java.util.Arrays;

public class RcsRatController {
    private static final String TAG = "RcsRatController";
    /**
     * Integer call event codes; the values are not contiguous, so compare against these constants
     * rather than treating them as a range.
     */
    public static final int TAPI_EVENT_CALL_ACTIVATE = 96;
    public static final int TAPI_EVENT_CALL_END = 3;
    public static final int TAPI_EVENT_CALL_HOLD = 97;
    public static final int TAPI_EVENT_CALL_INCOM = 2;
    public static final int TAPI_EVENT_CALL_ORIG = 6;
    /**
     * Process-wide; setSlickSystemStatusNotifier overwrites it without a null check.
     */
    private static SlickStatusNotification notifier;
    private static BearerIF sBearetNotifier;

    public enum XANNwkSvcType {
        XAN_NWK_TYPE_NONE,
        XAN_NWK_TYPE_NO_SRV,
        XAN_NWK_TYPE_AMPS,
        XAN_NWK_TYPE_CDMA,
        XAN_NWK_TYPE_GSM,
        XAN_NWK_TYPE_HDR,
        XAN_NWK_TYPE_WCDMA,
        XAN_NWK_TYPE_GPS,
        XAN_NWK_TYPE_WLAN,
        XAN_NWK_TYPE_HDR_INET,
        XAN_NWK_TYPE_HDR_IMS,
        XAN_NWK_TYPE_HDR_EMERGENCY
    }

    public enum XANNetworkInfoType {
        XAN_SVC_NETWORK_SVCTYPE_NONE,
        XAN_SVC_NETWORK_SVCTYPE_NOSVC,
        XAN_SVC_NETWORK_SVCTYPE_EMERGENCY,
        XAN_SVC_NETWORK_SVCTYPE_SEARCH,
        XAN_SVC_NETWORK_SVCTYPE_2G,
        XAN_SVC_NETWORK_SVCTYPE_2_5G,
        XAN_SVC_NETWORK_SVCTYPE_2_5G_EDGE,
        XAN_SVC_NETWORK_SVCTYPE_3G,
        XAN_SVC_NETWORK_SVCTYPE_HSDPA,
        XAN_SVC_NETWORK_SVCTYPE_HSUPA,
        XAN_SVC_NETWORK_SVCTYPE_HSPA,
        XAN_SVC_NETWORK_SVCTYPE_WIFI,
        XAN_SVC_NETWORK_SVCTYPE_LTE,
        XAN_SVC_NETWORK_SVCTYPE_EHRPD
    }

    public enum XANSvcType {
        XAN_SVC_TYPE_NONE,
        XAN_SVC_TYPE_NO_SVC,
        XAN_SVC_TYPE_CS,
        XAN_SVC_TYPE_PS,
        XAN_SVC_TYPE_CS_PS
    }

    public enum XanImsIPAddrType {
        XAN_IMS_ADDR_IP4,
        XAN_IMS_ADDR_IP6,
        XAN_IMS_ADDR_FQDN
    }

    /**
     * iNumApp is stored apart from appNames and is never checked against appNames.length; toString
     * prints both, with Arrays.toString showing a null array as "null".
     */
    public static class XAN_CFG_Applist {
        public String[] appNames;
        public int iNumApp;
        public int spec_id;

        public String toString() {
            return String.format("XAN_CFG_Applist{spec_id=%d, iNumApp=%d, appNames=%s}", new Object[]{Integer.valueOf(this.spec_id), Integer.valueOf(this.iNumApp), Arrays.toString(this.appNames)});
        }
    }

    /**
     * The toString label reads XAN_CFG_PCOIpAddrList rather than the class name, so text searches
     * for this object must use that label.
     */
    public static class XAN_PCOIpAddrList {
        public int addrCount;
        public String iPType;
        public String[] ipAddr;

        public String toString() {
            return String.format("XAN_CFG_PCOIpAddrList{iPType=%s, addrCount=%d, ipAddr=%s}", new Object[]{this.iPType, Integer.valueOf(this.addrCount), Arrays.toString(this.ipAddr)});
        }
    }

    /**
     * Holds plain string arrays, whereas svcIndicatePppOpen takes the typed XAN_SelfIPAddrList and
     * XAN_PCOIpAddrList arrays instead.
     */
    public static class XAN_PPPOpenDetails {
        public String[] pcoIpList;
        public String[] selfIpList;

        public String toString() {
            return "XAN_PPPOpenDetails [selfIpList=" + Arrays.toString(this.selfIpList) + ", pcoIpList=" + Arrays.toString(this.pcoIpList) + "]";
        }
    }

    public static class XAN_SelfIPAddrList {
        public String iPType;
        public String ipAddr;

        public String toString() {
            return String.format("XAN_SelfIPAddrList{iPType=%s, ipAddr=%s}", new Object[]{this.iPType, this.ipAddr});
        }
    }

    public static native void svcIndicateNwkInfo(XANNwkSvcType nwkSvcType, XANNetworkInfoType networkInfoType);

    public static native void svcIndicatePppClosed(XANNwkSvcType nwkSvcType);

    /**
     * addrCount travels separately from the two arrays and nothing on the Java side checks it
     * against their lengths.
     */
    public static native void svcIndicatePppOpen(XANNwkSvcType nwkSvcType, int addrCount, XAN_SelfIPAddrList[] selfIpList, XAN_PCOIpAddrList[] pcoIpList);

    public static native void svcIndicateSvcChanged(XANNwkSvcType nwkSvcType, XANSvcType svcType);

    public static native boolean svcIsSlickSystemReady();

    public static native void svcPushRegister(int value);

    public static native boolean svcRegisterForSlickSystemStatus();

    public static native void svcSetPANIString(XANNwkSvcType nwkSvcType, String pani);

    public static native boolean svcSetSimcardInfo(boolean simFlag, String simInfo1, String simInfo2, String simInfo3, boolean simFlag2);

    public static native boolean svcSetTelephonyCallInfo(int callEvent, String callInfo);

    public static native boolean svcSetTelephonyInfo(int info1, int info2, int info3, int info4, int info5);

    public static native void svcSetVoPSInd(XANNwkSvcType nwkSvcType, boolean voPsSupported);

    /**
     * The count is passed separately from the array, so the caller must keep it consistent with
     * appLists.length.
     */
    public static native void svcUpdateAppLists(XAN_CFG_Applist[] appLists, int count);

    public static void setSlickSystemStatusNotifier(SlickStatusNotification slickNotifier) {
        notifier = slickNotifier;
    }

    /**
     * Stores into sBearetNotifier, replacing any earlier value; passing null clears it.
     */
    public static void setBearerIfNotifier(BearerIF bearerIfNotifier) {
        sBearetNotifier = bearerIfNotifier;
    }
}
