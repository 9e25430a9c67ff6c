/*
 * Forwards each session lifecycle callback to a replaceable inner listener held in a
 * SafeReference. Every callback first asks the reference for the listener. When the reference
 * holds null, get() throws InvalidObjectException, and the callback is dropped with an info log
 * naming it. Callers can therefore fire events whether or not a listener is attached. set() swaps
 * the target at any time, and later callbacks go to the new listener.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.modules.multimediatransfer.business.ISessionLifeCycle;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtModule;
import com.sec.ims.common.internal.utils.Log;

import java.io.InvalidObjectException;

public class ExposedSessionLifeCycle implements ISessionLifeCycle<IFtInfo> {

    private static final String LOG_INACTIVE_LISTENER = "%s for inactive listener";
    public static final String TAG = FtModule.TAG;

    /**
     * Current target of all callbacks; it may hold null, which turns every callback into a logged
     * no-op.
     */
    private SafeReference<ISessionLifeCycle<IFtInfo>> mListener;

    public ExposedSessionLifeCycle(ISessionLifeCycle<IFtInfo> listener) {

        mListener = new SafeReference<>(listener);
    }

    /**
     * Replaces the target inside the existing wrapper; passing null detaches the listener while
     * the wrapper stays usable.
     */
    public void set(ISessionLifeCycle<IFtInfo> listener) throws IllegalStateException {
        mListener.reset(listener);
    }

    @Override
    public void onInactivated(IFtInfo session) {
        try {
            // get() throws before the listener is called, so a missing listener never causes a
            // NullPointerException here; exceptions thrown by the listener itself are not caught.
            mListener.get().onInactivated(session);
        } catch (InvalidObjectException e) {
            Log.inf(TAG, LOG_INACTIVE_LISTENER, "onInactivated()");
        }

    }

    @Override
    public void onCreated() {
        try {
            mListener.get().onCreated();
        } catch (InvalidObjectException e) {
            Log.inf(TAG, LOG_INACTIVE_LISTENER, "onCreated()");
        }

    }

    @Override
    public void onStarted() {
        try {
            mListener.get().onStarted();
        } catch (InvalidObjectException e) {
            Log.inf(TAG, LOG_INACTIVE_LISTENER, "onStarted()");
        }

    }

    @Override
    public void onCompleted() {
        try {
            mListener.get().onCompleted();
        } catch (InvalidObjectException e) {
            Log.inf(TAG, LOG_INACTIVE_LISTENER, "onCompleted()");
        }

    }

    @Override
    public void onFailed() {
        try {
            mListener.get().onFailed();
        } catch (InvalidObjectException e) {
            Log.inf(TAG, LOG_INACTIVE_LISTENER, "onFailed()");
        }

    }

}
