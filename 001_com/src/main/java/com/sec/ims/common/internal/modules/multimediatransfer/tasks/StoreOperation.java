/*
 * Base class for storage tasks that split their work across two threads. runTask calls the
 * subclass's perform and is marked as step 1 on the resource thread. onResult is marked as step 2
 * on the business thread and passes an output to the listener. onErrorInResourceThread reports a
 * failure to the listener through onFailed with the exception's message.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.tasks;

import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public abstract class StoreOperation<Entry, Output> implements ICrossThreadTask {
	
	public static final String TAG = StoreOperation.class.getSimpleName();
	
	protected Entry mObjectOfOperation;
	protected Output mResult;
	protected Task.SafeOperationOnSessionStatus<Entry, Output> mListener;
	
	
	public StoreOperation(Entry objectOfOperation, Task.IAsyncTaskCallback<Entry, Output> listener) {
		super();
		mObjectOfOperation = objectOfOperation;
		
		// The caller's listener is always wrapped in SafeOperationOnSessionStatus. If that wrapper
		// cannot obtain the listener, the call is dropped quietly instead of raising an error.
		mListener = new Task.SafeOperationOnSessionStatus<Entry, Output>(listener);
	}
	
	
	@InvokeIn(order=1, thread=ThreadType.RESOURCE)
	public final Output runTask() {
		return perform();
	}
	
	@InvokeIn(order=2, thread=ThreadType.BUSINESS)
	public final void onResult(Output result) {
		mListener.onAccomplished(result);
	}

	@Override
	public final void onErrorInResourceThread(Exception exception) {
		Log.w(TAG, "onErrorInResourceThread() exception thrown " + exception);
		mListener.onFailed(mObjectOfOperation, exception.getMessage());
	}
	
	
	protected abstract Output perform();
}
