/*
 * Reconciles participant states after a conference-info update for a group chat, and re-invites
 * participants who had timed out but are now reported as accepted. preExecute resolves the event's
 * engine session to a known session, failing with NO_SESSION when there is none.
 * executeInBackground loads the participants of that session and of the latest session, indexes
 * them by URI, applies the translated statuses from the event, and persists any invitees into the
 * latest session. postExecute then asks the latest session's engine session to add those invitees.
 * The working state lives in instance fields that executeInBackground fills and postExecute reads,
 * so running the same instance twice would start from already altered state.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.events.ImSessionConferenceInfoUpdateEvent;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultipleConferenceInfoUpdateTask extends ImComplexTask<MultipleConferenceInfoUpdateTask.TParams> {

    public static final String LOG_TAG = MultipleConferenceInfoUpdateTask.class.getSimpleName();

    public static class TParams extends Params {
        public ISession eventSession;
    }

    private final ImSessionConferenceInfoUpdateEvent mEvent;
    /**
     * Session that receives re-invited participants; it may differ from the session the event
     * arrived on.
     */
    private final IActiveSession mLatestSession;
    private final ISessionManager mSessionManager;
    private final IImPersistence mPersister;
    private final IImItemTranslator mTranslator;
    private final IImObjectsFactory mImObjectsFactory;

    /**
     * Copied from the event into a mutable set, so the local participant's entry can be removed
     * from it.
     */
    private final Set<IImConferenceParticipantInfo> mParticipantsInfo;
    /**
     * Keyed by URI, so a participant is invited at most once per run even if seen twice.
     */
    private HashMap<URI, IParticipant> mParticipantsToInvite;

    private List<? extends IParticipant> mEventParticipants;
    private List<? extends IParticipant> mLatestSessionParticipants;

    /**
     * Built from both participant lists. Entries from the latest session are put last and win when
     * a URI appears in both.
     */
    private HashMap<URI, IParticipant> mUriToParticipantMap;

    /**
     * Set when the event reports the local user as disconnected; in that case no statuses are
     * applied and nobody is invited.
     */
    private boolean mIsLocalParticipantDisconnected;

    @Inject
    public MultipleConferenceInfoUpdateTask(@Assisted final ImSessionConferenceInfoUpdateEvent event, @Assisted final IActiveSession latestSession, final ISessionManager sessionManager,
                                            final IImPersistence persister, final IImItemTranslator imItemTranslator, final IImObjectsFactory imObjectsFactory) throws NullPointerException {

        mEvent = Preconditions.checkNotNull(event, "Passed reference to ConferenceInfoUpdateEvent is null.");
        mLatestSession = Preconditions.checkNotNull(latestSession, "latestSession is null.");
        mSessionManager = Preconditions.checkNotNull(sessionManager, "sessionManager is null.");
        mPersister = Preconditions.checkNotNull(persister, "persister is null.");
        mTranslator = Preconditions.checkNotNull(imItemTranslator, "imItemTranslator is null.");
        mImObjectsFactory = Preconditions.checkNotNull(imObjectsFactory, "imObjectsFactory is null.");

        mParticipantsInfo = Sets.newHashSet(mEvent.getParticipantsInfo());
        mParticipantsToInvite = new HashMap<URI, IParticipant>();
        mIsLocalParticipantDisconnected = false;
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        final IImEngineSession engineSession = mEvent.getSession();
        params.eventSession = mSessionManager.getSession(engineSession);
        if (params.eventSession == null) {
            // executeInBackground skips its work when this error is set, and postExecute only logs
            // the reason.
            params.error = new ImError(ImErrorReason.NO_SESSION);
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        if (params.error == null) {
            try {
                mEventParticipants = mPersister.getSessionParticipants(params.eventSession);
                mLatestSessionParticipants = mPersister.getSessionParticipants(mLatestSession);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }

            // A list stays null when its load failed above; the error is then already set, and
            // nothing is reconciled or inserted.
            if (mEventParticipants != null && mLatestSessionParticipants != null) {
                initRequiredParticipantsCollections();
                prepareCollectionsToOperationsOnDB(params.eventSession);

                try {
                    // An empty invite map means no database write here and, later, no engine call.
                    if (!mParticipantsToInvite.isEmpty()) {
                        final Set<IParticipant> p = new HashSet<>(mParticipantsToInvite.values());
                        mPersister.insertSessionParticipants(mLatestSession, p);
                    }
                } catch (PersistenceException e) {
                    params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            IImEngineSession engineSession = mLatestSession.getEngineSession();
            if ((engineSession != null) && (!mParticipantsToInvite.isEmpty())) {
                IImStatusCallback statusCallback = new IImStatusCallback() {

                    @Override
                    public void onSuccess() {
                        Log.d(LOG_TAG, "onSuccess");
                    }

                    @Override
                    public void onFailure(ImEngineError reason) {
                        Log.d(LOG_TAG, "onFailure");
                    }
                };

                // Only the URIs go to the engine; the IParticipant objects built for them were
                // persisted above. The callback only logs, so a failed invite leaves the inserted
                // rows as they are.
                engineSession.addParticipants(mParticipantsToInvite.keySet(), statusCallback);
            }
        } else {
            Log.d(LOG_TAG, "postExecute() error : " + params.error.getReason().getInfo());
        }
    }

    private void initRequiredParticipantsCollections() {
        IImConferenceParticipantInfo localParticipant = null;
        // Only the first entry flagged as own is taken; the loop stops there.
        for (IImConferenceParticipantInfo participant : mParticipantsInfo) {
            if (participant.isOwn()) {
                if (participant.getParticipantStatus() == ImConferenceParticipantStatus.DISCONNECTED) {
                    mIsLocalParticipantDisconnected = true;
                }
                localParticipant = participant;
                break;
            }
        }
        if (localParticipant != null) {
            // Removed so that the local user's own status is never applied to the stored
            // participants.
            mParticipantsInfo.remove(localParticipant);
        }

        mUriToParticipantMap = Maps.newHashMapWithExpectedSize(mEventParticipants.size());
        for (IParticipant participant : mEventParticipants) {
            URI participantUri = participant.getUri();
            mUriToParticipantMap.put(participantUri, participant);
        }
        for (IParticipant participant : mLatestSessionParticipants) {
            URI participantUri = participant.getUri();
            mUriToParticipantMap.put(participantUri, participant);
        }
    }

    private void prepareCollectionsToOperationsOnDB(ISession session) {
        if (!mIsLocalParticipantDisconnected) {
            for (final IImConferenceParticipantInfo participantInfo : mParticipantsInfo) {
                // The status and the disconnection reason together map to a stored status. A null
                // result means no change, which updateParticipantInCollection checks.
                IParticipantData.Status translatedStatus = mTranslator.translateEngineParticipantInfo(participantInfo.getParticipantStatus(), participantInfo.getDisconnectionReason());
                URI participantUri = participantInfo.getUri();

                // Participants the event names but that are stored in neither session are ignored,
                // so this task never creates rows for them.
                if (mUriToParticipantMap.containsKey(participantUri)) {
                    updateParticipantInCollection(mUriToParticipantMap.get(participantUri), translatedStatus);
                }
            }
        }
    }

    private void updateParticipantInCollection(final IParticipant participant, final IParticipantData.Status translatedStatus) {
        // Nothing happens when the translated status is null or equals the current one.
        if (translatedStatus != null && participant.getStatus() != translatedStatus) {
            // A re-invite needs all three conditions: the stored status is TIMEOUT, the event now
            // reports ACCEPTED, and the participant is not already in the latest session. For
            // example, someone who timed out in an older session and then joins again gets a fresh
            // REGULAR entry in INITIAL state for the latest session.
            if ((participant.getStatus() == IParticipantData.Status.TIMEOUT) &&
                    (translatedStatus == IParticipantData.Status.ACCEPTED) &&
                    (!mLatestSessionParticipants.contains(participant))) {
                final IParticipant p = mImObjectsFactory.createIParticipant(participant.getUri(),
                        IParticipantData.Type.REGULAR, IParticipantData.Status.INITIAL);
                p.setSession(mLatestSession.getSessionData());
                mParticipantsToInvite.put(p.getUri(), p);
            }
            // The new status is set on the in-memory participant in every changed case, the
            // re-invite case included.
            participant.setStatus(translatedStatus);
        }
    }
}
