package com.sec.ims.common.internal.modules.vsh.interfaces2;

import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

/**
 *
 * @class ISessionBunch
 * 
 * An ISessionBunch interface provides interface to manipulate session
 * storage and verify consistency between the stored sessions.
 * 
 */

@InvokableIn(thread = ThreadType.BUSINESS)
public interface ISessionBunch
{

// ---------------------------------------------------------
// Public methods

    /**
     * Closes an outgoing session.
     * 
     * @param ticket IVshSessionTicket
     * @throws IllegalArgumentException throw it there is no session for the given ticket
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public void closeSession(final IVsh.IVshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

    /**
     * Closes an outgoing session
     * 
     * @param session IVshOutgoingSession
     * @throws IllegalArgumentException throw it there is no session for the given ticket
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public void closeSession(final IVshOutgoingSession session) throws IllegalArgumentException, NullPointerException;

    /**
     * Closes an incoming session.
     * 
     * @param ticket IVshIncomingSessionTicket
     * @throws IllegalArgumentException throw it there is no session for the given ticket
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public void closeSession(final IVsh.IVshIncomingSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

    /**
     * Closes an incoming session
     * 
     * @param session IVshIncomingSession
     * @throws IllegalArgumentException throw it there is no session for the given ticket
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public void closeSession(final IVshIncomingSession session) throws IllegalArgumentException, NullPointerException;

    /**
     * Returns a list of the active sessions. Both the incoming and the outgoing ones.
     * 
     * @return List<IVshSessionTicket> not NULL
     */
	public List<IVsh.IVshSessionTicket> getActiveSessions();

	/**
     * Returns a count of the active outgoing sessions.
     * 
     * @return int active sessions count
     */
    public int getActiveOutgoingSessionsCount();

    /**
     * Returns a list of the active outgoing sessions.
     * 
     * @return List<IVshSessionTicket> not NULL
     */
    public List<IVsh.IVshSessionTicket> getActiveOutgoingSessions();

    /**
     * Returns a count of the active incoming sessions.
     * 
     * @return int active session count
     */
    public int getActiveIncomingSessionsCount();

    /**
     * Returns a list of the active incoming sessions.
     * 
     * @return List<IVshIncomingSessionTicket> not NULL
     */
    public List<IVsh.IVshIncomingSessionTicket> getActiveIncomingSessions();

    /**
     * Returns a business IVshSessionTicket related to the given engine session.
     * 
     * @param session IVshOutgoingSession
     * @return IVshSessionTicket
     * @throws IllegalArgumentException NULL returned if there is no outgoing business ticket for the given engine session
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IVsh.IVshSessionTicket getBusinessOutgoingSession (final IVshOutgoingSession session) throws IllegalArgumentException, NullPointerException;

    /**
     * Returns a business IVshIncomingSessionTicket related to the given engine session.
     * 
     * @param session IVshIncomingSession
     * @return IVshIncomingSessionTicket
     * @throws IllegalArgumentException NULL returned if there is no incoming business ticket in the storage for the given engine session
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IVsh.IVshIncomingSessionTicket getBusinessIncomingSession (final IVshIncomingSession session) throws IllegalArgumentException, NullPointerException;

	/**
     * Returns an engine session related to the provided business session ticket.
     * 
     * @param ticket IVshSessionTicket
     * @return IVshSession
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IVshSession getEngineSession (final IVsh.IVshSessionTicket ticket) throws NullPointerException;

    /**
     * Returns an engine outgoing session related to the provided business session ticket.
     * 
     * @param ticket IVshSessionTicket
     * @return IVshOutgoingSession
     * @throws IllegalArgumentException NULL returned if there is no such ticket in the storage
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IVshOutgoingSession getEngineOutgoingSession (final IVsh.IVshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

    /**
     * Returns an engine incoming session related to the provided business session ticket.
     * 
     * @param ticket IVshIncomingSessionTicket
     * @return IVshIncomingSession
     * @throws IllegalArgumentException NULL returned if there is no such ticket in the storage
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IVshIncomingSession getEngineIncomingSession (final IVsh.IVshIncomingSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

    /**
     * Returns a database session related to the provided business session ticket
     * 
     * @param ticket IVshSessionTicket
     * @return IDbSession
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IDbSession getPersistenceSession (final IVsh.IVshSessionTicket ticket) throws NullPointerException;

    /**
     * Returns an outgoing database session related to the provided business session ticket
     * 
     * @param ticket IVshSessionTicket
     * @return IDbSession
     * @throws IllegalArgumentException NULL returned if there is no such ticket in the storage
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IDbSession getPersistenceOutgoingSession (final IVsh.IVshSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

    /**
     * Returns an incoming database session related to the provided business session ticket
     * 
     * @param ticket IVshIncomingSessionTicket
     * @return IDbSession
     * @throws IllegalArgumentException NULL returned if there is no such ticket in the storage
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IDbSession getPersistenceIncomingSession (final IVsh.IVshIncomingSessionTicket ticket) throws IllegalArgumentException, NullPointerException;

    /**
     * Associates the given engine outgoing session with the given business ticket.
     * 
     * @param ticket IVshSessionTicket
     * @param engineSession IVshOutgoingSession
     * @param dbSession IDbSession
     * @throws IllegalArgumentException throw it if the parent (IVshIncomingSession) already exists in the bunch
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public void putSession (final IVsh.IVshSessionTicket ticket, final IVshOutgoingSession engineSession, final IDbSession dbSession) throws IllegalArgumentException, NullPointerException;

    /**
     * Associates the given engine incoming session with the given business ticket.
     * 
     * @param ticket IVshIncomingSessionTicket
     * @param engineIncomingSession IVshIncomingSession
     * @param dbSession IDbSession
     * @throws IllegalArgumentException throw it if the parent (IVshIncomingSession) already exists in the bunch
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public void putSession (final IVsh.IVshIncomingSessionTicket ticket, final IVshIncomingSession engineIncomingSession, final IDbSession dbSession) throws IllegalArgumentException, NullPointerException;

    /**
     * Returns a business IVshSessionTicket related to the given engine (outgoing or incoming) session.
     * 
     * @param session IVshSession
     * @return IVshSessionTicket if the businessSession is not NULL
     * @throws NullPointerException throw it if the parameter is NULL
     */
    public IVsh.IVshSessionTicket getBusinessSession (final IVshSession session) throws NullPointerException;
}
