/*
 * Tracks whether airplane mode is on and announces changes as an IAirplaneModeEvent on an event
 * sender. While attached it is registered for service-state broadcasts, and onReceive reads the
 * global airplane setting and hands the value to the business thread. There, the current handler
 * strategy either records the value and posts an event on change (attached) or only logs a warning
 * (detached). attach must come before any events; detach swaps back to the detached handler,
 * unregisters and drops the sender.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IAirplaneMode;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class AirplaneModeEventSource extends BroadcastReceiver implements IEventSource, IAirplaneMode {

    private static final String LOG_TAG = AirplaneModeEventSource.class.getSimpleName();

    public static final IntentFilter SERVICE_STATE_INTENT_FILTER = new IntentFilter("android.intent.action.SERVICE_STATE");

    private final IBusinessExecutor mBusinessExecutor;
    private final Context mContext;
    private IEventSender mEventSender;
    /**
     * Last state seen while attached; it starts false, so a first broadcast with airplane mode off
     * posts nothing.
     */
    private boolean mIsAirplaneMode;

    /**
     * Read when each queued runnable runs, not when it was queued, so work that runs after detach
     * has swapped it goes to DetachedHandler rather than the sender.
     */
    private IIntentHandler mStateChangeHandlerStrategy;
    private static class DetachedHandler implements IIntentHandler {
        @Override
        public void handleNewState(boolean enabled) {
            Log.w(LOG_TAG, "Update happened in detached state!");
        }
    };
    private class AttachedHandler implements IIntentHandler {
        @Override
        public void handleNewState(boolean enabled) {
            final boolean wasEnabled = mIsAirplaneMode;
            // The stored value is updated before posting, so isEnabled already returns the new
            // state when the event is sent; the event instance adds no data of its own.
            mIsAirplaneMode = enabled;

            if (wasEnabled != enabled) {
                mEventSender.post(new IAirplaneModeEvent() {
                    // intentionally blank
                });
            }
        }
    };

    @Inject
    public AirplaneModeEventSource(IBusinessExecutor businessExecutor, Context context) {
        Preconditions.checkArgument(context != null, "context can't be null");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");

        mBusinessExecutor = businessExecutor;
        mContext = context;
        mIsAirplaneMode = false;
        mStateChangeHandlerStrategy = new DetachedHandler();
    }

    @Override
    public void attach(IEventSender eventSender) {
        Preconditions.checkArgument(eventSender != null, "eventSender can't be null");

        // The sender is stored before the attached handler is installed and before registering, so
        // the first broadcast already finds a sender.
        mEventSender = eventSender;
        mStateChangeHandlerStrategy = new AttachedHandler();
        mContext.registerReceiver(this, SERVICE_STATE_INTENT_FILTER);
    }

    @Override
    public void detach() {
        mStateChangeHandlerStrategy = new DetachedHandler();
        mContext.unregisterReceiver(this);
        mEventSender = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "onReceive()");

        // The broadcast's own extras are ignored; the setting is read instead, with 0 (off) when
        // it is absent.
        int networkState = Settings.Global.getInt(mContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        final boolean state = networkState != 0;

        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mStateChangeHandlerStrategy.handleNewState(state);
            }
        });
    }

    @Override
    public boolean isEnabled() {
        return mIsAirplaneMode;
    }

    private interface IIntentHandler {
        void handleNewState(boolean enabled);
    }
}
