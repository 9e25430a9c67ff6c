/*
 * Turns requests from the IM module into tasks on one shared task queue. Each method asks the
 * injected factory for a task and enqueues it, so no session or message work runs here. Most
 * methods use addAtFront, so their tasks go ahead of ones queued with add; pausing, rejoining, the
 * service-on tasks and the session lookups use add. Tasks run only while the queue is processing,
 * which ImModule starts and stops.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImInternalTasksFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.Map;
import java.util.Set;

@Singleton
public class ImInternalTasksHandler implements IImInternalTasksHandler {

    private final ITaskQueue mTasksQueue;
    private final IImInternalTasksFactory mTasksFactory;

    @Inject
    public ImInternalTasksHandler(@AImTaskQueue ITaskQueue tasksQueue, IImInternalTasksFactory tasksFactory) {
        mTasksQueue = Preconditions.checkNotNull(tasksQueue);
        mTasksFactory = Preconditions.checkNotNull(tasksFactory);
    }

    @Override
    public void acceptSession(IActiveSession session) {
        // The task is built at call time and only enqueued; accepting happens later, when the
        // queue runs it.
        mTasksQueue.addAtFront(mTasksFactory.createSessionAcceptingTask(session));
    }

    @Override
    public void acceptConcurrentSession(IActiveSession session) {
        mTasksQueue.addAtFront(mTasksFactory.createConcurrentSessionAcceptingTask(session));
    }

    @Override
    public void inviteDbParticipantsToSession(IActiveSession session, Map<URI, URI> networkUriMapping) {
        mTasksQueue.addAtFront(mTasksFactory.createInviteParticipantsFromDbTask(session, networkUriMapping));
    }

    @Override
    public void pauseAllSessions() {
        // Plain add puts the pause task behind any front-queued work, unlike the calls around it.
        mTasksQueue.add(mTasksFactory.createPauseAllSessionsTask());
    }

    @Override
    public void rejoinSession(ISession session) {
        // Rejoining takes an ISession, not an IActiveSession, and is queued with plain add, not at
        // the front.
        mTasksQueue.add(mTasksFactory.createRejoinGroupChatSessionTask(session));
    }

    @Override
    public void sendMessageToEngine(IMessage message, IActiveSession session, INotificationCallback notificationCallback) {
        mTasksQueue.addAtFront(mTasksFactory.createSendingMessageToEngineTask(message, session, notificationCallback));
    }

    @Override
    public void executeInitialTasksOnServiceOn() {
        mTasksQueue.add(mTasksFactory.createSettingSessionsStateClosedTask());
        mTasksQueue.add(mTasksFactory.createResumeAllSessionsTask());
        mTasksQueue.add(mTasksFactory.createSendAllPendingMessagesTask());
        mTasksQueue.add(mTasksFactory.createSendAllPendingDeliveryNotificationsTask());
        mTasksQueue.add(mTasksFactory.createSendAllPendingDisplayNotificationsTask());
    }

    @Override
    public void startSession(IActiveSession session) {
        mTasksQueue.addAtFront(mTasksFactory.createSessionStartingTask(session));
    }

    @Override
    public void sendNextMessage(ISession session) {
            // The indentation is unusual, but the call is a plain addAtFront like its neighbours.
            mTasksQueue.addAtFront(mTasksFactory.createSendingNextMessageTask(session));
    }

    @Override
    public void executeInitialTasksOnConfigured() {
        mTasksQueue.addAtFront(mTasksFactory.createDataConvertingTask());
    }

    /**
     * The factory task gets the callback, so the result comes back asynchronously through it and
     * the method returns nothing.
     */
    @Override
    public void getSessionFromSessionManagerOrCreate(Set<URI> recipients,
            String subject, IGetSessionCallback callback) {
        mTasksQueue.add(mTasksFactory.createGetSessionFromSessionManagerOrCreateTask(recipients, subject, callback));
    }

    @Override
    public void getSessionFromSessionManagerOrDatabase(String chatId,
            IGetSessionCallback callback) {
        mTasksQueue.add(mTasksFactory.createGetSessionFromSessionManagerOrDatabaseTask(chatId, callback));
    }

    @Override
    public void getSessionFromSessionManager(String chatId, IGetActiveSessionCallback callback) {
        mTasksQueue.add(mTasksFactory.createGetSessionFromSessionManagerTask(chatId, callback));
    }

    /**
     * Looks a session up by its engine session rather than by chat id; the result goes to the
     * callback.
     */
    @Override
    public void getSessionFromSessionManagerTask2(IImEngineSession engineSession, IGetActiveSessionCallback callback) {
        mTasksQueue.add(mTasksFactory.createGetSessionFromSessionManagerTask2(engineSession, callback));
    }
}
