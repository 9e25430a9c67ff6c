/*
 * Declares ordered enabling and disabling of state-change callbacks. The disable overload that
 * takes a finished callback reports when any resulting backward moves are done.
 */
package com.sec.ims.common.internal.framework.state;

public interface IBusinessStateManager {
    void enable(IStateChangeCallback stateChangeCallback) throws NullPointerException, IllegalArgumentException;

    void disable(IStateChangeCallback stateChangeCallback) throws NullPointerException, IllegalArgumentException;
    void disable(IStateChangeCallback stateChangeCallback, IStateChangeFinishedCallback stateChangeFinishedCallback)
            throws NullPointerException, IllegalArgumentException;

    interface IStateChangeCallback {
        void onForwardMove();
        void onBackwardMove();
    }

    interface IStateChangeFinishedCallback {
        void onFinished();
    }
}
