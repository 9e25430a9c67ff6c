/*
 * Gives the service's off level by overriding the duplex level: every request made from the client
 * side, whether new, renew, accept, cancel, reject, slay or stop, fails at once with
 * ServiceNotresponsiveException, and every engine event is only logged as a warning and dropped.
 * The constructor merely hands its dependencies to LevelDelegateDuplex; none of the overrides here
 * use those collaborators, create tickets or change the state of any session passed in, so a
 * caller sees the same exception whatever it asks for.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;
import com.sec.ims.common.internal.modules.ish2.interfaces.IAutoconfigurationHandler;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IPlatformController;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISharedImageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskQueue;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * This class implements off level behavior:
 * * Any outgoing session request fails with ServiceNotresponsiveException
 * * Any incoming session is ignored
 */

public class LevelDelegateOff extends LevelDelegateDuplex {

  /**
   * Tag for the warnings logged when an engine event is dropped.
   */
  private final String LOG_TAG = LevelDelegateOff.class.getSimpleName();

  /**
   * Takes the same dependencies as the parent; imsUris comes second here but is passed last to
   * super.
   */
  @Inject
  public LevelDelegateOff(ITaskQueue taskQueue,
                          IRcsCore.IImsUris imsUris,
                          IAutoconfigurationHandler autoconfigurationHandler,
                          ICsh cshController,
                          ITaskFactory taskFactory,
                          ITicketFactory ticketFactory,
                          IMessageFactory messageFactory,
                          IEventBus eventBus,
                          IPlatformController platformController,
                          ISharedImageFactory fileFactory,
                          ISessionBunch sessionBunch,
                          ErrorReasonEngineTranslator errorTranslator,
                          ISessionBench sessionBench) {


    super(taskQueue,
          autoconfigurationHandler,
          cshController,
          taskFactory,
          ticketFactory,
          messageFactory,
          eventBus,
          platformController,
          fileFactory,
          sessionBunch,
          errorTranslator,
          sessionBench,
          imsUris
    );


  }

  @Override
  public IIsh.IIshSessionTicket handleNewSession(
          IIsh.ISessionMessagesListener messagesListener,
          String filePath,
          URI contactUri)
      throws NullPointerException, IOException, IIsh.ServiceNotresponsiveException,
      IIsh.MaxSizeLimitExceededException {
    // Thrown before any argument is looked at, so a null file path or contact still gives
    // ServiceNotresponsiveException rather than NullPointerException, and no ticket is created.
    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleRenewSession(
          IIsh.IIshSessionTicket ticket,
          String filePath,
          URI contactUri)
      throws IOException, IIsh.ServiceNotresponsiveException {

    // The ticket passed in is left as it was.
    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleAcceptSession(IncomingSessionTicket ticket)
      throws IIsh.MaxSizeLimitExceededException, IIsh.ServiceNotresponsiveException {

    // The incoming ticket is neither accepted nor changed.
    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleCancelSession(SessionTicket session)
      throws IIsh.ServiceNotresponsiveException {

    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleRejectSession(IncomingSessionTicket session)
      throws IIsh.ServiceNotresponsiveException {

    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleSlaySessions(List<? extends IIsh.IIshSessionTicket> sessions)
      throws IIsh.ServiceNotresponsiveException {

    // Thrown for any list, including an empty one.
    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleStopIncomingSession(IncomingSessionTicket session)
      throws IIsh.ServiceNotresponsiveException {

    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleStopOutgoingSession(SessionTicket session)
      throws IIsh.ServiceNotresponsiveException {

    throw new IIsh.ServiceNotresponsiveException();
  }

  @Override
  public void handleIncomingSession(IshIncomingSessionEvent event) {
    // The event is only logged: no ticket is created, no listener is told and nothing is sent in
    // reply from here.
    Log.w(LOG_TAG, "handleIncomingSession:: exit");
  }

  @Override
  public void handleEngineTransferProgress(IshEngineTransferProgress event) {
    // Progress is not forwarded to any listener.
    Log.w(LOG_TAG, "handleEngineTransferProgress:: exit");
  }

  @Override
  public void handleEngineTransferComplete(IshEngineTransferComplete event) {
    // Completion is not forwarded to any listener.
    Log.w(LOG_TAG, "handleEngineTransferComplete:: exit");
  }

  @Override
  public void handleEngineSessionEstablished(IshEngineSessionEstablished event) {
    // Establishment is not forwarded to any listener.
    Log.w(LOG_TAG, "handleEngineSessionEstablished:: exit");
  }
}
