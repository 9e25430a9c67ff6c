/*
 * Mutable holder for per-call VoLTE details: P-Lettering, history info, modify-supported value,
 * audio codec, number-plus, reason code, TTY type, N-way conference participant change text, USSD
 * bytes, an indication flag and an HD icon flag. The constructor sets every field, and each has a
 * setter, so a shared instance can change after it is built.
 */
package com.sec.ims.common.external.engine.volte.events;

public class VolteParams {

    private String mPLettering;

    private String mHistoryInfo;

    private String mModifySupported;

    private String mAudioCodec;

    private String mNumberPlus;

    private String mReasonCode;

    private String mTtyType;

    private String mParticipantChangedInNWayConferenceCall;

    private byte[] mUSSDData;

    private int mindicationFlag;

    private int mIsHDIcon;

    /**
     * Argument order must match exactly, because eight parameters are Strings and swapping two
     * still compiles. For example, passing reasonCode where numberPlus belongs would make
     * getNumberPlus return the reason code.
     */
    public VolteParams(String pLettering, String historyInfo, String modifySupport,
            String audioCodec, String numberPlus, String reasonCode, String ttyType,
            String participantChangedInNWayConferenceCall, byte[] data, int indicationFlag,
            int isHDIcon) {
        this.mPLettering = pLettering;
        this.mHistoryInfo = historyInfo;
        this.mModifySupported = modifySupport;
        this.mAudioCodec = audioCodec;
        this.mNumberPlus = numberPlus;
        this.mReasonCode = reasonCode;
        this.mTtyType = ttyType;
        this.mParticipantChangedInNWayConferenceCall = participantChangedInNWayConferenceCall;
        this.mUSSDData = data;
        this.mindicationFlag = indicationFlag;
        this.mIsHDIcon = isHDIcon;
    }

    /**
     * Always returns 0, and no other member here uses it.
     */
    public int describeContents() {
        return 0;
    }

    public String getPLettering() {
        return mPLettering;
    }

    public void setPLettering(String pLettering) {
        this.mPLettering = pLettering;
    }

    public String getAudioCodec() {
        return this.mAudioCodec;
    }

    public String getTtyType() {
        return this.mTtyType;
    }

    public String getHistoryInfo() {
        return mHistoryInfo;
    }

    public void setHistoryInfo(String historyInfo) {
        this.mHistoryInfo = historyInfo;
    }

    /**
     * getModifyHeader and setModifyHeader read and write the value passed to the constructor as
     * modifySupport.
     */
    public String getModifyHeader() {
        return mModifySupported;
    }

    public void setModifyHeader(String modifySupport) {
        this.mModifySupported = modifySupport;
    }

    public void setAudioCodec(String str) {
        this.mAudioCodec = str;
    }

    public void setNumberPlus(String str) {
        this.mNumberPlus = str;
    }

    public String getNumberPlus() {
        return this.mNumberPlus;
    }

    /**
     * The reason code is exposed as getErrorReasonCode and setErrorReasonCode, and it is held as a
     * String, not an int.
     */
    public void setErrorReasonCode(String str) {
        this.mReasonCode = str;
    }

    public String getErrorReasonCode() {
        return this.mReasonCode;
    }

    /**
     * getttyType returns the same field as getTtyType, and setttyType writes that field.
     */
    public String getttyType() {
        return this.mTtyType;
    }

    public void setttyType(String ttyType) {
        this.mTtyType = ttyType;
    }

    public String getParticipantChangedInNWayConferenceCall() {
        return this.mParticipantChangedInNWayConferenceCall;
    }

    public void setParticipantChangedInNWayConferenceCall(String str) {
        this.mParticipantChangedInNWayConferenceCall = str;
    }

    public byte[] getUSSDData() {
        return mUSSDData;
    }

    /**
     * The array is stored by reference with no copy, so the caller's later changes show through
     * getUSSDData.
     */
    public void setUSSDData(byte[] data) {
        this.mUSSDData = data;
    }

    public int getIndicationFlag() {
        return this.mindicationFlag;
    }

    public void setIndicationFlag(int flag) {
        this.mindicationFlag = flag;
    }

    /**
     * The HD icon flag is an int, not a boolean, so callers must know which values to compare
     * against.
     */
    public int getisHDIcon() {
        return this.mIsHDIcon;
    }

    public void setisHDIcon(int flag) {
        this.mIsHDIcon = flag;
    }
}
