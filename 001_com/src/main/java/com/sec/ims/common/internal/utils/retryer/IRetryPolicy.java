package com.sec.ims.common.internal.utils.retryer;

/**
 * Policy to follow when retry something
 *
 */
public interface IRetryPolicy {

	/**
	 * Count time after which execution have to be retried
	 *
	 * @param retriesNumber queried retry number
	 * @return timeout number in milliseconds, -1 if no retries left
	 * @throws IllegalArgumentException is thrown if retriesNumber is lower than '0' or bigger than retries count
	 */
	long getRetryTimeout(int retriesNumber) throws IllegalArgumentException;
}
