/*
 * Tracks the device locale and posts an IDeviceLocaleChanged event when it differs from the stored
 * one. The receiver listens for configuration-changed broadcasts, and attach and detach swap its
 * behaviour. While detached it ignores every broadcast. While attached it reads the locale from
 * the context's resources and compares it on the business thread. detach must follow attach,
 * because it unregisters the receiver that attach registered.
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
import com.sec.ims.common.external.platform.IDeviceLocale;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Locale;

@Singleton
public class DeviceLocaleEventSource extends BroadcastReceiver implements IDeviceLocale, IEventSource {

	/**
	 * A configuration-changed broadcast is sent for many kinds of change, not only locale ones, so
	 * every broadcast triggers a re-read and the comparison filters out the rest.
	 */
	public static final IntentFilter LOCALE_SET_INTENT_FILTER =  new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);

	private Locale mLocale;
	private final Context mContext;
	private IIntentHandlingStrategy mIntentHandlingStrategy;
	private volatile IEventSender mEventSender;
	private final IBusinessExecutor mBusinessExecutor;

	@Inject
	public DeviceLocaleEventSource(IBusinessExecutor businessExecutor, Context context) {

		Preconditions.checkArgument(context != null, "context can't be NULL!");
		Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");

		mContext = context;
		mBusinessExecutor = businessExecutor;
		mIntentHandlingStrategy = new DetachedIntentHandlingStrategy();
		// This is the starting value until the first attached comparison; if the device locale
		// equals it exactly, the priming call in attach posts no event.
		mLocale = Locale.ENGLISH;
	}

	@Override
	public void attach(final IEventSender eventSender) {
		mEventSender = eventSender;
		// The strategy is swapped before registering, so both the priming call below and any
		// broadcast arriving after registration are handled as attached.
		mIntentHandlingStrategy = new AttachedIntentHandlingStrategy();
		mContext.registerReceiver(this, LOCALE_SET_INTENT_FILTER);
		// The empty intent only primes the stored locale, which works because the attached handler
		// never looks at the intent's contents.
		onReceive(mContext, new Intent());
	}

	@Override
	public void detach() {
		mIntentHandlingStrategy = new DetachedIntentHandlingStrategy();
		mContext.unregisterReceiver(this);
		mEventSender = null;
	}

	@Override
	public Locale getDeviceLocale() {
		return mLocale;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		mIntentHandlingStrategy.handleIntent(intent);
	}

	private interface IIntentHandlingStrategy {
		/**
		 * Strategy for handling received intents
		 * @param intent the intent received
		 */
		void handleIntent(final Intent intent);
	}

	private static class DetachedIntentHandlingStrategy implements IIntentHandlingStrategy {

		@Override
		public void handleIntent(final Intent intent) {
			//Do nothing.
		}
	}

	private class AttachedIntentHandlingStrategy implements IIntentHandlingStrategy {
		@Override
		public void handleIntent(final Intent intent) {
			// The locale is read on the calling thread, while mLocale is only compared and written
			// on the business thread.
			final Locale newLocale = mContext.getResources().getConfiguration().locale;

			mBusinessExecutor.executeInBusinessThread(new Runnable() {
				@Override
				public void run() {
					if(!mLocale.equals(newLocale)) {
						mLocale = newLocale;
						final IEventSender eventSender = mEventSender;
						if (eventSender != null) {
							eventSender.post(new IDeviceLocaleChanged() {});
						}
					}
				}
			});
		}
	}
}
