/*
 * Listens for the dedicated-bearer broadcast, turns its integer status and QCI extras into a
 * stored status and QCI, and posts a dedicated-bearer QoS event on the event bus. attach fills the
 * int-to-status map, registers the receiver and switches to the attached strategy; detach does the
 * reverse and clears the map. onReceive drops unknown statuses on the receiving thread and hands
 * the rest to the business thread, where the current strategy either stores the values and posts
 * the event or ignores the intent. The getters return the last stored values.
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
import com.sec.ims.common.external.platform.IDedicatedBearerQoSInfo;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashMap;
import java.util.Map;

@Singleton
public class DedicatedBearerQoSEventSource extends BroadcastReceiver implements IEventSource, IDedicatedBearerQoSInfo {

	private static final String TAG = DedicatedBearerQoSEventSource.class.getSimpleName();
	/**
	 * Intent extra keys; onReceive uses -1 when either extra is missing, and for the status that
	 * passes only if some status maps to -1.
	 */
	private static final String DEDICATED_BEARER_STATUS_KEY = "event";
	private static final String QCI_KEY = "qci";
	public static final String DEDICATED_BEARER_QOS_INTENT_FILTER = "android.intent.action.DEDICATED_BEARER_EVENT";

	private interface IIntentHandlingStrategy {
		void handleStatusChange(DedicatedBearerQosStatus qosStatus, int qci);
	}

	private final Context mContext;

	private IEventSender mEventSender;
	/**
	 * Filled from the enum by attach and cleared by detach, so statuses received while detached
	 * fail the lookup and are dropped in onReceive.
	 */
	private Map<Integer, DedicatedBearerQosStatus> intToDedicatedBearerQosStatusTypeMap;
	/**
	 * Null and 0 until the first handled intent; written only on the business thread by the
	 * attached strategy.
	 */
	private DedicatedBearerQosStatus mDedicatedBearerQosStatus;
	private int mQCI;

	private IBusinessExecutor mBusinessExecutor;

	/**
	 * Set by attach and detach and read when a queued runnable runs, not when the intent arrived,
	 * so work queued before detach reaches the detached strategy.
	 */
	private IIntentHandlingStrategy mIntentHandlingStrategy;

	@Inject
	public DedicatedBearerQoSEventSource(Context context, IBusinessExecutor businessExecutor) {
		Preconditions.checkArgument(context != null, "context can't be null");
		Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
		mContext = context;
		mBusinessExecutor = businessExecutor;
		// Sized to the enum's value count with the default load factor.
		intToDedicatedBearerQosStatusTypeMap = new HashMap<>(DedicatedBearerQosStatus.values().length, 0.75f);
	}

	@Override
	public void attach(IEventSender eventSender) {
		Preconditions.checkArgument(eventSender != null, "eventSender can't be null");
		mEventSender = eventSender;
		init();
		// The map is filled before registering so that the first broadcast can already be decoded.
		IntentFilter intentFilter = new IntentFilter(DEDICATED_BEARER_QOS_INTENT_FILTER);
		mContext.registerReceiver(this, intentFilter);
		mIntentHandlingStrategy = new AttachedIntentHandlingStrategy();
	}

	@Override
	public void detach() {
		mEventSender = null;
		mContext.unregisterReceiver(this);
		mIntentHandlingStrategy = new DetachedIntentHandlingStrategy();
		deinit();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Decoding happens on the receiving thread; an unmapped value, including -1 from a missing
		// extra, is logged and dropped without touching the business thread.
		int status = intent.getIntExtra(DEDICATED_BEARER_STATUS_KEY, -1);
		final DedicatedBearerQosStatus bearerStatus;
		try {
			bearerStatus = dedicatedBearerQosStatusFromInt(status);
		} catch (IllegalArgumentException e) {
			Log.d(TAG, "Intent with unknown dedicated bearer status ignored: " + status);
			return;
		}
		
		final int qci = intent.getIntExtra(QCI_KEY, -1);
		mBusinessExecutor.executeInBusinessThread(new Runnable() {

			@Override
			public void run() {
				mIntentHandlingStrategy.handleStatusChange(bearerStatus, qci);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public DedicatedBearerQosStatus getDedicatedBearerQosStatus() {
		return mDedicatedBearerQosStatus;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getQCI() {
		return mQCI;
	}

	/**
	 * Throws IllegalArgumentException for values not in the map, which onReceive catches.
	 */
	private DedicatedBearerQosStatus dedicatedBearerQosStatusFromInt(int statusValue) {
		DedicatedBearerQosStatus type = intToDedicatedBearerQosStatusTypeMap.get(statusValue);
		if (type == null) {
			throw new IllegalArgumentException("Input - " + statusValue + "not handled");
		}
		return type;
	}

	private void init() {
		for (DedicatedBearerQosStatus type : DedicatedBearerQosStatus.values()) {
			intToDedicatedBearerQosStatusTypeMap.put(type.value(), type);
		}
	}

	private void deinit() {
		intToDedicatedBearerQosStatusTypeMap.clear();
	}

	/**
	 * Stores QCI and status, then posts an event that carries no fields, so the new values are
	 * read back through getDedicatedBearerQosStatus and getQCI.
	 */
	private class AttachedIntentHandlingStrategy implements IIntentHandlingStrategy {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleStatusChange(DedicatedBearerQosStatus qosStatus, int qci) {			
			Log.d(TAG, "handleStatusChange qosStatus--" + qosStatus + "qci--" + qci);
			mQCI = qci;
			mDedicatedBearerQosStatus = qosStatus;
			mEventSender.post(new IDedicatedBearerQoSEvent() {});
		}
	}

	/**
	 * Installed by detach; intents still queued on the business thread end here and change no
	 * state.
	 */
	private class DetachedIntentHandlingStrategy implements IIntentHandlingStrategy {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void handleStatusChange(DedicatedBearerQosStatus qosStatus, int qci) {
			Log.d(TAG, "Intent not handled in detached state");
		}
	}

}
