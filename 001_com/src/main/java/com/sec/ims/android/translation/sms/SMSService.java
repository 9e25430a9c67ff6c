/*
 * Android service that routes two SMS intent actions to the SMS translation layer. onCreate binds
 * the translation and its command factory, and onStart fetches the translation from the injector
 * and initialises it. onIntent then forwards matching intents, so onStart must have run before any
 * intent is handled.
 */
package com.sec.ims.android.translation.sms;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.sms.interfaces.ISMSCommandFactory;
import com.sec.ims.android.translation.sms.interfaces.ISMSTranslation;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;

/**
 * SERVICE Class to Map App Layer Commands to external module (eg IMS module)
 *
 */
public class SMSService extends TranslationService {
    private static final String LOG_TAG = SMSService.class
            .getSimpleName();

    private ISMSTranslation mSMSTranslation;

    @Override
    public void onCreate(final IInternalBinder binder) {
        binder.bind(ISMSTranslation.class).to(
            SMSTranslation.class);
        binder.bindFactory().build(ISMSCommandFactory.class);
    }

    @Override
    protected void onIntent(final Intent intent, final int flags, final int startId) {
        // Throws NullPointerException if an intent arrives before onStart has set mSMSTranslation,
        // or if the intent is null.
        Preconditions.checkNotNull(mSMSTranslation, "Translation layer is not instantiated.");
        Preconditions.checkNotNull(
            intent,
            "Passed intent was null.");

        // Other actions are silently ignored
        if (TextUtils.equals(
            intent.getAction(),
            "com.sec.rcs.sms.action.SEND_MESSAGE_OVER_IMS")) {
            // The action match is exact and case-sensitive, and a null action matches neither
            // branch.
            mSMSTranslation.sendMessage(intent);
        }
        else if (TextUtils.equals(intent.getAction(),
            "com.sec.rcs.sms.action.ACTION_SEND_SMS_IMS_RESPONSE")) {
            mSMSTranslation.sendSMSResponse(intent);
        }
    }

    @Override
    public void onStart(final IInjector injector) {
        mSMSTranslation = injector.getInstance(ISMSTranslation.class);
        // init registers the translation on the event bus and marks it ready. Without it, every
        // forwarded intent fails the translation's readiness check.
        mSMSTranslation.init();

    }

    @Override
    public void onStop() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so requests arrive only as started
        // intents.
        return null;
    }

}
