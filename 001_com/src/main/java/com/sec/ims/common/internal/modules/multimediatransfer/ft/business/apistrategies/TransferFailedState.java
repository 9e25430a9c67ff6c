/*
 * Controller for a terminated transfer, registered for CANCELED. Resend, resume and delete are
 * passed to the wrapped controller, cancel is answered as a failure, and send, accept and reject
 * throw through the inherited handler.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IIncomingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IOutgoingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;
import com.sec.ims.common.internal.utils.Log;

public class TransferFailedState extends InvalidSessionHandler {
    protected final ISessionController mController;

    @Inject
    public TransferFailedState(ISessionController handler) {
        Preconditions.checkNotNull(handler);
        mController = handler;
    }

    @Override
    public void resend(IOutgoingFt session) throws IllegalStateException {
        // Resend and resume are allowed only in this state and in PENDING, so a stopped transfer
        // must reach CANCELED before it can be restarted through these controllers.
        mController.resend(session);
    }

    @Override
    public void resume(IIncomingFt session) throws IllegalStateException {
        mController.resume(session);
    }

    @Override
    public void delete(IFtBase session, IBusinessRequestStatus status) throws IllegalAccessException {
        mController.delete(session, status);
    }

    @Override
    public void cancel(IFtBase session, IBusinessRequestStatus status) throws IllegalStateException {
        Log.w(TAG, "try to cancel terminated session with id " + session.getId());
        // Cancelling an already terminated transfer does not throw: it logs and calls onFailed. A
        // null status makes checkNotNull throw NullPointerException.
        Preconditions.checkNotNull(status).onFailed();
    }
}
