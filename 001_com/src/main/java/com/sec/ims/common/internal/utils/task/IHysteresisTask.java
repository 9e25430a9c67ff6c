package com.sec.ims.common.internal.utils.task;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;

/**
 * Use to 'lazy' execution of actions
 *
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IHysteresisTask {

	/**
	 * Cancels previously scheduled task
	 */
	void cancel();

	/**
	 * Invokes execution in future
	 */
	void requestExecution();
}
