/*
 * Rejects an incoming Video Share invitation for a user reason, after first recording the session
 * as TERMINATED. executeInBackground, order 2 on the RESOURCE thread, sets the state and updates
 * persistence. postExecute, order 3 on the BUSINESS thread, then sends the reject to the engine
 * session with VshRejectionReason.USER, and notifyCompleted, order 4, calls onSuccess. The store
 * therefore shows the session as terminated before the engine is asked to reject it. The reject
 * outcome is only logged, so onSuccess does not depend on it.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshSuccessCallback;
import com.sec.ims.common.external.engine.vsh.VshErrorReason;
import com.sec.ims.common.external.engine.vsh.VshRejectionReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This task rejects an incoming Video Share invitation by user choice.
 */
public class RejectInvitationTask implements IComplexTask {
    public static final String LOG_TAG = RejectInvitationTask.class.getSimpleName();

    /**
     * Engine-side handle of the incoming invitation, used only in postExecute to send the
     * rejection.
     */
    private IVshIncomingSession mSessionHandle;

    private IComplexTaskCallback mTaskCallback;
    private IDbSession mDbSession;

    private IVshPersistence mPersistence;

    /**
     * Create a RejectInvitationTask
     * @param handle reference to {@link IVshIncomingSession} handle
     * @param dbSession reference to specific {@link IDbSession} (db object)
     * @param taskCallback callback which is returned when task completed
     * @param persistence reference to {@link IVshPersistence}
     * @throws NullPointerException when either handle, dbSession, taskCallback or persitence is null
     */
    @Inject
    public RejectInvitationTask(@Assisted IVshIncomingSession handle,
                                @Assisted IDbSession dbSession,
                                @Assisted IComplexTaskCallback taskCallback,
                                IVshPersistence persistence) throws NullPointerException {
        this.mSessionHandle = Preconditions.checkNotNull(handle, "handle must not be null!");
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
        this.mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be null!");
        this.mDbSession = Preconditions.checkNotNull(dbSession, "dbSession must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // do nothing
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // reject is done
        this.mDbSession.setState(VshState.TERMINATED);
        // The object's state is changed before update, so it reads TERMINATED even if this write
        // throws.
        mPersistence.update(this.mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // Neither branch of this callback touches mTaskCallback, so what the engine reports does
        // not change what notifyCompleted sends.
        mSessionHandle.reject(VshRejectionReason.USER, new IVshSuccessCallback() {

            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "IVshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(VshErrorReason reason) {
                Log.d(LOG_TAG, "IIshSuccessCallback::onFailure Enter");
            }
        });
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // The original exception is replaced by an IllegalArgumentException with no cause or
        // message, and the owner's callback is not called for it.
        if (!(e instanceof PersistenceException)) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG, "some PersistenceException, is DB corrupted?!");
        mTaskCallback.onResourceError(e);

    }

}
