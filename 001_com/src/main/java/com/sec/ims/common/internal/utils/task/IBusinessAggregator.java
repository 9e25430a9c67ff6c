package com.sec.ims.common.internal.utils.task;

import java.util.Collection;

/**
 * Aggregator aggregates multiple tasks in one execute call.
 * Using can reduce redundant calls which can be called parallel
 *
 */
public interface IBusinessAggregator<T> {

	/**
	 * Aggregates passed item and 'lazy' execute it.
	 * Finish point is called after one business thread cycle
	 *
	 * @param item to be aggregated
	 * @throws NullPointerException if task is null value
	 */
	void aggregate(T item) throws NullPointerException;

	/**
	 * Finishes aggregation process. After finishing, aggregated tasks will be executed.
	 *
	 * @throws IllegalStateException if Aggregator was already finished
	 */
	void finish() throws IllegalStateException;

	/**
	 * Listener to receive aggregated data
	 *
	 * @param <T> is type of data aggregator aggregate
	 * @param <C> is type of data provider in which aggregator aggregate data
	 */
	public interface IListener<T, C extends Collection<T>> {

		/**
		 * Data receiver listener
		 *
		 * @param data collection is parameterized collection passed on aggregator initialization
		 * @return true if listener handled aggregated data, otherwise false
		 */
		boolean onAggregated(C data);
	}
}
