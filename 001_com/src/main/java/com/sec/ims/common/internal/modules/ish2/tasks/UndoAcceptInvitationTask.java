/*
 * Rolls back an accepted invitation by marking its stored session FAILED on the RESOURCE thread.
 * Every other step, including the completion and error hooks, does nothing, so no callback is ever
 * told the outcome.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class UndoAcceptInvitationTask implements IComplexTask {

	public static final String LOG_TAG =  UndoAcceptInvitationTask.class.getSimpleName();
	private final IPersistence mPersistence;
	private final IDbSession mDbSession; 
	
	@Inject
	public UndoAcceptInvitationTask(
			IPersistence persistence,
			@Assisted IDbSession dbSession) 
	{
		mPersistence = Preconditions.checkNotNull(persistence);
		mDbSession = Preconditions.checkNotNull(dbSession);
	}
	
	@InvokeIn(order = 1, thread = ThreadType.BUSINESS)
	@Override
	public void preExecute() 
	{
	}

	@InvokeIn(order = 2, thread = ThreadType.RESOURCE)
	@Override
	public void executeInBackground() 
	{
		// The in-memory record stays FAILED even when the write below fails. The
		// PersistenceException is only logged, so it never leaves this method.
		mDbSession.setState(IshState.FAILED);
		try {
			mPersistence.update(mDbSession);
		} catch (PersistenceException e) {
			Log.w(LOG_TAG, "some Persistence Exception!");
		}
	}
	
	@InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    @Override
    public void postExecute() 
    {
    }
	
	@InvokeIn(order = 4, thread = ThreadType.BUSINESS)
	@Override
	public void notifyCompleted() 
	{
	}
	
	@Override
	public void onErrorInResourceThread(Exception e) 
	{
	}

}
