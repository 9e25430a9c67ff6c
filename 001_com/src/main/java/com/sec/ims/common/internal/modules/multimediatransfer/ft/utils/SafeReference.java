/*
 * Holds a reference that may be null and turns a read of null into a checked
 * InvalidObjectException, so callers must handle the missing case. A null passed to the
 * constructor is logged as a warning but still stored, while reset() replaces the value with no
 * check or log.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import com.sec.ims.common.internal.utils.Log;

import java.io.InvalidObjectException;

public class SafeReference<T> {

    static final String TAG = SafeReference.class.getSimpleName();
    private T mReference;

    public SafeReference(T reference) {
        if (reference == null)
            Log.w(TAG, "passed null reference ");
        mReference = reference;
    }

    public T get() throws InvalidObjectException {
        if (mReference == null)
            throw new InvalidObjectException("Reference is null");
        return mReference;
    }

    public void reset(T reference) {
        mReference = reference;
    }
}
