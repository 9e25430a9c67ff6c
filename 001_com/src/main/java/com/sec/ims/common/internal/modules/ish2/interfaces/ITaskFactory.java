/*
 * Builds every session task of the ish2 module, each method returning one concrete task bound to
 * its inputs and to a callback. Tasks that work on a stored session take an IDbSession, usually
 * with an IComplexTaskCallback. The force and most undo variants report through an
 * ISimpleTaskCallback. Start and incoming invitation have their own callback interfaces. Callers
 * such as BasicServiceDelegate create a task here and then hand it to ITaskQueue.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.tasks.AcceptInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.CancelInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.ForceCancelInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.ForceRejectInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.ForceStopSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.IncomingInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.InitPersistenceTask;
import com.sec.ims.common.internal.modules.ish2.tasks.NotifyCompletedSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.NotifyEstablishedSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.NotifyFailedSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.RejectInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.StartSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.StopSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.UndoAcceptInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.UndoIncomingInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.UndoStartSessionTask;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ITaskFactory {
    /**
     * A start is the only task built without a ticket or stored session: it takes a status string,
     * a duration and the remote URI.
     */
    StartSessionTask createStart(IStartSessionTaskCallback taskCallback,
                                 String statusString, int duration, URI remoteEnd);

    /**
     * Accept takes the ticket first and the stored session last, while stop, reject and cancel
     * take the engine session, then the stored session, then the callback.
     */
    AcceptInvitationTask createAccept(IIsh.IIshIncomingSessionTicket ticket,
                               IComplexTaskCallback taskCallback, IDbSession dbSession);

    StopSessionTask createStop(IIshSession engineSession, IDbSession dbSession,
                               IComplexTaskCallback taskCallback);

    RejectInvitationTask createReject(IIshIncomingSession engineSession, IDbSession dbSession,
                               IComplexTaskCallback taskCallback);

    CancelInvitationTask createCancel(IIshSession engineSession, IDbSession dbSession,
                               IComplexTaskCallback taskCallback);

    /**
     * The force variants take only an engine session and a simple callback, with no IDbSession.
     */
    ForceRejectInvitationTask createForceReject(IIshIncomingSession engineSession,
                                         ISimpleTaskCallback taskCallback);

    ForceStopSessionTask createForceStop(IIshSession engineSession, ISimpleTaskCallback taskCallback);

    ForceCancelInvitationTask createForceCancel(IIshSession engineSession, ISimpleTaskCallback taskCallback);

    /**
     * Established takes the stored session before the callback, whereas completed and failed take
     * the callback first.
     */
    NotifyEstablishedSessionTask createEstablished(
            IDbSession dbSession, IComplexTaskCallback taskCallback);

    NotifyCompletedSessionTask createCompleted(
            IComplexTaskCallback taskCallback, IDbSession dbSession);

    NotifyFailedSessionTask createFailed(IComplexTaskCallback taskCallback, IDbSession dbSession);

    IncomingInvitationTask createIncoming(IIncomingInvitationTaskCallback callback,
            IIsh.IIshIncomingSessionTicket ticket);

    InitPersistenceTask createPersistence(IComplexTaskCallback complexTaskCallback);

    /**
     * Undo of incoming and accept takes the simple callback first; undo of start takes the stored
     * session first and a complex callback.
     */
    UndoIncomingInvitationTask createUndoIncoming(ISimpleTaskCallback callback, IIshIncomingSession session);

    UndoAcceptInvitationTask createUndoAccept(ISimpleTaskCallback callback, IDbSession dbSession);

    UndoStartSessionTask createUndoStart(IDbSession dbSession, IComplexTaskCallback callback);
}
