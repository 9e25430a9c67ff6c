/*
 * Marks a stored Video Share session as TERMINATED and tells the owner once the change is written.
 * The steps follow the @InvokeIn order: an empty BUSINESS step, the state change and
 * mPersistence.update on the RESOURCE thread, another empty BUSINESS step, and finally onSuccess
 * on the BUSINESS thread. The three collaborators are final and null-checked in the constructor,
 * so every step can use them without further checks. Any resource-thread exception, of whatever
 * type, goes straight to onResourceError.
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
 * This task notifies the client that the Video Share session handler was terminated.
 */
public class NotifyTerminatedSessionTask implements IComplexTask {
    public static final String LOG_TAG = NotifyTerminatedSessionTask.class.getSimpleName();
 
    private final IDbSession mDbSession;

    private final IComplexTaskCallback mTaskCallback;
    
    private final IVshPersistence mPersistence;

    /**
     * Creates NotifyTerminatedSessionTask
     * @param dbSession reference to {@link IDbSession}
     * @param taskCallback callback returned when task is finished
     * @param persistence reference to {@link IVshPersistence}
     * @throws NullPointerException when either dbSession, taskCallback or persitence is null
     */
    @Inject
	public NotifyTerminatedSessionTask(@Assisted IDbSession dbSession,
								       @Assisted IComplexTaskCallback taskCallback,
								       IVshPersistence persistence)  throws NullPointerException {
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
		// The IDbSession passed in is modified in place, so the caller's object reads TERMINATED
		// as soon as this line runs, even if the update below throws.
		mDbSession.setState(VshState.TERMINATED);
		mPersistence.update(mDbSession);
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
		// Exceptions are not filtered by type here, so a non-persistence failure reaches the owner
		// the same way as a database error.
		mTaskCallback.onResourceError(e);	
	}

}
