/*
 * Business-thread entry points of the ISH service, in three groups: API-driven session operations
 * (new, renew, accept, reject, slay, cancel, stop), handlers for engine events, and lifecycle
 * hooks. The operations started by API callers take tickets and declare
 * IIsh.ServiceNotresponsiveException. The engine handlers take event objects and declare no
 * checked exceptions. IServiceDelegate extends this interface and ILevelDelegate extends
 * IServiceDelegate, so the same method set can be reached through either delegate.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.net.URI;
import java.util.List;

/**
 * This set of methods is to be used within the ISH service to access functionality.
 *
 * As soon as some operations should be handled by multiple components,
 * interface is demarcated which enables using proxies for a certain set of methods,
 * thus allowing a certain method to be handled by a single controller component
 * that further propagates dependent delegating.
 *
 * This interface should NOT restrict What/How method should be handled,
 * it only restricts WHERE this method should be called from
 * (by a certain component owning some of these services) so
 * that we can better control consequences (like, removing for example).
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISessionManager {

  // *********** SESSION MANIPULATION - AVAILABLE ANYWHERE ****************

  /**
   * Creates a new session. This method is called after API user called 'newSession'.
   *
   * @param messagesListener A structure that contains all listeners.
   * @param filePath The local path of the saved file to be sent.
   * @param contactUri The remote uri.
   * @throws NullPointerException Any parameter is null.
   * @throws IOException If file does not exist or transmission currently is impossible.
   */
  IIsh.IIshSessionTicket handleNewSession(
          IIsh.ISessionMessagesListener messagesListener,
          String filePath,
          URI contactUri) throws NullPointerException, IOException, IIsh.ServiceNotresponsiveException, IIsh.MaxSizeLimitExceededException;

  /**
   * Re-uses the existing session, when such session has just completed successful file transfer.
   *
   * @param sessionTicket The ticket containing remote and local identities as well as URIs.
   * @param filePath The file to change session to.
   * @param contactUri The contact to change session to.
   * @throws IOException If file does not exist or storage is unavailable.
   */
  void handleRenewSession(IIsh.IIshSessionTicket sessionTicket, String filePath, URI contactUri)
          throws IOException, IIsh.ServiceNotresponsiveException;

  /**
   * Prepares to accept a session by preparing its storage directories.
   * @param sessionTicket The ticket representing incoming and placed out in hesitation session.
   */
  void handleAcceptSession(IncomingSessionTicket sessionTicket) throws IIsh.MaxSizeLimitExceededException, IIsh.ServiceNotresponsiveException;

  /**
   * Rejects an incoming session.
   * @param sessionTicket The ticket representing incoming session.
   */
  void handleRejectSession(IncomingSessionTicket sessionTicket) throws IIsh.ServiceNotresponsiveException;

  /**
   * Rejects a list of sessions regardless of their status.
   *
   * @param sessionTickets The tickets of sessions to be closed.
   */
  void handleSlaySessions(List<? extends IIsh.IIshSessionTicket> sessionTickets) throws IIsh.ServiceNotresponsiveException;

  /**
   * Performs session cancelling.
   * @param sessionTicket The ticket representing the session.
   */
  void handleCancelSession(SessionTicket sessionTicket) throws IIsh.ServiceNotresponsiveException;

  /**
   * This method is called when incoming session from remote party has just arrived.
   *
   * @param event The {@link IshIncomingSessionEvent} that represents the remote session.
   */
  void handleIncomingSession(IshIncomingSessionEvent event);

  // **************** - ENGINE EVENT HANDLING - *****************

  void handleEngineTransferProgress(IshEngineTransferProgress engineEvent);

  /**
   * Takes the engine's completion event and declares no checked exception, so any error must be
   * handled inside the implementation.
   */
  void handleEngineTransferComplete(IshEngineTransferComplete engineEvent);

  /**
   * Failure counterpart of the completion handler. Like the other engine handlers, it declares no
   * checked exceptions.
   */
  void handleEngineTransferFailed(IshEngineTransferFailed engineEvent);

  /**
   * Takes the concrete SessionTicket class, not IIsh.IIshSessionTicket, so callers need the
   * implementation ticket. May throw ServiceNotresponsiveException.
   */
  void handleStopOutgoingSession(SessionTicket sessionTicket) throws IIsh.ServiceNotresponsiveException;

  /**
   * Incoming counterpart of the method above. It requires the concrete IncomingSessionTicket.
   */
  void handleStopIncomingSession(IncomingSessionTicket sessionTicket) throws IIsh.ServiceNotresponsiveException;

  // **************** - INITIALIZATION HANDLING - *****************

  void onServiceOn();

  /**
   * Paired with onServiceOn. Neither method takes arguments or declares exceptions.
   */
  void onServiceOff();

  /**
   * Same signature as ICapsController.onLevelZero, so one class implementing both interfaces
   * satisfies both with a single method.
   */
  void onLevelZero();

  /**
   * Same signature as ICapsController.onLevelDuplex, so one method serves both contracts.
   */
  void onLevelDuplex();

  /**
   * Grouped with the lifecycle hooks, though it takes an engine event like the handlers above.
   */
  void handleEngineSessionEstablished(IshEngineSessionEstablished engineEvent);

  /**
   * Declares no exceptions, so an implementation must contain any persistence failure itself.
   */
  void handleInitPersistence();
}
