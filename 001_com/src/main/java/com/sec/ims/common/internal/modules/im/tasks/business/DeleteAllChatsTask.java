/*
 * Removes every chat. All stored sessions are deleted on the background thread. Then, only if that
 * succeeded, every active session in every container is unregistered from the session manager,
 * marked closing and stopped with the USER reason. The callback gets onSuccess right after the
 * stops are started, or onError with DATABASE_EXCEPTION when the delete failed, in which case live
 * sessions are left running.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.ImEngineSessionStopReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.util.List;

public class DeleteAllChatsTask extends ImComplexTask<Params>{

    private final INotificationCallback mCallback;
    private final IImPersistence mPeristence;
    private final ISessionManager mSessionManager;

    /**
     * The notifier is assisted, supplied per call through the factory, and the other two arguments
     * are injected; nulls throw at construction.
     */
    @Inject
    public DeleteAllChatsTask(
            @Assisted INotificationCallback notifier,
            IImPersistence persistence,
            ISessionManager sessionManager
    ) {
        this.mCallback = Preconditions.checkNotNull(notifier);
        this.mPeristence = Preconditions.checkNotNull(persistence);
        this.mSessionManager = Preconditions.checkNotNull(sessionManager);
    }

    @Override
    protected Params preExecute() {
        // Nothing is done on the calling thread, so the params start with no error.
        return new Params();
    }

    /**
     * Executed in background thread
     */
    @Override
    protected Params executeInBackground(Params params) {
        try {
            // One call clears all stored sessions; a failure is recorded and prevents postExecute
            // from touching any live session.
            mPeristence.deleteAllSessions();
        } catch (PersistenceException e) {
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
        }

        return params;
    }

    @Override
    protected void postExecute(Params params) {
        if(params.error == null) {
            List<ISessionContainer> containers = this.mSessionManager.getAllSessionContainers();

            for(ISessionContainer container : containers) {
                List<IActiveSession> activeSessions = container.getAll();

                for(IActiveSession session : activeSessions) {
                    try {
                        // Removal from the manager happens before the state change. If
                        // setStateClosing throws, the session is already unregistered but its
                        // engine session is never stopped.
                        final IImEngineSession engineSession = session.getEngineSession();
                        mSessionManager.removeSession(engineSession);

                        session.setStateClosing();
                        engineSession.stop(
                                ImEngineSessionStopReason.USER, new IImStatusCallback(){
                                    @Override
                                    public void onSuccess() {
                                        Log.d(TAG, "cannot stop engine session : " + engineSession);
                                    }

                                    @Override
                                    public void onFailure(ImEngineError reason) {
                                        Log.d(TAG, "cannot stop engine session : " + engineSession);
                                    }
                                }

                        );
                    } catch (IllegalSessionStateException e) {
                        // A state failure for one session is printed, and the loop goes on with
                        // the remaining sessions.
                        e.printStackTrace();
                    }
                }
            }

            // Reached after all containers are walked, whatever happened to the individual
            // sessions.
            this.mCallback.onSuccess();
        } else {
            this.mCallback.onError(params.error);
        }
    }
}
