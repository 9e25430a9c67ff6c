/*
 * Receives the IM engine's reports on how requested operations ended, and turns each into a task
 * on the IM task queue. Every method does the same two steps: it logs the call, then appends the
 * task that the factory builds from its arguments. Each callback only queues, so the actual
 * handling runs in queue order, interleaved with event tasks from ImEngineEventReceiver, which
 * uses the same @AImTaskQueue queue.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.Set;

@Singleton
public class ImEngineResponsesHandler implements IImEngineResponsesHandler {
    /**
     * Runtime class name, used as the log tag for every method below.
     */
    private final String TAG = getClass().getSimpleName();
    private final ITaskQueue mTasksQueue;
    private final IImEngineTasksFactory mTasksFactory;

    @Inject
    public ImEngineResponsesHandler(@AImTaskQueue ITaskQueue tasksQueue, IImEngineTasksFactory tasksFactory) {
        // Both dependencies are checked at construction, so the methods below can use them without
        // null checks.
        mTasksQueue = Preconditions.checkNotNull(tasksQueue);
        mTasksFactory = Preconditions.checkNotNull(tasksFactory);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addingUsersToChatTaskFailed(ISession session, Set<URI> rollbackParticipantsUris,
            INotificationCallback notificator) {
        // session.toString() runs before the factory call, so a null session throws
        // NullPointerException here and no task is queued.
        Log.d(TAG, "executing addingUsersToChatTaskFailed() with: " + session.toString());
        // The rollback participant URIs go unchanged to the task, which receives them together
        // with the failed session.
        mTasksQueue.add(mTasksFactory.createAddingUsersToChatFailedTask(session, rollbackParticipantsUris, notificator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatAcceptingFailed(IImEngineSession session, INotificationCallback notificator, ImEngineError errorCode) {
        Log.d(TAG, "executing chatAcceptingFailed() with: " + session.toString());
        // The engine's error code is passed through to the task unchanged; the same holds for
        // every failure method below.
        mTasksQueue.add(mTasksFactory.createChatAcceptingFailedTask(session, notificator, errorCode));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatAcceptingSucceed(IImEngineSession session, INotificationCallback notificator) throws NullPointerException {
        Log.d(TAG, "executing chatAcceptingSucceed() with: " + session.toString());
        mTasksQueue.add(mTasksFactory.createChatAcceptingSucceedTask(session, notificator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatClosingFailed(IImEngineSession session, INotificationCallback notificator, ImEngineError errorCode) {
        Log.d(TAG, "executing chatClosingFailed() with: " + session.toString());
        mTasksQueue.add(mTasksFactory.createChatClosingFailedTask(session, notificator, errorCode));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatClosingSucceed(IImEngineSession session, INotificationCallback notificator) {
        Log.d(TAG, "executing chatClosingSucceed() with: " + session.toString());
        mTasksQueue.add(mTasksFactory.createChatClosingSucceedTask(session, notificator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatRejectingFailed(IImEngineSession session, INotificationCallback notificator, ImEngineError errorCode) {
        Log.d(TAG, "executing chatRejectingFailed() with: " + session.toString());
        mTasksQueue.add(mTasksFactory.createChatRejectingFailedTask(session, notificator, errorCode));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatRejectingSucceed(IImEngineSession session, INotificationCallback notificator) throws NullPointerException {
        Log.d(TAG, "executing chatRejectingSucceed() with: " + session.toString());
        mTasksQueue.add(mTasksFactory.createChatRejectingSucceedTask(session, notificator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatStartingFailed(IImEngineSession session, ImEngineError errorCode) {
        Log.d(TAG, "executing chatStartingFailed() with: " + session.toString());
        // Starting has no notifier, so only the session and error code reach the task.
        mTasksQueue.add(mTasksFactory.createChatStartingFailedTask(session, errorCode));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void chatStartingSucceed(IImEngineSession session) {
        Log.d(TAG, "executing chatStartingSucceed() with: " + session.toString());
        mTasksQueue.add(mTasksFactory.createChatStartingSucceededTask(session));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deliveryNotificationSendingFailed(String messageId, INotificationCallback notificator, ImEngineError errorCode) {
        // Only the method name is logged, because these notification methods receive a message id
        // instead of a session.
        Log.d(TAG, "executing deliveryNotificationSendingFailed()");
        // The factory takes the error code before the notifier, which is the reverse of this
        // method's parameter order; the same holds for display notifications.
        mTasksQueue.add(mTasksFactory.createDeliveryNotificationSendingFailedTask(messageId, errorCode, notificator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void displayNotificationSendingFailed(String messageId, INotificationCallback notificator, ImEngineError errorCode) {
        Log.d(TAG, "executing displayNotificationSendingFailed()");
        mTasksQueue.add(mTasksFactory.createDisplayNotificationSendingFailedTask(messageId, errorCode, notificator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void messageSendingFailed(ISession session, IMessage message, ImEngineError errorCode,
            INotificationCallback notificator) {
        // Both session and message are logged with toString(), so a null for either throws before
        // the task is queued.
        Log.d(TAG, "executing messageSendingFailed() with: " + session.toString() + ", " + message.toString());
        mTasksQueue.add(mTasksFactory.createMessageSendingFailedTask(session, message, errorCode, notificator));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void messageSendingSucceed(ISession session, IMessage message, INotificationCallback notificator) {
        Log.d(TAG, "executing messageSendingSucceed() with: " + session.toString() + ", " + message.toString());
        // Success tasks receive the same session, message and notifier, without an error code.
        mTasksQueue.add(mTasksFactory.createMessageSendingSucceededTask(session, message, notificator));
    }
}
