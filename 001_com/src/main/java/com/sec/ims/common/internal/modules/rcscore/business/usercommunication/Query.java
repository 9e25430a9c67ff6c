/*
 * Drives one user query through a state machine, replacing mState with whatever object each State
 * method returns. A new query is pending. perform shows it through the handler and moves it to
 * displayed, and then an answer, an abort or a failure moves it to a final state. Results go to
 * the caller's IUserCommunicationCallback, while the IQueryStateListener given to perform is told
 * when the query stops taking a display slot. A call that does not fit the current state throws
 * IllegalStateException naming that state.
 */
package com.sec.ims.common.internal.modules.rcscore.business.usercommunication;

import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationHandler;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationQuery;

/**
 * Query controls processing of one request that has be sent by a user. After
 * creating it, the following steps are expected:
 * <li>{@link #perform(IUserCommunicationHandler, IQueryStateListener)} - to
 * display the query through the given handler,
 * <li>{@link #abort()} to immediately cancel the query processing and reset to
 * a final state,
 * <li>{@link #fail()} to reset when the processing is impossible for some
 * reason,
 * <li>{@link #onSuccess(String)} and {@link #onFailure()} to inform that this
 * query processing finished.
 * 
 * At the end of these steps (or during these steps) a
 * {@link IQueryStateListener} is notified.
 */
class Query implements IQuery {

    /**
     * Gets onSuccess from a displayed query and onFailure from a displayed query or from the
     * default fail.
     */
    private final IUserCommunicationCallback mCallback;
    /**
     * Never null, since every State method either returns a state or throws.
     */
    private State mState;
    private final IUserCommunicationQuery mQuery;

    /**
     * 
     * Default constructor.
     * 
     * @param query unprocessed query to be answered by user.
     * @param callback to be notified about result of operation.
     */
    public Query(IUserCommunicationQuery query,
            IUserCommunicationCallback callback) {
        // Pending is the only state that accepts both perform and abort.
        this.mState = new StatePending();
        this.mCallback = callback;
        this.mQuery = query;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void perform(IUserCommunicationHandler handler, IQueryStateListener stateListener) {
        // A pending query becomes displayed, while one aborted during pending ends at once; any
        // other state throws.
        mState = mState.perform(handler, stateListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fail() {
        // From pending or displayed this reports onFailure to the callback; a query aborted while
        // pending turns failed without reporting.
        mState = mState.fail();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void abort() {
        // When the state method throws, the assignment is skipped, so a rejected call leaves the
        // query in its old state.
        mState = mState.abort();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(String data) {
        // The handler calls this with the user's answer; it is valid only while displayed.
        mState = mState.onSuccess(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure() {
        mState = mState.onFailure();
    }

    /**
     * Base class for all internal state classes.
     */
    private abstract class State {

        /**
         * Move the query processing to the displayed state. Applicable only for
         * pending query
         * 
         * @param queryListener that serves as a middle man for sharing this
         *            query to the user
         * @param stateListener that is interested in notifying about the final
         *            query event
         * @throws IllegalStateException when called unexpectedly
         * 
         * @return this or the changed state to which this object was moved.
         */
        public State perform(IUserCommunicationHandler queryListener,
                IQueryStateListener stateListener)
                throws IllegalStateException {
            // The message names the current state, e.g. "Sending illegal in state StateCancelled".
            throw new IllegalStateException("Sending illegal in state "
                    + this.getClass().getSimpleName());
        }

        /**
         * Report a failure to send - the query shall not be displayed in any
         * point, e.g. because it was rejected or network termination.
         * 
         * @return this or the changed state to which this object was moved.
         */
        public State fail() {
            // Inherited by every state that does not override it, the final ones included.
            mCallback.onFailure();
            return new StateFailed();
        }

        /**
         * Abort the query - the query may be displayed, but still in progress
         * of showing or be pending to show. It should be withdrawn from UI in
         * any case.
         * 
         * @throws IllegalStateException when called unexpectedly
         * 
         * @return this or the changed state to which this object was moved.
         */
        public State abort() throws IllegalStateException {
            throw new IllegalStateException("Abort illegal in state "
                    + this.getClass().getSimpleName());
        }

        /**
         * Process a successful answer from the user.
         * 
         * @param data representing user answer
         * @throws IllegalStateException when called unexpectedly
         * 
         * @return this or the changed state to which this object was moved.
         */
        public State onSuccess(String data) {
            throw new IllegalStateException("Callback illegal in state "
                    + this.getClass().getSimpleName());
        }

        /**
         * Process a failed attempt to get answer from the user.
         * 
         * @throws IllegalStateException when called unexpectedly
         * 
         * @return this or the changed state to which this object was moved.
         */
        public State onFailure() {
            throw new IllegalStateException("Callback illegal in state "
                    + this.getClass().getSimpleName());
        }
    }

    /**
     * Pending state of the query processing, the initial state after creation.
     */
    private class StatePending extends State {
        @Override
        public State perform(IUserCommunicationHandler queryListener,
                IQueryStateListener stateListener) {
            // Building StateDisplayed is what shows the query, so the handler is called during
            // this call.
            return new StateDisplayed(queryListener, stateListener);
        }

        @Override
        public State abort() {
            // No handler is involved yet, so nothing is withdrawn and no listener is told; the
            // query ends when perform later reaches it.
            return new StateCancelledPending();
        }
    }

    /**
     * Displayed state of the query processing, showing the query and waiting
     * for the result.
     */
    private class StateDisplayed extends State {
        /**
         * Id returned by showQuery, kept so abort can cancel that same query.
         */
        private final int mId;
        private final IUserCommunicationHandler mHandler;
        private final IQueryStateListener mStateListener;

        public StateDisplayed(IUserCommunicationHandler queryListener,
                IQueryStateListener stateListener) {
            mHandler = queryListener;
            mStateListener = stateListener;
            // Passes the outer Query as the handler's callback, so the user's answer comes back
            // through onSuccess or onFailure.
            mId = mHandler.showQuery(mQuery, Query.this);
        }

        @Override
        public State abort() {
            // Withdraws the query from the UI and frees the listener's slot; the caller's callback
            // receives nothing on abort.
            mHandler.cancelQuery(mId);
            mStateListener.onQueryEnded(Query.this);
            return new StateCancelled();
        }

        @Override
        public State onSuccess(String data) {
            // The callback hears the result before the listener, which may then start another
            // query.
            mCallback.onSuccess(data);
            mStateListener.onQueryEnded(Query.this);
            return new StateCancelled();
        }

        @Override
        public State onFailure() {
            mCallback.onFailure();
            mStateListener.onQueryEnded(Query.this);
            return new StateCancelled();
        }
    }

    /**
     * A final state when a query was displayed to the user and finished its
     * processing by accepting or declining by the user, or a failure occurred
     * when the query was processed by user.
     */
    private class StateCancelled extends State {
    }

    /**
     * A final state when a query is cancelled, but still pending, so it should
     * not be displayed to the user anymore.
     */
    private class StateCancelledPending extends State {
        /**
         * Reached when a query aborted while queued is finally given a slot: it is never shown,
         * and the listener is told at once so the slot passes on.
         */
        @Override
        public State perform(IUserCommunicationHandler queryListener,
                IQueryStateListener stateListener) {
            // notify that query is not relevant
            stateListener.onQueryEnded(Query.this);
            return new StateCancelled();
        }

        @Override
        public State fail() {
            // Unlike the default, this does not call the callback's onFailure.
            return new StateFailed();
        }
    }

    /**
     * Final state when a processing of this query has failed
     */
    private class StateFailed extends State {
        /**
         * {@inheritDoc}
         */
        @Override
        public State abort() {
            // Abort after a failure is accepted and only moves to the final state, with no further
            // calls.
            return new StateCancelled();
        }
    }
}
