/*
 * Looks up a chat session by chat id, first among the sessions the session manager holds and then
 * in storage. When storage holds only a store-and-forward session, an equivalent normal session is
 * created from it. The stored participants are loaded, resolved to network URIs, and delivered
 * with the session to the callback. If no session is found anywhere, or a database step fails, the
 * error is reported instead.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GetSessionFromManagerOrPersisterTask extends ImComplexTask<GetSessionFromManagerOrPersisterTask.TParams> {


    /**
     * Session types searched first in storage; they are the targets that getNormalType maps the
     * types in SF onto.
     */
    private static final Set<ISessionData.Type> NORMAL = new HashSet<>(Arrays.asList(ISessionData.Type.SINGLE, ISessionData.Type.GROUP));
    /**
     * Store-and-forward session types, searched only when no stored session of a type in NORMAL
     * has the chat id.
     */
    private static final Set<ISessionData.Type> SF = new HashSet<>(Arrays.asList(ISessionData.Type.SINGLE_SF, ISessionData.Type.GROUP_SF));

    private final String mChatId;
    private final ISessionManager mSessionManager;
    private final IImObjectsFactory mObjectsFactory;
    private final IImPersistence mPersistence;
    private final FtImGenerator mGenerator;
    private final IRcsCore.IImsUris mUriUtils;
    private final IGetSessionCallback mCallback;

    @Inject
    public GetSessionFromManagerOrPersisterTask(@Assisted String chatId, @Assisted IGetSessionCallback callback,
                                             ISessionManager sessionManager, IImObjectsFactory objectsFactory,
                                             IImPersistence persistence, FtImGenerator generator,
                                             IRcsCore.IImsUris uriUtils) {
        mChatId = Preconditions.checkNotNull(chatId);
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

        ISessionContainer container = mSessionManager.getSessionContainer(mChatId);

        // A session counts as found only when the container exists and holds a session. Otherwise
        // the background stage searches storage.
        if (container != null) {
            params.session = container.get();

            if (params.session != null) {
                params.sessionFoundInSessionManager = true;
            }
        }

        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        if (!params.sessionFoundInSessionManager) {
            try {
                List<ISession> normalSessions = mPersistence.getSessionsByChatId(mChatId, NORMAL);

                if (!normalSessions.isEmpty()) {
                    // If several stored sessions share the chat id, only the first in the returned
                    // list is used.
                    params.session = normalSessions.get(0);
                    params.dbParticipants = mPersistence.getSessionParticipants(params.session);
                } else {
                    List<ISession> sfSessions = mPersistence.getSessionsByChatId(mChatId, SF);
                    if (!sfSessions.isEmpty()) {
                        // Example: a GROUP_SF session with three participants and a null
                        // contribution id. A new GROUP session is created with the same chat id
                        // and a fresh contribution id, and all three participants are inserted for
                        // it.
                        ISession sfSession = sfSessions.get(0);
                        ISessionData.Type type = getNormalType(sfSession.getType());
                        params.dbParticipants = mPersistence.getSessionParticipants(sfSession);

                        String contributionId = sfSession.getContributionId();
                        // Only a null contribution id is replaced; an empty one is copied as it
                        // is.
                        if (contributionId == null) contributionId = mGenerator.generateContributionId();

                        params.session = mObjectsFactory.createSession(mChatId, contributionId, type);

                        // The new session is inserted before its participants, which are copied
                        // from the store-and-forward session. That session itself is left
                        // unchanged.
                        mPersistence.insertSession(params.session);
                        mPersistence.insertSessionParticipants(params.session,
                                new HashSet<>(params.dbParticipants));
                    }
                }
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            }
        } else {
            try {
                params.dbParticipants = mPersistence.getSessionParticipants(params.session);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            }
        }

        // This check runs after the database steps. If a lookup threw before any session was set,
        // the DATABASE_EXCEPTION error is overwritten with NO_SESSION.
        if (params.session == null) {
            params.error = new ImError(ImErrorReason.NO_SESSION);
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        // On success, dbParticipants is always set, because every path that leaves the error null
        // has loaded it.
        if (params.error == null) { // session exists
            // Participant URIs are collected into a set, so a URI that appears more than once is
            // resolved only once.
            Set<URI> participants = new HashSet<>();

            for (IParticipant p : params.dbParticipants) {
                participants.add(p.getUri());
            }

            mUriUtils.getNetworkUris(participants, new IRcsCore.IImsUris.IGetNetworkUrisCallback() {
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
     * Maps SINGLE_SF to SINGLE and GROUP_SF to GROUP. Any other type is returned unchanged.
     */
    private ISessionData.Type getNormalType(ISessionData.Type type) {
        if (type == ISessionData.Type.SINGLE_SF) type = ISessionData.Type.SINGLE;
        else if (type == ISessionData.Type.GROUP_SF) type = ISessionData.Type.GROUP;
        return type;
    }


    /**
     * Carries the session, its stored participants and where the session was found between the
     * stages.
     */
    public static class TParams extends Params {
        public List<? extends IParticipant> dbParticipants;
        public ISession session;
        public boolean sessionFoundInSessionManager = false;
    }
}
