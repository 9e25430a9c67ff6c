/*
 * Returns the chat session for a given set of participants, creating and saving a new one when the
 * session manager holds none. preExecute normalizes the participant URIs, derives a chat id to
 * look up a live session, and otherwise builds a new session. executeInBackground either saves the
 * new session and its participants, or replaces the participant set with the one stored for the
 * found session. postExecute resolves the final participant set to network URIs and reports the
 * session and the mapping to the callback, or reports the error.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class GetSessionFromManagerOrCreateTask extends ImComplexTask<GetSessionFromManagerOrCreateTask.TParams> {
    /**
     * An optional subject. It is applied only to a newly created session and may be null.
     */
    private final String mSubject;
    private final ISessionManager mSessionManager;
    private final IImObjectsFactory mObjectsFactory;
    private final IImPersistence mPersistence;
    private final FtImGenerator mGenerator;
    private final IRcsCore.IImsUris mUriUtils;
    private final IGetSessionCallback mCallback;
    /**
     * Not final: preExecute replaces it with the normalized set, and for a found session the
     * background stage refills it with the stored participants. postExecute then resolves
     * whichever set it holds.
     */
    private Set<URI> mParticipants;

    @Inject
    public GetSessionFromManagerOrCreateTask(@Assisted Set<URI> participants,
                                             @Assisted @Nullable String subject,
                                             @Assisted IGetSessionCallback callback,
                                             ISessionManager sessionManager,
                                             IImObjectsFactory objectsFactory,
                                             IImPersistence persistence, FtImGenerator generator,
                                             IRcsCore.IImsUris uriUtils) {
        mParticipants = Preconditions.checkNotNull(participants);
        mSubject = subject;
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mObjectsFactory = Preconditions.checkNotNull(objectsFactory);
        mPersistence = Preconditions.checkNotNull(persistence);
        mGenerator = Preconditions.checkNotNull(generator);
        mUriUtils = Preconditions.checkNotNull(uriUtils);
        mCallback = Preconditions.checkNotNull(callback);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();

        mParticipants = mUriUtils.normalize(mParticipants);

        // The session manager derives the chat id used for the lookup, while a new session gets
        // its chat id from the generator. Both are computed from the same normalized set.
        String chatId = mSessionManager.generateChatId(mParticipants);

        params.session = null;

        ISessionContainer container = mSessionManager.getSessionContainer(chatId);

        // A null container and a container holding no session both lead to a new session being
        // created.
        if (container != null) {
            params.session = container.get();
        }

        if (params.session != null) {
            params.sessionFoundInSessionManager = true;
        } else {
            // The type depends on the participant count. Two or more URIs give GROUP, and one URI
            // gives SINGLE, as does an empty set.
            params.session = mObjectsFactory.createSession(
                    mGenerator.generateChatId(mParticipants),
                    mGenerator.generateContributionId(),
                    mParticipants.size() > 1 ?
                            ISessionData.Type.GROUP : ISessionData.Type.SINGLE);
        }

        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            if (!params.sessionFoundInSessionManager) {
                params.session.setSubject(mSubject);
                // The session is inserted before its participants, each of which is linked to the
                // session's data. If an insert fails partway, the rows already written remain and
                // only the error is reported.
                mPersistence.insertSession(params.session);

                for (URI participantUri : mParticipants) {
                    IParticipant participant = mObjectsFactory.createIParticipant();
                    participant.setUri(participantUri);
                    participant.setStatus(IParticipantData.Status.INITIAL);
                    participant.setType(IParticipantData.Type.REGULAR);
                    participant.setSession(params.session.getSessionData());
                    mPersistence.insertSessionParticipant(params.session, participant);
                }
            } else {
                List<? extends IParticipant> dbParticipants =
                        mPersistence.getSessionParticipants(params.session);
                // The set is cleared in place, so the set returned by normalize must be mutable.
                // Afterwards it holds only the stored participant URIs, and the caller's original
                // participants are dropped.
                mParticipants.clear();
                for (IParticipant p : dbParticipants) {
                    mParticipants.add(p.getUri());
                }
            }
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void postExecute(final TParams params) {
        if (params.error == null) {
            // The network URI mapping is only logged here and is then passed unchanged to the
            // callback together with the session.
            mUriUtils.getNetworkUris(mParticipants, new IRcsCore.IImsUris.IGetNetworkUrisCallback() {
                @Override
                public void urisFetched(Map<URI, URI> networkUriMapping) {
                    for (Map.Entry<URI, URI> entry : networkUriMapping.entrySet()) {
                        URI uriKey = entry.getKey();
                        URI uriVal = entry.getValue();
                        Log.d(TAG, "Returned normalized uri: " + uriKey + ", network uri: " + uriVal);
                    }
                    mCallback.onSuccess(params.session, networkUriMapping);
                }
            });
        } else {
            mCallback.onError(params.error);
        }
    }

    /**
     * Carries the session between the stages. The flag records whether the session came from the
     * session manager or was newly built.
     */
    public static class TParams extends Params {
        public ISession session;
        public boolean sessionFoundInSessionManager = false;
    }
}
