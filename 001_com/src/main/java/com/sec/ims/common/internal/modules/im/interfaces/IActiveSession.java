/*
 * Declares a session that is bound to an engine session and can send traffic outward. It extends
 * ISession with access to the underlying IImEngineSession, a way to load pending messages into its
 * send queue, and senders for the invitation and for delivery, display and typing notifications.
 * Every sender declares IllegalSessionStateException, so callers must expect the session's current
 * state to refuse a request.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;

import java.util.Date;
import java.util.List;

public interface IActiveSession extends ISession
{
    /**
     * Returns instance of implementation of IImEngineSession associated with this session.
     */
    IImEngineSession getEngineSession();

    /**
     * Method used to load messages in order to add them to queue.
     */
    void loadMessagesToQueue(List<? extends IMessage> pendingMessages);

    /**
     * The two delivered-notification overloads differ in input: this one takes a received engine
     * message plus a delivery timestamp, and the next takes ready-made IMDN parameters.
     */
    void sendDeliveredNotification(IImEngineReceivedMessage receivedMessage, Date deliveredTimestamp,
                                         INotificationCallback notificationCallback) throws IllegalSessionStateException;

    void sendDeliveredNotification(IImImdnParams deliveredParameters, INotificationCallback notificationCallback)
            throws IllegalSessionStateException;

    void sendDisplayedNotification(IImImdnParams displayedParameters, INotificationCallback notificationCallback)
            throws IllegalSessionStateException;

    /**
     * Besides the state exception, it declares RuntimeException, so callers should not assume that
     * a refused state is the only failure.
     */
    void sendInvitation() throws IllegalSessionStateException, RuntimeException;

    void sendTypingNotification(IImEngineTypingNotification isComposingParameters,
                                                    INotificationCallback notificationCallback)
            throws IllegalSessionStateException;
}
