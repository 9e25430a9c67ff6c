/*
 * Collects items passed to aggregate() and hands them in batches to a listener on the business
 * thread, using a small state machine kept in mState. A call to finish() closes a batch. Once a
 * batch has at least one item and is closed, run() is scheduled; it copies the pending items into
 * the collection supplied at construction and calls the listener. The listener's return value
 * decides whether the next single item is delivered at once or waits for another finish(). Calling
 * finish() twice with no delivery in between throws IllegalStateException.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Collection;
import java.util.List;

public class Aggregator<T, C extends Collection<T>> implements IBusinessAggregator<T>, Runnable {

    private final IBusinessExecutor mBusinessExecutor;
    private final IBusinessAggregator.IListener<T, C> mListener;
    private final C mCollection;

    /**
     * Holds items received since the last delivery; run() moves them into mCollection and empties
     * this list.
     */
    private final List<T> mInternalCollection = Lists.newLinkedList();

    private abstract class State {
        public abstract State aggregate(T object);

        public State finish() throws IllegalStateException {
            throw new IllegalStateException("calling #finish() not allowed in " + this.getClass()
                    .getSimpleName());
        }
    }

    /**
     * Nothing pending and no finish yet. The first item moves to AggregatingState. A finish() with
     * nothing pending moves to FinishedWaitingState, so the next item is delivered as soon as it
     * arrives.
     */
    private class NewState extends State {
        @Override
        public State aggregate(T object) throws IllegalStateException {
            mInternalCollection.add(object);
            return new AggregatingState();
        }

        @Override
        public State finish() throws IllegalStateException {
            return new FinishedWaitingState();
        }
    }

    /**
     * Inherits aggregate(), so each further item leaves it aggregating. finish() schedules
     * delivery.
     */
    private class AggregatingState extends NewState {
        @Override
        public State finish() throws IllegalStateException {
            mBusinessExecutor.executeInBusinessThread(Aggregator.this);
            return new FinishedState();
        }
    }

    /**
     * finish() came before any item, so the first aggregate() both stores the item and schedules
     * delivery: finish() then aggregate(x) delivers [x].
     */
    private class FinishedWaitingState extends State {
        @Override
        public State aggregate(T object) throws IllegalStateException {
            mInternalCollection.add(object);
            mBusinessExecutor.executeInBusinessThread(Aggregator.this);
            return new FinishedState();
        }
    }

    /**
     * A delivery is scheduled but has not yet run. New items are still stored, and run() copies
     * everything pending when it runs. A second finish() here throws.
     */
    private class FinishedState extends State {
        @Override
        public State aggregate(T object) throws IllegalStateException {
            mInternalCollection.add(object);
            return this;
        }
    }

    private State mState = new NewState();

    @Inject
    public Aggregator(
            IBusinessExecutor businessExecutor,
            @Assisted IBusinessAggregator.IListener<T, C> listener,
            @Assisted C collection) {
        this.mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        this.mListener = Preconditions.checkNotNull(listener);
        this.mCollection = Preconditions.checkNotNull(collection);
    }

    @Override
    public void aggregate(T object) throws NullPointerException {
        mState = mState.aggregate(Preconditions.checkNotNull(object));
    }

    @Override
    public void finish() throws IllegalStateException {
        mState = mState.finish();
    }

    @Override
    public void run() {
        mState = callOnAggregated();
    }

    private State callOnAggregated() throws IllegalStateException {
        // The same collection object is reused for every delivery and cleared first, so the
        // listener sees only the current batch and cannot rely on its contents after the next
        // delivery.
        mCollection.clear();
        mCollection.addAll(mInternalCollection);
        mInternalCollection.clear();

        // Example: aggregate(a), aggregate(b), finish() delivers [a, b]. If the listener returns
        // true, a later aggregate(c) delivers [c] with no finish(). If it returns false, the
        // aggregator goes back to NewState and waits for another finish().
        return mListener.onAggregated(mCollection) ? new FinishedWaitingState() : new NewState();
    }
}
