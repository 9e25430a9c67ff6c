/*
 * Names the IMS error codes that VoLTE failure events map to, as the text that goes into the
 * error table beside each code.
 */
package com.sec.ims.android.internal;

public final class IMSErrorCode {

    private IMSErrorCode() {
    }

    /**
     * Gives the text stored for an error code, e.g. "IMS error -43".
     */
    public static String toString(int code) {
        return "IMS error " + code;
    }
}
