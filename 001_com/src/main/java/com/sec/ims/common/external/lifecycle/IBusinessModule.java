/*
 * Contract for a business module driven by a sequence of callbacks: the profile is configured, the
 * subscriber is authenticated with an injector, and services are switched on per network type. The
 * reverse callbacks follow as services, authentication or configuration are lost. Its onCreate
 * receives an IModuleBinder, which adds MNO-specific customization bindings for a Class, a
 * TypeLiteral or a Key on top of the ordinary binder. onStart, onPause, onResume and onStop follow
 * the shared framework lifecycle.
 */
package com.sec.ims.common.external.lifecycle;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.builders.IMnoBindingBuilder;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

/**
 * In onServiceOn, each active service is keyed by its class and mapped to the network interface
 * type it was activated on.
 */
public interface IBusinessModule {

    /** Profile configuration process succeed. */
    public void onConfigured();

    /** Authentication process succeed. */
    public void onAuthenticated(final IInjector aInjector,
            final SubscriberIdentity aSubscriberIdentity);

    /** User identity has been deleted from Module. */
    public void onLostAuthentication();

    /** Services have been activated on given network types. */
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> aServices);

    /** Services have been deactivated. */
    public void onServiceOff();

    /** Profile has been removed. */
    public void onLostConfiguration();

    /** Register a module configuration. */
    public void onCreate(final IModuleBinder aBinder);

    public void onStart(final IInjector aInjector);

    public void onStop();

    public void onPause();

    public void onResume();

    // ==== Inner types ====

    /** Extension of IBinder for MNO-specific configuration. */
    public interface IModuleBinder extends IBinder {

        /** Bind a MNO-specific implementation for a given type. */
        <T> IMnoBindingBuilder<T> bindMnoCustomization(Class<T> aType);

        /** Bind a MNO-specific implementation for a given type. */
        <T> IMnoBindingBuilder<T> bindMnoCustomization(TypeLiteral<T> aType);

        /** Bind a MNO-specific implementation for a given type. */
        <T> IMnoBindingBuilder<T> bindMnoCustomization(Key<T> aKey);
    }
}
