/*
 * Turns IM engine events from the event bus into tasks on the IM task queue, each made by the
 * tasks factory. Typing, IMDN, incoming-session and session-established events become tasks at
 * once. The other events first look up the active session through the session provider, and only
 * log if none is found. For group chats, the code compares the event's session with the latest
 * session in the chat's container to choose between a single-session task and a multiple-session
 * task. Received messages are queued at the front. For one-to-one chats this happens only after
 * the address book's block check answers, so these tasks join the queue when their callbacks run,
 * not when the event arrives.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.events.ImEngineImdnNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineIncomingSessionEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineSessionClosedByRemoteEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineSessionEstablished;
import com.sec.ims.common.external.engine.im.events.ImEngineTypingNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.events.ImMessageReceived;
import com.sec.ims.common.external.engine.im.events.ImSessionConferenceInfoUpdateEvent;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineEventReceiver;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvider;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

@Singleton
public class ImEngineEventReceiver implements IImEngineEventReceiver {
    /**
     * Tag taken from the runtime class name, so every log line names the receiver.
     */
    private final String TAG = getClass().getSimpleName();
    private final ITaskQueue mTaskQueue;
    private final ISessionProvider mSessionProvider;
    private final ISessionManager mSessionManager;
    private final IImEngineTasksFactory mTasksFactory;
    private final IEventBus mEventBus;
    private final IRcsCore.IImsUris mImsUris;
    private final IEnhancedAddressBook mEab;

    @Inject
    public ImEngineEventReceiver(@AImTaskQueue ITaskQueue taskQueue, ISessionProvider sessionProvider,
            ISessionManager sessionManager, IImEngineTasksFactory tasksFactory, IEventBus eventBus,
            IRcsCore.IImsUris imsUris, IEnhancedAddressBook eab) {
        mTaskQueue = Preconditions.checkNotNull(taskQueue);
        mSessionProvider = Preconditions.checkNotNull(sessionProvider);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mTasksFactory = Preconditions.checkNotNull(tasksFactory);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mImsUris = Preconditions.checkNotNull(imsUris);
        mEab = Preconditions.checkNotNull(eab);
    }

    @Subscribe
    public void imComposingNotification(final ImEngineTypingNotificationReceivedEvent event) {
        // Each handler logs and queues only; no task work runs on the thread that delivers the
        // event.
        Log.d(TAG, "Received event: " + event.getClass().getSimpleName());
        ImTask task = mTasksFactory.createComposingNotificationTask(event);
        mTaskQueue.add(task);
    }

    @Subscribe
    public void imEngineImdnNotificationReceivedEvent(final ImEngineImdnNotificationReceivedEvent event) {
        Log.d(TAG, "Received event: " + event.getClass().getSimpleName());
        ImTask task = mTasksFactory.createMessageNotificationReceivedTask(event);
        mTaskQueue.add(task);
    }

    @Subscribe
    public void imEngineIncomingSession(final ImEngineIncomingSessionEvent event) {
        Log.d(TAG, "Received event: " + event.getClass().getSimpleName());
        ImTask task = mTasksFactory.createIncomingSessionTask(event);
        mTaskQueue.add(task);
    }

    @Subscribe
    public void imEngineSessionClosedByRemote(final ImEngineSessionClosedByRemoteEvent event) {
        Log.d(TAG, "Received event: " + event.getClass().getSimpleName());
        // The task is created only inside onSuccess; an unknown session produces a log line and no
        // task.
        mSessionProvider.getFromSessionManager(event.getSession(), new IGetActiveSessionCallback() {
            @Override
            public void onSuccess(IActiveSession session) {
                ImComplexTask task;
                // A one-to-one chat always gets the plain closed-by-remote task for the active
                // session.
                if (!session.isConference()) {
                    task = mTasksFactory.createSessionClosedByRemoteTask(session);
                } else {
                    // For a conference, the session stored in the manager for this engine session
                    // is compared with the chat's container, found by chat id; the cast requires
                    // that conference chats are held in IGCSessionContainer.
                    ISession storedSession = mSessionManager.getSession(event.getSession());
                    IGCSessionContainer sessionContainer = (IGCSessionContainer) mSessionManager.getSessionContainer(session
                            .getChatId());
                    // If the closed session is the container's current one, the task is built from
                    // the whole container; otherwise only the stored session is closed and the
                    // container's current session is left alone.
                    if (storedSession.equals(sessionContainer.get()))
                        task = mTasksFactory.createMultipleSessionsClosedByRemoteTask(sessionContainer);
                    else
                        task = mTasksFactory.createSessionClosedByRemoteTask(storedSession);
                }
                mTaskQueue.add(task);
            }

            @Override
            public void onNothingFound() {
                Log.d(TAG, "Session not found in SessionManager");
            }
        });
    }

    @Subscribe
    public void imMessageReceived(final ImMessageReceived event) {
        Log.d(TAG, "Received event: " + event.getClass().getSimpleName());
        mSessionProvider.getFromSessionManager(event.getSession(), new IGetActiveSessionCallback() {
            @Override
            public void onSuccess(final IActiveSession session) {
                if (session.isConference()) {
                    // Conference messages skip the block check and always pass false for the
                    // blocked flag.
                    ImTask task = mTasksFactory.createMessageReceivedTask(event.getMessage(), session, false);
                    // addAtFront places the task ahead of tasks already waiting, unlike the other
                    // handlers, which append.
                    mTaskQueue.addAtFront(task);
                } else {
                    // The sender is normalized before the lookup, so the block check always
                    // receives the normalized form of the URI.
                    mEab.isBlocked(mImsUris.normalize(event.getMessage().getSender()),
                            new IEnhancedAddressBook.IIsBlockedCallback() {
                        @Override
                        public void onSuccess(boolean isBlocked) {
                            ImTask task = mTasksFactory.createMessageReceivedTask(event.getMessage(), session, isBlocked);
                            mTaskQueue.addAtFront(task);
                        }

                        @Override
                        public void onFailure(Throwable cause) {
                            // If the block check fails, the message is queued as not blocked, the
                            // same as a conference message, so it is still handled.
                            ImTask task = mTasksFactory.createMessageReceivedTask(event.getMessage(), session, false);
                            mTaskQueue.addAtFront(task);
                        }
                    });
                }
            }

            @Override
            public void onNothingFound() {
                Log.d(TAG, "Session not found in SessionManager!");
            }
        });
    }

    @Subscribe
    public void imSessionConferenceInfoUpdate(final ImSessionConferenceInfoUpdateEvent event) {
        Log.d(TAG, "Received event: " + event.getClass().getSimpleName());
        mSessionProvider.getFromSessionManager(event.getSession(), new IGetActiveSessionCallback() {
            @Override
            public void onSuccess(IActiveSession session) {
                // The chat id comes from the manager's stored session for this engine session, not
                // from the active session passed to the callback.
                ISession storedSession = mSessionManager.getSession(event.getSession());
                IGCSessionContainer sessionContainer = (IGCSessionContainer) mSessionManager.getSessionContainer(storedSession.getChatId());
                IActiveSession latestSession = sessionContainer.get();

                ImComplexTask task;

                // When the event's session is the container's latest, a plain update task is made;
                // otherwise the multiple-session task also receives that latest session.
                if (latestSession.equals(session))
                    task = mTasksFactory.createConferenceInfoUpdateTask(event);
                else
                    task = mTasksFactory.createMultipleConferenceInfoUpdateTask(event, latestSession);

                mTaskQueue.add(task);
            }

            @Override
            public void onNothingFound() {
                Log.d(TAG, "Session not found in SessionManager");
            }
        });
    }

    @Subscribe
    public void imSessionEstablised(final ImEngineSessionEstablished event) {
        Log.d(TAG, "Received event: " + event.getClass().getSimpleName());
        ImTask task = mTasksFactory.createSessionEstablishedTask(event);
        mTaskQueue.add(task);
    }

    @Override
    public void registerOnEventBus() {
        mEventBus.register(this);
    }

    @Override
    public void unregisterFromEventBus() {
        // After this, events are no longer delivered here, but tasks already queued and callbacks
        // still pending still add tasks.
        mEventBus.unregister(this);
    }
}
