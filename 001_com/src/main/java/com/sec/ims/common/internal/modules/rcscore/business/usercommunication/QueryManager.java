/*
 * Limits how many queries the registered handler shows at once and queues the rest in arrival
 * order. Queries in mDisplayed have been given to the handler, and queries in mQueue wait for a
 * slot, which frees up when a query reports onQueryEnded. With no handler every query is queued.
 * Registering fills free slots from the queue; unregistering fails and drops the displayed queries
 * but keeps queued ones for the next handler.
 */
package com.sec.ims.common.internal.modules.rcscore.business.usercommunication;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationHandler;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationSource;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

/**
 * Orchestrates processing queries, resolving execution order and other needed
 * arrangements among queries.
 * <p>
 * Accepts registration of an {@link IUserCommunicationHandler} and forwards
 * queries to it after processing and possible serialisation or disposal.
 * </p>
 */
@Singleton
public class QueryManager implements IQuery.IQueryStateListener,
        IUserCommunicationSource {

    private interface State {
        void endProcessing(IQuery query);

        void process(IQuery query);

        State registerHandler(IUserCommunicationHandler handler);

        State unregisterHandler();
    }

    private class StateAvailable implements State {

        /**
         * Runs inside registerHandler and drains the queue up to the limit. Example: limit 2 with
         * three queued queries leaves two displayed and one queued.
         */
        public StateAvailable() {
            // become the current state first, so queries ending inside perform are handled here
            mState = this;
            // check if maybe there are some queries pending
            while (mDisplayed.size() < mQueriesLimit && !mQueue.isEmpty()) {
                IQuery query = mQueue.remove();
                mDisplayed.add(query);
                query.perform(mHandler, QueryManager.this);
            }
        }

        @Override
        public void process(IQuery query) {
            // With a limit of zero or less, every query is queued.
            if (mDisplayed.size() < mQueriesLimit) {
                // handler has capacity - pass the query
                mDisplayed.add(query);
                query.perform(mHandler, QueryManager.this);
            } else {
                // store the query for further processing
                mQueue.add(query);
            }
        }

        /**
         * Called through onQueryEnded. For a query aborted while queued it runs inside perform,
         * after the query was added to mDisplayed.
         */
        @Override
        public void endProcessing(IQuery query) {
            // remove the query from displayed queries
            mDisplayed.remove(query);

            // and display a pending query (if possible)
            if (!mQueue.isEmpty()) {
                // Fills only the slot just freed, taking the oldest queued query.
                query = mQueue.remove();
                mDisplayed.add(query);
                query.perform(mHandler, QueryManager.this);
            }
        }

        @Override
        public State registerHandler(IUserCommunicationHandler handler) {
            throw new IllegalStateException("Handler already registered!");
        }

        @Override
        public State unregisterHandler() {
            //fail all active queries
            for(IQuery q : mDisplayed){
                // Each displayed query's fail reports onFailure to its callback; queued queries
                // stay for the next handler.
                q.fail();
            }
            // fail does not call onQueryEnded, so nothing else removes these queries; they are
            // cleared in one step after the loop.
            mDisplayed.clear();
            
            return new StateUnavailable();
        }
        
    }

    private class StateUnavailable implements State {
        @Override
        public void process(IQuery query) {
            // no one to process the query - store it
            mQueue.add(query);
        }

        /**
         * mDisplayed was cleared on unregister, so there is no slot to free.
         */
        @Override
        public void endProcessing(IQuery query) {
            // pretend that nothing have been held in the first place
        }

        @Override
        public State registerHandler(IUserCommunicationHandler handler) {
            // Set before StateAvailable is built, since its constructor passes mHandler to
            // perform.
            mHandler = handler;
            return new StateAvailable();
        }

        @Override
        public State unregisterHandler() {
            throw new IllegalStateException("Handler was not registered yet!");
        }
    }

    /**
     * Largest size mDisplayed may reach.
     */
    private final int mQueriesLimit;
    private IUserCommunicationHandler mHandler;
    /**
     * Query does not override equals, so membership is by identity.
     */
    private Set<IQuery> mDisplayed;
    /**
     * First in, first out: add appends and remove takes the head.
     */
    private Queue<IQuery> mQueue;
    private State mState;

    @Inject
    public QueryManager(@Named("Simultaneous Queries Limit") Integer limit) {
        // A null binding fails here with NullPointerException, and the Integer is then unboxed.
        this.mQueriesLimit = Preconditions.checkNotNull(limit);
        mDisplayed = new HashSet<>();
        mQueue = new LinkedList<>();
        mState = new StateUnavailable();
    }

    @Override
    public void onQueryEnded(IQuery query) {
        mState.endProcessing(query);
    }

    @Override
    public void registerHandler(
            IUserCommunicationHandler queryListener) {
        mState = mState.registerHandler(queryListener);
    }

    @Override
    public void unregisterHandler() {
        mState = mState.unregisterHandler();
    }

    void process(IQuery query) {
        mState.process(query);
    }

    /**
     * Fail all queries (the picture has been cleaned and no one is ready to
     * process them).
     */
    void failAll() {
        // Unlike unregisterHandler, this also fails queued queries, and it leaves mState
        // unchanged, so a registered handler stays registered.
        for (IQuery query : mDisplayed) {
            query.fail();
        }
        for (IQuery query : mQueue) {
            query.fail();
        }
        mDisplayed.clear();
        mQueue.clear();
    }
}
