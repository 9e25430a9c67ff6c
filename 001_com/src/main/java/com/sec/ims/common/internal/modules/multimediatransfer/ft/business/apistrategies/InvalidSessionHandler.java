/*
 * Base controller that refuses every request: each method logs an error and throws. The per-state
 * controllers extend it and override only the operations their state allows, usually passing them
 * to a wrapped controller. Any operation a subclass does not override falls through to the throw
 * here.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IIncomingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IOutgoingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;
import com.sec.ims.common.internal.utils.Log;

public class InvalidSessionHandler implements ISessionController {
    /**
     * Shared exception text for this class and for every subclass that keeps these methods.
     */
    static final String MESSAGE = "Illegal request in current state";
    /**
     * Every instance, subclasses included, logs under the simple name of TransferInProgressState.
     */
    final String TAG = TransferInProgressState.class.getSimpleName();

    @Override
    public void send(final IOutgoingFt session) throws IllegalStateException {
        // Concatenating this adds the object's toString, which tells the log reader which state
        // controller refused the request.
        Log.e(TAG, "illegal request in state " + this);
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void accept(IIncomingFt session, final IBusinessRequestStatus status) throws IllegalStateException {
        Log.e(TAG, "illegal request in state " + this);
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void cancel(IFtBase session, final IBusinessRequestStatus status) throws IllegalStateException {
        Log.e(TAG, "illegal request in state " + this);
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void reject(IIncomingFt session, final IBusinessRequestStatus status) throws IllegalStateException {
        Log.e(TAG, "illegal request in state " + this);
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void resend(IOutgoingFt session) throws IllegalStateException {
        Log.e(TAG, "illegal request in state " + this);
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void resume(IIncomingFt session) throws IllegalStateException {
        Log.e(TAG, "illegal request in state " + this);
        throw new IllegalStateException(MESSAGE);
    }

    @Override
    public void delete(IFtBase session, final IBusinessRequestStatus status) throws IllegalAccessException {
        Log.e(TAG, "illegal request in state " + this);
        throw new IllegalAccessException(MESSAGE);
    }
}
