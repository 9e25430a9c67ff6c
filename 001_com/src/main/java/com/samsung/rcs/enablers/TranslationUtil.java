/*
 * Converts Android network, connection and service values into the integer codes named by the
 * TAPI_* and PROTO_BEARER_* constants. Each method is a plain switch with a fixed fallback, so an
 * unlisted input value never throws and always maps to a default code.
 */
package com.samsung.rcs.enablers;

import android.net.NetworkInfo;

public final class TranslationUtil {
    /**
     * Bearer status codes returned by detailedState2BearerCode.
     */
    static final int PROTO_BEARER_RESUME = 4;
    static final int PROTO_BEARER_STARTED = 0;
    public static final int PROTO_BEARER_STOPPED = 1;
    static final int PROTO_BEARER_SUSPEND = 3;
    public static final int PROTO_BEARER_UNAVAILABLE = 2;
    static final int TAPI_EVENT_CALL_CONNECTED = 4;
    static final int TAPI_EVENT_CALL_END = 3;
    static final int TAPI_EVENT_CALL_INCOM = 2;
    static final int TAPI_EVENT_CALL_ORIG = 6;
    static final int TAPI_EVENT_NETWORK_SELECTCNF = 144;
    static final int TAPI_EVENT_NETWORK_SELECTIND = 145;
    static final int TAPI_SERVICE_LEVEL_EMERGENCY = 2;
    static final int TAPI_SERVICE_LEVEL_FULL = 3;
    static final int TAPI_SERVICE_LEVEL_NO = 1;
    static final int TAPI_SERVICE_LEVEL_NONE = 0;
    static final int TAPI_SERVICE_LEVEL_SEARCH = 4;
    static final int TAPI_SERVICE_TYPE_COMBINED = 4;
    static final int TAPI_SERVICE_TYPE_CS = 2;
    static final int TAPI_SERVICE_TYPE_NONE = 0;
    static final int TAPI_SERVICE_TYPE_NO_SVE = 1;
    static final int TAPI_SERVICE_TYPE_PS = 3;
    static final int TAPI_SYSTEM_ANALOG = 2;
    static final int TAPI_SYSTEM_CDMA = 3;
    static final int TAPI_SYSTEM_GSM = 5;
    static final int TAPI_SYSTEM_GSM_AND_UMTS = 8;
    static final int TAPI_SYSTEM_NONE = 0;
    static final int TAPI_SYSTEM_NO_SRV = 1;
    static final int TAPI_SYSTEM_PCS1900 = 6;
    static final int TAPI_SYSTEM_TDMA = 4;
    static final int TAPI_SYSTEM_UMTS = 7;
    static final int TAPI_SYSTEM_WLAN = 9;

    /**
     * Return values are TAPI_SYSTEM_* codes. Inputs 1 and 2 give 5 (GSM); 3, 8, 9 and 10 give 7
     * (UMTS); 4 gives 3 (CDMA); and 0, 5, 6, 7 and any other value give 0 (NONE). For example, 9
     * returns 7.
     */
    public static int networkType2TapiType(int networkType) {
        int aNwkSvcType = 0;
        switch (networkType) {
            case 0:
                return 0;
            case 1:
                return 5;
            case 2:
                return 5;
            case 3:
                return 7;
            case 4:
                return 3;
            case 5:
                return 0;
            case 6:
                return 0;
            case 7:
                return 0;
            case 8:
                return 7;
            case 9:
                return 7;
            case 10:
                return 7;
            default:
                return aNwkSvcType;
        }
    }

    /**
     * Returns a PROTO_BEARER_* code. CONNECTED gives 0 (STARTED), DISCONNECTED and FAILED give 1
     * (STOPPED), the in-between states give 3 (SUSPEND), and any state not listed keeps the
     * default 2 (UNAVAILABLE). PROTO_BEARER_RESUME is never produced, and a null state throws
     * NullPointerException at the switch.
     */
    public static int detailedState2BearerCode(NetworkInfo.DetailedState ds) {
        int bearerStatus = 2;
        switch (ds) {
            case CONNECTING:
                bearerStatus = 3;
                break;
            case SCANNING:
                bearerStatus = 3;
                break;
            case CONNECTED:
                bearerStatus = 0;
                break;
            case SUSPENDED:
                bearerStatus = 3;
                break;
            case AUTHENTICATING:
                bearerStatus = 3;
                break;
            case OBTAINING_IPADDR:
                bearerStatus = 3;
                break;
            case DISCONNECTING:
                bearerStatus = 3;
                break;
            case IDLE:
                bearerStatus = 3;
                break;
            case DISCONNECTED:
                bearerStatus = 1;
                break;
            case FAILED:
                bearerStatus = 1;
                break;
        }
        return bearerStatus;
    }

    /**
     * Returns a TAPI_SERVICE_TYPE_* code: 0 gives 2 (CS), 1 gives 3 (PS), and anything else gives
     * 0 (NONE).
     */
    public static int connectionMannagerType2TapiServiceType(int type) {
        int i = 0;
        switch (type) {
            case 0:
                i = 2;
                break;
            case 1:
                i = 3;
                break;
        }
        return i;
    }

    /**
     * Returns a TAPI_SERVICE_LEVEL_* code: 0 gives 3 (FULL), 1 gives 0 (NONE), 2 gives 2
     * (EMERGENCY), and any other value keeps the default 1 (NO). TAPI_SERVICE_LEVEL_SEARCH is
     * never returned.
     */
    public static int serviceLevel2TapiServiceLever(int serviceLever) {
        int i = 1;
        switch (serviceLever) {
            case 0:
                i = 3;
                break;
            case 1:
                i = 0;
                break;
            case 2:
                i = 2;
                break;
        }
        return i;
    }
}
