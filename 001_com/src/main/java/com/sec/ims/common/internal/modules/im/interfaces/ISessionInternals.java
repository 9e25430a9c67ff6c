/*
 * Exposes session internals beyond IActiveSession: the internal task handler, the in-progress
 * sending flag, the raw message queue, enqueueing of a message with its callback, and direct
 * status assignment.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IMessageContainer;

import java.util.Queue;

public interface ISessionInternals extends IActiveSession
{
    IImInternalTasksHandler getInternalTaskHandler();

    void setMessageIsBeingSent();

    boolean isMessageBeingSent();

    Queue<IMessageContainer> getMessagesQueue();

    void addMessageToSend(IMessage message, INotificationCallback notificationCallback) throws IllegalSessionStateException;

    /**
     * Declares no IllegalSessionStateException, unlike the ISession state setters, so the state is
     * assigned without a declared refusal path.
     */
    void setStatus(ISessionData.State status);

}
