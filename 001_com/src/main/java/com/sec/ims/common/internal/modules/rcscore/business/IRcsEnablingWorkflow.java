/*
 * Enabling workflow whose start and user-toggle calls report the resulting RCS enabled state
 * through callbacks instead of return values.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

public interface IRcsEnablingWorkflow {

    interface IStartCallback {
        void onStarted(boolean rcsEnabled);
    }

    void start(IStartCallback callback) throws NullPointerException, IllegalStateException;

    interface ISetCallback {
        void onSuccess(boolean rcsEnabled);

        void onError(Exception e);
    }

    /**
     * Declares NullPointerException and IllegalStateException. The outcome arrives through
     * onSuccess with the final state, or through onError.
     */
    void setRcsEnabledByUser(boolean rcsEnabled, ISetCallback callback) throws NullPointerException, IllegalStateException;
}
