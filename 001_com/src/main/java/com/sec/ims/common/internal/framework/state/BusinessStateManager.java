/*
 * Drives an ordered chain of callbacks forward and backward on the business thread. Callback i
 * moves forward only after callbacks 0 to i-1 have, and moves backward only after every later
 * moved callback has. Forward and backward transitions form linked lists that end in a dummy
 * returning 0, and each transition's strategy decides whether it runs its task and whether it goes
 * on to the next. mNextForwardMove counts how many leading callbacks are currently moved forward.
 * After construction, it and the strategies change only inside tasks given to the executor.
 */
package com.sec.ims.common.internal.framework.state;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Map;

public class BusinessStateManager implements IBusinessStateManager {    
    /**
     * Runs this step and continues down the chain, so the result is the number of steps run.
     * Recursion depth grows with the number of callbacks.
     */
    private static final IMoveStrategy ENABLED_STRATEGY = new IMoveStrategy() {
        @Override
        public int move(StateTransition transition) {
            transition.mTask.run();            
            return transition.mNext.move() + 1;
        }
    };

    /**
     * Stops the chain without running anything, which is how a callback that is not yet enabled
     * keeps all later ones from moving forward.
     */
    private static final IMoveStrategy DISABLED_STRATEGY = new IMoveStrategy() {
        @Override
        public int move(StateTransition transition) {
            return 0;
        }
    };

    /**
     * Runs this step but not the rest, marking where a backward sweep must end.
     */
    private static final IMoveStrategy STOPPING_STRATEGY = new IMoveStrategy() {
        @Override
        public int move(StateTransition transition) {
            transition.mTask.run();
            return 1;
        }
    };

    private final IBusinessExecutor mExecutor;
    private final StateTransition[] mForwardTransitions;
    private final StateTransition[] mBackwardTransitions;
    /**
     * Maps each callback to its index. A callback listed twice keeps only its last index.
     */
    private final Map<IStateChangeCallback, Integer> mStateNumbers = Maps.newHashMap();

    /**
     * Number of leading callbacks moved forward, which is also the index of the next forward
     * transition to try. It stays between 0 and the callback count.
     */
    private int mNextForwardMove = 0;

    @Inject
    public BusinessStateManager(IBusinessExecutor executor, @Assisted IStateChangeCallback[] stateChangeCallbacks) throws NullPointerException,
            IllegalArgumentException {
        mExecutor = Preconditions.checkNotNull(executor);

        Preconditions.checkArgument(stateChangeCallbacks.length > 0, "at least one callback is required");

        // The extra slot holds the dummy at index n, so mForwardTransitions[mNextForwardMove] is
        // valid even when every callback has moved forward.
        mForwardTransitions = new StateTransition[stateChangeCallbacks.length + 1];
        mBackwardTransitions = new StateTransition[stateChangeCallbacks.length];

        StateTransition stateTransition = createDummyTransition();
        IStateChangeCallback cb;

        for (int i = 0; i < stateChangeCallbacks.length; i++) {
            cb = stateChangeCallbacks[i];

            // backward[i] runs callback i backward and then links to backward[i-1], so a sweep
            // from any index unwinds toward callback 0.
            stateTransition = createTransition(createBackwardMoveRunnable(cb), stateTransition, ENABLED_STRATEGY);
            mBackwardTransitions[i] = stateTransition;

            mStateNumbers.put(cb, i);
        }

        stateTransition = createDummyTransition();
        mForwardTransitions[stateChangeCallbacks.length] = stateTransition;

        for (int i = stateChangeCallbacks.length - 1; i >= 0; i--) {
            cb = stateChangeCallbacks[i];

            // All forward transitions start disabled, so nothing moves until enable is called.
            stateTransition = createTransition(createForwardMoveRunnable(cb), stateTransition, DISABLED_STRATEGY);
            mForwardTransitions[i] = stateTransition;
        }
    }

    @Override
    public void enable(IStateChangeCallback stateChangeCallback) throws NullPointerException, IllegalArgumentException {
        final Integer stateNumber = mStateNumbers.get(Preconditions.checkNotNull(stateChangeCallback));
        Preconditions.checkArgument(stateNumber != null, "callback not found");

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mForwardTransitions[stateNumber].mMoveStrategy = ENABLED_STRATEGY;
                // Example with three callbacks and none moved: enabling callback 1 first adds 0,
                // because transition 0 is still disabled. Enabling callback 0 then runs 0 and 1
                // forward, stops at disabled 2, and sets the count to 2.
                mNextForwardMove += mForwardTransitions[mNextForwardMove].move();
            }
        });
    }

    @Override
    public void disable(IStateChangeCallback stateChangeCallback) throws NullPointerException, IllegalArgumentException {
        Integer stateNumber = mStateNumbers.get(Preconditions.checkNotNull(stateChangeCallback));
        Preconditions.checkArgument(stateNumber != null, "callback not found");

        disable(stateNumber, null);
    }

    @Override
    public void disable(IStateChangeCallback stateChangeCallback,
            IStateChangeFinishedCallback stateChangeFinishedCallback)
            throws NullPointerException, IllegalArgumentException {
        Integer stateNumber = mStateNumbers.get(Preconditions.checkNotNull(stateChangeCallback));
        Preconditions.checkArgument(stateNumber != null, "callback not found");
        Preconditions.checkNotNull(stateChangeFinishedCallback, "stateChangeFinishedCallback");

        disable(stateNumber, stateChangeFinishedCallback);
    }

    private void disable(final Integer stateNumber,
            final IStateChangeFinishedCallback stateChangeFinishedCallback) {
        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mForwardTransitions[stateNumber].mMoveStrategy = DISABLED_STRATEGY;
                // Only a callback already moved forward needs unwinding; otherwise clearing its
                // flag is enough.
                if (stateNumber < mNextForwardMove) {
                    StateTransition backwardTransition = mBackwardTransitions[stateNumber];
                    StateTransition previousBackwardTransition = mBackwardTransitions[mNextForwardMove - 1];

                    backwardTransition.mMoveStrategy = STOPPING_STRATEGY;
                    // Example with count 3 and callback 1 disabled: the sweep from backward[2]
                    // runs callback 2, then callback 1 under the stopping strategy, returns 2, and
                    // leaves the count at 1. When the disabled callback is the last moved one,
                    // both references are the same transition and it runs once.
                    mNextForwardMove -= previousBackwardTransition.move();

                    // Restores both strategies so later sweeps run the full chain. Callback 2's
                    // forward flag stays enabled, so enabling callback 1 again moves both 1 and 2
                    // forward.
                    backwardTransition.mMoveStrategy = ENABLED_STRATEGY;
                    previousBackwardTransition.mMoveStrategy = ENABLED_STRATEGY;
                }

                // Called on the business thread after any unwinding has finished.
                if (stateChangeFinishedCallback != null) {
                    stateChangeFinishedCallback.onFinished();
                }
            }
        });
    }

    private Runnable createBackwardMoveRunnable(final IStateChangeCallback cb) {
        return new Runnable() {
            @Override
            public void run() {
                cb.onBackwardMove();
            }
        };
    }

    private Runnable createForwardMoveRunnable(final IStateChangeCallback cb) {
        return new Runnable() {
            @Override
            public void run() {
                cb.onForwardMove();
            }
        };
    }

    private StateTransition createTransition(Runnable task, StateTransition nextTransition, IMoveStrategy moveStrategy) throws NullPointerException {
        return new StateTransition(task, nextTransition, moveStrategy);
    }

    private StateTransition createDummyTransition() {
        // Its task, next link and strategy stay null, so it must never reach the base move; this
        // override ends every chain.
        return new StateTransition(null, null, null) {
            @Override
            public int move() {
                return 0;
            }
        };
    }

    /**
     * Task and next link are fixed at construction; only the strategy changes afterwards, inside
     * executor tasks.
     */
    private static class StateTransition {
        private final Runnable mTask;
        private final StateTransition mNext;
        private IMoveStrategy mMoveStrategy;

        public StateTransition(Runnable task, StateTransition nextTransition, IMoveStrategy moveStrategy) {
            mTask = task;
            mNext = nextTransition;
            mMoveStrategy = moveStrategy;
        }

        public int move() {
            return mMoveStrategy.move(this);
        }
    }

    private interface IMoveStrategy {
        int move(StateTransition transition);
    }
}
