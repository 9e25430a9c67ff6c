/*
 * Tracks the mobile-data setting and posts IPacketDataSwitchEvent when its value changes. attach
 * registers a telephony listener, created on first use, on the platform thread. The listener's
 * service-state and data-connection callbacks re-read the global setting and pass the result to
 * the business thread. There, the strategy chosen by attach or detach either stores the value and
 * posts on change, or only logs a warning. isEnabled returns the last stored value, which is false
 * until the first callback handled while attached.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.Context;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.IPacketDataSwitch;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class PacketDataSwitchEventSource implements IEventSource, IPacketDataSwitch {

	private static final String LOG_TAG = PacketDataSwitchEventSource.class.getSimpleName();
	/**
	 * LISTEN_DATA_ACTIVITY is requested, but the listener overrides only the service-state and
	 * data-connection callbacks, so data-activity updates reach no code here.
	 */
	public static final int LISTEN_FLAGS = PhoneStateListener.LISTEN_DATA_ACTIVITY
			| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
			| PhoneStateListener.LISTEN_SERVICE_STATE;

	private final Context mContext;
	private final TelephonyManager mTelephonyManager;
	private IEventSender mEventSender;
	private final IBusinessExecutor mBusinessExecutor;
	private final Lazy<PhoneStateListener> mPhoneStateListener;
	private final IBlockingPlatformExecutor mBlockingPlatformExecutor;
	private IIntentHandler mStateChangeHandlerStrategy;
	private boolean mIsPacketSwitchEnabled;

	@Inject
	public PacketDataSwitchEventSource(final IBusinessExecutor businessExecutor,
			final IBlockingPlatformExecutor blockingPlatformExecutor, final Context context) {

		Preconditions.checkArgument(context != null, "context can't be null");
		Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
		Preconditions.checkArgument(blockingPlatformExecutor != null,
				"blockingPlatformExecutor can't be null");
		mBusinessExecutor = businessExecutor;
		mBlockingPlatformExecutor = blockingPlatformExecutor;
		mContext = context;
		mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mIsPacketSwitchEnabled = false;
		// The loader runs at the first get(), which happens on the platform thread in attach.
		// detach reuses the same instance, so listen with LISTEN_NONE removes the listener
		// registered earlier.
		mPhoneStateListener = Lazy.createLoader(new Lazy.ILoader<PhoneStateListener>() {

			@Override
			public PhoneStateListener load() {
				return new PhoneStateListener() {
					@Override
					public void onServiceStateChanged(final ServiceState serviceState) {
						Log.d(LOG_TAG, "onServiceStateChanged(" + serviceState + ")");
						onChange();
					}
					@Override
					public void onDataConnectionStateChanged(final int state, final int networkType) {
						Log.d(LOG_TAG, "onDataConnectionStateChanged()");
						onChange();
					}
				};
			}
		});
		// Until attach runs, any state update is only logged.
		mStateChangeHandlerStrategy = new DetachedHandler();
	}

	@Override
	public void attach(final IEventSender eventSender) {
		Preconditions.checkArgument(eventSender != null, "eventSender can't be null");

		mEventSender = eventSender;
		mStateChangeHandlerStrategy = new AttachedHandler();
		mBlockingPlatformExecutor.executeInPlatformThread(new Runnable() {
			@Override
			public void run() {
				mTelephonyManager.listen(mPhoneStateListener.get(), LISTEN_FLAGS);
			}
		});
	}

	@Override
	public void detach() {
		mStateChangeHandlerStrategy = new DetachedHandler();
		mBlockingPlatformExecutor.executeInPlatformThread(new Runnable() {
			@Override
			public void run() {
				mTelephonyManager.listen(mPhoneStateListener.get(),
						PhoneStateListener.LISTEN_NONE);
			}
		});
		mEventSender = null;
	}

	private void onChange() {
		// A missing setting counts as 1 and is treated as enabled; any nonzero value means enabled
		// and 0 means disabled.
		final boolean newState = Settings.Global.getInt(mContext.getContentResolver(),
				"mobile_data", 1) != 0;

		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			@Override
			public void run() {
				// The strategy field is read when the task runs, so a value read before detach
				// whose task runs after it is only logged.
				mStateChangeHandlerStrategy.handleNewState(newState);
			}
		});
	}

	private interface IIntentHandler {
		/**
		 * Strategy for handling intentional state change
		 * @param newState the new state of packet data switch
		 */
		void handleNewState(boolean newState);
	}

	private static class DetachedHandler implements IIntentHandler {

		@Override
		public void handleNewState(final boolean newState) {
			Log.w(LOG_TAG, "Update happened in detached state!");
		}
	}

	/**
	 * Handler for the attached state. Stores the new state and posts an event
	 * when it differs from the previous one.
	 */
	private class AttachedHandler implements IIntentHandler {

		@Override
		public void handleNewState(final boolean newState) {
			// Because the stored value starts as false, the first attached callback with data
			// enabled posts an event, while a repeat of the same value posts nothing.
			final boolean oldState = mIsPacketSwitchEnabled;
			mIsPacketSwitchEnabled = newState;

			if (oldState != newState) {
				mEventSender.post(new IPacketDataSwitchEvent() {});
			}
		}
	}

	@Override
	public boolean isEnabled() {
		return mIsPacketSwitchEnabled;
	}
}
