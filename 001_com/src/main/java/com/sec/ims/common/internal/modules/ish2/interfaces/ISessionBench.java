package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

/**
 * The contract for the collection of sessions for ISH2.
 * This collection is easily manipulated and generally used to specify
 * a certain bunch of sessions for appropriate tasks.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISessionBench {

  // AUTO-SPECIFICATION
  int OUTGOING_COUNT = 1;

  // ************* - SESSION MANIPULATION - *****************
  // Only ENGINE is accessible via ticket

  /**
   * Put instances related to corresponding session.
   * Sessions are specified by {@link IIsh.IIshSessionTicket tickets} and
   * are to be put with more than one instance.
   *
   * @param ticket The element to be paired with other instances.
   * @param outgoing The engine session instance.
   * @param dbSession The session persistence instance.
   * @throws IllegalArgumentException If session with such ticket is already in collection.
   * @throws NullPointerException Exception will be thrown if some instance is null.
   */
  void putSession(IIsh.IIshSessionTicket ticket, IIshOutgoingSession outgoing, IDbSession dbSession)
      throws IllegalArgumentException, NullPointerException;

  /**
   * Closes the session.
   * Removes all other intances from collection.
   * @param ticket The ticket that represents the session.
   * @throws IllegalArgumentException If no such session is presented in collection.
   * @throws NullPointerException     If ticket is null.
   */
  void closeSession(IIsh.IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

  /**
   * Obtains session by a version the engine instance.
   * @param outgoing The instance of the session.
   * @return The ticket associated with that engine session.
   * @throws NullPointerException     If the input session is null.
   */
  IIsh.IIshSessionTicket getBusinessSession(IIshSession outgoing) throws NullPointerException;

  // ********** GETTERS **************

  /**
   * Gets the engine version of the session specified by the
   * input ticket.
   * @param ticket specified session.
   * @return The engine session instance.
   * @throws IllegalArgumentException If no such ticket is presented in collection.
   * @throws NullPointerException     If the input ticket is null.
   */
  IIshOutgoingSession getEngineSession(IIsh.IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

  /**
   * Gets the persistence version of the session specified by the
   * input ticket.
   * @param ticket specified session.
   * @return The session persistence instance.
   * @throws NullPointerException     If the input ticket is null.
   */
  IDbSession getPersistenceSession(IIsh.IIshSessionTicket ticket) throws NullPointerException;

  // ********** COUNTERS **************

  /**
   * Returns tickets that correspond such sessions that might be hesitant to be removed.
   * @return The list of hesitant session tickets.
   */
  List<IIsh.IIshSessionTicket> getHesitantSessions();

  /**
   * Counts the progressive sessions that might be unreliable and then might be suddenly suspended.
   * @return The count of hesitant sessions in collection.
   */
  int getHesitantSessionsCount();
}
