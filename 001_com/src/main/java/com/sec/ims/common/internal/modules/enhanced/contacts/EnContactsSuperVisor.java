/*
 * Relays plug-in framework lifecycle callbacks to the EnContacts module. onCreate binds its three
 * interfaces to EnContactsModule, onStart fetches each one from the injector, and the later
 * callbacks forward to the life-cycle and setup interfaces. onStart must run before any forwarding
 * callback, since they all use the fields it fills.
 */
package com.sec.ims.common.internal.modules.enhanced.contacts;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.enhanced.contacts.IEnContactsModule;
import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.ModuleAdapter;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

/**
 * Handles EAB module operations during different state of Plug-in framework
 */
@Singleton
public class EnContactsSuperVisor extends ModuleAdapter {

    private static final String LOG_TAG = EnContactsSuperVisor.class.getSimpleName();
    private IEnContactsModule mEnContactsModule;
    private IEnContactsLifeCycle mEnContactsLifeCycle;
    private IEnContactsSetup mEnContactsSetup;

    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {
        // Only IEnContactsModule goes through expose; the life-cycle and setup interfaces use
        // bind.
        binder.expose(IEnContactsModule.class).to(EnContactsModule.class);
        binder.bind(IEnContactsLifeCycle.class).to(EnContactsModule.class);
        binder.bind(IEnContactsSetup.class).to(EnContactsModule.class);
    }

    @Override
    public void onStart(IInjector injector) {
        mEnContactsModule = injector.getInstance(IEnContactsModule.class);
        mEnContactsLifeCycle = injector.getInstance(IEnContactsLifeCycle.class);
        mEnContactsSetup = injector.getInstance(IEnContactsSetup.class);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        // The engine is handed over before onAuthenticated so the module holds it before it
        // registers for events.
        mEnContactsSetup.setVolteEngine(injector.getInstance(IEnContactsEngine.class));
        mEnContactsLifeCycle.onAuthenticated();
    }

    @Override
    public void onConfigured() {
        mEnContactsLifeCycle.onConfigured();
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkTypesSupported) {
        // The supported network types map is not forwarded; the module only records that service
        // is on.
        mEnContactsLifeCycle.onServiceOn();
    }

    @Override
    public void onServiceOff() {
        mEnContactsLifeCycle.onServiceOff();
    }

    @Override
    public void onLostConfiguration() {
        mEnContactsLifeCycle.onLostConfiguration();
    }

    @Override
    public void onLostAuthentication() {
        mEnContactsLifeCycle.onLostAuthentication();
    }

    /**
     * Pause, resume and stop are not passed on, so this class never reaches the module's own
     * onPause and onResume.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
