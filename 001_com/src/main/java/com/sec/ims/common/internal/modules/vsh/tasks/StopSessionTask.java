/*
 * Stops a video-share session in two steps: it marks the stored session record TERMINATED and
 * writes it through the persistence layer, then asks the engine session to stop. The @InvokeIn
 * annotations run preExecute first, executeInBackground on the resource thread, and postExecute
 * and notifyCompleted on the business thread. The engine's stop result is only logged, so
 * notifyCompleted reports success whatever the engine answers. A PersistenceException from the
 * write is passed to the callback as a resource error instead.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.IVshSuccessCallback;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Task is responsible for stopping a session.
 */
public class StopSessionTask implements IComplexTask {
    private IVshSession mSessionHandle;
    private IComplexTaskCallback mTaskCallback;
    private IVshPersistence mPersistence;
    private IDbSession mDbSession;


    public final static String LOG_TAG = StopSessionTask.class.getSimpleName();

    @Inject
    public StopSessionTask(@Assisted IVshSession engineSession, @Assisted IDbSession dbSession,
                           @Assisted IComplexTaskCallback taskCallback,
                           IVshPersistence persistence) {
        // Guava's checkNotNull throws NullPointerException with the given message, so the task is
        // never built with a missing collaborator.
        mSessionHandle = Preconditions.checkNotNull(engineSession, "handle must not be null!");
        mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
        mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be null!");
        mDbSession = Preconditions.checkNotNull(dbSession, "dbSession must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // The state is set on the in-memory record before update, so the write carries TERMINATED;
        // if update throws, the record object still holds TERMINATED.
        mDbSession.setState(VshState.TERMINATED);
        mPersistence.update(mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // This runs after the record has been persisted, so the stored state already reads
        // TERMINATED when the engine is told to stop.
        mSessionHandle.stop(new IVshSuccessCallback() {
            @Override
            public void onSuccess() {

                Log.d(LOG_TAG,"IVshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(VshErrorReason reason) {
                Log.d(LOG_TAG,"IVshSuccessCallback::onFailure Enter");
            }
        });
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(Exception exception) {
        // Only PersistenceException is expected from executeInBackground; any other exception
        // becomes an IllegalArgumentException and is not reported to the callback.
        if(!(exception instanceof PersistenceException)) {
            Log.w(LOG_TAG,"unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG,"some PersistenceException, is DB corrupted?!");
        mTaskCallback.onResourceError(exception);
    }
}
