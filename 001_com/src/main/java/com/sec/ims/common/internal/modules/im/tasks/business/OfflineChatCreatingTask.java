/*
 * Creates a chat for a set of participant URIs without a network session and stores it. The
 * TParams built in preExecute carries the chat ID, the session type and a new contribution ID into
 * executeInBackground. That step finds or inserts the session row, then inserts one participant
 * row per URI. postExecute reads the same TParams and either translates the stored session into an
 * IChat for the callback or reports the recorded error. Database failures are recorded in
 * params.error instead of being thrown.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.Participant;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class OfflineChatCreatingTask extends ImComplexTask<OfflineChatCreatingTask.TParams> {

    /**
     * A private copy of the caller's set, so later changes to the caller's set do not change which
     * participants are stored.
     */
    private final Set<URI> mParticipants;
    private final IChatCreatingCallback mNotifier;
    private final FtImGenerator mGenerator;
    private final ISessionManager mSessionManager;
    private final IImPersistence mPersistence;
    private final IImItemTranslator mTranslator;

    @Inject
    public OfflineChatCreatingTask(@Assisted Set<URI> participants,
            @Assisted IChatCreatingCallback callback,
            ISessionManager sessionManager,
            IImPersistence persistence,
            IImItemTranslator translator,
            FtImGenerator generator)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(participants);
        // An empty set is rejected here, so preExecute always sees at least one URI.
        Preconditions.checkArgument(!participants.isEmpty(), "Passed Set<URI> is empty");

        mNotifier = Preconditions.checkNotNull(callback);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mPersistence = Preconditions.checkNotNull(persistence);
        mTranslator = Preconditions.checkNotNull(translator);
        mParticipants = new HashSet<>(participants);
        mGenerator = Preconditions.checkNotNull(generator);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        // The session manager supplies the chat ID for this participant set, and
        // executeInBackground uses it as the key to look up an existing session.
        params.chatId = mSessionManager.generateChatId(mParticipants);
        // Exactly one URI gives SINGLE and anything larger gives GROUP: {a} yields SINGLE and {a,
        // b} yields GROUP. Zero cannot occur because of the constructor check.
        params.sessionType = mParticipants.size() == 1 ?
                ISessionData.Type.SINGLE : ISessionData.Type.GROUP;
        // A contribution ID is generated on every run, but it is only stored when a new session is
        // inserted.
        params.contributionId = mGenerator.generateContributionId();
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        ISession session;

        try {
            session = mPersistence.getSessionByChatId(params.chatId);
            // An existing session for this chat ID is reused with its stored participants. Only
            // when none is stored is a new one inserted with the computed type and contribution ID.
            if (session != null) {
                params.session = session;
                return params;
            }
            session = mPersistence.insertSession(params.chatId, params.sessionType, params.contributionId);
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
            // Returning early keeps the participant loop from running with no session.
            return params;
        }

        params.session = session;

        IParticipant participant;
        try {
            // Each URI becomes a REGULAR participant in INITIAL status, linked to the session data
            // before insertion. A failure stops the loop at that URI and the error is reported.
            // Rows inserted earlier in the loop are not removed here.
            for (URI uri : mParticipants) {
                participant = new Participant();
                participant.setUri(uri);
                participant.setStatus(IParticipantData.Status.INITIAL);
                participant.setType(IParticipantData.Type.REGULAR);

                participant.setSession(params.session.getSessionData());
                mPersistence.insertSessionParticipant(params.session, participant);
            }
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        // Exactly one callback method runs: notify with the translated chat on success,
        // notifyError otherwise.
        if (params.error == null) {
            IChat chat = mTranslator.translateToIChat(params.session);
            mNotifier.notify(chat);
        } else {
            mNotifier.notifyError(params.error);
        }
    }

    /**
     * Carries state from preExecute through executeInBackground to postExecute. session is only
     * set when the lookup or insert succeeded.
     */
    public static class TParams extends Params {

        public String chatId;
        public ISession session;
        public ISessionData.Type sessionType;
        public String contributionId;

    }

}
