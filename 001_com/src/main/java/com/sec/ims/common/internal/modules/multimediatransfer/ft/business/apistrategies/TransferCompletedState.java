/*
 * Controller for a completed transfer. Delete is passed to the wrapped controller, a later cancel
 * is reported to the status callback as failed, and every other request throws through the
 * inherited handler.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;
import com.sec.ims.common.internal.utils.Log;

public class TransferCompletedState extends InvalidSessionHandler {
    protected final ISessionController mController;

    @Inject
    public TransferCompletedState(ISessionController handler) {
        mController = Preconditions.checkNotNull(handler);
    }

    @Override
    public void delete(IFtBase session, IBusinessRequestStatus status) throws IllegalAccessException {
        mController.delete(session, status);
    }

    @Override
    public void cancel(IFtBase session, IBusinessRequestStatus status) throws IllegalStateException {
        Log.w(TAG, "try to cancel completed session with id " + session.getId());
        // Cancel does not throw here: the warning is logged and then onFailed is called. A null
        // status makes checkNotNull throw NullPointerException.
        Preconditions.checkNotNull(status).onFailed();
    }
}
