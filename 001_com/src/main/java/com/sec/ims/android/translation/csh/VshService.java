/*
 * Runs the video-share side of the translation layer as a service that both accepts intents and
 * can be bound. onCreate registers bindings for the translation layer, its session box, task
 * queue, factories, provider queue and tools. onStart injects the @Inject fields and calls init,
 * and onStop calls deinit and clears the translation reference. onIntent maps five actions onto
 * the layer: three for the share life cycle and two for camera and orientation. onBind hands out
 * the layer's remote client stub.
 */
package com.sec.ims.android.translation.csh;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.csh.interfaces.IVshTranslation;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshTaskFactory;
import com.sec.ims.android.translation.csh.utils.CshProviderTaskQueue;
import com.sec.ims.android.translation.csh.utils.CshTools;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshProviderMonolog;
import com.sec.ims.android.translation.csh.utils.ICshProviderTaskQueue;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.utils.TranslationAccessException;
import com.sec.ims.android.translation.csh.vsh.VshBox;
import com.sec.ims.android.translation.csh.vsh.VshProviderQueue;
import com.sec.ims.android.translation.csh.vsh.VshTranslation;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.android.translation.csh.vsh.interfaces.IVshCommandFactory;
import com.sec.ims.android.translation.csh.vsh.interfaces.IVshListenerFactory;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

public class VshService extends TranslationService {
    /**
    * @brief Tag for debug logging.
    */
    public static final String TAG = VshService.class.getSimpleName();

    /**
     * @brief Translation layer handling the share requests.
     */
    @Inject private IVshTranslation mTranslation;

    /**
     * @brief CshTools used to send broadcast Intents.
     */
    @Inject private ICshTools mCshTools;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns the stub from IVshTranslation.getBinder only while the translation layer is set,
        // that is between onStart and onStop; otherwise binding yields null.
        return (mTranslation != null) ? mTranslation.getBinder() : null;
    }

    @Override
    protected void onIntent(Intent intent, int flags, int startId) {
        Log.v(TAG, "onIntent reached using " + intent + " with action " + intent.getAction());
        // Without a translation layer the intent is dropped with a warning, and no error broadcast
        // reaches the sender.
        if (mTranslation == null) {
            Log.w(TAG, "Translation access error.");
        } else {
            try {
                Preconditions.checkNotNull(mTranslation, "Translation layer is not instantiated.");
                Preconditions.checkNotNull(mCshTools, "CshTools is not instantiated.");
                Preconditions.checkNotNull(intent, "Passed intent was null.");

                // Each known action maps to exactly one request; an unknown or null action falls
                // through every branch and is ignored.
                if ( TextUtils.equals( intent.getAction(), "com.sec.rcs.mediatransfer.vsh.action.SHARE_CONTENT") ) {
                    mTranslation.requestNewShare(intent);
                } else if ( TextUtils.equals( intent.getAction(), "com.sec.rcs.mediatransfer.vsh.action.SHARE_ACCEPT") ) {
                    mTranslation.requestAcceptShare(intent);
                } else if ( TextUtils.equals( intent.getAction(), "com.sec.rcs.mediatransfer.vsh.action.SHARE_CANCEL") ) {
                    mTranslation.requestCancelShare(intent);
                } else if ( TextUtils.equals( intent.getAction(), "com.sec.rcs.mediatransfer.vsh.action.TOGGLE_CAMERA") ) {
                    mTranslation.requestToggleCamera(intent);
                } else if ( TextUtils.equals( intent.getAction(), "com.sec.rcs.mediatransfer.vsh.action.CHANGE_VIDEO_ORIENTATION") ) {
                    mTranslation.requestChangeSurfaceOrientation(intent);
                }
            } catch (IllegalArgumentException iae) {
                Log.w(TAG, "Caught IllegalArgumentException: " + iae.getMessage());
                Intent notificationIntent = VshIntentsForge.smeltCommunicationErrorNotification();
                mCshTools.sendBroadcast(this, notificationIntent);
            } catch (TranslationAccessException tae) {
                Log.w(TAG, "Caught TranslationAccessException: " + tae.getMessage());
                Intent notificationIntent = VshIntentsForge.smeltCommunicationErrorNotification();
                mCshTools.sendBroadcast(this, notificationIntent);
            }
        }
    }

    @Override
    public void onCreate(IInternalBinder binder) {
        Log.v(TAG, "onCreate reached");
        binder.bind(IVshTranslation.class).to(VshTranslation.class);
        // The anonymous TypeLiteral subclass keeps the generic argument, so requests for ICshBox
        // of IVsh.IVshSessionTicket resolve to VshBox.
        binder.bind(new TypeLiteral<ICshBox<IVsh.IVshSessionTicket>>(){}).to(VshBox.class);
        binder.bind(ICshProviderTaskQueue.class).to(CshProviderTaskQueue.class);
        binder.bindFactory().build(ICshTaskFactory.class);
        binder.bindFactory().build(IVshCommandFactory.class);
        binder.bindFactory().build(IVshListenerFactory.class);
        // The provider queue here is VshProviderQueue, the video counterpart of the
        // IshProviderQueue bound by IshService.
        binder.bind(ICshProviderMonolog.class).to(VshProviderQueue.class);
        binder.bind(ICshTools.class).to(CshTools.class);
    }

    @Override
    public void onStart(IInjector injector) {
        Log.v(TAG, "onStart reached");
        // Injection must precede init, since init is called on the field this call fills.
        injector.injectMembers(this);
        mTranslation.init();
    }

    @Override
    public void onStop(){
        Log.d(TAG, "onStop reached");
        mTranslation.deinit();
        // After this, onBind returns null and onIntent takes the warning path.
        mTranslation = null;
    }
}
