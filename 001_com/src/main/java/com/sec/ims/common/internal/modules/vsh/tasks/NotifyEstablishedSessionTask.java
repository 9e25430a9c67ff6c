/*
 * Marks a stored Video Share session as IN_PROGRESS and tells the owner when that update is done.
 * executeInBackground, marked order 2 on the RESOURCE thread, changes the state on the given
 * IDbSession and writes it back through mPersistence.update. The order 1 and 3 BUSINESS steps do
 * nothing, and notifyCompleted at order 4 calls onSuccess. The IDbSession comes from the caller
 * and is modified in place, so the caller's object carries the new state even if update fails.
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
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This task updates an established Video Share session
 */
public class NotifyEstablishedSessionTask implements IComplexTask {
    public static final String LOG_TAG = NotifyEstablishedSessionTask.class.getSimpleName();

    private IDbSession mDbSession;

    private IComplexTaskCallback mTaskCallback;

    private IVshPersistence mPersistence;

    /**
     * Create NotifyEstablishedSessionTask
     * @param dbSession reference to {@link IDbSession}
     * @param taskCallback callback which is returned when task is completed
     * @param persistence reference to {@link IVshPersistence}
     * @throws NullPointerException when either dbSession, persitence or taskCallback is null
     */
    @Inject
    public NotifyEstablishedSessionTask(@Assisted IDbSession dbSession,
                                        @Assisted IComplexTaskCallback taskCallback,
                                        IVshPersistence persistence) throws NullPointerException {
        this.mDbSession = Preconditions.checkNotNull(dbSession, "dbSession must not be null!");
        this.mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be null!");
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // do nothing
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // The state is changed on the object before update is tried, so if update throws the
        // object still reads IN_PROGRESS.
        this.mDbSession.setState(VshState.IN_PROGRESS);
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
        // Every exception is forwarded as it is, with no type check or logging, unlike the tasks
        // that accept only PersistenceException.
        mTaskCallback.onResourceError(e);
    }

}
