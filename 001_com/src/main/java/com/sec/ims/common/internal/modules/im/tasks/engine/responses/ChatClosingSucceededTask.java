/*
 * Completes a chat close that the engine reports as successful. preExecute finds the session and
 * sets it to closed-by-user. executeInBackground persists it. postExecute removes the session from
 * the manager and reports success. When a stage records an error, the remaining stages skip their
 * work and the callback gets that error.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class ChatClosingSucceededTask extends ImComplexTask <ChatClosingSucceededTask.TParams> {
    private final IImEngineSession mEngineSession;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersistence;
    private final ISessionManager mSessionManager;



    @Inject
    public ChatClosingSucceededTask(
            @Assisted IImEngineSession session, 
            @Assisted INotificationCallback callback,
            IImPersistence persistence,
            ISessionManager sessionManager) {
        mEngineSession = Preconditions.checkNotNull(session);
        mCallback = Preconditions.checkNotNull(callback);
        mPersistence = Preconditions.checkNotNull(persistence);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        
        // A null lookup means the manager no longer has this session, which gives NO_SESSION.
        params.session = mSessionManager.getSession(mEngineSession);
        if(params.session == null){
            params.error = new ImError(ImErrorReason.NO_SESSION);
        } else{
            try {
                // Closed-by-user marks this close as initiated locally, in contrast to the
                // closed-by-remote state set in ChatClosingFailedTask.
                params.session.setStateClosedByUser();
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
                // A failure while saving the state is recorded as DATABASE_EXCEPTION, and the
                // session then stays registered in the manager.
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
            // The session is removed before the callback fires, so the caller is only notified
            // after the manager has dropped it.
            mSessionManager.removeSession(mEngineSession);
            mCallback.onSuccess();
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
