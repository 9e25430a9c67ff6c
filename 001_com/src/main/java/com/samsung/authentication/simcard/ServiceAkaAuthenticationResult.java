/*
 * Carries the outcome of an AKA authentication across Parcel boundaries, the twin of ServiceSimCardType:
 * Error.OK with the RES, AUTS, IK and CK the SIM computed, or an Error plus a message. The parcel holds the
 * error name, the message, then the four byte arrays, in that order.
 */
package com.samsung.authentication.simcard;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceAkaAuthenticationResult implements Parcelable {
    public static final Creator<ServiceAkaAuthenticationResult> CREATOR =
            new Creator<ServiceAkaAuthenticationResult>() {
        @Override
        public ServiceAkaAuthenticationResult createFromParcel(Parcel in) {
            return new ServiceAkaAuthenticationResult(in);
        }

        @Override
        public ServiceAkaAuthenticationResult[] newArray(int size) {
            return new ServiceAkaAuthenticationResult[size];
        }
    };

    public enum Error {
        OK,
        PERM_DENIED,
        INTERNAL_ERR,
    }

    private Error mError;
    private String mErrorMessage;
    private byte[] mRes;
    private byte[] mAuts;
    private byte[] mIk;
    private byte[] mCk;

    public ServiceAkaAuthenticationResult(Error error, String errorMessage) {
        mError = error;
        mErrorMessage = errorMessage;
    }

    private ServiceAkaAuthenticationResult(Parcel in) {
        mError = Error.valueOf(in.readString());
        mErrorMessage = in.readString();
        mRes = in.createByteArray();
        mAuts = in.createByteArray();
        mIk = in.createByteArray();
        mCk = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mError.name());
        out.writeString(mErrorMessage);
        out.writeByteArray(mRes);
        out.writeByteArray(mAuts);
        out.writeByteArray(mIk);
        out.writeByteArray(mCk);
    }

    public Error getError() {
        return mError;
    }

    public byte[] getRes() {
        return mRes;
    }

    public byte[] getAuts() {
        return mAuts;
    }

    public byte[] getIk() {
        return mIk;
    }

    public byte[] getCk() {
        return mCk;
    }
}
