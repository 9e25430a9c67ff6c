/*
 * Finishes stopping a Video Share session by storing its state as TERMINATED, then telling the
 * owner. The work happens in executeInBackground, marked order 2 for the RESOURCE thread: it
 * changes the caller-supplied IDbSession in place and writes it with mPersistence.update.
 * notifyCompleted, at order 4 on the BUSINESS thread, then calls onSuccess, and steps 1 and 3 are
 * empty. The constructor declares no throws clause, but Preconditions still throws
 * NullPointerException for a null argument.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This task marks a stopped session as {@link VshState#TERMINATED} in the {@link IVshPersistence}.
 * A PersistenceException is something like a corrupted database.
 */
public class PostStopSessionTask implements IComplexTask {
    public static final String LOG_TAG = PostStopSessionTask.class.getSimpleName();
    private IComplexTaskCallback mTaskCallback;
    private IVshPersistence mPersistence;
    /**
     * Caller's session object, shared by reference; executeInBackground overwrites its state.
     */
    private IDbSession mDbSession;

    /**
     * Create PostStopSessionTask
     *
     * @param dbSession    reference to specific {@link IDbSession} (db object)
     * @param taskCallback reference to {@link IComplexTaskCallback}
     * @param persistence  reference to {@link IVshPersistence}
     * @throws NullPointerException in case dbSession, taskCallback or persistence is null.
     */
    @Inject
    public PostStopSessionTask(@Assisted IDbSession dbSession,
                               @Assisted IComplexTaskCallback taskCallback,
                               IVshPersistence persistence) {
        // Arguments are checked in the order taskCallback, persistence, dbSession, so when several
        // are null the message names taskCallback.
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
        // this is the last step in stopping a session, after this step it is clear to client
        // that the session is terminated
        this.mDbSession.setState(VshState.TERMINATED);

        // update persistence for stored dbSession object
        this.mPersistence.update(mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // do nothing
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Only a PersistenceException reaches onResourceError. For example, an
        // IllegalStateException from update would be logged and replaced by a new
        // IllegalArgumentException thrown from here.
        if (!(e instanceof PersistenceException)) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG, "some PersistenceException, is DB corrupted?!");
        mTaskCallback.onResourceError(e);
    }

}
