/*
 * Holds outgoing video share sessions in the BUSINESS thread. It looks up a ticket by its engine
 * session, and the engine session and record by their ticket.
 */
package com.sec.ims.common.internal.modules.vsh.interfaces;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

/** Keeps each outgoing ticket with its engine session and its record until it is established. */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISessionBench {
  /**
   * Declares IllegalArgumentException and NullPointerException, so callers must pass non-null
   * parts and be ready for invalid arguments to be rejected.
   */
  void putSession(IVsh.IVshSessionTicket ticket, IVshOutgoingSession engineSession, IDbSession dbSession)
      throws IllegalArgumentException, NullPointerException;

  void closeSession(IVsh.IVshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

  /**
   * The reverse lookup, from engine session back to ticket.
   */
  IVsh.IVshSessionTicket getBusinessSession(IVshSession engineSession) throws NullPointerException;

  IVshOutgoingSession getEngineSession(IVsh.IVshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

  IDbSession getPersistenceSession(IVsh.IVshSessionTicket ticket) throws NullPointerException;

  /**
   * Lists the hesitant sessions; getHesitantSessionsCount gives how many there are.
   */
  List<IVsh.IVshSessionTicket> getHesitantSessions();

  int getHesitantSessionsCount();
}
