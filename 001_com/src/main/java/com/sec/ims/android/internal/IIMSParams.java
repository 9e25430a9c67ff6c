/*
 * Carries a set of IMS call values across Binder as a Parcelable: eight strings, an optional byte
 * array and two ints. The Parcel constructor, reached through CREATOR, must read the fields in
 * exactly the order writeToParcel writes them, so adding or reordering a field means changing
 * both. The getters and setters only read or assign the backing fields, with no validation.
 */
package com.sec.ims.android.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IMS parameters structure.
 */

@SuppressWarnings("unused")
public class IIMSParams implements Parcelable {

    /**
     * Leaves every string and the byte array null and both ints at 0.
     */
    public IIMSParams() {
        return;
    }

    public IIMSParams(Parcel in) {
        mPLettering = in.readString();
        mHistoryInfo = in.readString();
        mModifySupported = in.readString();
        mAudioCodec = in.readString();
        mNumberPlus = in.readString();
        mReasonCode = in.readString();
        mTTYModeType = in.readString();
        mParticipantChangedInNWayConferenceCall = in.readString();

        // A leading int carries the USSD length. A value of 0 or less gives null, so an empty
        // array that is written out comes back as null.
        int ussdDataLength = in.readInt();
        if (ussdDataLength > 0) {
            mUSSDData = new byte[ussdDataLength];
            // The array is sized from the leading int; Parcel.writeByteArray also writes its own
            // length, which readByteArray checks against this size.
            in.readByteArray(mUSSDData);
        } else {
            mUSSDData = null;
        }

        mIndicationFlag = in.readInt();
        misHDIcon = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mPLettering);
        out.writeString(mHistoryInfo);
        out.writeString(mModifySupported);
        out.writeString(mAudioCodec);
        out.writeString(mNumberPlus);
        out.writeString(mReasonCode);
        out.writeString(mTTYModeType);
        out.writeString(mParticipantChangedInNWayConferenceCall);

        // Both null and an empty array write length 0 and skip the payload, which matches the
        // reader's else branch.
        if (mUSSDData == null || mUSSDData.length == 0) {
            out.writeInt(0);
        } else {
            out.writeInt(mUSSDData.length);
            out.writeByteArray(mUSSDData);
        }

        out.writeInt(mIndicationFlag);
        out.writeInt(misHDIcon);
    }

    public String getPLettering() {
        return mPLettering;
    }

    public void setPLettering(String PLettering) {
        mPLettering = PLettering;
    }

    public String getHistoryInfo() {
        return mHistoryInfo;
    }

    public void setHistoryInfo(String HistoryInfo) {
        mHistoryInfo = HistoryInfo;
    }

    /**
     * Reads mModifySupported, not a field named after the accessor.
     */
    public String getModifyHeader() {
        return mModifySupported;
    }

    public void setModifyHeader(String ModifySupported) {
        mModifySupported = ModifySupported;
    }

    public String getAudioCodec() {
        return mAudioCodec;
    }

    public void setAudioCodec(String AudioCodec) {
        mAudioCodec = AudioCodec;
    }

    public String getNumberPlus() {
        return mNumberPlus;
    }

    public void setNumberPlus(String NumberPlus) {
        mNumberPlus = NumberPlus;
    }

    public String getErrorReasonCode() {
        return mReasonCode;
    }

    public void setErrorReasonCode(String ReasonCode) {
        mReasonCode = ReasonCode;
    }

    public String getttyType() {
        return mTTYModeType;
    }

    public void setttyType(String TTYModeType) {
        mTTYModeType = TTYModeType;
    }

    public String getParticipantChangedInNWayConferenceCall() {
        return mParticipantChangedInNWayConferenceCall;
    }

    public void setParticipantChangedInNWayConferenceCall(String ParticipantChangedInNWayConferenceCall) {
        mParticipantChangedInNWayConferenceCall = ParticipantChangedInNWayConferenceCall;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this object.
     */
    public byte[] getUSSDData() {
        return mUSSDData;
    }

    public void setUSSDData(byte[] USSDData) {
        mUSSDData = USSDData;
    }

    public int getIndicationFlag() {
        return mIndicationFlag;
    }

    public void setIndicationFlag(int IndicationFlag) {
        mIndicationFlag = IndicationFlag;
    }

    public int getisHDIcon() {
        return misHDIcon;
    }

    public void setisHDIcon(int isHDIcon) {
        misHDIcon = isHDIcon;
    }

    /**
     * The Parcelable mechanism looks up this field by name; it builds instances through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<IIMSParams> CREATOR = new Parcelable.Creator<IIMSParams>() {

        public IIMSParams createFromParcel(Parcel in) {
            return new IIMSParams(in);
        }

        public IIMSParams[] newArray(int size) {
            return new IIMSParams[size];
        }
    };

    private String mPLettering;
    private String mHistoryInfo;
    private String mModifySupported;
    private String mAudioCodec;
    private String mNumberPlus;
    private String mReasonCode;
    private String mTTYModeType;
    private String mParticipantChangedInNWayConferenceCall;
    /**
     * Null when absent; after unparceling it is never an empty array.
     */
    private byte[] mUSSDData;
    private int mIndicationFlag;
    private int misHDIcon;
}
