/*
 * Guard contract: guard takes a session and a timeout callback, retrieve lists sessions, clear
 * resets.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

public interface ILostRegistrationGuard {
    interface IGuardCallback {
        void onTimeout();
    }

    void guard(IFtBase sessionHandle, IGuardCallback callback) throws IllegalArgumentException;

    void clear();

    Iterable<IFtBase> retrieve();
}
