/*
 * Handles an engine failure report for a chat operation. preExecute finds the session and sets it
 * to closed-by-remote. executeInBackground persists that state. postExecute removes the session
 * from the manager and reports ENGINE_ERROR to the callback. The removal happens only when no
 * earlier stage recorded an error; a missing session, a refused state change or a database failure
 * is instead reported to the callback as that recorded error.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

/*
 * This task works for all cases when engine returns onFailure() callback for 'close' operations:
 * 1. When closing chat.
 * 2. When accepting chat inviting operation.
 * 3. When rejecting chat inviting operation.
 */
public class ChatClosingFailedTask extends ImComplexTask <ChatClosingFailedTask.TParams>{
    private final IImEngineSession mEngineSession;
    private final INotificationCallback mCallback;
    private final ImEngineError mEngineError;
    private final IImPersistence mPersistence;
    private final ISessionManager mSessionManager;

    @Inject
    public ChatClosingFailedTask(
            @Assisted IImEngineSession session, 
            @Assisted INotificationCallback callback,
            @Assisted ImEngineError error,
            IImPersistence persistence,
            ISessionManager sessionManager) {
        // The engine error is required to be non-null even though the callback below is given a
        // fixed ENGINE_ERROR reason.
        mEngineSession = Preconditions.checkNotNull(session);
        mCallback = Preconditions.checkNotNull(callback);
        mEngineError = Preconditions.checkNotNull(error);
        mPersistence = Preconditions.checkNotNull(persistence);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        
        params.session = mSessionManager.getSession(mEngineSession);
        if(params.session == null){
            params.error = new ImError(ImErrorReason.NO_SESSION);
        } else{
            try {
                // Even a failed operation leaves the session closed-by-remote, so it is treated as
                // ended.
                params.session.setStateClosedByRemote();
            } catch (IllegalSessionStateException e) {
                params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        if(params.error == null){
            try {
                // A PersistenceException becomes DATABASE_EXCEPTION and is reported by postExecute.
                mPersistence.updateSession(params.session);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if(params.error == null){
            // The session is removed by its engine session, the same key used for the lookup in
            // preExecute.
            mSessionManager.removeSession(mEngineSession);
            //TODO handle different error types
            mCallback.onError(new ImError(ImErrorReason.ENGINE_ERROR));
        } else {
            mCallback.onError(params.error);
        }
    }

    /**
     * Holds the session found in preExecute for the later stages.
     */
    public static class TParams extends Params{
        ISession session;
    }
}
