/*
 * Factory and session-less IMDN sender for instant messaging. createSingleSession and
 * createConferenceSession only build an IOutgoingImEngineSession, and nothing is sent until the
 * caller invokes start, rejoin or extendFromP2P on it, with the outcome arriving later through
 * IImStatusCallback. The two notification methods report delivery or display of a message that has
 * no session, using IImImdnParams for its IMDN id, date, device id and URI. A failed creation
 * surfaces as InternalEngineException, while bad arguments surface as IllegalArgumentException,
 * for example an empty URI set passed to createConferenceSession.
 */
package com.sec.ims.common.external.engine.im;

import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Set;

/**
 * Calls are marked for the BUSINESS thread type, as are the session interfaces they return; the
 * callback interfaces carry no such mark.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IImEngine {

    /**
     * Creates outgoing single IM session and initiates sending of composing notifications.
     *
     * This method can throw an {@link InternalEngineException} if engine is unable to create a session.
     *
     * For more information please check documentation of the actual exception.
     *
     * @param uri URI of the remote party.
     * @param sessionId Unique identifier of the new session.
     * @return session created session. Clients must still call start() in the returned object to start sending messages and/or composing notifications.
     * @throws InternalEngineException if session can't be started.
     */
    public IOutgoingImEngineSession createSingleSession(URI uri, String sessionId) throws InternalEngineException, IllegalArgumentException;

    /**
     * Creates outgoing IM conference session and initiates sending of composing notifications.
     * @param uris URIs of the participants
     * @param sessionId Unique identifier of the new session.
     * @return session created session. Clients must still call start() in the returned object to start sending messages and/or composing notifications.
     * @throws InternalEngineException if session can't be started.
     * @throws IllegalArgumentException if no participant uri is supplied (empty set).
     */
    public IOutgoingImEngineSession createConferenceSession(Set<URI> uris, String sessionId)
            throws InternalEngineException, IllegalArgumentException;

    /**
     * Send delivered notification for specified message not belonging to any session.
     *
     * Can throw {@link IllegalArgumentException} if {@code imdnParams} is null.
     *
     * @param imdnParams IMDN params
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code imdnParams} is {@code null}
     */
    void sendDeliveredNotification(IImImdnParams imdnParams, IImStatusCallback serviceCallback)
        throws IllegalArgumentException;

    /**
     * Send displayed notification for specified message not belonging to any session.
     *
     * Can throw {@link IllegalArgumentException} if {@code imdnParams} is null.
     *
     * @param imdnParams IMDN params
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code imdnParams} is {@code null}
     */
    void sendDisplayedNotification(IImImdnParams imdnParams, IImStatusCallback serviceCallback)
        throws IllegalArgumentException;
}
