/*
 * Adds participants to an existing chat session. The background step rejects the request if any
 * URI is already present and not declined; otherwise it stores every new participant in one
 * insert. postExecute then asks the engine session to add the participants by network URI and
 * reports the chat on success. On engine failure it reports ENGINE_ERROR and asks the responses
 * handler to roll back the stored participants; the rollback outcome is only logged.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.ImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddUsersToChatTask extends ImComplexTask<Params> {
	/**
	 * Class-level log tag used by the rollback callback's messages.
	 */
	public static final String LOG_TAG = AddUsersToChatTask.class.getSimpleName();
	private final IChat mChat;
	private final IActiveSession mSession;
	/**
	 * Keys are the URIs stored in persistence and used for rollback; values are the network URIs
	 * sent to the engine.
	 */
	private final Map<URI, URI> mParticipants;
	private final IChatCreatingCallback mCallback;
	private final IImPersistence mPersister;
	private final ImEngineResponsesHandler mEngineResponsesHandler;
	private final IImObjectsFactory mImObjectsFactory;

	@Inject
	public AddUsersToChatTask(@Assisted IChat chat, @Assisted IActiveSession session,
			@Assisted Map<URI, URI> participants, @Assisted IChatCreatingCallback callback, IImPersistence persister,
			ImEngineResponsesHandler engineResponsesHandler, IImObjectsFactory imObjectsFactory)
			throws NullPointerException, IllegalArgumentException {

		mChat = Preconditions.checkNotNull(chat, "Passed reference to IChat is null.");
		mSession = Preconditions.checkNotNull(session);
		Preconditions.checkNotNull(participants, "Passed reference to Set<URI> is null.");
		// An empty map is rejected with IllegalArgumentException, so at least one participant is
		// always processed.
		Preconditions.checkArgument(!participants.isEmpty(), "Passed reference to Set<URI> is empty.");
		mParticipants = participants;
		mCallback = Preconditions.checkNotNull(callback, "Passed reference to IChatCreatingCallback is null.");
		mPersister = Preconditions.checkNotNull(persister, "persister is null.");
		mEngineResponsesHandler = Preconditions.checkNotNull(engineResponsesHandler, "engineResponseHandler is null.");
		mImObjectsFactory = Preconditions.checkNotNull(imObjectsFactory, "imObjectsFactory is null");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Params preExecute() {
		return new Params();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Params executeInBackground(Params params) {
		if (params.error == null) {
			Set<IParticipant> participants = Sets.newHashSet();
			List<? extends IParticipant> listInChat = Lists.newArrayList();

			try {
				listInChat = mPersister.getSessionParticipants(mSession);

				// Every requested URI is compared against every stored participant.
				for (URI participantUri : mParticipants.keySet()) {
					for (IParticipant item : listInChat) {
						// A match only counts when its status is not DECLINED, so a participant
						// who declined can be invited again: a stored A(DECLINED) lets A through,
						// while a stored A(INITIAL) stops the task.
						if (!item.getUri().equals(participantUri) || item.getStatus() == IParticipantData.Status.DECLINED) {
							continue;
						}
						params.error = new ImError(ImErrorReason.PARTICIPANT_ALRAEDY_EXISTS);
						// Returning here means no participant from this request has been inserted,
						// because the single insert comes after the loop.
						return params;
					}
					// New participants start as REGULAR with INITIAL status and are linked to this
					// session's data.
					IParticipant participant = mImObjectsFactory.createIParticipant(participantUri, IParticipantData.Type.REGULAR, IParticipantData.Status.INITIAL);
					participant.setSession(mSession.getSessionData());
					participants.add(participant);
				}

				mPersister.insertSessionParticipants(mSession, participants);
			} catch (PersistenceException e) {
				// Covers both the load and the insert; either one failing ends the task with
				// DATABASE_EXCEPTION and no engine call.
				params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
				e.printStackTrace();
			}
		}
		return params;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void postExecute(Params params) {
		if (params.error == null) {
			// Without an engine session, nothing is sent to the engine and NO_SESSION is reported,
			// even though the participants were already stored.
			IImEngineSession engineSession = mSession.getEngineSession();
			if (engineSession != null) {
				IImStatusCallback statusCallback = new IImStatusCallback() {
					@Override
					public void onSuccess() {
						mCallback.notify(mChat);
					}

					@Override
					public void onFailure(ImEngineError reason) {
						// The error is reported before rollback starts, so the caller is not held
						// up by the rollback outcome.
						mCallback.notifyError(mImObjectsFactory.createIImError(ImErrorReason.ENGINE_ERROR));
						INotificationCallback rollbackCallback = new INotificationCallback() {
							@Override
							public void onSuccess() {
								Log.d(LOG_TAG, "Rollback of adding participants SUCCEEDED, empty callback implementation");
							}

							@Override
							public void onError(IImError error) {
								Log.d(LOG_TAG, "Rollback of adding participants FAILED, empty callback implementation");
							}
						};
						// Rollback uses the map keys, which are the URIs stored in persistence
						// above, not the network URIs.
						Set<URI> normalizedUris = new HashSet<>(mParticipants.keySet());
						mEngineResponsesHandler.addingUsersToChatTaskFailed(mSession, normalizedUris, rollbackCallback);
					}
				};
				Set<URI> networkUris = new HashSet<URI>(mParticipants.values());
				// The engine receives the network URIs, which are the map's values; its result
				// arrives through statusCallback.
				engineSession.addParticipants(networkUris, statusCallback);
			} else {
				mCallback.notifyError(mImObjectsFactory.createIImError(ImErrorReason.NO_SESSION));
			}
		} else {
			// Duplicate-participant and database errors from the background step are passed on
			// unchanged.
			mCallback.notifyError(params.error);
		}
	}
}
