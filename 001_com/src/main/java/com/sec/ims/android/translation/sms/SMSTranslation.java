/*
 * Turns SMS request intents into commands run on the business thread, and turns incoming
 * SMS-over-IMS bus events into broadcasts. Each request method pulls the intent's extras, asks the
 * command factory for the matching runnable and queues it on the business executor. init must be
 * called first: it registers this object on the event bus and sets mIsInitialized, and without it
 * both request methods throw IllegalArgumentException.
 */
package com.sec.ims.android.translation.sms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.Manifest;
import com.sec.ims.android.translation.sms.interfaces.ISMSCommandFactory;
import com.sec.ims.android.translation.sms.interfaces.ISMSTranslation;
import com.sec.ims.common.external.business.ISMS;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/*
 * Class to handle translation Functions Creates Inner classes for each service
 * request
 */
public class SMSTranslation implements ISMSTranslation {
	public static final String LOG_TAG = SMSTranslation.class
			.getSimpleName();

	private final IBusinessExecutor mBusinessExecutor;
	private final Context mTranslationContext;
	private final IEventBus mEventBus;
	/**
	 * Set once in init; as an AtomicBoolean, a read on another thread sees the value init stored.
	 */
	private final AtomicBoolean mIsInitialized;
	private final ISMSCommandFactory mSMSFactory;

	@Inject
	SMSTranslation(final Context context,
			final IBusinessExecutor businessExecutor, final IEventBus eventBus,
			final ISMSCommandFactory mFactory) {
		Log.d(LOG_TAG, "SMS TranslationModule Constructor");
		this.mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
		this.mTranslationContext = Preconditions.checkNotNull(context);
		this.mEventBus = Preconditions.checkNotNull(eventBus);
		this.mSMSFactory = Preconditions.checkNotNull(mFactory);
		this.mIsInitialized = new AtomicBoolean(Boolean.FALSE);
	}

	@Override
	public void init() {

		Log.d(LOG_TAG, "SMS TranslationModule Init");
		Preconditions.checkNotNull(this.mEventBus).register(this);
		this.mIsInitialized.set(true);
	}

	@Override
	public void sendMessage(Intent data) throws IllegalArgumentException {
		Log.d(LOG_TAG, "Calling Send Message");
		Preconditions.checkNotNull(data);
		// A null intent throws NullPointerException first, and a call before init throws
		// IllegalArgumentException with Not initialized.
		Preconditions.checkArgument(this.mIsInitialized.get(), "Not initialized");
		Runnable command;
		Bundle mExtraData = data.getExtras();

		// An intent without extras is only logged and dropped, with no command created and no
		// error returned to the caller.
		if(mExtraData == null){
			 Log.e(LOG_TAG, "Intent Passed without Extras");
		}
		else{
			command = this.mSMSFactory.sendSMSMessage(mExtraData);
			// The command runs later on the business thread, so this method returns before ISMS is
			// called and reports no outcome.
			this.mBusinessExecutor.executeInBusinessThread(command);
		}
	}

	@Override
	public void sendSMSResponse(Intent data) throws IllegalArgumentException {
		Log.d(LOG_TAG, "Calling Send Message Response");
		Preconditions.checkNotNull(data);
		Preconditions.checkArgument(this.mIsInitialized.get(), "Not initialized");
		Runnable command;
		Bundle mExtraData = data.getExtras();
		if(mExtraData == null){
			 Log.e(LOG_TAG, "Intent Passed without Extras");
		}
		else{
			// Same flow as sendMessage, but the factory builds the command that reads msgId,
			// responseCode and responseStr.
			command = this.mSMSFactory.sendSMSResponse(mExtraData);
			this.mBusinessExecutor.executeInBusinessThread(command);
		}
	}

	/**
	 * Broadcasts an incoming SMS over IMS event.
	 *
	 * @param imsEvent
	 *            event received from the SMS module
	 */
	@Subscribe
	public void onSMSImsEvent(final ISMS.SMSModuleIMSEvent imsEvent) {
		// Events arrive only after init has registered this object on the bus. Each event becomes
		// one broadcast with the fixed incoming action, and the event's fields are copied under
		// the extra keys set below.
		final Intent intent = new Intent();

		intent.setAction("com.sec.rcs.sms.action.RECEIVE_MESSAGE_INCOMING_OVER_IMS");

		intent.putExtra("reasoncode", imsEvent.getReasonCode());
		intent.putExtra("smsims_data", imsEvent.getSMSImsEventData());
		intent.putExtra("contenttype", imsEvent.getContentType());

		intent.putExtra("smsims_msgid", imsEvent.getMessageID());
		intent.putExtra("smsims_callid", imsEvent.getCallID());
		intent.putExtra("smsims_remoteaddr", imsEvent.getRemoteAddr());

		  Log.d(LOG_TAG, "onSMSImsEvent msgid = " + imsEvent.getMessageID());
		  Log.d(LOG_TAG, "onSMSImsEvent callid = " + imsEvent.getCallID());
		  Log.d(LOG_TAG, "onSMSImsEvent remoteaddr = " + imsEvent.getRemoteAddr());

		// Only receivers holding READ_PERMISSION get this broadcast.
		this.mTranslationContext.sendBroadcast(intent, Manifest.permission.READ_PERMISSION);
	}
}
