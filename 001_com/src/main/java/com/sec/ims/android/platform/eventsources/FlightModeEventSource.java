/*
 * Relays a flight-mode broadcast into the event system as an IFlightModeEvent, posted on the
 * business thread. It keeps no flight-mode state of its own, and each matching broadcast produces
 * exactly one event with no payload. The receiver is registered only between attach and detach,
 * which must be called in that order.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.Manifest;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IFlightMode;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class FlightModeEventSource extends BroadcastReceiver implements IFlightMode, IEventSource {
	private static final String LOG_TAG = FlightModeEventSource.class.getSimpleName();
	/**
	 * This is a custom action string rather than a platform action, so only broadcasts carrying
	 * exactly this action reach onReceive.
	 */
	private static final String FLIGHTMODE_INTENT_ACTION = "com.sec.android.internal.ims.FLIGHT_MODE";
	private static final IntentFilter FLIGHTMODE_INTENT_FILTER = new IntentFilter(
			FLIGHTMODE_INTENT_ACTION);

	private final Context mContext;
	private volatile IEventSender mEventSender;
	private IBusinessExecutor mBusinessExecutor;

	@Inject
	public FlightModeEventSource(IBusinessExecutor businessExecutor, Context context) {
		Preconditions.checkArgument(context != null, "Context can't be null");
		Preconditions.checkArgument(businessExecutor != null, "business executor can't be null");
		Log.d(LOG_TAG, "Constructor()...");

		mBusinessExecutor = businessExecutor;
		mContext = context;
	}

	@Override
	public void attach(final IEventSender eventBus){
		Preconditions.checkArgument(eventBus != null, "eventBus cannot be null");
		Log.d(LOG_TAG, "Attach() ...");
		mEventSender = eventBus;
		mContext.registerReceiver(this, FLIGHTMODE_INTENT_FILTER, Manifest.permission.WRITE_PERMISSION, null);
	}

	@Override
	public void detach() {
		Log.d(LOG_TAG, "Detach() ...");
		mContext.unregisterReceiver(this);
		mEventSender = null;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		Log.d(LOG_TAG, "onReceive ACTION = " + intent.getAction());

		// The post is handed to the business thread, and mEventSender is read when the task runs
		// rather than when the broadcast arrives.
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			@Override
			public void run()  {
				final IEventSender sender = mEventSender;
				if (sender != null) {
					sender.post(new IFlightModeEvent() {});
				}
			}
		});
	}
}
