/*
 * Relays the platform shutdown broadcast to the event bus as an IShutdownEvent. attach keeps the
 * sender and registers this receiver for the ACTION_SHUTDOWN action. onReceive hands the posting
 * to the business thread, which posts only if a sender is still set. detach unregisters and clears
 * the sender, and must come after attach because unregistering an unregistered receiver throws.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IShutdown;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * {@link IShutdown} event source.
 */
@Singleton
public class ShutdownEventSource extends BroadcastReceiver implements IEventSource, IShutdown {

    /**
     * Constant used for logging.
     */
    public static final String LOG_TAG = ShutdownEventSource.class.getSimpleName();

    /**
     * Shutdown intent filter.
     */
    public static final IntentFilter SHUTDOWN_INTENT_FILTER = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");

    private final Context mContext;

    /**
     * Non-null only between attach and detach; postShutdownEvent checks it because the posting
     * runs later on the business thread and may come after a detach.
     */
    private IEventSender mEventSender;

    private IBusinessExecutor mBusinessExecutor;

    /**
     * Class constructor.
     *
     * @param businessExecutor for thread and timers handling
     * @param context for registering broadcast receivers
     */
    @Inject
    public ShutdownEventSource(IBusinessExecutor businessExecutor, Context context) {
        Preconditions.checkArgument(context != null, "context can't be null");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");

        Log.d(LOG_TAG, "Inside ShutdownEventSource Constructor");
        mBusinessExecutor = businessExecutor;
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(LOG_TAG, "onReceive : " + intent.getAction());
        // Every shutdown broadcast schedules one post; repeated broadcasts are not merged into
        // one.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                postShutdownEvent();
            }
        });
    }

    @Override
    public void attach(IEventSender eventSender) {

        Log.d(LOG_TAG, "Inside attach");
        Preconditions.checkArgument(eventSender != null, "EventSender Cannot be null");
        mEventSender = eventSender;
        mContext.registerReceiver(this, SHUTDOWN_INTENT_FILTER);
    }

    @Override
    public void detach() {

        Log.d(LOG_TAG, "Detach called");
        mContext.unregisterReceiver(this);
        mEventSender = null;
    }

    /**
     * Post shutdown event to {@link com.sec.ims.common.internal.utils.event.IEventBus}.
     */
    private void postShutdownEvent() {
        // A null sender means detach ran before this task, and the event is then dropped without a
        // log entry.
        if (mEventSender != null) {
            mEventSender.post(new IShutdownEvent() {
            });
        }
    }
}
