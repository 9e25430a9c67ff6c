/*
 * Switches RCS on and off with a state machine that reconciles the requested state
 * (notifyRcsState) with the stack's reported state (onBootupIndication). CreatedState takes the
 * first request as already applied, and ReadyState waits for a mismatch. AwaitingReadinessState
 * holds a change until the stack is ready, except a turn-off, and AwaitingStackState waits for the
 * stack's result after an RcsOnOffCallTask calls the enablers. All states share the outer fields,
 * and every transition goes through changeState, which notifies listeners only when the
 * registration state moves between READY and MODIFYING.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsGenericController.GenResultCode;
import com.sec.ims.android.sisostackadapter.enablers.GenericControllerNotificationDispatcher.IBootupIndicationListener;
import com.sec.ims.android.sisostackadapter.enablers.GenericEnablers;
import com.sec.ims.android.sisostackadapter.spec.IRcsOnOffController;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.IRegistrationStatusListener;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.RegistrationState;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class RcsOnOffController implements IRcsOnOffController, IBootupIndicationListener {
    private final static String LOG_TAG = RcsOnOffController.class.getSimpleName();
    private IRcsOnOffControllerState mState;
    private final IBusinessExecutor mBusinessExecutor;
    private final GenericEnablers mGenericEnablers;
    private final Set<IRegistrationStatusListener> mRegistrationStatusListeners;
    private boolean mStackReadiness;
    /**
     * Last requested RCS state. A change is pending whenever it differs from mCurrentStackState.
     */
    private boolean mCurrentConfigState;
    /**
     * Last stack state this controller knows of. Only CreatedState and AwaitingStackState write
     * it; stack results reported in any other state leave it unchanged.
     */
    private boolean mCurrentStackState;

    interface IRcsOnOffControllerState {
        void onEnter();
        RegistrationState getRegistrationState();
        void notifyConfigState(boolean state);
        void notifyStackReadiness(boolean readiness);
        void notifyStackState(boolean state);
    }

    class RcsOnOffCallTask implements ICrossThreadTask {

        private final boolean mOn;

        RcsOnOffCallTask(boolean on) {
            mOn = on;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Exception occured which should not happen!", e);
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public boolean callEnablers() {
            return mOn ? mGenericEnablers.turnOnRcs() : mGenericEnablers.turnOffRcs();
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void handleResponse(boolean status) {
            // On failure the stack is reported as still in its old state. Example: config true,
            // stack false, turnOnRcs returns false. AwaitingStackState records false and enters
            // ReadyState, whose onEnter sees true != false and returns to AwaitingReadinessState,
            // which tries again if the stack is ready. On success nothing happens here; the state
            // waits for onBootupIndication.
            if (!status) {
                mState.notifyStackState(!mOn);
            }
        }

    }

    abstract private class BaseState implements IRcsOnOffControllerState {
        public void onEnter() {

        }

        public RegistrationState getRegistrationState() {
            return RegistrationState.READY;
        }

        public void notifyConfigState(boolean state) {
            mCurrentConfigState = state;
        }

        public void notifyStackState(boolean state) {
            // if this is called out of RcsOnOffcallTask attain in failure flow,
            // it may indicate faulty handling.
            Log.w(LOG_TAG, String.format(
                    "notifyStackState(%b) in %s," +
                    " depending on flow it may be normal operation",
                    state, this.getClass()));
        }

        public void notifyStackReadiness(boolean readiness) {
            mStackReadiness = readiness;
        }
    }

    class CreatedState extends BaseState {
        /**
         * The first request is taken as the stack's state too, so ReadyState finds no mismatch and
         * no enabler call is made.
         */
        @Override
        public void notifyConfigState(boolean state) {
            mCurrentConfigState = state;
            mCurrentStackState = state;
            changeState(new ReadyState());
        }
    }

    class ReadyState extends BaseState {
        @Override
        public void onEnter() {
            super.onEnter();
            // A mismatch left by a failed or overtaken change is picked up on entry, not only when
            // a new request arrives.
            if (mCurrentConfigState != mCurrentStackState) {
                changeState(new AwaitingReadinessState());
            }
        }

        @Override
        public void notifyConfigState(boolean state) {
            boolean currentConfigState = mCurrentConfigState;
            mCurrentConfigState = state;
            // Repeating the current request is ignored; only a real change leaves READY.
            if (currentConfigState != state) {
                changeState(new AwaitingReadinessState());
            }
        }
    }

    class AwaitingReadinessState extends BaseState {
        @Override
        public RegistrationState getRegistrationState() {
            return RegistrationState.MODIFYING;
        }

        @Override
        public void onEnter() {
            super.onEnter();
            if (mStackReadiness || !mCurrentConfigState) {
                // perform initiate change only if stack is ready
                // or if this is ORDER to turn OFF.
                // Observer assumption - If stack  is notified
                // it's readiness ONCE then its okay to initiate change from
                // this state.
                initiateChange(mCurrentConfigState);
            }
        }

        @Override
        public void notifyStackReadiness(boolean readiness) {
            super.notifyStackReadiness(readiness);
            // Readiness turning true starts the pending change; false is only recorded.
            if (readiness) {
                initiateChange(mCurrentConfigState);
            }
        }

        @Override
        public void notifyConfigState(boolean state) {
            super.notifyConfigState(state);
            if (mCurrentConfigState == mCurrentStackState) {
                // this case will happen if change calls were done in short time period apart
                changeState(new ReadyState());
            }
        }

        private void initiateChange(boolean turnOn) {
            // The switch to AwaitingStackState happens before the task is submitted, so this state
            // cannot start a second change for the same request.
            changeState(new AwaitingStackState());
            RcsOnOffCallTask task = new RcsOnOffCallTask(turnOn);
            mBusinessExecutor.execute(task);
        }
    }

    class AwaitingStackState extends BaseState {
        @Override
        public RegistrationState getRegistrationState() {
            return RegistrationState.MODIFYING;
        }

        @Override
        public void notifyStackState(boolean state) {
            // Both a bootup indication and a failed RcsOnOffCallTask arrive here. Either way,
            // ReadyState.onEnter then compares config against stack again.
            mCurrentStackState = state;
            changeState(new ReadyState());
        }
    }

    @Inject
    public RcsOnOffController(IBusinessExecutor businessExecutor, GenericEnablers genericEnablers) {
        Preconditions.checkArgument(genericEnablers != null);
        Preconditions.checkArgument(businessExecutor != null);
        mGenericEnablers = genericEnablers;
        mBusinessExecutor = businessExecutor;
        mRegistrationStatusListeners = new HashSet<IRegistrationStatusListener>();
        mState = new CreatedState();
        mStackReadiness = false;
    }

    @Override
    public void notifyRcsState(boolean state) {
        mState.notifyConfigState(state);
    }

    @Override
    public void notifyStackReadiness(boolean readiness) {
        mState.notifyStackReadiness(readiness);
    }

    @Override
    public void onBootupIndication(GenResultCode resCode, int result) {
        if (resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_ON_SUCCESS) {
            // Only AwaitingStackState records this result; every other state just logs a warning.
            mState.notifyStackState(true);
        } else if (resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_OFF_SUCCESS) {
            mState.notifyStackState(false);
        } else if (resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_ON_FAILURE ||
                resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_OFF_FAILURE) {
            // Failure codes never reach the state machine; they end the call with a
            // RuntimeException.
            throw new RuntimeException("Failed to perform RCS ON/OFF operation: " + resCode);
        } else if (resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_COMPLETE) {
            // After shutdown the next notifyRcsState is again taken as the stack's state.
            // mStackReadiness keeps its last value.
            changeState(new CreatedState());
        }
    }

    public RegistrationState getRegistrationState() {
        return mState.getRegistrationState();
    }

    @Override
    public void addRegistrationStateListener(IRegistrationStatusListener listener) {
        mRegistrationStatusListeners.add(listener);
    }

    @Override
    public void removeRegistrationStateListener(IRegistrationStatusListener listener) {
        mRegistrationStatusListeners.remove(listener);
    }

    private void changeState(IRcsOnOffControllerState state) {
        // Registration states are compared before the switch. onEnter may call changeState itself,
        // so nested transitions finish first and notification here comes after them. Example:
        // Ready to AwaitingReadiness with the stack ready goes on to AwaitingStackState (MODIFYING
        // to MODIFYING, no notice), then this outer call notifies once for READY to MODIFYING.
        boolean shouldNotifyListeners = mState.getRegistrationState() != state.getRegistrationState();
        mState = state;
        mState.onEnter();
        if (shouldNotifyListeners) {
            notifyRegistrationListeners();
        }
    }

    private void notifyRegistrationListeners() {
        // Listeners get no argument and must read getRegistrationState, which by then reflects the
        // innermost transition. Being a HashSet, a listener added twice is notified once.
        for (IRegistrationStatusListener listener : mRegistrationStatusListeners) {
            listener.onRegistrationStatusChange();
        }
    }
}
