/*
 * Initialises the Video Share persistence store on the RESOURCE thread and reports the outcome to
 * the owner. Of the four @InvokeIn-ordered steps, only executeInBackground (order 2) does work,
 * calling mPersistence.init. The BUSINESS-thread steps before and after it are empty, and
 * notifyCompleted (order 4) then calls onSuccess. A PersistenceException from init reaches the
 * owner as onResourceError, while any other exception type is logged and rethrown as an
 * IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This task initializes the underlying persistence
 */
public class InitPersistenceTask implements IComplexTask {
    public static final String LOG_TAG = InitPersistenceTask.class.getSimpleName();
    private IVshPersistence mPersistence;

    private IComplexTaskCallback mTaskCallback;

    /**
     * Create InitPersitenceTask
     * @param persistence reference to {@link IVshPersistence} which needs to be initialized
     * @param taskCallback callback which is returned when task is finished running
     * @throws NullPointerException when either persistence or taskCallback is null
     */
    @Inject
    public InitPersistenceTask(IVshPersistence persistence,
                               @Assisted IComplexTaskCallback taskCallback) throws NullPointerException {
        this.mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be NULL!");
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be NULL!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // do nothing
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // A PersistenceException from init is not caught here; it leaves this method to whatever
        // runs the task.
        mPersistence.init();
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
        // The IllegalArgumentException has no message or cause, so the original exception's type
        // and message are not carried with it.
        if (!(e instanceof PersistenceException)) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG, "some PersistenceException, is DB corrupted?!");
        mTaskCallback.onResourceError(e);
    }
}
