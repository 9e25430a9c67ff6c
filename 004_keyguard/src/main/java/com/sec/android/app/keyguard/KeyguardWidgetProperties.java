/*
 * Reads build and telephony system properties to decide region- and carrier-specific behaviour.
 * Every check reads the properties fresh on each call, and an unset property yields an empty
 * string, which matches no code.
 */
package com.sec.android.app.keyguard;

import android.content.Context;
import android.os.SystemProperties;

public class KeyguardWidgetProperties {
    /**
     * True for any of four sales codes. Callers use it to pick the call-log number column and to
     * keep single-call text for multiple missed calls.
     */
    public static boolean isKoreaFeature() {
        final String SalesCode = SystemProperties.get("ro.csc.sales_code");
        return "SKT".equals(SalesCode) || "KTT".equals(SalesCode) || "LGT".equals(SalesCode) || "ANY".equals(SalesCode);
    }
    
    public static boolean isSktModel() {
        final String SalesCode = SystemProperties.get("ro.csc.sales_code");
        return "SKT".equals(SalesCode);
    }

    public static boolean isCTCFeature(){
        final String SalesCode = SystemProperties.get("ro.csc.sales_code");
        return "CTC".equals(SalesCode);
    }

    public static boolean isNetworkRoamingWithDuos(Context context) {
        return false;
    }
    
    public static boolean isJapanFeature() {
        final String SalesCode = SystemProperties.get("ro.csc.sales_code");
        return "KDI".equals(SalesCode) || "DCM".equals(SalesCode);
    }

    public static boolean isATTFeature() {
        String countryCode = SystemProperties.get("ro.csc.country_code");
        String salesCode = SystemProperties.get("ro.csc.sales_code");
        return ("USA".equals(countryCode) && "ATT".equals(salesCode));
    }

    /**
     * True only for two sales codes, and only while isNationalRoaming holds.
     */
    public static boolean isIgnoreNationalRoaming() {
        String salesCode = SystemProperties.get("ro.csc.sales_code");
        if (("XEO".equals(salesCode) || "PRT".equals(salesCode)) && isNationalRoaming()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the first three digits, the mobile country code, of the SIM operator and the
     * registered network. For example, "123456" and "123789" share "123" and give true. Either
     * value shorter than three characters, empty included, gives false.
     */
    public static boolean isNationalRoaming() {
        boolean result = false;
        String simNumeric = SystemProperties.get("gsm.sim.operator.numeric", "");
        String plmnNumeric = SystemProperties.get("gsm.operator.numeric", "");
        if (simNumeric.length() < 3 || plmnNumeric.length() < 3) {
            return result;
        }
        String simMcc = simNumeric.substring(0,3);
        String plmnMcc = plmnNumeric.substring(0,3);
        if (simMcc.equals(plmnMcc)) {
            result = true;
        }
        return result;
    }
}
