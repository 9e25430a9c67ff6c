/*
 * Rolls back a started session by marking its stored record TERMINATED and writing it on the
 * resource thread, then reports success to a complex task callback. It never talks to the engine;
 * preExecute and postExecute are empty steps in the @InvokeIn sequence. Unlike the accept
 * rollback, a PersistenceException here leaves executeInBackground and comes back through
 * onErrorInResourceThread, which forwards it to the callback as a resource error.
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

public class UndoStartSessionTask implements IComplexTask {
    public final static String LOG_TAG = UndoStartSessionTask.class.getSimpleName();

    private IComplexTaskCallback mTaskCallback;
    private IVshPersistence mPersistence;
    private IDbSession mDbSession;

    @Inject
    public UndoStartSessionTask(IVshPersistence persistence,
                                @Assisted IDbSession dbSession,
                                @Assisted IComplexTaskCallback taskCallback)
            throws NullPointerException {
        // Guava's checkNotNull throws NullPointerException with the message when an argument is
        // null.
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
    public void executeInBackground() throws PersistenceException {
        // Setting the state first means the write persists TERMINATED; if update fails, the
        // in-memory record still holds the new state.
        mDbSession.setState(VshState.TERMINATED);
        mPersistence.update(mDbSession);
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
        // Any exception other than PersistenceException is rethrown as IllegalArgumentException,
        // so only database failures reach onResourceError.
        if(!(exception instanceof PersistenceException)) {
            Log.w(LOG_TAG,"unexpected exception catche!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG,"some persistence exception, is db full?!");
        mTaskCallback.onResourceError(exception);
    }
}
