/*
 * Collection keeping both incoming (remote) and outgoing (local) sessions, each stored as a
 * triple: a business ticket, an engine session and a persistence session. Lookups run both ways,
 * from ticket to engine or persistence instance and from engine instance back to ticket. Closing
 * by either ticket or engine instance removes the whole triple. Incoming and outgoing sessions
 * have parallel overloads, and the compiler picks one by the static type of the argument. A ticket
 * must be put before it is read or closed, and putting it twice throws IllegalArgumentException.
 * The generic getBusinessSession and getPersistenceSession declare only NullPointerException.
 */
package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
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
public interface ISessionBunch {

  // AUTO-SPECIFICATION
  int INCOMING_COUNT = 1;
  /**
   * Interface fields are implicitly public static final, so both counts are compile-time constants
   * set to 1, the same value as ISessionBench.OUTGOING_COUNT. Callers compiled against them inline
   * the value, so changing a number here takes effect only in code that is recompiled.
   */
  int OUTGOING_COUNT = 1;

  // ************* - SESSION MANIPULATION - *****************
  // Only ENGINE is accessible via ticket
  /**
   * Put instances related to corresponding remote (incoming) session.
   * Sessions are specified by {@link IIsh.IIshIncomingSessionTicket tickets} and
   * are to be put with more than one instance.
   *
   * @param incomingTicket The element to be paired with other instances.
   * @param incoming The engine session instance.
   * @param dbSession The session persistence instance.
   * @throws IllegalArgumentException If session with such ticket is already in collection.
   * @throws NullPointerException Exception will be thrown if some instance is null.
   */
  void putSession(IIsh.IIshIncomingSessionTicket incomingTicket, IIshIncomingSession incoming, IDbSession dbSession)
      throws IllegalArgumentException, NullPointerException;

  /**
   * Put instances related to corresponding local (outgoing) session.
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
   * Closes the incoming remote session by an incoming ticket.
   * Removes all other intances from collection.
   * @param incomingTicket The ticket that represents the session.
   * @throws IllegalArgumentException If no such session is presented in collection.
   * @throws NullPointerException     If ticket is null.
   */
  void closeSession(IIsh.IIshIncomingSessionTicket incomingTicket) throws IllegalArgumentException, NullPointerException;

  /**
   * Closes the outgoing local session by an outgoing ticket.
   * Removes all other intances from collection.
   * @param ticket The ticket that represents the session.
   * @throws IllegalArgumentException If no such session is presented in collection.
   * @throws NullPointerException     If ticket is null.
   */
  void closeSession(IIsh.IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

  /**
   * Closes the incoming remote session by an engine version of this session.
   * Removes all other intances from collection.
   * @param incoming The engine version of the session.
   * @throws IllegalArgumentException If no such session is presented in collection.
   * @throws NullPointerException     If session is null.
   */
  void closeSession(IIshIncomingSession incoming) throws IllegalArgumentException, NullPointerException;

  /**
   * Closes the outgoing local session by an engine version of this session.
   * Removes all other intances from collection.
   * @param outgoing The engine version of the session.
   * @throws IllegalArgumentException If no such session is presented in collection.
   * @throws NullPointerException     If session is null.
   */
  void closeSession(IIshOutgoingSession outgoing) throws IllegalArgumentException, NullPointerException;

  /**
   * Obtains session by a version the engine instance.
   * @param incoming The instance of the session.
   * @return The ticket associated with that engine session.
   * @throws IllegalArgumentException If the input session is unknown to the collection.
   * @throws NullPointerException     If the input session is null.
   */
  IIsh.IIshIncomingSessionTicket getBusinessIncomingSession(IIshIncomingSession incoming) throws IllegalArgumentException, NullPointerException;

  /**
   * Obtains outgoing session by a version the engine instance.
   * @param outgoing The instance of the session.
   * @return The ticket associated with that engine session.
   * @throws IllegalArgumentException If the input session is unknown to the collection.
   * @throws NullPointerException     If the input session is null.
   */
  IIsh.IIshSessionTicket getBusinessOutgoingSession(IIshOutgoingSession outgoing) throws IllegalArgumentException, NullPointerException;

  /**
   * Obtains session by a version the engine instance.
   * @param outgoing The instance of the session.
   * @return The ticket associated with that engine session.
   * @throws NullPointerException     If the input session is null.
   */
  IIsh.IIshSessionTicket getBusinessSession(IIshSession outgoing) throws NullPointerException;

  // ********** GETTERS **************

  /**
   * Gets the engine version of the incoming session specified by the
   * input ticket.
   * @param incomingTicket specified session.
   * @return The engine session instance.
   * @throws IllegalArgumentException If no such ticket is presented in collection.
   * @throws NullPointerException     If the input ticket is null.
   */
  IIshIncomingSession getEngineIncomingSession(IIsh.IIshIncomingSessionTicket incomingTicket) throws IllegalArgumentException, NullPointerException;

  /**
   * Gets the engine version of the outgoing session specified by the
   * input ticket.
   * @param ticket specified session.
   * @return The engine session instance.
   * @throws IllegalArgumentException If no such ticket is presented in collection.
   * @throws NullPointerException     If the input ticket is null.
   */
  IIshOutgoingSession getEngineOutgoingSession(IIsh.IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

  /**
   * Gets the persistence version of the session specified by the
   * input ticket.
   * @param incomingTicket specified session.
   * @return The session persistence instance.
   * @throws IllegalArgumentException If no such ticket is presented in collection.
   * @throws NullPointerException     If the input ticket is null.
   */
  IDbSession getPersistenceIncomingSession(IIsh.IIshIncomingSessionTicket incomingTicket) throws IllegalArgumentException, NullPointerException;

  /**
   * Gets the persistence version of the session specified by the
   * input ticket.
   * @param ticket specified session.
   * @return The session persistence instance.
   * @throws IllegalArgumentException If no such ticket is presented in collection.
   * @throws NullPointerException     If the input ticket is null.
   */
  IDbSession getPersistenceOutgoingSession(IIsh.IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

  /**
   * Gets the persistence version of the session specified by the
   * input ticket.
   * @param ticket specified session.
   * @return The session persistence instance.
   * @throws NullPointerException     If the input ticket is null.
   */
  IDbSession getPersistenceSession(IIsh.IIshSessionTicket ticket) throws NullPointerException;

  // *********** STATE GETTERS ************

  /**
   * Obtains current list of session tickets.
   * @return The list of tickets kept in collection or empty list if collection is empty.
   */
  List<IIsh.IIshIncomingSessionTicket> getActiveIncomingSessions();

  /**
   * Obtains current list of session tickets.
   * @return The list of tickets kept in collection or empty list if collection is empty.
   */
  List<IIsh.IIshSessionTicket> getActiveSessions();

  // ********** COUNTERS **************
  /**
   * Counts the incoming sessions currently active i.e. that are in progress of
   * being transmitted with data.
   * @return The count of active sessions in collection.
   */
  int getActiveIncomingSessionsCount();

  /**
   * Counts the outgoing sessions currently active.
   * @return The count of active outgoing sessions in collection.
   */
  int getActiveOutgoingSessionsCount();
}
