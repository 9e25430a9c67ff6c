/*
 * Android service that sets up and runs the instant-messaging translation layer. onCreate
 * registers bindings for the cache, the intent handler and the intent validator. onStart injects
 * them into this service and registers the cache and the handler. Each intent that reaches
 * onIntent is checked by the validator and passed to the handler only if it is valid.
 */
package com.sec.ims.android.translation.im;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;
import com.google.inject.TypeLiteral;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.android.translation.im.cache.ImCacheProvider;
import com.sec.ims.android.translation.im.interfaces.IImCache;
import com.sec.ims.android.translation.im.interfaces.IntentHandler;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.Strict;

public class ImService extends TranslationService {

    public static final String TAG = ImService.class.getSimpleName();

    @Inject private IImCache mCache;
    @Inject private IntentHandler mIntentHandler;
    @Inject @Strict private IValidator<Intent> mValidator;

    @Override
    public void onCreate(IInternalBinder binder) {
        Log.d(TAG, "ImService(), onCreate()");
        binder.bind(IImCache.class).toProvider(ImCacheProvider.instance());
        binder.bind(IntentHandler.class).to(ImTranslation.class);
        binder.bind(new TypeLiteral<IValidator<Intent>>(){}).to(ImIntentValidator.class);
    }

    @Override
    public void onStart(final IInjector injector) {
        Log.d(TAG, "ImService(), onStart()");
        // Injection must come first, because the three fields stay null until then and the
        // register calls below depend on them.
        injector.injectMembers(this);

        mCache.register();
        mIntentHandler.register();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "ImService(), onStop()");
        // Only the intent handler is unregistered; the cache registered in onStart is left as it
        // is.
        mIntentHandler.unregister();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Log.d(TAG, "ImService(), onBind()");
        // Returning null refuses client binding.
        return null;
    }

    @Override
    protected void onIntent(final Intent intent, final int flags, final int startId) {
        Log.d(TAG, "ImService(), onIntent()");
        // Invalid intents are logged and dropped, with nothing sent back to the sender.
        if (mValidator.isValid(intent)) {
            mIntentHandler.handleIntent(intent);
        } else {
            Log.d(TAG, "ImService, invalid intent");
        }
    }
}
