/*
 * Handles an engine report that a chat started. The matching session is moved to the started
 * state, given the URI the engine session reports, and saved through the persistence layer. The
 * tasks handler is then asked to send the next message on it. TParams carries the session and the
 * first error from preExecute to executeInBackground and postExecute. Once an error is set, later
 * phases skip their work and postExecute only logs it.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

public class ChatStartingSucceededTask
        extends ImComplexTask<ChatStartingSucceededTask.TParams> {

    private final ISessionManager mSessionManager;
    private final IImEngineSession mEngineSession;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IImPersistence mPersister;

    @Inject
    public ChatStartingSucceededTask(@Assisted IImEngineSession engineSession,
                                     IImPersistence persister,
                                     ISessionManager sessionManager,
                                     IImInternalTasksHandler internalTasksHandler) {
        mEngineSession = Preconditions.checkNotNull(engineSession);
        mPersister = Preconditions.checkNotNull(persister);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mInternalTasksHandler = Preconditions.checkNotNull(internalTasksHandler);
    }

    @Override
    public TParams preExecute() {
        TParams params = new TParams();

        // Null here means no internal session is registered for the engine session, which yields
        // NO_SESSION.
        params.session = mSessionManager.getSession(mEngineSession);
        if (params.session != null) {
            // setUri runs only after setStateStarted succeeds; if the state change throws, the URI
            // is not set and the session is not saved.
            try {
                params.session.setStateStarted();
                params.session.setUri(mEngineSession.getSessionUri());
            } catch (IllegalSessionStateException e) {
                params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
                e.printStackTrace();
            }
        } else {
            params.error = new ImError(ImErrorReason.NO_SESSION);
        }
        return params;
    }

    @Override
    public TParams executeInBackground(TParams params) {
        // Skipped when preExecute recorded an error; a PersistenceException becomes
        // DATABASE_EXCEPTION and prevents the next send.
        if (params.error == null) {
            try {
                mPersister.updateSession(params.session);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    public void postExecute(TParams params) {
        // Unlike the failure task, the session stays registered with the manager, and a successful
        // run always requests the next send.
        if (params.error == null) {
            mInternalTasksHandler.sendNextMessage(params.session);
        } else {
            Log.e(TAG, "Task processing failed because of: " + params.error);
        }
    }

    /**
     * Holds the session found in preExecute; it is null only when the error is NO_SESSION.
     */
    public static class TParams extends Params {
        ISession session;
    }
}
