/*
 * Defines a chat session's identity, stored data and lifecycle. It exposes the chat id,
 * contribution id, URI, subject, type and timestamps backed by ISessionData, plus a state setter
 * for every ISessionData.State except INITIAL. Each state setter may refuse the change with
 * IllegalSessionStateException. Outgoing messages go through sendMessage and a queue that is read
 * with getNextMessageToSend and advanced with sendNextMessageFromQueue.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IMessageContainer;

import java.net.URI;
import java.util.Set;

public interface ISession  {
    /**
     * Only the clearing side of the sending flag is public here; setting and reading the flag
     * belong to ISessionInternals.
     */
    void setMessageIsNotBeingSent();

    String getSubject();

    String getContributionId();

    Long getId();

    Long getUpdatedTimestamp();

    boolean hasReferenceToEngineSession();

    void setUpdatedTimestamp(Long updatedTimestamp);

    ISessionData getSessionData();

    void rejoin() throws IllegalSessionStateException;

    void setContributionId(String contributionId);

    void setChatId(String chatId);

    boolean isConference();

    void sendMessage(IMessage message, INotificationCallback notificationCallback) throws NullPointerException;

    /**
     * Both participant adders report through IImStatusCallback, not INotificationCallback. They
     * declare IllegalArgumentException and IllegalSessionStateException as well as
     * NullPointerException.
     */
    void addParticipants(Set<URI> uris, IImStatusCallback callback) throws NullPointerException, IllegalArgumentException, IllegalSessionStateException;

    void addParticipant(URI uri, IImStatusCallback callback) throws NullPointerException, IllegalArgumentException, IllegalSessionStateException;

    String getChatId();

    /**
     * Returns the State, while getType returns the Type.
     */
    ISessionData.State getStatus();

    void setUri(URI uri);

    URI getUri();

    ISessionData.Type getType();

    void setType(ISessionData.Type type);

    void setSubject(String subject);

    /**
     * No setter exists for INITIAL, so a session cannot be moved back to it through this
     * interface.
     */
    void setStateRejoining() throws IllegalSessionStateException;

    void setStateStarting() throws IllegalSessionStateException;

    void setStateStarted() throws IllegalSessionStateException;

    void setStateEstablished() throws IllegalSessionStateException;

    void setStatePendingInvite() throws IllegalSessionStateException;

    void setStateAccepting() throws IllegalSessionStateException;

    void setStateClosing() throws IllegalSessionStateException;

    void setStateClosedByUser() throws IllegalSessionStateException;

    void setStateClosedByRemote() throws IllegalSessionStateException;

    void setStatePaused() throws IllegalSessionStateException;

    IMessageContainer getNextMessageToSend();

    void sendNextMessageFromQueue();

    IImEngineResponsesHandler getEngineResponsesHandler();

    boolean isSnF();

}
