/*
 * Wraps the given config so that isEager always reports true while getType still comes from the
 * caller's config, then hands it to TranslationInitializer. As a result a TranslationService type
 * is always started here, and content provider types are handled exactly as in the base class.
 */
package com.sec.ims.android.translation;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.internal.framework.config.ITranslationConfig;

public class EagerTranslationInitializer extends TranslationInitializer {
    @Inject
    public EagerTranslationInitializer(final Context context, final PackageManager packageManager) {
        super(context, packageManager);
    }

    @Override
    public void initialize(final ITranslationConfig config) {
        super.initialize(new ITranslationConfig() {
            @Override
            public boolean isEager() {
                return true;
            }

            @Override
            public Class<? extends ITranslationEntryPoint> getType() {
                return config.getType();
            }
        });
    }
}
