/*
 * Routes a request to add participants to a chat. When the chat is not a group chat, the
 * background step merges the session's current participants into the requested set. postExecute
 * then gets or creates a session for the merged set with the same subject and queues a
 * chat-creating task. For a group chat, postExecute resolves network URIs for the requested
 * participants and queues an add-users task. Follow-up work always goes through the task queue,
 * and errors reach the callback through notifyError.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImBusinessTasksFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvider;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddUsersOrCreateChatTask extends ImComplexTask<AddUsersOrCreateChatTask.TParams> {
	private final IChat mChat;
	private final IActiveSession mSession;
	private final IImPersistence mPersister;
	private final IChatCreatingCallback mCallback;
	private final Set<URI> mParticipants;
	private final ITaskQueue mTaskQueue;
	private final IImBusinessTasksFactory mTasksFactory;
	private final ISessionProvider mSessionProvider;
	private final IRcsCore.IImsUris mUriUtils;

	@Inject
	public AddUsersOrCreateChatTask(@Assisted IChat chat, @Assisted IActiveSession session,
			@Assisted Set<URI> participants, @Assisted IChatCreatingCallback callback, IImPersistence persister,
			@AImTaskQueue ITaskQueue taskQueue, IImBusinessTasksFactory businessFactory, ISessionProvider sessionProvider, IRcsCore.IImsUris uriUtils)
			throws NullPointerException, IllegalArgumentException {

		mChat = Preconditions.checkNotNull(chat, "Passed reference to IChat is null.");
		mSession = Preconditions.checkNotNull(session);
		mPersister = Preconditions.checkNotNull(persister, "persister is null.");
		mCallback = Preconditions.checkNotNull(callback, "Passed reference to IChatCreatingCallback is null.");
		// Copied into a new HashSet, so duplicates collapse and the caller's set is not changed by
		// this task; a null set throws NullPointerException here.
		mParticipants = new HashSet<>(participants);
		mTaskQueue = Preconditions.checkNotNull(taskQueue);
		mTasksFactory = Preconditions.checkNotNull(businessFactory);
		mSessionProvider = Preconditions.checkNotNull(sessionProvider);
		mUriUtils = Preconditions.checkNotNull(uriUtils);
	}

	public static class TParams extends Params {
		/**
		 * True when mChat is not a group chat; it selects the create-new-session path.
		 */
		public Boolean createGroupChat;
		/**
		 * Holds the same set object as mParticipants, so URIs added in the background step also
		 * appear there.
		 */
		public Set<URI> participants;
	}

	@Override
	protected TParams preExecute() {
		TParams params = new TParams();
		// Read on the business thread, before the background step runs.
		params.createGroupChat = !mChat.isGroupChat();
		params.participants = mParticipants;
		return params;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		if (params.createGroupChat) {
			// Stays null when loading fails, so the loop is skipped and only the error is
			// returned.
			List<? extends IParticipant> participants = null;
			try {
				participants = mPersister.getSessionParticipants(mSession);
			} catch (PersistenceException e) {
				params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
				e.printStackTrace();
			}
			if (participants != null) {
				for (IParticipant participant : participants) {
					// Example: requested {C} with existing participants A and B gives {A, B, C};
					// duplicates are absorbed by the set.
					params.participants.add(participant.getUri());
				}
			}
		}
		return params;
	}

	@Override
	protected void postExecute(final TParams params) {
		if (params.error == null) {
			if (params.createGroupChat) {
				// The chat-creating task is queued only inside onSuccess, for the session
				// returned, using the network URIs (the map's values).
				mSessionProvider.getFromSessionManagerOrCreate(params.participants, mSession.getSubject(), new IGetSessionCallback() {
					@Override
					public void onSuccess(ISession session, Map<URI, URI> uris) {
						Set<URI> networkUris = new HashSet<>(uris.values());
						ImTask task = mTasksFactory.createChatCreatingTask(session, networkUris, mCallback);
						mTaskQueue.add(task);
					}

					@Override
					public void onError(IImError error) {
						mCallback.notifyError(error);
					}
				});
			} else {
				// Uses mParticipants, which on this path still holds only the requested URIs
				// because nothing was merged.
				mUriUtils.getNetworkUris(mParticipants, new IRcsCore.IImsUris.IGetNetworkUrisCallback() {
					@Override
					public void urisFetched (Map<URI, URI> networkUriMapping) {
						// The normalized-to-network URI mapping is passed unchanged to the
						// add-users task.
						ImTask task = mTasksFactory.createAddUsersToChatTask(mChat, mSession, networkUriMapping, mCallback);
						mTaskQueue.add(task);
					}
				});
			}
		} else {
			// Database errors from the background step end here, with no session lookup.
			mCallback.notifyError(params.error);
		}
	}
}
