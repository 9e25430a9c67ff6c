/*
 * Rolls back an accepted invitation by marking the stored session record TERMINATED and saving it,
 * then reports success through a simple task callback. A PersistenceException from the save is
 * caught and logged inside executeInBackground, so the callback gets onSuccess even when the write
 * fails, and onErrorInResourceThread has nothing to handle. No engine session is touched; only the
 * database record changes.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class UndoAcceptInvitationTask implements IComplexTask {

    public final static String LOG_TAG = UndoAcceptInvitationTask.class.getSimpleName();

    private ISimpleTaskCallback mTaskCallback;
    private IVshPersistence mPersistence;
    private IDbSession mDbSession;

    @Inject
    public UndoAcceptInvitationTask(IVshPersistence persistence,
                                    @Assisted ISimpleTaskCallback taskCallback,
                                    @Assisted IDbSession dbSession) throws NullPointerException {
        // Each argument is null-checked with Guava, so a missing collaborator fails construction
        // with a NullPointerException carrying the given message.
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback,
                "taskCallback must not be null!");
        this.mPersistence = Preconditions.checkNotNull(persistence,
                "persistence must not be null!");
        this.mDbSession = Preconditions.checkNotNull(dbSession,
                "dbSession must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {

    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() {
        mDbSession.setState(VshState.TERMINATED);
        // Catching here keeps the exception inside the resource-thread step, so
        // executeInBackground never throws; only a warning is logged.
        try {
            mPersistence.update(mDbSession);
        } catch (PersistenceException e) {
            Log.w(LOG_TAG, "some persistence exception, is db full?!");
        }
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {

    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(Exception exception) {

    }


}
