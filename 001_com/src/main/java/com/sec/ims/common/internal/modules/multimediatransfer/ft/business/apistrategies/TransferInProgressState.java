/*
 * Controller for a transfer in progress. Cancel and delete go to the wrapped controller, accept is
 * refused by calling onFailed, reject is turned into cancel, and send, resend and resume throw
 * through the inherited handler.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IIncomingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;
import com.sec.ims.common.internal.utils.Log;

public class TransferInProgressState extends InvalidSessionHandler {
    protected final ISessionController mController;

    @Inject
    public TransferInProgressState(ISessionController handler) {
        Preconditions.checkNotNull(handler);
        mController = handler;
    }

    @Override
    public void accept(IIncomingFt session, IBusinessRequestStatus status) throws IllegalStateException {
        Log.w(TAG, "try to accept ongoing session with id " + session.getId());
        // Accepting a running transfer reports failure to the status callback instead of throwing,
        // after logging the session id.
        Preconditions.checkNotNull(status).onFailed();
    }

    @Override
    public void reject(IIncomingFt session, IBusinessRequestStatus status) throws IllegalStateException {
       Log.w(TAG, "try to reject ongoing session. Translate to cancel");
       // This calls the object's own cancel, so reject ends in mController.cancel with the same
       // status. A subclass that overrides cancel changes reject as well.
       cancel(session, status);
    }

    @Override
    public void cancel(IFtBase session, IBusinessRequestStatus status) throws IllegalStateException {
        mController.cancel(session, status);
    }

    @Override
    public void delete(IFtBase session, IBusinessRequestStatus status) throws IllegalAccessException {
        mController.delete(session, status);
    }
}
