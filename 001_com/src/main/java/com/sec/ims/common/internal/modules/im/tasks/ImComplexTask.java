/*
 * Defines a three-step task: a business-thread step builds the parameter object, a resource-thread
 * step fills it in, and a final business-thread step consumes it. The @InvokeIn annotations give
 * each final wrapper its order and thread. Each wrapper logs and then calls the matching abstract
 * hook that subclasses implement.
 */
package com.sec.ims.common.internal.modules.im.tasks;

import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Complex task is task which has 3 steps: pre execute in business thread, execute and post execute.
 * @param <T> all the parameters and resources that are needed in complex task
 */
public abstract class ImComplexTask<T extends Params> extends ImTask {

	/**
	 * Only logs the exception message, so an exception in the resource step produces no error
	 * callback unless a subclass overrides this.
	 */
	@Override
	public void onErrorInResourceThread(Exception e) {
		Log.d(TAG, "onErrorInResourceThread(), exception : " + e.getMessage());
	}

	@InvokeIn(order = 1, thread = ThreadType.BUSINESS)
	public final T preExecuteInBusinessThread() {
		Log.d(TAG, "preExecute");
		return preExecute();
	}
	
	@InvokeIn(order = 2, thread = ThreadType.RESOURCE)
	public final T executeInResourceThread(T params) {
		Log.d(TAG, "executeInBackground");
		return executeInBackground(params);
	}
	
	@InvokeIn(order = 3, thread = ThreadType.BUSINESS)
	public final void postExecuteInBusinessThread(T params) {
		Log.d(TAG, "postExecute");
		postExecute(params);
	}
	
	protected abstract T preExecute();
	
	protected abstract T executeInBackground(T params);
	
	protected abstract void postExecute(T params);
}
