/*
 * Base for services that act as translation entry points. onCreate registers a forwarding wrapper
 * with the translation registry, which binds the service as the lazy Context, and then starts
 * FrameworkService. Start commands that arrive before the registry calls the wrapper's onStart are
 * queued. onStart then switches to direct dispatch on the main thread and replays the queue in
 * arrival order. Subclasses therefore receive every intent through onIntent, and only once startup
 * has finished.
 */
package com.sec.ims.android.translation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.google.common.collect.Lists;
import com.sec.ims.android.FrameworkApplication;
import com.sec.ims.android.FrameworkService;
import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.providers.LazyProvider;
import com.sec.ims.common.internal.framework.decorators.forwarders.ForwardingTranslationEntryPoint;

import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public abstract class TranslationService extends Service implements ITranslationEntryPoint {

    @Override
    public final void onCreate() {
        super.onCreate();

        sTranslationRegistry.registerEntryPoint(new ForwardingTranslationEntryPoint(this) {
            @Override
            public void onCreate(IInternalBinder binder) {
                binder.bind(Context.class).annotatedWith(LazyProvider.Lazy.class).toInstance(TranslationService.this);
                super.onCreate(binder);
            }

            @Override
            public void onStart(IInjector injector) {
                super.onStart(injector);

                /* dispatch service intents gathered in the meantime */
                dispatchAggregatedIntents();
            }
        });

        Intent intent = new Intent(FrameworkService.class.getName());
        startService(intent);
    }

    private interface IntentHandleStrategy {
        void handleIntent(Intent intent, int flags, int startId);
    }

    /**
     * Queued start commands, each captured with its own flags and startId. It is filled by
     * AggregateStrategy and drained by dispatchAggregatedIntents.
     */
    private final List<Runnable> mAggregatedIntents = Lists.newLinkedList();

    private class AggregateStrategy implements IntentHandleStrategy {
        @Override
        public void handleIntent(final Intent intent, final int flags, final int startId) {
            mAggregatedIntents.add(new Runnable() {
                @Override
                public void run() {
                    onIntent(intent, flags, startId);
                }
            });
        }
    }

    private class DispatchStrategy implements IntentHandleStrategy {
        @Override
        public void handleIntent(Intent intent, int flags, int startId) {
            onIntent(intent, flags, startId);
        }
    }

    /**
     * Starts out queuing. It is replaced once, by dispatchAggregatedIntents, and never switched
     * back.
     */
    private IntentHandleStrategy mIntentStrategy = new AggregateStrategy();

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        mIntentStrategy.handleIntent(intent, flags, startId);
        // Fixed regardless of the subclass: if the system kills the service, it does not recreate
        // it just to redeliver these intents.
        return START_NOT_STICKY;
    }

    /**
     * Does nothing by default. Subclasses override it to handle intents, including the ones held
     * back during startup.
     */
    protected void onIntent(Intent intent, int flags, int startId) {
    }

    private void dispatchAggregatedIntents() {
        FrameworkApplication.executeInMainThread(new Runnable() {
            @Override
            public void run() {
                // The strategy is switched before the replay so that later commands go straight to
                // onIntent. The list is cleared after the loop so that replayed entries are not
                // run again.
                mIntentStrategy = new DispatchStrategy();
                for (Runnable intent : mAggregatedIntents) {
                    intent.run();
                }
                mAggregatedIntents.clear();
            }
        });
    }
}
