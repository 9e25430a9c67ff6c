/*
 * Deletes file transfer sessions by id as a two-step cross-thread task. First, perform runs on the
 * resource thread and calls the store's delete through a Callable built in the constructor. Then
 * onResult runs on the business thread with that return value. A null result is reported to the
 * listener as a failure together with the id collection, and any other result is passed on as
 * accomplished. Errors reported for the resource thread also go to onFailed with the ids.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.multimediatransfer.TransferModule;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtStore;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Collection;
import java.util.concurrent.Callable;

public class DeleteSessionsById implements ICrossThreadTask
{
	public static final String TAG   = TransferModule.TAG;
	/**
	 * The caller's listener is wrapped in SafeOperationOnSessionStatus, and all outcomes go
	 * through this wrapper.
	 */
	protected Task.SafeOperationOnSessionStatus<Collection<Long>, Collection<? extends IFtSession>> mListener;
	protected Collection<Long> mHandles;
	protected Callable<Collection<? extends IFtSession>> mOperation;

	@Inject
	DeleteSessionsById(@Assisted final Collection<Long> ids, final FtStore store,
	                   @Assisted Task.IAsyncTaskCallback<Collection<Long>, Collection<? extends IFtSession>> listener
	                  )
	{
		mHandles = Preconditions.checkNotNull(ids);
		mListener = new Task.SafeOperationOnSessionStatus<>(listener);
		// The Callable captures the ids and the store, so the task keeps no store field of its
		// own.
		mOperation = new Callable<Collection<? extends IFtSession>>()
		{
			@Override public Collection<? extends IFtSession> call()
				throws Exception
			{
				return store.deleteFtSessionsById(ids);
			}
		};
	}

	@InvokeIn(order = 1, thread = ThreadType.RESOURCE)
	public Collection<? extends IFtSession> perform()
	{
		Collection<? extends IFtSession> sessions = null;
		try
		{
			// Any exception is caught and logged here, so it never leaves perform. The method then
			// returns null and onResult takes the failure branch.
			sessions = mOperation.call();
		}
		catch (Exception e)
		{
			Log.e(TAG, String.format("delete of %s failed with exception %s", mHandles, e.getMessage()));
			e.printStackTrace();
		}
		return sessions;
	}

	@InvokeIn(order = 2, thread = ThreadType.BUSINESS)
	public final void onResult(Collection<? extends IFtSession> result)
	{
		if (result == null)
		{
			String msg = "delete failed for " + mHandles ;
			Log.w(TAG, msg) ;
			mListener.onFailed(mHandles, msg);
		}
		else
		{
			Log.i(TAG, "successully deleted sessions " + mHandles );
			mListener.onAccomplished(result);
		}
	}

	@Override public final void onErrorInResourceThread(Exception e)
	{
		Log.w(TAG, "onErrorInResourceThread() exception thrown " + e) ;
		mListener.onFailed(mHandles, e.getMessage());
	}
}
