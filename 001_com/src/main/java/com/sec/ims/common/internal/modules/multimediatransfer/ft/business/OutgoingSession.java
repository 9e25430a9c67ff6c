/*
 * Exposes an internal outgoing transfer through the public outgoing-transfer interface, building
 * the base class from that session and the injected controller factory.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.IOutgoingFt;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.ISessionControllerFactory;

public class OutgoingSession extends FtAbstractExposed<IOutgoingFt> implements com.sec.ims.common.external.business.ft.IOutgoingFt {

    @Inject
    public OutgoingSession(@Assisted IOutgoingFt session, ISessionControllerFactory controller) {
        super(session, controller);
    }
    @Override
    public void retry() throws IllegalStateException {
        // Retry is carried out as resend on the base class's controller, and any
        // IllegalStateException it throws reaches the caller.
        mController.resend(mSession);
    }
}
