/*
 * Builds Aggregator instances in two steps that all share the injected business executor: the
 * first step takes the listener and the second takes the target collection.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Collection;

@Singleton
public class AggregatorBuilder implements IBusinessAggregatorBuilder {

    private final IBusinessExecutor mExecutor;

    @Inject
    public AggregatorBuilder(
            IBusinessExecutor executor) {
        this.mExecutor = Preconditions.checkNotNull(executor);
    }

    @Override
    public <T, C extends Collection<T>>
            AssigningCollection<T, C>
            aggregatorWithListener(final IBusinessAggregator.IListener<T, C> listener)
                    throws NullPointerException {

        // The listener is checked here, before any collection is supplied, so a null listener
        // fails at the first step.
        Preconditions.checkNotNull(listener);

        return new AssigningCollection<T, C>() {
            @Override
            public IBusinessAggregator<T> onCollection(C collection)
                    throws NullPointerException {
                // Each onCollection call creates a new, independent Aggregator with its own state,
                // all posting to the same executor.
                return new Aggregator<T, C>(mExecutor, listener, collection);
            }
        };
    }
}
