/*
 * Accepts an incoming chat session and then invites the participants stored for it. preExecute
 * moves the session into the accepting state and captures its engine session. executeInBackground
 * persists the session and collects its participants' URIs. postExecute asks the engine to accept
 * and notifies the responses handler of the result. Only after that notification succeeds are the
 * participant URIs resolved to network URIs and handed to the internal tasks handler for inviting.
 * A state or database error stops the chain before accept is called, and nothing reports that
 * error.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionAcceptingTask extends ImComplexTask<SessionAcceptingTask.TParams> {
    private final IActiveSession            mSession;
    private final IImPersistence    mPersister;
    private final IImEngineResponsesHandler mImEngineResponses;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IRcsCore.IImsUris        mUrisUtils;

    /**
     * engineSession is set only when the state change succeeds. sessionParticipants starts empty
     * and is filled from the database.
     */
    public static class TParams extends Params {
        public IIncomingImEngineSession engineSession;
        public Set<URI>          sessionParticipants;
    }

    @Inject
    public SessionAcceptingTask(@Assisted IActiveSession session,
                                IImEngineResponsesHandler iImEngineResponses,
                                IImPersistence persistence,
                                IImInternalTasksHandler internalTasksHandler,
                                IRcsCore.IImsUris urisUtils) throws NullPointerException {

        mSession = Preconditions.checkNotNull(session);
        mPersister = Preconditions.checkNotNull(persistence);
        mImEngineResponses = Preconditions.checkNotNull(iImEngineResponses);
        mInternalTasksHandler = Preconditions.checkNotNull(internalTasksHandler);
        mUrisUtils = Preconditions.checkNotNull(urisUtils);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        params.sessionParticipants = new HashSet<>();

        try {
            // A refused state change throws before the cast below, so engineSession stays null and
            // the recorded error blocks the later hooks.
            mSession.setStateAccepting();
            // The cast requires an incoming engine session; any other type throws
            // ClassCastException, which this catch does not handle.
            params.engineSession = (IIncomingImEngineSession) mSession.getEngineSession();
        } catch (IllegalSessionStateException e) {
            params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        // Skipped after a state error, so nothing is written for a session that never entered the
        // accepting state.
        if (params.error == null) {
            try {
                // The session is saved before its participants are read, so the accepting state is
                // already stored even if the participant read fails.
                mPersister.updateSession(mSession);

                List<? extends IParticipant> participants = mPersister.getSessionParticipants(mSession);
                // Duplicate participant URIs collapse into one entry in the set.
                for (IParticipant p : participants) {
                    params.sessionParticipants.add(p.getUri());
                }
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected void postExecute(final TParams params) {
        if (params.error == null) {
            // Captured as a final local so the anonymous callbacks can pass the same engine
            // session to the responses handler.
            final IImEngineSession session = params.engineSession;
            params.engineSession.accept(new IImStatusCallback() {
                @Override
                public void onSuccess() {
                    mImEngineResponses.chatAcceptingSucceed(session, new INotificationCallback() {
                        @Override
                        public void onSuccess() {
                            // Reached only after chatAcceptingSucceed reports success. The
                            // resulting map from stored URI to network URI is passed on unchanged
                            // for inviting.
                            mUrisUtils.getNetworkUris(params.sessionParticipants, new IRcsCore.IImsUris.IGetNetworkUrisCallback() {
                                @Override
                                public void urisFetched(Map<URI, URI> networkUriMapping) {
                                    mInternalTasksHandler.inviteDbParticipantsToSession(mSession, networkUriMapping);
                                }
                            });
                        }

                        @Override
                        public void onError(IImError error) {
                            // A failed acceptance notification is only logged, so no participants
                            // are invited.
                            Log.d(TAG, "chatAcceptingSucceed, error : " + error.getReason());
                        }
                    });
                }

                @Override
                public void onFailure(ImEngineError error) {
                    // The engine's error goes to chatAcceptingFailed, and the outcome of that
                    // notification is only logged.
                    mImEngineResponses.chatAcceptingFailed(session, new INotificationCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "chatAcceptingFailed, success");
                        }

                        @Override
                        public void onError(IImError error) {
                            Log.d(TAG, "chatAcceptingFailed, error : " + error.getReason());
                        }
                    }, error);
                }
            });
        }
    }
}
