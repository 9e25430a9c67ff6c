/*
 * Wires the VoLTE business module, the settings module and the dedicated QoS notifier into the
 * module framework and fans framework lifecycle calls out to them. onCreate publishes the
 * bindings. onStart obtains the instances, subscribes this supervisor to shutdown and flight mode
 * events, and starts the VoLTE and settings modules. onAuthenticated hands each component an
 * IVolteEngine from the injector. Not every component gets every callback: the QoS notifier
 * follows only service on/off, and the settings module only start/stop, authentication and
 * pause/resume.
 */
package com.sec.ims.common.internal.modules.volte;

import com.google.common.eventbus.Subscribe;
import com.sec.ims.common.external.business.IVolte;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.IFlightMode;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.IShutdown;
import com.sec.ims.common.internal.modules.ModuleAdapter;
import com.sec.ims.common.internal.modules.volte.utils.DefaultCallFeature;
import com.sec.ims.common.internal.modules.volte.utils.IOperatorCallFeature;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

public class VolteSuperVisor extends ModuleAdapter {

    private static final String LOG_TAG = VolteSuperVisor.class.getSimpleName();

    private VolteModule mVolteModule;
    private VolteDedicatedQosNotifier mVolteDedicatedQosNotifier;
    private VolteSettingsModule mVolteSettingsModule;
    private IEventBus   mEventBus ;

    /**
     * Binds the VoLTE module, the settings module and the default
     * IOperatorCallFeature implementation
     */
    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {
        binder.expose(IVolte.class).to(VolteModule.class);
        binder.expose(IOperatorCallFeature.class).to(DefaultCallFeature.class);
        binder.expose(IVolteSettingsModule.class).to(VolteSettingsModule.class);
    }

    @Override
    public void onStart(IInjector injector) {
        Log.d(LOG_TAG, "onStart...");
        mVolteModule    = injector.getInstance(VolteModule.class);
        mVolteSettingsModule = injector.getInstance(VolteSettingsModule.class);
        mVolteDedicatedQosNotifier = injector.getInstance(VolteDedicatedQosNotifier.class);
        // The supervisor subscribes itself here, so shutdown and flight mode events reach it only
        // between onStart and onStop.
        mEventBus       = injector.getInstance(IEventBus.class);
        mEventBus.register(this);
        mVolteModule.onStart();
        mVolteSettingsModule.onStart();
    }

    @Override
    public void onResume() {
            mVolteSettingsModule.onResume();
   }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        // Each component gets its engine before its onAuthenticated runs, so VolteModule can reach
        // the engine as soon as it reacts to authentication.
        mVolteModule.setVolteEngine(injector.getInstance(IVolteEngine.class));
        mVolteModule.onAuthenticated();
        // The QoS notifier needs the engine before a dedicated bearer is created, since entering
        // its created state pushes the status to the engine.
        mVolteDedicatedQosNotifier.setVolteEngine(injector.getInstance(IVolteEngine.class));
        mVolteSettingsModule.setVolteEngine(injector.getInstance(IVolteEngine.class));
        mVolteSettingsModule.onAuthenticated();
    }

    @Override
    public void onConfigured() {
        mVolteModule.onConfigured();
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {
        mVolteModule.onServiceOn();
        // Starting the notifier here subscribes it to QoS events only while service is on.
        mVolteDedicatedQosNotifier.onServiceOn();
    }

    @Override
    public void onServiceOff() {
        mVolteModule.onServiceOff();
        mVolteDedicatedQosNotifier.onServiceOff();
    }

    @Override
    public void onLostConfiguration() {
        mVolteModule.onLostConfiguration();
    }

    @Override
    public void onLostAuthentication() {
        mVolteModule.onLostAuthentication();
        mVolteSettingsModule.onLostAuthentication();
    }

    @Override
    public void onPause() {
            mVolteSettingsModule.onPause();
    }

    @Override
    public void onStop() {
        mEventBus.unregister(this);
        mVolteModule.onStop();
        mVolteSettingsModule.onStop();
    }

    @Subscribe
    public void onShutdownEvent(IShutdown.IShutdownEvent shutdownEvent) {
        Log.d(LOG_TAG, "onShutdown Event Received");
        // Shutdown is handed to VolteModule's device shutdown handling.
        mVolteModule.onDeviceShutDown();
       }

    @Subscribe
    public void onFlightModeOn(IFlightMode.IFlightModeEvent flightModeEvent) {
        Log.d(LOG_TAG, "Jordan disabled onFlightMode Event Received");
        // Flight mode makes the same onDeviceShutDown call as a device shutdown.
        mVolteModule.onDeviceShutDown();
    }
}
