/*
 * Collects the integer codes and one title string shared by the MMTel supplementary-service code:
 * request function codes in one range, call-forwarding condition values in another, and result
 * codes for registration and for service-configuration operations in a third. The interface has no
 * methods, so a class uses it only by implementing it or by naming its constants. Every field is
 * implicitly public, static and final. Each is a compile-time constant, so its value is copied
 * into the code that reads it, and changing a number means rebuilding every user. The fields are
 * listed alphabetically, not by value, so neighbouring lines rarely hold neighbouring numbers.
 */
package com.sec.ims.android.internal;

public interface ImsMMTelSSSvc {
    /**
     * Function codes begin here, with REGISTER at 1, DEREGISTER at 2 and the config-document fetch
     * at 3. Read by value, the ranges are: divert 4 to 9, incoming barring 10 to 15, outgoing
     * barring 16 to 21, OIP, OIR, TIP and TIR switches 22 to 31, waiting 32 and 33, status fetches
     * 34 to 39, and 40 as the last request code.
     */
    public static final int FUNC_MMTEL_SS_DEREGISTER = 2;
    public static final int FUNC_MMTEL_SS_DIVERT_ALL_USERS = 8;
    public static final int FUNC_MMTEL_SS_DIVERT_DISABLE = 5;
    public static final int FUNC_MMTEL_SS_DIVERT_ENABLE = 4;
    public static final int FUNC_MMTEL_SS_DIVERT_USER = 6;
    public static final int FUNC_MMTEL_SS_DIV_ENBORDSBALL_WITHOUTTARGET = 40;
    public static final int FUNC_MMTEL_SS_FECTCHCONFIGDOC = 3;
    public static final int FUNC_MMTEL_SS_FETCH_CD_STATUS = 39;
    public static final int FUNC_MMTEL_SS_FETCH_CW_STATUS = 38;
    public static final int FUNC_MMTEL_SS_FETCH_DIVERTED_USERS = 36;
    public static final int FUNC_MMTEL_SS_FETCH_ICB_BARRED_USERS = 34;
    public static final int FUNC_MMTEL_SS_FETCH_OCB_BARRED_USERS = 35;
    public static final int FUNC_MMTEL_SS_FETCH_OIP_STATUS = 37;
    public static final int FUNC_MMTEL_SS_IC_BARR_ALL_USERS = 14;
    public static final int FUNC_MMTEL_SS_IC_BARR_DISABLE = 11;
    public static final int FUNC_MMTEL_SS_IC_BARR_ENABLE = 10;
    public static final int FUNC_MMTEL_SS_IC_BARR_USER = 12;
    public static final int FUNC_MMTEL_SS_IC_UNBARR_ALL_USERS = 15;
    public static final int FUNC_MMTEL_SS_IC_UNBARR__USER = 13;
    /**
     * MAX sits two above the highest request code, 40, so every listed request code lies strictly
     * between NONE at 0 and this bound. The value 41 has no name in this interface.
     */
    public static final int FUNC_MMTEL_SS_MAX = 42;
    public static final int FUNC_MMTEL_SS_NONE = 0;
    public static final int FUNC_MMTEL_SS_OG_BARR_ALL_USERS = 20;
    public static final int FUNC_MMTEL_SS_OG_BARR_DISABLE = 17;
    public static final int FUNC_MMTEL_SS_OG_BARR_ENABLE = 16;
    public static final int FUNC_MMTEL_SS_OG_BARR_USER = 18;
    public static final int FUNC_MMTEL_SS_OG_UNBARR_ALL_USERS = 21;
    public static final int FUNC_MMTEL_SS_OG_UNBARR_USER = 19;
    public static final int FUNC_MMTEL_SS_OIP_DISABLE = 23;
    public static final int FUNC_MMTEL_SS_OIP_ENABLE = 22;
    public static final int FUNC_MMTEL_SS_OIR_DEFAULT = 26;
    public static final int FUNC_MMTEL_SS_OIR_DISABLE = 25;
    public static final int FUNC_MMTEL_SS_OIR_ENABLE = 24;
    public static final int FUNC_MMTEL_SS_REGISTER = 1;
    public static final int FUNC_MMTEL_SS_TIP_DISABLE = 28;
    public static final int FUNC_MMTEL_SS_TIP_ENABLE = 27;
    public static final int FUNC_MMTEL_SS_TIR_DEFAULT = 31;
    public static final int FUNC_MMTEL_SS_TIR_DISABLE = 30;
    public static final int FUNC_MMTEL_SS_TIR_ENABLE = 29;
    public static final int FUNC_MMTEL_SS_UNDO_DIVERT_ALL_USERS = 9;
    public static final int FUNC_MMTEL_SS_UNDO_DIVERT_USER = 7;
    public static final int FUNC_MMTEL_SS_WAITING_DISABLE = 33;
    public static final int FUNC_MMTEL_SS_WAITING_ENABLE = 32;
    /**
     * Forwarding condition values run from 0 (all) to 12 with no gaps. INVALID is -1, outside that
     * range, so it can never equal a real condition.
     */
    public static final int IMS_SSCONFIG_CALL_FORWARDING_ALL = 0;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_ANONYMOUS = 10;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_BUSY = 6;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_COMMUNICATION_DIVERTED = 3;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_INTERNATIONAL = 11;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_INTERNATIONAL_EXHC = 12;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_INVALID = -1;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_MEDIA = 2;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_NOT_REACHABLE = 8;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_NOT_REGISTERED = 5;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_NO_ANSWER = 7;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_PRESENCE_STATUS = 1;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_ROAMING = 9;
    public static final int IMS_SSCONFIG_CALL_FORWARDING_RULE_DEACTIVATED = 4;
    /**
     * These five deactivate-and-retain values take 23 to 27, leaving 13 to 22 unused. As a result
     * they never overlap the plain forwarding conditions.
     */
    public static final int IMS_SSCONFIG_CommDiversionType_busy_deactivate_RetainConf = 25;
    public static final int IMS_SSCONFIG_CommDiversionType_noanswer_deactivate_RetainConf = 26;
    public static final int IMS_SSCONFIG_CommDiversionType_notreachable_deactivate_RetainConf = 27;
    public static final int IMS_SSCONFIG_CommDiversionType_notregistered_deactivate_RetainConf = 24;
    public static final int IMS_SSCONFIG_CommDiversionType_unconditional_deactivate_RetainConf = 23;
    /**
     * EVT_BASE and STATUS_NONE are both 100. The registration results at 126 to 129 sit above this
     * base and well below the service-configuration range that starts at 1000.
     */
    public static final int IMS_SVC_MM_EVT_BASE = 100;
    /**
     * Document-fetch and diversion events fill 1076 to 1091 in pairs. Each success is an even
     * number and its failure is the next odd one; for example, the fetched OIP document is 1076
     * and its failure is 1077.
     */
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_ERASETARGET = 1084;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_ERASETARGET_FAILED = 1085;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_RETAINCONF = 1082;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_DISABLE_RETAINCONF_FAILED = 1083;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITHOUT_TARGET = 1086;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITHOUT_TARGET_FAILED = 1087;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITH_TARGET = 1088;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_COMMDIV_ENABLE_WITH_TARGET_FAILED = 1089;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_COMMDIV_DOC = 1080;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_COMMWAITING_DOC = 1078;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OIP_DOC = 1076;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OIR_DOC = 1090;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCHED_OIR_DOC_FAILED = 1091;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCH_COMMDIV_DOC_FAILED = 1081;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCH_COMMWAITING_DOC_FAILED = 1079;
    public static final int IMS_SVC_MM_SSCONFIG_EVENT_FETCH_OIP_DOC_FAILED = 1077;
    /**
     * SSCONFIG_STATUS_NONE opens the service-configuration range at 1000, and STATUS_MAX closes it
     * at 1100. Every operation, list and event code below falls between those two values.
     */
    public static final int IMS_SVC_MM_SSCONFIG_STATUS_NONE = 1000;
    /**
     * Operation statuses from 1003 to 1037 each have a failure twin exactly 35 higher, from 1038
     * to 1072. For example, COMMDIV_ENABLE at 1003 pairs with 1038, and ICB_ENABLE at 1010 pairs
     * with 1045. A new success code added to this block would need its failure at the same offset
     * to keep the pattern.
     */
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE = 1004;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE_DIVERT_ALLINCOMINGCALLS = 1008;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE_DIVERT_ALLINCOMINGCALLS_FAILED = 1043;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DISABLE_FAILED = 1039;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DIVERT_CALLSFROMUSER = 1005;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DIVERT_CALLSFROMUSER_FAILED = 1040;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DONTDIVERT_CALLSFROMUSER = 1006;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_DONTDIVERT_CALLSFROMUSER_FAILED = 1041;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE = 1003;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE_DIVERT_ALLINCOMINGCALLS = 1007;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE_DIVERT_ALLINCOMINGCALLS_FAILED = 1042;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_ENABLE_FAILED = 1038;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_GET_DIVERTEDUSERS = 1009;
    public static final int IMS_SVC_MM_STATUS_COMMDIV_GET_DIVERTEDUSERS_FAILED = 1044;
    public static final int IMS_SVC_MM_STATUS_COMMWAITING_DISABLE = 1037;
    public static final int IMS_SVC_MM_STATUS_COMMWAITING_DISABLE_FAILED = 1072;
    public static final int IMS_SVC_MM_STATUS_COMMWAITING_ENABLE = 1036;
    public static final int IMS_SVC_MM_STATUS_COMMWAITING_ENABLE_FAILED = 1071;
    /**
     * Registration results come in success and failure pairs one apart: register is 126 and 127,
     * and deregister is 128 and 129.
     */
    public static final int IMS_SVC_MM_STATUS_DEREG_FAIL = 129;
    public static final int IMS_SVC_MM_STATUS_DEREG_SUCCESS = 128;
    /**
     * The generic fetch results, 1001 and 1002, follow the one-apart pairing used by the event
     * codes rather than the offset of 35.
     */
    public static final int IMS_SVC_MM_STATUS_FETCH_DOC_FAILED = 1002;
    public static final int IMS_SVC_MM_STATUS_FETCH_DOC_SUCCESS = 1001;
    /**
     * The three user-list statuses, 1073 to 1075, are declared without failure counterparts. They
     * sit between the last failure twin at 1072 and the first event code at 1076.
     */
    public static final int IMS_SVC_MM_STATUS_GET_DIVERTED_USERLIST = 1075;
    public static final int IMS_SVC_MM_STATUS_GET_ICBBARRED_USERLIST = 1073;
    public static final int IMS_SVC_MM_STATUS_GET_OCBBARRED_USERLIST = 1074;
    public static final int IMS_SVC_MM_STATUS_ICB_BARRALL_USER = 1014;
    public static final int IMS_SVC_MM_STATUS_ICB_BARRALL_USER_FAILED = 1049;
    public static final int IMS_SVC_MM_STATUS_ICB_BARR_USER = 1012;
    public static final int IMS_SVC_MM_STATUS_ICB_BARR_USER_FAILED = 1047;
    public static final int IMS_SVC_MM_STATUS_ICB_DISABLE = 1011;
    public static final int IMS_SVC_MM_STATUS_ICB_DISABLE_FAILED = 1046;
    public static final int IMS_SVC_MM_STATUS_ICB_ENABLE = 1010;
    public static final int IMS_SVC_MM_STATUS_ICB_ENABLE_FAILED = 1045;
    public static final int IMS_SVC_MM_STATUS_ICB_GET_BARREDUSERS = 1016;
    public static final int IMS_SVC_MM_STATUS_ICB_GET_BARREDUSERS_FAILED = 1051;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARRALL_USER = 1015;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARRALL_USER_FAILED = 1050;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARR_USER = 1013;
    public static final int IMS_SVC_MM_STATUS_ICB_UNBARR_USER_FAILED = 1048;
    /**
     * With the highest listed code at 1091, the values 1092 to 1099 below this bound have no name.
     */
    public static final int IMS_SVC_MM_STATUS_MAX = 1100;
    public static final int IMS_SVC_MM_STATUS_NONE = 100;
    public static final int IMS_SVC_MM_STATUS_OCB_BARRALL_USER = 1021;
    public static final int IMS_SVC_MM_STATUS_OCB_BARRALL_USER_FAILED = 1056;
    public static final int IMS_SVC_MM_STATUS_OCB_BARR_USER = 1019;
    public static final int IMS_SVC_MM_STATUS_OCB_BARR_USER_FAILED = 1054;
    public static final int IMS_SVC_MM_STATUS_OCB_DISABLE = 1018;
    public static final int IMS_SVC_MM_STATUS_OCB_DISABLE_FAILED = 1053;
    public static final int IMS_SVC_MM_STATUS_OCB_ENABLE = 1017;
    public static final int IMS_SVC_MM_STATUS_OCB_ENABLE_FAILED = 1052;
    public static final int IMS_SVC_MM_STATUS_OCB_GET_BARREDUSERS = 1023;
    public static final int IMS_SVC_MM_STATUS_OCB_GET_BARREDUSERS_FAILED = 1058;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARRALL_USER = 1022;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARRALL_USER_FAILED = 1057;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARR_USER = 1020;
    public static final int IMS_SVC_MM_STATUS_OCB_UNBARR_USER_FAILED = 1055;
    public static final int IMS_SVC_MM_STATUS_OIP_DISABLE = 1025;
    public static final int IMS_SVC_MM_STATUS_OIP_DISABLE_FAILED = 1060;
    public static final int IMS_SVC_MM_STATUS_OIP_ENABLE = 1024;
    public static final int IMS_SVC_MM_STATUS_OIP_ENABLE_FAILED = 1059;
    public static final int IMS_SVC_MM_STATUS_OIR_DISABLE = 1027;
    public static final int IMS_SVC_MM_STATUS_OIR_DISABLE_FAILED = 1062;
    public static final int IMS_SVC_MM_STATUS_OIR_ENABLE = 1026;
    public static final int IMS_SVC_MM_STATUS_OIR_ENABLE_FAILED = 1061;
    public static final int IMS_SVC_MM_STATUS_OIR_GET_DEFBEHAVIOUR = 1029;
    public static final int IMS_SVC_MM_STATUS_OIR_GET_DEFBEHAVIOUR_FAILED = 1064;
    public static final int IMS_SVC_MM_STATUS_OIR_SET_DEFBEHAVIOUR = 1028;
    public static final int IMS_SVC_MM_STATUS_OIR_SET_DEFBEHAVIOUR_FAILED = 1063;
    public static final int IMS_SVC_MM_STATUS_REG_FAIL = 127;
    public static final int IMS_SVC_MM_STATUS_REG_SUCCESS = 126;
    public static final int IMS_SVC_MM_STATUS_TIP_DISABLE = 1031;
    public static final int IMS_SVC_MM_STATUS_TIP_DISABLE_FAILED = 1066;
    public static final int IMS_SVC_MM_STATUS_TIP_ENABLE = 1030;
    public static final int IMS_SVC_MM_STATUS_TIP_ENABLE_FAILED = 1065;
    public static final int IMS_SVC_MM_STATUS_TIR_DISABLE = 1033;
    public static final int IMS_SVC_MM_STATUS_TIR_DISABLE_FAILED = 1068;
    public static final int IMS_SVC_MM_STATUS_TIR_ENABLE = 1032;
    public static final int IMS_SVC_MM_STATUS_TIR_ENABLE_FAILED = 1067;
    public static final int IMS_SVC_MM_STATUS_TIR_GET_DEFBEHAVIOUR = 1035;
    public static final int IMS_SVC_MM_STATUS_TIR_GET_DEFBEHAVIOUR_FAILED = 1070;
    public static final int IMS_SVC_MM_STATUS_TIR_SET_DEFBEHAVIOUR = 1034;
    public static final int IMS_SVC_MM_STATUS_TIR_SET_DEFBEHAVIOUR_FAILED = 1069;
    /**
     * At 500, this value lies outside every other range here: function codes 0 to 42, forwarding
     * values -1 to 27, and statuses 100 to 129 and 1000 to 1100. It cannot be confused with any of
     * them.
     */
    public static final int MOD_MMTELSS_SVC = 500;
    /**
     * This is the only text constant. Comparisons against it should use equals, because a String
     * built elsewhere may hold the same characters in a different object.
     */
    public static final String SS_APP_TITLE = "SSConfig";
}
