/*
 * Reports dedicated bearer QoS changes to the VoLTE engine through a small state machine.
 * onServiceOn subscribes to the event bus and enters the started state; onServiceOff unsubscribes
 * and enters the stopped state. On each bus event the notifier reads the current status from
 * IDedicatedBearerQoSInfo and feeds created or removed into the current state. Entering the
 * created or removed state pushes the status value and the QCI to the engine, so setVolteEngine
 * must have run before a bearer is first created.
 */
package com.sec.ims.common.internal.modules.volte;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.platform.IDedicatedBearerQoSInfo;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Controller dedicated QoS status request to IMS core
 */
@Singleton
public class VolteDedicatedQosNotifier implements IVolteSetup {

    private static final String TAG = VolteDedicatedQosNotifier.class.getSimpleName();

    @Inject
    public VolteDedicatedQosNotifier(IDedicatedBearerQoSInfo dedicatedBearerQoSInfo,
                                     IEventBus eventBus) {
        Preconditions.checkNotNull(dedicatedBearerQoSInfo);
        Preconditions.checkNotNull(eventBus);
        mDedicatedBearerQosInfo = dedicatedBearerQoSInfo;
        mEventBus = eventBus;
    }

    @Override
    /**
     * Sets VoLTE engine.
     * @param volteEngine Target engine.
     */
    public void setVolteEngine(IVolteEngine volteEngine)
    {
        Preconditions.checkNotNull(volteEngine);
        this.mVolteEngine = volteEngine;
    }


    /**
     * mState is null until the first call here; events cannot reach it earlier because the bus
     * subscription also starts here.
     */
    public void onServiceOn() {
        mEventBus.register(this);
        changeState(new StartedState());
    }

    public void onServiceOff() {
        mEventBus.unregister(this);
        // A fresh stopped state means the next service on starts again from the started state and
        // waits for a new created status.
        changeState(new StoppedState());
    }

    @Subscribe
    public void onDedicatedBearerQosChange(IDedicatedBearerQoSInfo.IDedicatedBearerQoSEvent event) {
        // The event object itself is not read; the status is read back from the QoS info source
        // when the event is delivered.
        IDedicatedBearerQoSInfo.DedicatedBearerQosStatus status = mDedicatedBearerQosInfo.getDedicatedBearerQosStatus();
        // Statuses other than created and removed fall through without changing state.
        switch ( status ) {
            case DEDICATED_BEARER_QOS_CREATED:
                mState.onCreated();
                break;
            case DEDICATED_BEARER_QOS_REMOVED:
                mState.onRemoved();
                break;
        }
    }

    /**
     * The new state becomes current before its onEntry runs.
     */
    private void changeState(IDedicatedBearerQosNotifierState state) {
        mState = state;
        state.onEntry();
    }

    private void setDedicatedBearerToStack() {
        // Sends the status's numeric value and the QCI, both read at call time.
        mVolteEngine.updateDedicatedBearerInfo(mDedicatedBearerQosInfo.getDedicatedBearerQosStatus().value(), mDedicatedBearerQosInfo.getQCI());
    }

    private class StoppedState implements IDedicatedBearerQosNotifierState {

        @Override
        public void onEntry() {
            //DO NOTHING
        }

        @Override
        public void onCreated() {
            Log.d(TAG, "onCreated not handled in Stopped State");
        }

        @Override
        public void onRemoved() {
            Log.d(TAG, "onRemoved not handled in Stopped State");
        }

    }

    /**
     * Waits for the first created status; a removal before any creation is only logged, so the
     * engine hears nothing until a bearer exists.
     */
    private class StartedState implements IDedicatedBearerQosNotifierState {

        @Override
        public void onEntry() {
            //DO NOTHING
        }

        @Override
        public void onCreated() {
            Log.d(TAG, "onCreated");
            changeState(new CreatedQosState());
        }

        @Override
        public void onRemoved() {
            Log.d(TAG, "onRemoved not handled in StartedState");
        }

    }

    /**
     * Created and removed alternate, so a repeated status of the same kind is logged and not
     * resent to the engine.
     */
    private class CreatedQosState implements IDedicatedBearerQosNotifierState {

        @Override
        public void onEntry() {
            setDedicatedBearerToStack();
        }

        @Override
        public void onCreated() {
            Log.d(TAG, "onCreated not handled in CreatedQosState");
        }

        @Override
        public void onRemoved() {
            changeState(new RemovedQosState());
        }

    }

    private class RemovedQosState implements IDedicatedBearerQosNotifierState {

        @Override
        public void onEntry() {
            setDedicatedBearerToStack();
        }

        @Override
        public void onCreated() {
            changeState(new CreatedQosState());
        }

        @Override
        public void onRemoved() {
            Log.d(TAG, "onRemoved not handled in RemovedQosState");
        }

    }

    private interface IDedicatedBearerQosNotifierState {
        public void onEntry();
        public void onCreated();
        public void onRemoved();
    }

    IDedicatedBearerQosNotifierState mState;

    IVolteEngine mVolteEngine;
    IDedicatedBearerQoSInfo mDedicatedBearerQosInfo;
    IEventBus mEventBus;

}
