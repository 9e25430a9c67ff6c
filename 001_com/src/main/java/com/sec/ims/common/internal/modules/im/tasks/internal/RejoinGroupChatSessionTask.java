/*
 * Restarts a group chat by replacing a stored session with a fresh outgoing one and rejoining it.
 * preExecute captures the old session's URI. The background step saves the session and loads its
 * messages still to send. postExecute removes the old session from the manager, builds a new
 * session from the same session data, and opens an outgoing session whose only recipient is that
 * URI, carrying the pending messages. The engine's rejoin result is forwarded to the responses
 * handler as chat-starting success or failure.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.IOutgoingImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.ImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RejoinGroupChatSessionTask extends ImComplexTask<RejoinGroupChatSessionTask.TParams> {

    private final IImPersistence mPersister;
    private final ISession mSession;
    private final ImEngineResponsesHandler mResponsesHandler;
    private final ISessionManager mSessionManager;
    private final IImObjectsFactory mObjectFactory;

    @Inject
    public RejoinGroupChatSessionTask(@Assisted ISession session, IImPersistence persister,
            ImEngineResponsesHandler responsesHandler, ISessionManager sessionManager,
            IImObjectsFactory objectFactory) {

        mSession = Preconditions.checkNotNull(session);
        mPersister = Preconditions.checkNotNull(persister);
        mResponsesHandler = Preconditions.checkNotNull(responsesHandler);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mObjectFactory = Preconditions.checkNotNull(objectFactory);
    }

    @Override
    protected TParams preExecute() {
        TParams params  = new TParams();
        params.sessionUri = mSession.getUri();
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        // The step does nothing if an error is already recorded on params.
        if (params.error == null) {
            try {
                // The session is saved before its pending messages are read. If either call fails,
                // DATABASE_EXCEPTION is recorded and messages stays null, and postExecute then
                // does nothing.
                mPersister.updateSession(mSession);
                params.messages = mPersister.getSessionMessagesToSend(mSession);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            }
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            // Removal comes first, so the old entry is gone from the manager before the
            // replacement session is registered.
            mSessionManager.removeSession(mSession.getChatId(), mSession.getId());

            Set<URI> setWithUri = new HashSet<URI>();
            setWithUri.add(params.sessionUri);

            ISession newSession = mObjectFactory.createSession(mSession.getSessionData());
            IActiveSession activeSession = mSessionManager.createOutgoingSession(newSession, setWithUri, params.messages);
            // The cast expects createOutgoingSession to yield an outgoing engine session. The
            // variable is final so the anonymous callback can capture it.
            final IOutgoingImEngineSession engineSession = (IOutgoingImEngineSession)activeSession.getEngineSession();

            IImStatusCallback startCallback = new IImStatusCallback() {
                @Override
                public void onSuccess() {
                    mResponsesHandler.chatStartingSucceed(engineSession);
                }

                @Override
                public void onFailure(ImEngineError reason) {
                    mResponsesHandler.chatStartingFailed(engineSession, reason);
                }
            };

            // The rejoin uses the contribution id of the new session, which was built from the old
            // session's data.
            engineSession.rejoin(newSession.getContributionId(), startCallback);
        }
    }

    /**
     * Carries the URI read before the background step, and the messages loaded during it, into
     * postExecute.
     */
    static class TParams extends Params {
        List<? extends IMessage> messages;
        URI sessionUri;
    }
}
