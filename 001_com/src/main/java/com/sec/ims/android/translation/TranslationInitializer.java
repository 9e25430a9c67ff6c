/*
 * Checks the entry-point type named by an ITranslationConfig and brings it up through Android. A
 * TranslationService subclass is started with an explicit intent when the config is eager. A
 * TranslationContentProvider subclass is forced into existence by a call through the
 * ContentResolver. Any other Service or ContentProvider subclass, or a type that is neither, is
 * rejected with a RuntimeException. The Context and PackageManager given to the constructor are
 * the only state, and a null for either fails at construction.
 */
package com.sec.ims.android.translation;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.internal.framework.config.ITranslationConfig;
import com.sec.ims.common.internal.framework.lifecycle.ITranslationInitializer;
import com.sec.ims.common.internal.utils.Log;

public class TranslationInitializer implements ITranslationInitializer {
    private static final String LOG_TAG = TranslationInitializer.class.getName();

    private static final String ERR_SERVICE_NOT_TRANSLATION = "service of type %s is not derriveds from %s";
    private static final String ERR_PROVIDER_NOT_TRANSLATION = "content provider of type %s is not derrived from %s";
    private static final String ERR_UNKNOWN_TRANLATION_TYPE = "couldn't initialize TranslationEntryPoint of type %s; only types derrived from %s and %s allowed";
    private static final String INFO_INIT_SERVICE = "eagerly initializing translation service: %s";
    private static final String INFO_INIT_PROVIDER = "eagerly initializing translation content provider: %s";

    private final Context mContext;
    private final PackageManager mPackageManager;

    @Inject
    public TranslationInitializer(final Context context, final PackageManager packageManager) {
        mContext = Preconditions.checkNotNull(context);
        mPackageManager = Preconditions.checkNotNull(packageManager);
    }


    @Override
    public void initialize(ITranslationConfig config) {
        Class<? extends ITranslationEntryPoint> clazz = config.getType();

        // Services are checked before providers. A Service that is not a TranslationService fails
        // in its own branch rather than falling through to the final error.
        if (Service.class.isAssignableFrom(clazz)) {
            if (TranslationService.class.isAssignableFrom(clazz)) {
                // A non-eager service type is accepted but not started here. It comes up only when
                // something else starts it.
                if (config.isEager()) {
                    Log.i(LOG_TAG, String.format(INFO_INIT_SERVICE, clazz.getName()));
                    Intent serviceIntent = new Intent(mContext, clazz);
                    mContext.startService(serviceIntent);
                }
            } else {
                throw new RuntimeException(String.format(ERR_SERVICE_NOT_TRANSLATION, clazz.getName(), TranslationService.class.getName()));
            }
        } else if (ContentProvider.class.isAssignableFrom(clazz)) {
            if (TranslationContentProvider.class.isAssignableFrom(clazz)) {
                // Providers are touched whether or not the config is eager.
                try {
                    Log.i(LOG_TAG, String.format(INFO_INIT_PROVIDER, clazz.getName()));
                    ProviderInfo pi = mPackageManager.getProviderInfo(new ComponentName(mContext.getApplicationContext(), clazz.getName()), 0);
                    initializeProvider(Uri.parse("content://" + pi.authority));
                } catch (PackageManager.NameNotFoundException e) {
                    throw new RuntimeException(e);
                }
            } else {
                throw new RuntimeException(String.format(ERR_PROVIDER_NOT_TRANSLATION, clazz.getName(), TranslationContentProvider.class.getName()));
            }
        } else {
            throw new RuntimeException(String.format(ERR_UNKNOWN_TRANLATION_TYPE, clazz.getName(), TranslationService.class.getName(), TranslationContentProvider.class.getName()));
        }
    }

    /**
     * Any resolver call on the provider's URI makes Android create the provider, and getType is
     * the call used here. Swallowing every Throwable matters because some providers always throw
     * from getType, as AutoConfigurationProvider does.
     */
    private void initializeProvider(final Uri uri) {
        try {
            mContext.getContentResolver().getType(uri);
        } catch (Throwable t) {
            /* ignored; the call only serves to get the lazily created provider instantiated */
        }
    }
}
