package com.sec.ims.common.internal.utils.task;

/**
 * Represents task to be executed in the business thread or
 * resource thread.
 * {@link AbstractResourceTask} and {@link AbstractBusinessTask} report errors
 * occurred on execution of 'ICrossThreadTask'.
 *
 */
public interface ICrossThreadTask {

	/**
	 * Called on resource thread in case of error.
	 * Task which implements this interface and is scheduled on {@link ITaskQueue}
	 * will report each error thrown during execution.
	 *
	 * @param exception indicates error type, never null
	 */
	void onErrorInResourceThread(Exception exception);
}
