/*
 * Registry of active sessions, grouped into containers keyed by a chat id. A caller first derives
 * the chat id from a participant set or a single URI, then uses it to look up the container. New
 * sessions enter the registry either as outgoing ones, created with their queued messages, or as
 * incoming ones wrapped around an engine session. Sessions can be looked up by engine session or
 * by ISession, and removed by engine session or by engine session id plus contribution id.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;

import java.net.URI;
import java.util.List;
import java.util.Set;

public interface ISessionManager {
    /**
     * The boolean result tells the caller whether the removal call matched something; a null
     * argument is declared to throw NullPointerException.
     */
    boolean removeSession(IImEngineSession engineSession) throws NullPointerException;

    boolean removeSession(String engineSessionId, Long contributionId) throws NullPointerException;

    IActiveSession getSession(IImEngineSession engineSession) throws NullPointerException;

    IActiveSession getSession(ISession session) throws
            NullPointerException, IllegalArgumentException;

    List<ISessionContainer> getAllSessionContainers();

    /**
     * The set overload also declares IllegalArgumentException for a participant set that is not
     * accepted, which the single-URI overload does not.
     */
    String generateChatId(Set<URI> participants) throws NullPointerException,
            IllegalArgumentException;

    String generateChatId(URI participant) throws NullPointerException;

    ISessionContainer getSessionContainer(String chatId) throws NullPointerException;

    /**
     * The messages list accepts any IMessage subtype, so callers can pass a typed list without
     * copying it.
     */
    IActiveSession createOutgoingSession(ISession session, Set<URI> participants,
                                          List<? extends IMessage> messages)
            throws NullPointerException, IllegalArgumentException;

    IActiveSession addIncomingSession(ISession session, IIncomingImEngineSession engineSession)
            throws NullPointerException, IllegalArgumentException;
}
