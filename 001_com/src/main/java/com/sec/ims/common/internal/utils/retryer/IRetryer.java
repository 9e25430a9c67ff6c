package com.sec.ims.common.internal.utils.retryer;

import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

/**
 * Interface which serves to run Runnable after time
 *
 */
public interface IRetryer {

	/**
	 * Retries Runnable after policy time
	 *
	 * @param runnable to be ran after timeout
	 * @throws NullPointerException if Runnable is null value
	 */
	void retry(Runnable runnable) throws NullPointerException;

	/**
	 * Retries task after policy time
	 *
	 * @param crossThreadTask to be ran after timeout
	 * @throws NullPointerException if task is null value
	 */
	void retry(ICrossThreadTask crossThreadTask) throws NullPointerException;
}
