/*
 * Builds an aggregator in two steps. aggregatorWithListener takes the listener and returns an
 * AssigningCollection, whose onCollection binds the target collection and yields the aggregator.
 * The shared type C keeps the listener's collection type equal to the collection passed in.
 */
package com.sec.ims.common.internal.utils.task;

import java.util.Collection;

/**
 * Builder for {@link IBusinessAggregator}
 *
 */
public interface IBusinessAggregatorBuilder {

    /**
     * Invokes aggregator in particular thread with listener which receives the data
     *
     * @param onAggregatedTask with listener to aggregated task
     * @throws NullPointerException if task is null value
     */
	<T, C extends Collection<T>> AssigningCollection<T, C> aggregatorWithListener(IBusinessAggregator.IListener<T, C> onAggregatedTask) throws NullPointerException;

	/**
	 * The second step, reached only through aggregatorWithListener, which fixes the listener
	 * beforehand.
	 */
	interface AssigningCollection<T, C extends Collection<T>> {

		/**
		 * Registers collection which will aggregate data
		 *
		 * @param collection to put data
		 * @return instance of aggregator
		 * @throws NullPointerException if collection is null value
		 */
		IBusinessAggregator<T> onCollection(C collection) throws NullPointerException;
	}
}
