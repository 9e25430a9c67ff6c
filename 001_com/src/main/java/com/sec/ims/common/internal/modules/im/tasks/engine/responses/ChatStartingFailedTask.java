/*
 * Handles an engine report that starting a chat failed. It marks the matching session as closed by
 * the remote side, saves that state, then removes the session from the manager. Unless the error
 * was NOT_AUTHORIZED, it also asks the tasks handler to send the next message. A TParams object
 * created in preExecute carries the session, the skip flag and the first error through
 * executeInBackground to postExecute. Once an error is recorded, every later step is skipped and
 * postExecute only logs it.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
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

public class ChatStartingFailedTask
        extends ImComplexTask<ChatStartingFailedTask.TParams> {

    private final ISessionManager mSessionManager;
    private final IImEngineSession mEngineSession;
    /**
     * The engine's reason for the failure; only NOT_AUTHORIZED changes what this task does.
     */
    private final ImEngineError mEngineError;
    private final IImInternalTasksHandler mTasksHandler;
    private final IImPersistence mPersister;

    @Inject
    public ChatStartingFailedTask(@Assisted IImEngineSession engineSession,
                                  @Assisted ImEngineError engineError,
                                  IImPersistence persister,
                                  ISessionManager sessionManager,
                                  IImInternalTasksHandler tasksHandler) {
        mEngineSession = Preconditions.checkNotNull(engineSession);
        mPersister = Preconditions.checkNotNull(persister);
        mEngineError = Preconditions.checkNotNull(engineError);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mTasksHandler = Preconditions.checkNotNull(tasksHandler);
    }

    @Override
    public TParams preExecute() {
        TParams params = new TParams();

        // With NOT_AUTHORIZED, postExecute still removes the session but requests no further send;
        // every other error lets the next message go out.
        if (mEngineError == ImEngineError.NOT_AUTHORIZED) {
            params.discardSendingNextMsg = true;
        }

        // Looks up the internal session registered for this engine session; null becomes a
        // NO_SESSION error and stops all later steps.
        params.session = mSessionManager.getSession(mEngineSession);
        if (params.session != null) {
            // If the session refuses the state change, the error becomes ILLEGAL_SESSION_STATE,
            // and the session is then neither saved nor removed from the manager.
            try {
                params.session.setStateClosedByRemote();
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
        // Saves the closed state only when preExecute succeeded; a PersistenceException becomes
        // DATABASE_EXCEPTION, which blocks the removal in postExecute.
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
        if (params.error == null) {
            // The session is unregistered before any further send is requested on it.
            mSessionManager.removeSession(mEngineSession);
            if (!params.discardSendingNextMsg) {
                mTasksHandler.sendNextMessage(params.session);
            }
        } else {
            Log.e(TAG, "Task processing failed because of: " + params.error.toString());
        }
    }

    /**
     * Per-run state; discardSendingNextMsg defaults to false, so sending continues unless
     * preExecute saw NOT_AUTHORIZED.
     */
    public static class TParams extends Params {
        ISession session;
        boolean discardSendingNextMsg = false;
    }

}
