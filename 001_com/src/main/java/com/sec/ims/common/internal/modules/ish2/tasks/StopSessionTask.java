/*
 * Marks a stored sharing session FAILED and then stops its engine session. It is an IComplexTask
 * whose four steps are annotated in order: preExecute does nothing, executeInBackground writes the
 * state on the RESOURCE thread, postExecute asks the engine to stop on the BUSINESS thread, and
 * notifyCompleted reports success to the task callback. onErrorInResourceThread routes an
 * exception by its type. A PersistenceException reaches the callback as a resource error, and
 * anything else is rethrown as IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class StopSessionTask implements IComplexTask {

	public static final String LOG_TAG =  StopSessionTask.class.getSimpleName();
	
	/**
	 * This must stay declared above mOnErrorInResourceThreadEntryPoint. Field initializers run in
	 * textual order, so declaring it later would pass null into ImmutableMap.of, which rejects
	 * null values. mTaskCallback is read only when apply runs, by which time the constructor has
	 * set it.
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
	 * Guava's forMap returns the mapped handler for key true and the default for any other key.
	 * For example, a PersistenceException gives true and ends in onResourceError, while a
	 * RuntimeException gives false and ends in IllegalArgumentException.
	 */
	protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint =
			Functions.forMap(ImmutableMap.<Boolean, Function<Exception, Void>>of(
					true, mPersistenceExceptionFunction),
					mUnknownExceptionFunction);

	private final IIshSession mSessionHandle;
	private final IComplexTaskCallback mTaskCallback;
	private final IPersistence mPersistence;
	private final IDbSession mDbSession; 
	
	@Inject
	public StopSessionTask(
			@Assisted IIshSession handle,
			@Assisted IDbSession dbSession,
			@Assisted IComplexTaskCallback taskCallback,
			IPersistence persistence) {
		mSessionHandle = Preconditions.checkNotNull(handle);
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
	public void executeInBackground() throws PersistenceException
	{
		// The in-memory record is changed first so that update writes FAILED. A
		// PersistenceException from update is not caught here and leaves this method.
		mDbSession.setState(IshState.FAILED);
		mPersistence.update(mDbSession);
	}
	
	@InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    @Override
    public void postExecute() {
    	// Both callbacks only log, so the result of the stop request is reported nowhere.
    	// notifyCompleted signals success whatever the engine answers.
    	mSessionHandle.stop(new IIshSuccessCallback() {
			
			@Override
			public void onSuccess() 
			{
				Log.d(LOG_TAG, "IIshSuccessCallback::onSuccess Enter");
			}
			
			@Override
			public void onFailure(IshErrorReason reason) 
			{
			    Log.d(LOG_TAG, "IIshSuccessCallback::onFailure Enter");
			}
		});
    }
	
	@InvokeIn(order = 4, thread = ThreadType.BUSINESS)
	@Override
	public void notifyCompleted() 
	{
		mTaskCallback.onSuccess();
	}
	
	@Override
	public void onErrorInResourceThread(Exception e) 
	{
		mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
	}

}
