/*
 * Wraps one named Android system service as an injectable Provider, looking it up from the
 * Application through a Lazy loader and casting it to the requested class. The nested Factory
 * holds the Application, so callers supply only the name and type.
 */
package com.sec.ims.android.binding;

import android.app.Application;

import com.google.common.base.Preconditions;
import com.google.inject.Provider;
import com.sec.ims.common.internal.utils.Lazy;

public class AndroidServiceProvider<T> implements Provider<T> {

    private final Lazy<T> mService;

    public AndroidServiceProvider(Application application, String serviceName, final Class<T> serviceType) {
        Preconditions.checkNotNull(application);
        Preconditions.checkNotNull(serviceName);
        Preconditions.checkNotNull(serviceType);
        // Final copies let the anonymous loader capture the arguments.
        final Application appRef = application;
        final String serviceNameRef = serviceName;
        mService = Lazy.createLoader(new Lazy.ILoader<T>() {
            @Override public T load() {
                // Class.cast passes null through, so an unknown service name yields null, while a
                // wrong type throws ClassCastException.
                return serviceType.cast(appRef.getSystemService(serviceNameRef));
            }
        });
    }

    @Override
    public T get() {
        return mService.get();
    }

    public static class Factory {

        private final Application mApplication;

        public Factory(Application application) {
            mApplication = Preconditions.checkNotNull(application);
        }

        public <T> Provider<T> createProvider(String serviceName, Class<T> serviceType) {
            return new AndroidServiceProvider<T>(mApplication, serviceName, serviceType);
        }

    }

}
