/*
 * Carries the outcome of a SIM card type query across Parcel boundaries: a SimCardType with
 * Error.OK on success, or an Error plus optional message on failure. The two public constructors
 * build each case. CREATOR and the private Parcel constructor rebuild instances through
 * readFromParcel, which must read the three strings in the same order writeToParcel writes them:
 * error name, error message, then SIM type name.
 */
package com.samsung.authentication.simcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.ims.common.internal.utils.Log;

/**
 * @brief   Provides an information about service SIM Card Type.
 */

public class ServiceSimCardType implements Parcelable {
    /** Instantiate the creator */
    public static final Creator<ServiceSimCardType> CREATOR = new Creator<ServiceSimCardType>() {
        /**
         * @brief Read and map data into ServiceSimCardType class.
         * @param in Parcel to be used for reading.
         */
        @Override
        public ServiceSimCardType createFromParcel(Parcel in) {
            return new ServiceSimCardType(in);
        }

        /**
         * @brief Create new array of ServiceSimCardType.
         * @param size Array size.
         * @return ServiceSimCardType array.
         */
        @Override
        public ServiceSimCardType[] newArray(int size) {
            return new ServiceSimCardType[size];
        }
    };

    /** SIM Card Type. */
    public enum SimCardType {
        /** SIM Card is absent. */
        ABSENT,
        /** SIM Card is error. */
        ERROR,
        /** SIM Card is unknown. */
        UNKNOWN,
        /** SIM Card is SIM. */
        SIM,
        /** SIM Card is USIM. */
        USIM,
        /** SIM Card is RUIM. */
        RUIM,
        /** SIM Card is CSIM. */
        CSIM,
    }

    /**
     * Outcome of the query; OK is set only by the SIM-type constructor, while the other
     * constructor stores whatever value it is given, including OK or null.
     */
    public enum Error {
        OK,
        PERM_DENIED,
        INTERNAL_ERR,
    }

    /** SIM Card type result for authentication process. */
    private SimCardType mSimCardType;

    // error for PERM_DENIED and INTERNAL_ERR errors.
    private Error mError;
    // error message only from INTERNAL_ERR error.
    private String mErrorMessage;

    /**
     * @brief Constructor with SIM Card type.
     * @param simType SIM Card type result for authentication.
     */
    public ServiceSimCardType(SimCardType simType) {
        mSimCardType = simType;
        mError = Error.OK;
    }

    /**
     * Leaves mSimCardType null, so getSimCardType returns null for error results and writeToParcel
     * writes an empty string in its place.
     */
    public ServiceSimCardType(Error error, String errorMessage) {
        mError = error;
        mErrorMessage = errorMessage;
    }

    /**
     * @brief Unused.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @brief Obtain a ServiceSimCardType instance from the message parcel. Read and map data into ServiceSimCardType out of the message parcel.
     * @param in Parcel containing data.
     */
    private ServiceSimCardType(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @brief Flatten this object in to a Parcel.   Write string data from ServiceSimCardType into a message parcel.
     * @param out Parcel for writing.
     * @param flags 0 Means all the work is done in realtime, not later.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Null fields are written as empty strings so the reader always finds three strings in
        // order. Example: new ServiceSimCardType(SimCardType.USIM) writes "OK", "", "USIM", and
        // when read back the message is an empty string rather than null.
        if (out != null) {
            // error
            if (null == mError) {
                out.writeString("");
            } else {
                out.writeString(mError.name());
            }

            // error message
            if (null == mErrorMessage) {
                out.writeString("");
            } else {
                out.writeString(mErrorMessage);
            }

            // SIM Card type
            if (null == mSimCardType) {
                out.writeString("");
            } else {
                out.writeString(mSimCardType.name());
            }
        }
    }

    /**
     * @brief Read and map data into ServiceSimCardType out of the message parcel
     * @param in Parcel containing data.
     */
    public void readFromParcel(Parcel in) {
        if (in != null) {

            Log.e("no_bad_word_here", "no_bad_word_here");
            // an unknown or empty error name leaves the error null and reading continues
            try {
                String result = in.readString();
                // A failed lookup leaves mError null; the message and SIM type are still read,
                // so the parcel position stays aligned for any data that follows.
                mError = Error.valueOf(result);
            } catch (Exception e) {
                mError = null;
            }

            mErrorMessage = in.readString();

            try {
                String result = in.readString();
                // A failed lookup is swallowed and leaves mSimCardType null. Example: INTERNAL_ERR
                // with message "msg" is written as "INTERNAL_ERR", "msg", "" and reads back as
                // INTERNAL_ERR, "msg" and a null type.
                mSimCardType = SimCardType.valueOf(result);
            } catch (Exception e) {
            }
        }
    }

    /**
     * @brief Get the SIM Card Type.
     * @return SIM Card Type.
     */
    public SimCardType getSimCardType() {
        return mSimCardType;
    }

    public Error getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
