/*
 * Runs the image-share side of the translation layer as a started service that turns incoming
 * intents into share requests. onCreate registers bindings for the translation layer, its session
 * box, task queue, factories, provider queue and tools. onStart injects the two @Inject fields
 * from those bindings and calls init, and onStop calls deinit and clears the translation
 * reference. onIntent maps each of three share actions to one request and answers failures with a
 * communication-error broadcast.
 */
package com.sec.ims.android.translation.csh;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.csh.interfaces.IIshTranslation;
import com.sec.ims.android.translation.csh.ish.IshBox;
import com.sec.ims.android.translation.csh.ish.IshProviderQueue;
import com.sec.ims.android.translation.csh.ish.IshTranslation;
import com.sec.ims.android.translation.csh.ish.helpers.IshIntentsForge;
import com.sec.ims.android.translation.csh.ish.interfaces.IIshCommandFactory;
import com.sec.ims.android.translation.csh.ish.interfaces.IIshListenerFactory;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshTaskFactory;
import com.sec.ims.android.translation.csh.utils.CshProviderTaskQueue;
import com.sec.ims.android.translation.csh.utils.CshTools;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshProviderMonolog;
import com.sec.ims.android.translation.csh.utils.ICshProviderTaskQueue;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.utils.TranslationAccessException;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

public class IshService extends TranslationService {
    /**
    * @brief Tag for debug logging.
    */
    public static final String TAG = IshService.class.getSimpleName();

    /**
     * @brief Translation layer handling the share requests.
     */
    @Inject private IIshTranslation mTranslation;

    /**
     * @brief CshTools used to send broadcast Intents.
     */
    @Inject private ICshTools mCshTools;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients reach this service only through intents delivered to
        // onIntent.
        return null;
    }

    @Override
    protected void onIntent(Intent intent, int flags, int startId) {
        // mTranslation is null before onStart injects it and after onStop clears it; in that case
        // the intent is dropped with only a warning and no error broadcast.
        if (mTranslation == null) {
            Log.w(TAG, "Translation access error.");
        } else {
            try {
                Preconditions.checkNotNull(mTranslation, "Translation layer is not instantiated.");
                Preconditions.checkNotNull(mCshTools, "CshTools is not instantiated.");
                // A null intent makes checkNotNull throw NullPointerException, which neither catch
                // clause below handles, so it propagates out of onIntent.
                Preconditions.checkNotNull(intent, "Passed intent was null.");
                Log.vf(TAG, "onIntent reached using %s with action %s", intent, intent.getAction());

                // TextUtils.equals accepts a null action; an action that matches none of the three
                // branches is ignored without any broadcast.
                if ( TextUtils.equals(intent.getAction(), "com.sec.rcs.mediatransfer.ish.action.SHARE_CONTENT") ) {
                    mTranslation.requestNewShare(intent);
                } else if ( TextUtils.equals(intent.getAction(), "com.sec.rcs.mediatransfer.ish.action.SHARE_ACCEPT") ) {
                    mTranslation.requestAcceptShare(intent);
                } else if ( TextUtils.equals(intent.getAction(), "com.sec.rcs.mediatransfer.ish.action.SHARE_CANCEL") ) {
                    mTranslation.requestCancelShare(intent);
                }
            } catch (IllegalArgumentException iae) {
                Log.w(TAG, "Caught IllegalArgumentException: " + iae.getMessage());
                Intent notificationIntent = IshIntentsForge.smeltCommunicationErrorNotification();
                mCshTools.sendBroadcast(this, notificationIntent);
            } catch (TranslationAccessException tae) {
                Log.w(TAG, "Caught TranslationAccessException: " + tae.getMessage());
                Intent notificationIntent = IshIntentsForge.smeltCommunicationErrorNotification();
                mCshTools.sendBroadcast(this, notificationIntent);
            }
        }
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        Log.v(TAG, "onCreate reached");
        binder.bind(IIshTranslation.class).to(IshTranslation.class);
        // The anonymous TypeLiteral subclass keeps the generic argument, so requests for ICshBox
        // of IIsh.IIshSessionTicket resolve to IshBox; a plain class literal cannot express that
        // type.
        binder.bind(new TypeLiteral<ICshBox<IIsh.IIshSessionTicket>>(){}).to(IshBox.class);
        binder.bind(ICshProviderTaskQueue.class).to(CshProviderTaskQueue.class);
        binder.bindFactory().build(ICshTaskFactory.class);
        binder.bindFactory().build(IIshCommandFactory.class);
        binder.bindFactory().build(IIshListenerFactory.class);
        binder.bind(ICshProviderMonolog.class).to(IshProviderQueue.class);
        binder.bind(ICshTools.class).to(CshTools.class);
    }

    @Override
    public void onStart(IInjector injector) {
        Log.v(TAG, "onStart reached");
        // Fills the @Inject fields from the bindings made in onCreate, so init must come after
        // this call.
        injector.injectMembers(this);
        mTranslation.init();
    }

    @Override
    public void onStop(){
        Log.d(TAG, "onStop reached");
        // Clearing the reference after deinit makes later onIntent calls take the warning path
        // instead of reaching a deinitialised layer.
        mTranslation.deinit();
        mTranslation = null;
    }
}
