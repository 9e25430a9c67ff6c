/*
 * Exposes an incoming transfer through the public incoming-transfer API, sending accept, reject
 * and retry to the controller that the base class keeps for the current state.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IIncomingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.ISessionControllerFactory;

public class IncomingSession extends FtAbstractExposed<IIncomingFt>
        implements com.sec.ims.common.external.business.ft.IIncomingFt {

    @Inject
    public IncomingSession(@Assisted IIncomingFt session, ISessionControllerFactory controllerFactory) {
        super(session, controllerFactory);
    }

    @Override
    public void accept(IFileTransfer.IRequestCallback status) throws IllegalStateException {
        // A null callback is refused here with NullPointerException before the controller is
        // asked, instead of failing later when a result arrives.
        Preconditions.checkNotNull(status);
        mController.accept(mSession, translateCallback(status));
    }

    @Override
    public void reject(IFileTransfer.IRequestCallback status) throws IllegalStateException {
        mController.reject(mSession, translateCallback(status));
    }

    /**
     * Retry is carried out as a resume of the same incoming session.
     */
    @Override
    public void retry() throws IllegalStateException {
        mController.resume(mSession);
    }
}
