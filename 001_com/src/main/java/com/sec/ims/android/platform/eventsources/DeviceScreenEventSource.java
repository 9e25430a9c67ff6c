/*
 * Tracks whether the screen is on or off and posts IScreenChangeEvent for each screen broadcast
 * received while attached. Every method is synchronized on the instance, so the state, the
 * attached flag and the event bus change together. attach and detach must alternate, and a call
 * out of order fails its precondition check.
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
import com.sec.ims.common.external.platform.IDeviceScreen;
import com.sec.ims.common.internal.utils.event.IEventSender;

@Singleton
public class DeviceScreenEventSource extends BroadcastReceiver implements IEventSource, IDeviceScreen {

	public static final IntentFilter SCREEN_INTENT_FILTER = new IntentFilter(Intent.ACTION_SCREEN_ON);
	static {
		SCREEN_INTENT_FILTER.addAction(Intent.ACTION_SCREEN_OFF);
	}

	private IEventSender mEventBus;
	private final Context mContext;
	private IDeviceScreen.State mScreenState;
	private boolean mAttached;

	@Inject
	public DeviceScreenEventSource(Context context) {
		Preconditions.checkArgument(context != null, "context can't be null");

		mContext = context;
		// The screen is assumed active until the first screen-off broadcast arrives.
		mScreenState = IDeviceScreen.State.ACTIVE;
		mAttached = false;
	}

	@Override
	public synchronized IDeviceScreen.State getScreenState() {
		return mScreenState;
	}

	@Override
	public synchronized void attach(final IEventSender eventBus){
		Preconditions.checkState(!mAttached, "must be called in DETACHED state");
		Preconditions.checkArgument(eventBus != null, "eventBus can't be null");

		mEventBus = eventBus;
		mContext.registerReceiver(this, SCREEN_INTENT_FILTER);
		mAttached = true;
	}

	@Override
	public synchronized void detach() {
		Preconditions.checkState(mAttached, "must be called in ATTACHED state");
		mContext.unregisterReceiver(this);
		mEventBus = null;
		mAttached = false;
	}

	@Override
	public synchronized void onReceive(final Context context, final Intent intent) {
		final String intentAction = intent.getAction();
		// Any other action leaves the state unchanged, but an event is still posted when attached.
		if (Intent.ACTION_SCREEN_OFF.equals(intentAction)) {
			mScreenState = IDeviceScreen.State.BLANK;
		} else if (Intent.ACTION_SCREEN_ON.equals(intentAction)) {
			mScreenState = IDeviceScreen.State.ACTIVE;
		}

		// Posting is skipped while detached, but the state above is updated either way.
		if(mAttached) {
			mEventBus.post(new IScreenChangeEvent() {});
		}
	}
}
