/*
 * Controller for a newly created transfer. Only send and cancel are allowed, and both go straight
 * to the wrapped controller; accept, reject, resend, resume and delete throw through the inherited
 * handler.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IFtBase;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IOutgoingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;

public class TransferCreatedState extends InvalidSessionHandler {
    protected final ISessionController mController;

    @Inject
    public TransferCreatedState(ISessionController handler) {
        // checkNotNull makes a null handler fail at construction instead of on the first send or
        // cancel.
        mController = Preconditions.checkNotNull(handler);
    }

    @Override
    public void cancel(IFtBase session, IBusinessRequestStatus status) throws IllegalStateException {
        mController.cancel(session, status);
    }

    @Override
    public void send(IOutgoingFt session) {
        mController.send(session);
    }
}
