/*
 * Turns per-chat requests into ImTask objects built by the business tasks factory and appends them
 * to the IM task queue, so each call only validates and enqueues, and the outcome reaches the
 * caller through its callback. Closing, answering and sending first ask the session provider for
 * the chat's session. The provider's callback then picks which task to build, or reports
 * NO_SESSION straight to the caller without touching the queue. Every other request hands the chat
 * or message directly to a task.
 */
package com.sec.ims.common.internal.modules.im;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.IImData.IImDataCount;
import com.sec.ims.common.external.business.im.IImData.IImDataList;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IChatHandler;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImBusinessTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvider;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvidingCallback;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Bound as a Guice singleton, so all users share the one queue, provider and factories held here.
 * No per-call state is kept beyond the anonymous callbacks each request creates.
 */
@Singleton
public class ChatHandler implements IChatHandler {

    @Inject
    public ChatHandler(@AImTaskQueue ITaskQueue taskQueue, Provider<IImBusinessTasksFactory> businessTasksFactory,
            ISessionProvider sessionProvider, IImObjectsFactory objectsFactory) {
        mTaskQueue = checkNotNull(taskQueue);
        mTasksFactory = checkNotNull(businessTasksFactory);
        mSessionProvider = checkNotNull(sessionProvider);
        mObjectsFactory = checkNotNull(objectsFactory);
    }

    /**
     * Looks the chat up among live sessions only. A plain session and an SF session get the same
     * closing task, while a group chat spread over several sessions gets one task covering the
     * whole container. The null checks run first so a missing notifier fails synchronously instead
     * of inside onNothingFound.
     */
    @Override
    public void close(IChat chat, final INotificationCallback notifier) throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is NULL.");
        checkNotNull(notifier, "Passed reference to INotificationCallback is NULL.");

        // The notifier is final so the anonymous callback can capture it; which task is queued is
        // decided only by which callback method the provider invokes.
        mSessionProvider.getFromSessionManager(chat.getChatId(), new ISessionProvidingCallback() {

            @Override
            public void onSessionFound(IActiveSession session) {
                ImTask task = mTasksFactory.get().createChatClosingTask(session, notifier);
                mTaskQueue.add(task);
            }

            @Override
            public void onSfSessionFound(IActiveSession session) {
                ImTask task = mTasksFactory.get().createChatClosingTask(session, notifier);
                mTaskQueue.add(task);
            }

            @Override
            public void onMultipleGcSessionsFound(IGCSessionContainer gcContainer) {
                ImTask task = mTasksFactory.get().createMultipleChatsClosingTask(gcContainer, notifier);
                mTaskQueue.add(task);
            }

            // With no session there is nothing to close, so the error goes straight to the
            // notifier and nothing is queued.
            @Override
            public void onNothingFound() {
                notifier.onError(mObjectsFactory.createIImError(ImErrorReason.NO_SESSION));
            }

        });
    }

    /**
     * Same lookup as close, but chatAccepted picks the accepting or rejecting variant in every
     * branch. For example, chatAccepted false with a group chat found in several sessions queues
     * createMultipleChatsRejectingTask over the whole container.
     */
    @Override
    public void answerInvitation(IChat chat, final boolean chatAccepted, final INotificationCallback notifier)
            throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is NULL.");
        checkNotNull(notifier, "Passed reference to INotificationCallback is NULL.");

        mSessionProvider.getFromSessionManager(chat.getChatId(), new ISessionProvidingCallback() {

            @Override
            public void onSessionFound(IActiveSession session) {
                if (chatAccepted) {
                    mTaskQueue.add(mTasksFactory.get().createChatAcceptingTask(session, notifier));
                } else {
                    mTaskQueue.add(mTasksFactory.get().createChatRejectingTask(session, notifier));
                }
            }

            @Override
            public void onSfSessionFound(IActiveSession session) {
                if (chatAccepted) {
                    mTaskQueue.add(mTasksFactory.get().createChatAcceptingTask(session, notifier));
                } else {
                    mTaskQueue.add(mTasksFactory.get().createChatRejectingTask(session, notifier));
                }
            }

            @Override
            public void onMultipleGcSessionsFound(IGCSessionContainer gcContainer) {
                if (chatAccepted) {
                    mTaskQueue.add(mTasksFactory.get().createMultipleChatsAcceptingTask(gcContainer, notifier));
                } else {
                    mTaskQueue.add(mTasksFactory.get().createMultipleChatsRejectingTask(gcContainer, notifier));
                }
            }

            // No session to answer: NO_SESSION is reported directly, with no task queued.
            @Override
            public void onNothingFound() {
                notifier.onError(mObjectsFactory.createIImError(ImErrorReason.NO_SESSION));
            }

        });
    }

    /**
     * Unlike close, the lookup falls back to the database, so a chat without a live session can
     * still be sent to. Only chat is null-checked here; message and notifier are passed on as
     * given.
     */
    @Override
    public void sendMessage(IChat chat, final IOutgoingChatMessage message, final INotificationCallback notifier)
            throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        mSessionProvider.getFromSessionManagerOrDatabase(chat.getChatId(), new IGetSessionCallback() {

            @Override
            public void onSuccess(ISession session, Map<URI, URI> mappings) {
                // Recipients come from the mapping's values, not its keys, and the HashSet drops
                // duplicates: two keys mapped to the same URI yield a single recipient.
                Set<URI> contacts = new HashSet<URI>(mappings.values());

                ImTask task = mTasksFactory.get().createMessageSendingTask(session, contacts, message, notifier);
                mTaskQueue.add(task);

            }

            // A failed lookup forwards the provider's error unchanged; no task is queued.
            @Override
            public void onError(IImError cause) {
                notifier.onError(cause);
            }

        });

    }

    /**
     * Typing notifications skip the session lookup entirely; the task receives the IChat itself
     * and resolves whatever it needs.
     */
    @Override
    public void sendTypingNotification(IChat chat, final IOutgoingTypingNotification typingNotification,
            INotificationCallback notifier) throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createTypingNotificationSendingTask(chat, typingNotification, notifier);
        mTaskQueue.add(task);
    }

    /**
     * Both arguments are checked here, and no chat is required because the message alone
     * identifies what to mark.
     */
    @Override
    public void setMessageStatusAsRead(IChatMessage message, INotificationCallback notifier) {
        checkNotNull(message, "Passed reference to IChatMessage is null.");
        checkNotNull(notifier, "Passed reference to INotificationCallback is null.");

        ImTask task = mTasksFactory.get().createSetMessageStatusAsRead(message, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void sendDisplayedNotification(final IChat chat, final IChatMessage message, INotificationCallback notifier)
            throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createSendDisplayedNotificationTask(chat, message, notifier);
        mTaskQueue.add(task);
    }

    /**
     * index and amount reach the task unvalidated, so the declared IllegalArgumentException is not
     * raised by this method's own checks.
     */
    @Override
    public void getMessagesList(IChat chat, Long index, Long amount,
            IImDataReceivedCallback<IImDataList<IChatMessage>> notifier) throws NullPointerException,
            IllegalArgumentException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createGetMessagesListTask(chat, index, amount, notifier);
        mTaskQueue.add(task);
    }

    /**
     * Only the id is checked; a null callback is passed to the task as it is.
     */
    @Override
    public void getMessageById(Long messageId, IImDataReceivedCallback<IChatMessage> callback)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(messageId, "Passed id is null");

        ImTask task = mTasksFactory.get().createGetMessageTask(messageId, callback);
        mTaskQueue.add(task);
    }

    @Override
    public void getUnreadMessagesList(IChat chat, Long index, Long amount,
            IImDataReceivedCallback<IImDataList<IChatMessage>> notifier) throws NullPointerException,
            IllegalArgumentException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createGetUnreadMessagesListTask(chat, index, amount, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void getMessagesCount(IChat chat, final IImDataReceivedCallback<IImDataCount> notifier)
            throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createGetMessagesCountTask(chat, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void getUnreadMessagesCount(IChat chat, IImDataReceivedCallback<IImDataCount> notifier)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createGetUnreadMessagesCountTask(chat, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void getParticipantsList(IChat chat, IImDataReceivedCallback<IImDataList<IChatParticipant>> notifier)
            throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createGetParticipantsListTask(chat, notifier);
        mTaskQueue.add(task);
    }

    /**
     * newSubject is not checked and may reach the task as null or empty.
     */
    @Override
    public void setSubject(IChat chat, final String newSubject, INotificationCallback notifier)
            throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is null.");

        ImTask task = mTasksFactory.get().createSetChatSubjectTask(chat, newSubject, notifier);
        mTaskQueue.add(task);
    }

    /**
     * Set once in the constructor and never reassigned; every request method reads them.
     */
    private final ITaskQueue mTaskQueue;
    private final Provider<IImBusinessTasksFactory> mTasksFactory;
    private final ISessionProvider mSessionProvider;
    private final IImObjectsFactory mObjectsFactory;
}
