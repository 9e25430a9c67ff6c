/*
 * Declares a factory that builds a retryer from a retry policy and a callback fired once retries
 * run out. The factory and its callback are both annotated for the business thread.
 */
package com.sec.ims.common.internal.utils.retryer;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Factory for @see IRetryer
 *
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IRetryerFactory {

	/**
	 * Creates retryer which runs tasks after policy time
	 *
	 * @param policy for retryer
	 * @param callback for retry events
	 * @return new retryer
	 * @throws NullPointerException if parameters are null value
	 */
	IRetryer createRetryer(IRetryPolicy policy, IRetryCallback callback) throws NullPointerException;

	/**
	 * Annotated for the business thread, so its one method is meant to be called there.
	 */
	@InvokableIn(thread = ThreadType.BUSINESS)
	public interface IRetryCallback {

		/**
		 * Callback called when no more retries left
		 */
		void onNoMoreRetries();
	}
}
