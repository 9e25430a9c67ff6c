/*
 * Creates each video share session task in the BUSINESS thread, binding it at creation to the
 * engine session, stored record, inputs and callback it needs. Most tasks reported through
 * IComplexTaskCallback also take a record, while those reported through ISimpleTaskCallback take
 * only an engine session.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.tasks.AcceptInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.AutoRejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.CancelInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.ForceCancelInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.ForceRejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.ForceStopSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.IncomingInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.InitPersistenceTask;
import com.sec.ims.common.internal.modules.vsh.tasks.NotifyEstablishedSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.NotifyTerminatedSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.RejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.StartSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.StopSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.UndoIncomingInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.UndoStartSessionTask;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/** Builds every session task of the video share module, each bound to its inputs and callback. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ITaskFactory {
  /**
   * Starts from just a stream source and a contact URI; the engine session and record arrive only
   * through IStartSessionTaskCallback. The callback comes first here, as in createIncoming,
   * createPersistence and createUndoIncoming, but last in the other methods, so check the argument
   * order for each method.
   */
  StartSessionTask createStart(IStartSessionTaskCallback callback, String streamSource, URI contactUri);

  AcceptInvitationTask createAccept(IVsh.IVshIncomingSessionTicket ticket, IComplexTaskCallback callback,
      IDbSession dbSession);

  /**
   * Stop and cancel take the general IVshSession, while the reject variants take
   * IVshIncomingSession.
   */
  StopSessionTask createStop(IVshSession engineSession, IDbSession dbSession, IComplexTaskCallback callback);

  RejectInvitationTask createReject(IVshIncomingSession engineSession, IDbSession dbSession,
      IComplexTaskCallback callback);

  CancelInvitationTask createCancel(IVshSession engineSession, IDbSession dbSession, IComplexTaskCallback callback);

  /**
   * The force and auto variants take no record and report only success, through
   * ISimpleTaskCallback.
   */
  ForceRejectInvitationTask createForceReject(IVshIncomingSession engineSession, ISimpleTaskCallback callback);

  AutoRejectInvitationTask createAutoReject(IVshIncomingSession engineSession, ISimpleTaskCallback callback);

  ForceStopSessionTask createForceStop(IVshSession engineSession, ISimpleTaskCallback callback);

  ForceCancelInvitationTask createForceCancel(IVshSession engineSession, ISimpleTaskCallback callback);

  NotifyEstablishedSessionTask createEstablished(IDbSession dbSession, IComplexTaskCallback callback);

  NotifyTerminatedSessionTask createTerminated(IDbSession dbSession, IComplexTaskCallback callback);

  /**
   * Takes only the incoming ticket; the stored session arrives later through the callback.
   */
  IncomingInvitationTask createIncoming(IIncomingInvitationTaskCallback callback,
      IVsh.IVshIncomingSessionTicket ticket);

  /**
   * Takes only a callback, so no session or record is bound to this task.
   */
  InitPersistenceTask createPersistence(IComplexTaskCallback callback);

  UndoIncomingInvitationTask createUndoIncoming(ISimpleTaskCallback callback, IVshIncomingSession engineSession);

  /**
   * Unlike createUndoIncoming, takes a record and a complex callback rather than an engine
   * session.
   */
  UndoStartSessionTask createUndoStart(IDbSession dbSession, IComplexTaskCallback callback);
}
