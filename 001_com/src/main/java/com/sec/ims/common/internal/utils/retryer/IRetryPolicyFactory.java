package com.sec.ims.common.internal.utils.retryer;

import com.google.inject.name.Named;

/**
 * Factory for @see IRetryPolicy
 *
 */
public interface IRetryPolicyFactory {

	/**
	 * Constructs constant time retry policy
	 *
	 * @param delay time between retries
	 * @param retriesCount retry count
	 * @return new constant time retry policy
	 * @throws IllegalArgumentException If either delay or retriesCount are &lt;= 0
	 */
	@Named("const")
	IRetryPolicy createConstTimePolicy(long delay, int retriesCount) throws IllegalArgumentException;

	/**
	 * Constructs multiply time retry policy
	 *
	 * @param delay current delay between attempts
	 * @param multiplier multiplier for delay
	 * @param retriesCount retry count
	 * @return new multiply time retry policy
	 * @throws IllegalArgumentException if:
	 * delay is 'Long.MAX_VALUE' or less then '1' or
	 * multiplier is less or equal '1.0' or
	 * retriesCount is less then '1'
	 */
	@Named("multiplied")
	IRetryPolicy createMultiplyTimePolicy(long delay, double multiplier, int retriesCount) throws IllegalArgumentException;
}
