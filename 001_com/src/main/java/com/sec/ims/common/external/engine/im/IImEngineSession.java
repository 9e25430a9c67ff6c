/*
 * Operations shared by incoming and outgoing IM sessions once they exist: adding participants,
 * sending messages and composing state, sending delivered and displayed IMDNs, reading
 * participants and identifiers, and stopping. Each action returns void and reports its outcome
 * through an IImStatusCallback, or an IImSendMessageCallback for messages, with an ImEngineError
 * on failure. An IMDN can be addressed either by the received message plus an explicit date, or by
 * IImImdnParams that already carry id, date, device id and URI. getType tells SINGLE from
 * CONFERENCE, and that type decides whether getSessionUri can be non-null and how many URIs
 * getRemoteUris returns.
 */
package com.sec.ims.common.external.engine.im;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Date;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Marked for the BUSINESS thread type, which the subinterfaces repeat; the callbacks passed in
 * carry no such mark.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IImEngineSession {

    /**
     * Takes a Set, so a URI repeated within one call reaches the engine only once. The result
     * arrives through serviceCallback, and IllegalArgumentException is declared for invalid
     * arguments, as on the other actions.
     */
    void addParticipants(Set<URI> remoteUriSet, IImStatusCallback serviceCallback)
            throws IllegalArgumentException;

    /**
     * Sends composing notification for the session.
     *
     * @param typingNotification Has state of composing notification.
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code typingNotification} is {@code null}
     */
    void sendComposingStatus(IImEngineTypingNotification typingNotification,
                             IImStatusCallback serviceCallback)
        throws IllegalArgumentException;

    /**
     * Service calls this method when it needs to send message to remote party.
     *
     * @param message message to be sent
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code message} is {@code null}
     */
    void sendMessage(IEngineMessage message, IImSendMessageCallback serviceCallback)
        throws IllegalArgumentException;

    /**
     * Label for this session. The label is the same for both session initiator
     * and acceptor.
     *
     * @return Label for the message session.
     */
    @Nullable
    String getContributionId();

    /**
     * Send delivered notification for specified message.
     *
     * Can throw {@link IllegalArgumentException} if {@code message} or {@code serviceCallback} is null.
     *
     * @param message IM message which is associated to the notification request.
     * @param date Date of the delivery
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code message} or {@code date} or {@code serviceCallback} is {@code null}
     */
    void sendDeliveredNotification(IImEngineReceivedMessage message, Date date, IImStatusCallback serviceCallback)
            throws IllegalArgumentException;

    /**
     * Send delivered notification for the message described by the given IMDN params.
     *
     * @param imdnParams IMDN params
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code imdnParams} is {@code null}
     */
    void sendDeliveredNotification(IImImdnParams imdnParams, IImStatusCallback serviceCallback)
            throws IllegalArgumentException;

    /**
     * Send displayed notification for specified message.
     *
     * Can throw {@link IllegalArgumentException} if {@code message} or {@code date} or {@code serviceCallback}
     * is null.
     *
     * @param message IM message which is associated to the notification request.
     * @param date Date of the display
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code message} or {@code serviceCallback} is {@code null}
     */
    void sendDisplayedNotification(IImEngineReceivedMessage message, Date date, IImStatusCallback serviceCallback)
            throws IllegalArgumentException;

    /**
     * Send displayed notification for the message described by the given IMDN params.
     *
     * @param imdnParams IMDN params
     * @param serviceCallback to be notified about success or failure.
     * @throws IllegalArgumentException if {@code imdnParams} is {@code null}
     */
    void sendDisplayedNotification(IImImdnParams imdnParams, IImStatusCallback serviceCallback)
            throws IllegalArgumentException;

    /**
     * Returns Set of all URIs of participants.
     *
     * @return
     * For one-to-one sessions, method always returns Set with one URI, with URI of the remote party.
     * For group chat sessions method returns Set with URIs of all participants other than myself.
     * NOTE: remote URIs are not guaranteed to match with URIs in original INVITE.
     *
     */
    Set<URI> getRemoteUris();

    /**
     * Returns session URI.
     *
     * @return
     * For one-to-one sessions method always returns {@code null}.
     * For group chat sessions method returns session URI or {@code null} if such URI is not available.
     */
    @Nullable
    URI getSessionUri();

    /**
     * Get session type
     *
     * @return session type (SINGLE or CONFERENCE)
     */
    public ImEngineSessionType getType();

    /**
     * Stops the IM session.
     */
    void stop(ImEngineSessionStopReason reason, IImStatusCallback callback) throws IllegalArgumentException;

}
