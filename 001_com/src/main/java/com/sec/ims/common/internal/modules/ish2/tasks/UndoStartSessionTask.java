/*
 * Marks a stored session FAILED when a started session is undone, as a four-step IComplexTask.
 * Only executeInBackground on the RESOURCE thread and notifyCompleted on the BUSINESS thread do
 * any work; notifyCompleted reports success to the task callback. onErrorInResourceThread sends a
 * PersistenceException to the callback's onResourceError and turns any other exception into an
 * IllegalArgumentException. No engine session handle is held or stopped.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class UndoStartSessionTask implements IComplexTask {

	public static final String LOG_TAG =  UndoStartSessionTask.class.getSimpleName();
	
	/**
	 * This has to be declared before mOnErrorInResourceThreadEntryPoint, because that initializer
	 * reads it and ImmutableMap.of rejects null values. mTaskCallback is read only when apply
	 * runs, after construction.
	 */
	private final Function<Exception, Void> mPersistenceExceptionFunction = new Function<Exception, Void>() {
		@Override
		public Void apply(Exception input) {
			Log.w(LOG_TAG, "some PersistenceException, is DB full?!");
			mTaskCallback.onResourceError(input);
			return null;
		}};

	private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
		@Override
		public Void apply(Exception input) {
			Log.w(LOG_TAG, "unexpected exception catched!");
			throw new IllegalArgumentException();
		}};

	/**
	 * Keyed by whether the exception is a PersistenceException. True selects the persistence
	 * handler, and forMap's default covers false; for example, a NullPointerException ends in the
	 * throwing handler.
	 */
	protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint =
			Functions.forMap(ImmutableMap.<Boolean, Function<Exception, Void>>of(
					true, mPersistenceExceptionFunction),
					mUnknownExceptionFunction);
	
	private final IComplexTaskCallback mTaskCallback;
	private final IPersistence mPersistence;
	private final IDbSession mDbSession; 
	
	@Inject
	public UndoStartSessionTask(
			@Assisted IDbSession dbSession,
			@Assisted IComplexTaskCallback taskCallback,
			IPersistence persistence)
	throws NullPointerException
	{
	    Log.d(LOG_TAG, "UndoStartSessionTask Enter");
		mTaskCallback = Preconditions.checkNotNull(taskCallback);
		mPersistence = Preconditions.checkNotNull(persistence);
		mDbSession = Preconditions.checkNotNull(dbSession);
	}
	
	@InvokeIn(order = 1, thread = ThreadType.BUSINESS)
	@Override
	public void preExecute() {

	}

	@InvokeIn(order = 2, thread = ThreadType.RESOURCE)
	@Override
	public void executeInBackground() 
	throws PersistenceException
	{
	    Log.d(LOG_TAG, "executeInBackground Enter");
		// The state is set before update so that FAILED is what gets written. A
		// PersistenceException from update leaves this method unhandled.
		mDbSession.setState(IshState.FAILED);
		mPersistence.update(mDbSession);
	}
	
	@InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    @Override
    public void postExecute() {

    }
	
	@InvokeIn(order = 4, thread = ThreadType.BUSINESS)
	@Override
	public void notifyCompleted() 
	{
	    Log.d(LOG_TAG, "notifyCompleted Enter");
		mTaskCallback.onSuccess();
	}
	
	@Override
	public void onErrorInResourceThread(Exception e) 
	{
		mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
	}

}
