/*
 * Implements the public IIm entry point for operations that span chats. Each method validates its
 * arguments, builds an ImTask through the business tasks factory and appends it to the IM task
 * queue, with results delivered to the caller's callback. Creating a chat and adding participants
 * first resolve a session through the session provider and queue a task only once one is found; a
 * failed lookup is reported to the callback directly. Reading the configuration bypasses the
 * queue.
 */
package com.sec.ims.common.internal.modules.im;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IDeleteChatsCallback;
import com.sec.ims.common.external.business.im.IDeleteMessagesCallback;
import com.sec.ims.common.external.business.im.IImConfiguration;
import com.sec.ims.common.external.business.im.IImData.IImDataCount;
import com.sec.ims.common.external.business.im.IImData.IImDataList;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImBusinessTasksFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvider;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An implementation of IMMI interface dedicated to IM module internal logic.
 * It's NOT thread-safe:
 *   - any particular class must have an instance of this class in order to
 *     interact with IM module business engine.
 *   - this class is a mere redirector and forwards all the methods to a task
 *     queue, so it is the actual receiver which matters in terms of thread-safety.
 */
public class Im implements IIm {

    /**
     * All four dependencies are null-checked up front. The tasks factory is held as a Provider and
     * resolved by get() for every task built.
     */
    @Inject
    public Im(@AImTaskQueue ITaskQueue taskQueue, Provider<IImBusinessTasksFactory> tasksFactory,
    		IImConfigurationHandler configHandler, ISessionProvider sessionProvider) {

        mTaskQueue = checkNotNull(taskQueue);
        mTasksFactory = checkNotNull(tasksFactory);
        mConfigurationHandler = checkNotNull(configHandler);
        mSessionProvider = checkNotNull(sessionProvider);
    }

    /**
     * An empty contact set is rejected with IllegalArgumentException before any lookup. The
     * provider either reuses a matching session or creates one, and subject is forwarded
     * unchecked.
     */
    @Override
    public void createChat(Set<URI> contacts, String subject, final IChatCreatingCallback callback)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(contacts, "Passed reference to Set<URI> is null.");
        checkNotNull(callback, "Passed reference to IStartChatCallback is null.");
        checkArgument(!contacts.isEmpty(), "Passed Set<URI> is empty");

        mSessionProvider.getFromSessionManagerOrCreate(contacts, subject, new IGetSessionCallback() {

            @Override
            public void onSuccess(ISession session, Map<URI, URI> mappings) {
                // This local set shadows the contacts parameter, so the task receives the
                // provider's mapped URIs, deduplicated, rather than the caller's set.
                Set<URI> contacts = new HashSet<URI>(mappings.values());

                ImTask createChatTask = mTasksFactory.get().createChatCreatingTask(session, contacts, callback);
                mTaskQueue.add(createChatTask);
            }

            // A failed lookup goes to notifyError and nothing is queued.
            @Override
            public void onError(IImError cause) {
                callback.notifyError(cause);
            }

        });
    }

    /**
     * A null or empty list fails here synchronously, so the task only ever sees at least one
     * message.
     */
    @Override
    public void deleteMessages(List<IChatMessage> messages, IDeleteMessagesCallback notifier)
            throws NullPointerException, IllegalArgumentException {
        checkNotNull(messages, "Passed reference to List<IChatMessage> is null.");
        checkNotNull(notifier, "Passed reference to IDeleteMessagesCallback is null.");
        checkArgument(!messages.isEmpty(), "Passed List<IChatMessage> is empty");

        ImTask task = mTasksFactory.get().createDeleteMessagesTask(messages, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void deleteAllMessages(IChat chat, INotificationCallback notifier) throws NullPointerException {
        checkNotNull(chat, "Passed reference to IChat is null.");
        checkNotNull(notifier, "Passed reference to INotificationCallback is null.");

        ImTask task = mTasksFactory.get().createDeleteAllMessagesTask(chat, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void deleteChats(List<IChat> chats, IDeleteChatsCallback notifier) throws NullPointerException,
            IllegalArgumentException {
        checkNotNull(chats, "Passed reference to List<IChat> is null.");
        checkNotNull(notifier, "Passed reference to IDeleteChatsCallback is null.");
        checkArgument(!chats.isEmpty(), "Passed List<IChat> is empty");

        ImTask task = mTasksFactory.get().createDeleteChatsTask(chats, notifier);
        mTaskQueue.add(task);
    }

    /**
     * No selection is taken; the task alone decides what "all" covers.
     */
    @Override
    public void deleteAllChats(INotificationCallback notifier) throws NullPointerException {
        checkNotNull(notifier, "Passed reference to INotificationCallback is null.");

        ImTask task = mTasksFactory.get().createDeleteAllChatsTask(notifier);
        mTaskQueue.add(task);
    }

    /**
     * Only index is checked, and only when present: null passes, 0 passes and -1 throws
     * IllegalArgumentException. amount reaches the task unchecked.
     */
    @Override
    public void getChatsList(boolean isFilterApplied, Long index, Long amount,
            IImDataReceivedCallback<IImDataList<IChat>> notifier) throws NullPointerException,
            IllegalArgumentException {
    	checkNotNull(notifier, "Passed reference to IImDataReceivedCallback<IChat> is null.");
    	if (index != null) {
    		checkArgument(index >= 0, "Invalid index value");
    	}

        ImTask task =
                mTasksFactory.get().createGetChatsListTask(isFilterApplied, index, amount, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void getChatsCount(boolean isFilterApplied, IImDataReceivedCallback<IImDataCount> notifier)
            throws NullPointerException {
        checkNotNull(notifier, "Passed reference to IImDataReceivedCallback<IImDataCount> is null.");
        ImTask task = mTasksFactory.get().createGetChatsCountTask(isFilterApplied, notifier);
        mTaskQueue.add(task);
    }

    @Override
    public void getUnreadMessagesCount(IImDataReceivedCallback<IImDataCount> notifier) throws NullPointerException {
        checkNotNull(notifier, "Passed reference to IImDataReceivedCallback<IImDataCount> is null.");
        ImTask task = mTasksFactory.get().createGetAllUnreadMessagesCountTask(notifier);
        mTaskQueue.add(task);
    }

    /**
     * The chat is looked up only among live sessions, with no database fallback and no creation
     * here. With no session the error is a NO_SESSION ImError built directly rather than through
     * an objects factory, so the name's "or create" happens, if at all, inside the queued task.
     */
    @Override
    public void addParticipantsOrCreateChat(final IChat chat, final Set<URI> participants, final IChatCreatingCallback callback) {
        checkNotNull(chat, "Passed reference to IChat is null.");
        checkNotNull(participants, "Passed reference to Set<URI> is null.");
        checkNotNull(callback, "Passed reference to IStartChatCallback is null.");
        checkArgument(!participants.isEmpty(), "Passed Set<URI> is empty");

        mSessionProvider.getFromSessionManager(chat.getChatId(), new IGetActiveSessionCallback() {

        	@Override
        	public void onSuccess(IActiveSession session) {
        		ImTask task = mTasksFactory.get().createAddParticipantsOrCreateChat(chat, session, participants, callback);
                mTaskQueue.add(task);
        	}

        	@Override
        	public void onNothingFound() {
        		callback.notifyError(new ImError(ImErrorReason.NO_SESSION));
        	}
        });
    }

    /**
     * Returns the configuration handler itself, the same instance on every call, without going
     * through the task queue.
     */
    @Override
    public IImConfiguration getConfigurationSettings() {
        return mConfigurationHandler;
    }

    /**
     * Assigned only in the constructor. The queue and provider serve every task-building method,
     * and the session provider serves only chat creation and participant adding.
     */
    private final ITaskQueue mTaskQueue;
    private final Provider<IImBusinessTasksFactory> mTasksFactory;
    private final IImConfigurationHandler mConfigurationHandler;
    private final ISessionProvider mSessionProvider;
}
