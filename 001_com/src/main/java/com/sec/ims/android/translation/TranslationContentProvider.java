/*
 * Base for content providers that act as translation entry points. When Android creates the
 * provider, it registers itself with the translation registry and starts FrameworkService by an
 * intent whose action is that class's name, but only if the RCSe or VoLTE CSC feature is enabled.
 * Registration wraps the provider in a forwarding entry point so the provider's Context can be
 * bound before the entry point's own onCreate(binder) runs.
 */
package com.sec.ims.android.translation;

import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.CscFeature;
import com.sec.ims.android.FrameworkService;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.providers.LazyProvider;
import com.sec.ims.common.internal.framework.decorators.forwarders.ForwardingTranslationEntryPoint;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public abstract class TranslationContentProvider extends ContentProvider implements ITranslationEntryPoint {

    @Override
    public final boolean onCreate() {
        boolean enableRCSe = CscFeature.getInstance().getEnableStatus("CscFeature_IMS_EnableRCSe");
        boolean enableVoLTE = CscFeature.getInstance().getEnableStatus("CscFeature_IMS_EnableVoLTE");
        // If neither feature is enabled, nothing is registered and the service is not started, yet
        // onCreate still returns true so Android keeps the provider.
        if(enableRCSe == true || enableVoLTE == true ) {
            sTranslationRegistry.registerEntryPoint(new ForwardingTranslationEntryPoint(this) {
                @Override
                public void onCreate(IInternalBinder binder) {
                    // The binding has to be in place before delegating, so that anything the
                    // subclass binds can be given this Context lazily.
                    binder.bind(Context.class).annotatedWith(LazyProvider.Lazy.class).toInstance(TranslationContentProvider.this.getContext());
                    super.onCreate(binder);
                }

                @Override
                public void onStart(IInjector injector) {
                    super.onStart(injector);
                }
            });

            Intent intent = new Intent(FrameworkService.class.getName());
            getContext().startService(intent);
        }

        return true;
    }
}
