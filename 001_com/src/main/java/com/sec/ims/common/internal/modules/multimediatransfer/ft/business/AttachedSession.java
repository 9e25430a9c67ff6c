/*
 * Exposes an attached outgoing transfer through the attached-transfer API. Both operations go to
 * the controller that the base class picks for the session's current state, so what they do
 * changes as the transfer moves through its lifecycle.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ft.IAttachedFt;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IOutgoingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.ISessionControllerFactory;

public class AttachedSession extends FtAbstractExposed<IOutgoingFt> implements IAttachedFt {

    @Inject
    public AttachedSession(@Assisted IOutgoingFt session, ISessionControllerFactory controllerFactory) {
        super(session, controllerFactory);
    }

    /**
     * Retrying is done as a resend of the same outgoing session, and the current controller may
     * refuse it with IllegalStateException.
     */
    @Override
    public void retry() throws IllegalStateException {
        mController.resend(mSession);
    }

    @Override
    public void send(IFileTransfer.IRequestCallback status) {
        mController.send(mSession);
    }
}
