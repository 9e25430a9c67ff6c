/*
 * Cancels an invitation in two steps: executeInBackground marks the stored session TERMINATED and
 * writes it in the resource thread, then postExecute asks the engine handle to cancel on the
 * business thread, and notifyCompleted reports success. Storage is updated before the engine is
 * told, so the record already shows the end state when the cancel goes out.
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
 * This a named request to cancel an invitation.
 *
 */
public class CancelInvitationTask implements IComplexTask {
    public static final String LOG_TAG = CancelInvitationTask.class.getSimpleName();
    private IVshSession mSessionHandle;
    private IDbSession mDbSession;
    private IComplexTaskCallback mTaskCallback;
    private IVshPersistence mPersistence;

    /**
     * Persistence is injected; the handle, session record and callback come per call, and all four
     * are null-checked at construction.
     */
    @Inject
    public CancelInvitationTask(@Assisted IVshSession handle
                              , @Assisted IDbSession dbSession
                              , @Assisted IComplexTaskCallback taskCallback
                              , IVshPersistence persistence)
                                        throws NullPointerException {
        this.mSessionHandle = Preconditions.checkNotNull(handle, "handle must not be null!");
        this.mDbSession = Preconditions.checkNotNull(dbSession, "dbSession must not be null!");
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
        this.mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be null!");
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 1)
    public void preExecute() {
        // nothing to do
    }

    @Override
    @InvokeIn(thread = ThreadType.RESOURCE, order = 2)
    public void executeInBackground() throws PersistenceException {
        // Only the state changes; the stream source and other fields keep their values in the
        // written record.
        mDbSession.setState(VshState.TERMINATED);
        mPersistence.update(mDbSession);
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 3)
    public void postExecute() {
        // The engine reply is only logged, so a failed cancel still leaves the record TERMINATED.
        mSessionHandle.cancel(new IVshSuccessCallback() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "IVshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(VshErrorReason reason) {
                Log.d(LOG_TAG, "IVshSuccessCallback::onFailure Enter");
            }
        });
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 4)
    public void notifyCompleted() {
        // Reports success regardless of the engine's reply to the cancel.
        mTaskCallback.onSuccess();
    }

    /**
     * A PersistenceException from the update is logged and passed to onResourceError; any other
     * exception is logged and rethrown as IllegalArgumentException.
     */
    @Override
    public void onErrorInResourceThread(Exception exception) {
        if (!(exception instanceof PersistenceException)) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG, "some PersistenceException, is DB corrupted?!");
        mTaskCallback.onResourceError(exception);
    }
}
