/*
 * Base for preference tasks that run in two steps across threads. First, runTask (order 1,
 * resource thread) delegates to the subclass's perform. Then onResult (order 2, business thread)
 * receives that return value. A non-null result goes to the listener as accomplished and null as
 * failed, so subclasses signal persistence errors by returning null instead of throwing.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPersistence;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public abstract class PreferencePersistanceTask<Entry> implements ICrossThreadTask
{
	public final static String                                               TAG       =
		PreferencePersistanceTask.class.getSimpleName();
	protected Entry                                                          mObjectOfOperation;
	protected IFtPersistence                                                 mStore;
	/**
	 * Wraps the caller's listener, and both the result path and the error path report through it.
	 */
	protected Task.SafeOperationOnSessionStatus<Entry, IFtPreference> mListener;

	public PreferencePersistanceTask(Entry object, IFtPersistence store,
	                                 Task.IAsyncTaskCallback<Entry, IFtPreference> listener)
	{
		mObjectOfOperation = Preconditions.checkNotNull(object);
		mStore = Preconditions.checkNotNull(store);
		mListener = new Task.SafeOperationOnSessionStatus<>(listener);
	}

	@InvokeIn(order = 1, thread = ThreadType.RESOURCE) public final IFtPreference runTask()
	{
		return perform();
	}

	@InvokeIn(order = 2, thread = ThreadType.BUSINESS) public final void onResult(IFtPreference result)
	{
		if (result != null)
		{
			mListener.onAccomplished(result);
			Log.i(TAG, "successfully updated preference " + mObjectOfOperation);
		}
		else
		{
			// This path reports mObjectOfOperation and a fixed message. onErrorInResourceThread instead
			// passes mObjectOfOperation and the exception's message.
			mListener.onFailed(mObjectOfOperation, "Persistence Exception");
		}
	}

	@Override public final void onErrorInResourceThread(Exception e)
	{
		Log.w(TAG, "onErrorInResourceThread() exception thrown " + e);
		mListener.onFailed(mObjectOfOperation, e.getMessage());
	}

	/**
	 * Runs on the resource thread, and returning null makes onResult report a failure.
	 */
	protected abstract IFtPreference perform();
}
