/*
 * Offers tel URI generation to bound clients through a binder stub, using the same validator,
 * generator and SIM-driven country code scheme as the content provider. Setup happens in onCreate
 * only when the RCS feature flag is on; otherwise onBind hands out a null binder. The SIM receiver
 * updates mMcc, which every binder call reads, and onDestroy unregisters the receiver only if it
 * was created.
 */
package com.samsung.rcs.urigenerator;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.sec.android.app.CscFeature;
import com.sec.ims.common.internal.framework.utilimpl.PhoneNumberValidator;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.MccInternationalPhonePrefixTranslator;
import com.sec.ims.common.internal.utils.UriGenerator;

public class UriGeneratorService extends Service {
	private static final String LOG_TAG = UriGeneratorService.class
			.getSimpleName();
	private static final IntentFilter SIM_STATE_CHANGED_INTENT_FILTER = new IntentFilter(
			"android.intent.action.SIM_STATE_CHANGED");
	/**
	 * Stays null when the feature flag is off at creation.
	 */
	private IUriGeneratorService.Stub mBinder;
	private IUriGenerator mUriGenerator;
	private IValidator<String> mPhoneNumberValidator;
	private SimIntentReceiver mSimIntentReceiver;
	private TelephonyManager mTelephonyManager;
	private volatile String mMcc = "214";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(LOG_TAG, "onCreate()");

		if (CscFeature.getInstance().getEnableStatus(
				"CscFeature_IMS_EnableRCSe")) {
			mPhoneNumberValidator = new PhoneNumberValidator();
			mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			mUriGenerator = new UriGenerator(
					new MccInternationalPhonePrefixTranslator(),
					mPhoneNumberValidator, new NonCachingUriFactory());
			mBinder = new GeneratorStub();
			mSimIntentReceiver = new SimIntentReceiver();
			registerReceiver(mSimIntentReceiver, SIM_STATE_CHANGED_INTENT_FILTER);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOG_TAG, "onBind()");
		// Returns null when the feature is off, and clients then get no interface from the bind.
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(LOG_TAG, "onDestroy()");

		// the receiver is only registered when the feature is enabled
		if (mSimIntentReceiver != null) {
			unregisterReceiver(mSimIntentReceiver);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Ignores the start intent; START_STICKY asks the system to recreate the service after it
		// is killed.
		return Service.START_STICKY;
	}

	private class SimIntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(LOG_TAG, "sim state intent received");
			// Same MCC rule as the provider: the first three characters of a non-empty operator
			// code.
			String operator = mTelephonyManager.getSimOperator();
			if (operator != null && !operator.isEmpty()) {
				mMcc = operator.substring(0, 3);
				Log.d(LOG_TAG, "MCC set to: " + mMcc);
			}
		}
	}

	/**
	 * Binder calls from other processes run on binder threads and read mMcc as last written by the
	 * receiver.
	 */
	private class GeneratorStub extends IUriGeneratorService.Stub {
		@Override
		public String generateTelUri(String telNumber) throws RemoteException {
			String telUri;
			// An invalid number returns null to the caller instead of throwing across the binder.
			if (mPhoneNumberValidator.isValid(telNumber)) {
				telUri = mUriGenerator.generateTelUri(telNumber, mMcc)
						.toString();
			} else {
				Log.w(LOG_TAG, "Skipping generation for invalid phone number");
				telUri = null;
			}

			Log.d(LOG_TAG, String.format(
					"generateTelUri(%s) returning: %s", telNumber, telUri));
			return telUri;
		}

		@Override
		public String generateSipUri(String telNumber) throws RemoteException {
			String telUri;
			// Builds the same tel URI as generateTelUri; its log line marks the tel form as
			// intended.
			if (mPhoneNumberValidator.isValid(telNumber)) {
				telUri = mUriGenerator.generateTelUri(telNumber, mMcc)
						.toString();
			} else {
				Log.w(LOG_TAG, "Skipping generation for invalid phone number");
				telUri = null;
			}

			Log.d(LOG_TAG, String.format(
					"generateSipUri(%s) returning TEL (intended): %s", telNumber,
					telUri));
			return telUri;
		}
	}
}
