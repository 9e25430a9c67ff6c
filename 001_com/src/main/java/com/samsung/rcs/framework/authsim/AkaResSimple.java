/*
 * Flattens a ServiceAkaAuthenticationResult into public fields: the error enum's ordinal plus the
 * RES, AUTS, IK and CK arrays from its getters. A null result throws IllegalArgumentException.
 */
package com.samsung.rcs.framework.authsim;

import com.samsung.authentication.simcard.ServiceAkaAuthenticationResult;

public class AkaResSimple {

    public int mError;

    public byte[] mRes;

    public byte[] mAuts;

    public byte[] mIk;

    public byte[] mCk;

    public AkaResSimple(ServiceAkaAuthenticationResult akaRes) {
        if (akaRes == null) {
            throw new IllegalArgumentException();
        }
        mError = akaRes.getError().ordinal();
        mRes = akaRes.getRes();
        mAuts = akaRes.getAuts();
        mIk = akaRes.getIk();
        mCk = akaRes.getCk();
    }

}
