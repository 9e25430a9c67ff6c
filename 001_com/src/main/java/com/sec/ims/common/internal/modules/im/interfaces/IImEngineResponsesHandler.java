/*
 * Collects the outcomes that the engine side reports back, one method per result. They cover
 * adding users, accepting, closing, rejecting and starting chats, sending delivery and display
 * notifications, and sending messages. Failure methods carry an ImEngineError, and most outcomes
 * pass along the caller's INotificationCallback so the result can be relayed.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;

import java.net.URI;
import java.util.Set;

public interface IImEngineResponsesHandler {
    void addingUsersToChatTaskFailed(ISession session, Set<URI> usersToAdd, INotificationCallback emptyCallback);

    void chatAcceptingFailed(IImEngineSession engineSession, INotificationCallback callback, ImEngineError error);

    /**
     * The accept, close and reject success handlers declare NullPointerException, while their
     * failure counterparts declare nothing.
     */
    void chatAcceptingSucceed(IImEngineSession engineSession, INotificationCallback callback)
            throws NullPointerException;

    void chatClosingFailed(IImEngineSession engineSession, INotificationCallback callback, ImEngineError error);

    void chatClosingSucceed(IImEngineSession engineSession, INotificationCallback emptyCallback)
            throws NullPointerException;

    void chatRejectingFailed(IImEngineSession engineSession, INotificationCallback callback, ImEngineError error);

    void chatRejectingSucceed(IImEngineSession engineSession, INotificationCallback emptyCallback)
            throws NullPointerException;

    /**
     * Chat starting takes no callback parameter, unlike the other chat outcomes, so no caller
     * callback is passed along here.
     */
    void chatStartingFailed(IImEngineSession engineSession, ImEngineError error);

    void chatStartingSucceed(IImEngineSession engineSession);

    /**
     * Notification-send failures are keyed by the IMDN message id, not by a session.
     */
    void deliveryNotificationSendingFailed(String imdnMessageId, INotificationCallback callback,
                                                  ImEngineError error);

    void displayNotificationSendingFailed(String imdnMessageId, INotificationCallback callback,
                                                 ImEngineError error);

    /**
     * Despite the parameter name, message outcomes take an ISession, not an IImEngineSession.
     */
    void messageSendingFailed(ISession engineSession, IMessage message, ImEngineError error,
                                     INotificationCallback callback);

    void messageSendingSucceed(ISession engineSession, IMessage message, INotificationCallback callback);
}
