/*
 * Provides operator checks and small string and address helpers. When the class loads, a static
 * initializer reads ro.csc.sales_code once and sets exactly one flag. KTT, LGT and SKT select KT,
 * LGU and SKT; any other code, including a missing one, marks the device as global. The is*
 * getters only report these flags.
 */
package com.samsung.rcs.enablers;

import android.os.Build;

import com.sec.ims.android.platform.SystemPropertiesImpl;
import com.sec.ims.common.external.platform.ISystemProperties;

import java.net.InetAddress;
import java.util.regex.Pattern;

public class VoLTEUtils {
    private static final boolean DEBUG = true;
    private static boolean isGlobal;
    private static boolean isKT;
    private static boolean isLGU;
    private static boolean isSKT;
    private static ISystemProperties sSystemProperties;

    static {
        isKT = false;
        isLGU = false;
        isSKT = false;
        isGlobal = false;
        sSystemProperties = new SystemPropertiesImpl();
        String salesCode = sSystemProperties.get("ro.csc.sales_code");
        sSystemProperties.get("ro.product.name");
        if ("KTT".equals(salesCode)) {
            isKT = true;
        } else if ("LGT".equals(salesCode)) {
            isLGU = true;
        } else if ("SKT".equals(salesCode)) {
            isSKT = true;
        } else {
            isGlobal = true;
        }
    }

    public static boolean checkCharsInString(String inputStr) {
        boolean res = true;
        String s = inputStr;
        int index = 0;
        while (true) {
            if (res && index < s.length()) {
                char c = s.charAt(index);
                if (c != '.' && !Character.isDigit(c)) {
                    res = false;
                }
                index++;
            } else {
                return res;
            }
        }
    }

    /**
     * Left-pads with zeros and never truncates: 10 with length 4 gives "000a", while a longer hex
     * string is returned as is.
     */
    public String getPaddedHex(int hexData, int requiredHexLength) {
        String hexStr = Integer.toHexString(hexData);
        if (hexStr == null) {
            return null;
        }
        while (hexStr.length() < requiredHexLength) {
            hexStr = "0" + hexStr;
        }
        return hexStr;
    }

    /**
     * Same padding as getPaddedHex but in decimal, so 7 with length 3 gives "007".
     */
    public String getPaddedInt(int data, int reqLen) {
        String str = Integer.toString(data);
        if (str == null) {
            return null;
        }
        while (str.length() < reqLen) {
            str = "0" + str;
        }
        return str;
    }

    public static boolean isEngBuild() {
        return "eng".equals(Build.TYPE);
    }

    public static boolean isKT() {
        return isKT;
    }

    public static boolean isSKT() {
        return isSKT;
    }

    public static boolean isLGU() {
        return isLGU;
    }

    public static boolean isGlobal() {
        return isGlobal;
    }

    public static boolean isKoreanOperator() {
        return isKT || isLGU || isSKT;
    }

    public static int ipToInt(InetAddress address) {
        byte[] bytes = address.getAddress();
        return (bytes[0] & 255) | ((bytes[3] & 255) << 24) | ((bytes[2] & 255) << 16) | ((bytes[1] & 255) << 8);
    }

    public static boolean validateIpWithRegExp(String IP_ADDRESS) {
        return Pattern.compile("\\b(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\b").matcher(IP_ADDRESS).matches();
    }
}
