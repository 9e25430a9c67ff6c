/*
 * Keeps the stack's VoLTE on/off setting in line with the configured value by means of a small
 * state machine. Config, stack-readiness and bootup-indication calls are passed to the current
 * state object. That object updates the shared config, stack and readiness flags and may switch
 * states through changeState. When the config differs from the stack and the stack is ready, a
 * cross-thread task calls the enablers on the resource thread and reports the result back on the
 * business thread. Registration listeners are told only when a state change alters the reported
 * RegistrationState, READY versus MODIFYING.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.samsung.rcs.enablers.RcsGenericController.GenResultCode;
import com.sec.ims.android.sisostackadapter.enablers.GenericControllerNotificationDispatcher.IBootupIndicationListener;
import com.sec.ims.android.sisostackadapter.enablers.GenericEnablers;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.IRegistrationStatusListener;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.RegistrationState;
import com.sec.ims.android.sisostackadapter.spec.IVolteOnOffController;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class VolteOnOffController implements IVolteOnOffController, IBootupIndicationListener {

    /**
     * Entered once an on/off call has been issued; it reports MODIFYING until the stack's value
     * arrives, then records that value and returns to ReadyState, which checks again for a
     * mismatch.
     */
    class AwaitingStackState extends BaseState {

        AwaitingStackState() { }

        @Override
        public RegistrationState getRegistrationState() {
            return RegistrationState.MODIFYING;
        }

        @Override
        public void notifyStackState(boolean stackState) {
            mCurrentStackState = stackState;
            changeState(new ReadyState());
        }
    }

    /**
     * Holds a pending change until the stack is ready; config updates arriving meanwhile may make
     * the change unnecessary.
     */
    class AwaitingReadinessState extends BaseState {

        AwaitingReadinessState() { }

        @Override
        public RegistrationState getRegistrationState() {
            return RegistrationState.MODIFYING;
        }

        @Override
        public void onEnter() {
            super.onEnter();
            // Readiness may already be known on entry, in which case the call starts at once
            // instead of waiting for notifyStackReadiness.
            if (mStackReadiness) {
                initiateChange(mCurrentConfigState);
            }
        }

        @Override
        public void notifyStackReadiness(boolean readiness) {
            super.notifyStackReadiness(readiness);
            if (readiness) {
                initiateChange(mCurrentConfigState);
            }
        }

        @Override
        public void notifyConfigState(boolean configState) {
            super.notifyConfigState(configState);
            // If the config is toggled back to the stack's value before any call was issued,
            // nothing needs to be sent.
            if (mCurrentConfigState == mCurrentStackState) {
                changeState(new ReadyState());
            }
        }

        /**
         * Switches to AwaitingStackState before submitting the task so that the stack's answer,
         * from handleResponse or a bootup indication, is handled by the awaiting state.
         */
        private void initiateChange(boolean configState) {
            changeState(new AwaitingStackState());
            VolteOnOffCallTask task = new VolteOnOffCallTask(configState);
            mBusinessExecutor.execute(task);
        }
    }

    class ReadyState extends BaseState {

        ReadyState() { }

        @Override
        public void onEnter() {
            super.onEnter();
            // Catches mismatches carried in from earlier states; for example, a failed call leaves
            // stack equal to the opposite of config, which leads back through
            // AwaitingReadinessState to a retry.
            if (mCurrentConfigState != mCurrentStackState) {
                changeState(new AwaitingReadinessState());
            }
        }

        @Override
        public void notifyConfigState(boolean configState) {
            // Holds the previous config value, not a flag; a state change happens only when the
            // value actually flips, so repeated identical notifications are ignored.
            boolean previousConfigState = mCurrentConfigState;
            mCurrentConfigState = configState;

            if (previousConfigState != configState)
                changeState(new AwaitingReadinessState());
        }
    }

    /**
     * Initial state, and the state after shutdown: the first config value is taken as the stack's
     * value too, so no enablers call is made for it.
     */
    class CreatedState extends BaseState {

        CreatedState() { }

        @Override
        public void notifyConfigState(boolean configState) {
            mCurrentConfigState = configState;
            mCurrentStackState = configState;
            changeState(new ReadyState());
        }
    }

    interface IVolteOnOffControllerState {

        void onEnter();

        RegistrationState getRegistrationState();

        void notifyConfigState(boolean configState);

        void notifyStackState(boolean stackState);

        void notifyStackReadiness(boolean readiness);
    }

    /**
     * Runs in two ordered steps: callEnablers on the resource thread, then handleResponse on the
     * business thread, which receives its boolean result.
     */
    class VolteOnOffCallTask implements ICrossThreadTask {

        private final boolean mOn;

        VolteOnOffCallTask(boolean on) {
            mOn = on;
        }

        @Override
        public void onErrorInResourceThread(Exception error) {
            // Any exception raised while calling the enablers is rethrown as a RuntimeException
            // with the original as its cause.
            throw new RuntimeException("Exception occured which should not happen!", error);
        }

        @InvokeIn(thread = ThreadType.RESOURCE, order = 1)
        public boolean callEnablers() {
            return mOn ? mGenericEnablers.turnOnVolte() : mGenericEnablers.turnOffVolte();
        }

        @InvokeIn(thread = ThreadType.BUSINESS, order = 2)
        public void handleResponse(boolean success) {
            if (!success) {
                // Records the stack as still holding the opposite value; for example, a failed
                // turn-on records stack=false, so ReadyState sees config != stack and retries. On
                // success nothing happens here, and the state waits for onBootupIndication.
                mState.notifyStackState(!mOn);
            }
        }
    }

    /**
     * Default behaviour: reports READY and records config and readiness. Stack-state reports
     * arriving in states that are not waiting for one are only logged.
     */
    private abstract class BaseState implements IVolteOnOffControllerState {

        @Override
        public void onEnter() {
        }

        @Override
        public RegistrationState getRegistrationState() {
            return RegistrationState.READY;
        }

        @Override
        public void notifyConfigState(boolean configState) {
            mCurrentConfigState = configState;
            Log.w("JONAS", "BaseState method called mCurrentConfigState : " + mCurrentConfigState);

        }

        @Override
        public void notifyStackState(boolean stackState) {
            Log.w(LOG_TAG, String.format("notifyStackState(%b) in %s, depending on flow it may be normal operation",
                    stackState, getClass()));
        }

        @Override
        public void notifyStackReadiness(boolean readiness) {
            mStackReadiness = readiness;
        }
    }

    private static final String LOG_TAG = VolteOnOffController.class.getSimpleName();

    private final GenericEnablers mGenericEnablers;

    private final IBusinessExecutor mBusinessExecutor;

    private final Set<IRegistrationStatusListener> mRegistrationStatusListeners;

    private boolean mCurrentConfigState;
    private boolean mCurrentStackState;

    private boolean mStackReadiness;

    /**
     * The current state; every public notification is delegated to it, and only changeState
     * replaces it.
     */
    private IVolteOnOffControllerState mState;

    @Inject
    public VolteOnOffController(IBusinessExecutor businessExecutor, GenericEnablers genericEnablers) {
        Preconditions.checkArgument(genericEnablers != null);
        Preconditions.checkArgument(businessExecutor != null);


        mGenericEnablers = genericEnablers;
        mBusinessExecutor = businessExecutor;

        mRegistrationStatusListeners = new HashSet<IRegistrationStatusListener>();
        mState = new CreatedState();

        mStackReadiness = false;
    }

    @Override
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

    private void changeState(IVolteOnOffControllerState newState) {
        // Compared before the swap so listeners fire only on a READY/MODIFYING transition; onEnter
        // may chain further changeState calls, whose own notifications fire before this one.
        boolean shouldNotifyRegistrationListener = mState.getRegistrationState() != newState.getRegistrationState();
        mState = newState;
        mState.onEnter();
        if (shouldNotifyRegistrationListener)
            notifyRegistrationListeners();
    }

    private void notifyRegistrationListeners() {
        for (IRegistrationStatusListener listener : mRegistrationStatusListeners) {
            listener.onRegistrationStatusChange();
        }
    }

    @Override
    public void onBootupIndication(GenResultCode resultCode, int result) {

        // Success codes pass the stack's actual VoLTE value to the current state, failure codes
        // are thrown as RuntimeException, and other codes are ignored.
        if (resultCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_ON_SUCCESS) {
            mState.notifyStackState(true);
        } else if (resultCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_OFF_SUCCESS) {
            mState.notifyStackState(false);
        } else if (resultCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_ON_FAILURE || resultCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_OFF_FAILURE) {
            throw new RuntimeException("Failed to perform VoLTE ON/OFF operation: " + resultCode);
        } else if (resultCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_COMPLETE) {
            // Go back to the created state until a new indication is received.
            changeState(new CreatedState());
        }
    }

    @Override
    public void notifyVolteState(boolean newState) {
        // The current state decides whether this config change leads to a stack call.
        mState.notifyConfigState(newState);
    }

    @Override
    public void notifyStackReadiness(boolean isStackReady) {
        mState.notifyStackReadiness(isStackReady);
    }
}
