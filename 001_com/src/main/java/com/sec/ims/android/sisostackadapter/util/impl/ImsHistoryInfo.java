/*
 * Holds one history entry as four plain strings (number, reason, privacy and index), with getters,
 * setters and a toString that prints all four.
 */
package com.sec.ims.android.sisostackadapter.util.impl;

public class ImsHistoryInfo {

    static final String TAG = "ImsHistoryInfo";

    /**
     * Fields start as empty strings, so an instance made with the no-argument constructor returns
     * no null until a setter or the other constructor stores one.
     */
    private String number = "";
    private String reason = "";
    private String privacy = "";
    private String index = "";
    private static final boolean DEBUG = true;

    public ImsHistoryInfo() {
    }

    /**
     * Stores the arguments as given, with no checks, so null values are kept.
     */
    public ImsHistoryInfo(String number, String reason, String privacy, String index) {
        this.number = number;
        this.reason = reason;
        this.privacy = privacy;
        this.index = index;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getNumber() {
        return number;
    }

    public String getReason() {
        return reason;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return "ImsHistoryInfo [number=" + number + ", reason=" + reason + ", privacy=" + privacy
                + ", index=" + index + "]";
    }
}
