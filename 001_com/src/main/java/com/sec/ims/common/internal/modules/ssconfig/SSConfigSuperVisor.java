/*
 * Plugs supplementary service configuration into the module framework and relays framework
 * lifecycle calls to SSConfigModule. onCreate binds the public ISSConfigModule and the lifecycle
 * and setup interfaces to that one singleton class. onStart fetches the three views of it, and
 * each later callback is forwarded. The framework must call onStart before any other callback
 * here, because the fields are null until then.
 */
package com.sec.ims.common.internal.modules.ssconfig;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ssconfig.ISSConfigModule;
import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.ModuleAdapter;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

@Singleton
public class SSConfigSuperVisor extends ModuleAdapter {

    private static final String LOG_TAG = SSConfigSuperVisor.class.getSimpleName();

    private ISSConfigModule mVzwEabModule;
    private ISSConfigLifeCycle mVzwLifeCycle;
    private ISSConfigSetup mVzwSetup;

    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {
        binder.expose(ISSConfigModule.class).to(SSConfigModule.class);
        binder.bind(ISSConfigLifeCycle.class).to(SSConfigModule.class);
        binder.bind(ISSConfigSetup.class).to(SSConfigModule.class);
    }

    @Override
    public void onStart(IInjector injector) {
        mVzwEabModule = injector.getInstance(ISSConfigModule.class);
        mVzwLifeCycle = injector.getInstance(ISSConfigLifeCycle.class);
        mVzwSetup = injector.getInstance(ISSConfigSetup.class);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        // The engine is set before onAuthenticated so that, once the module starts relaying
        // events, calls to it already have an engine to reach.
        mVzwSetup.setVolteEngine(injector.getInstance(ISSConfigEngine.class));
        mVzwLifeCycle.onAuthenticated();
    }

    @Override
    public void onConfigured() {
        mVzwLifeCycle.onConfigured();
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {
        // The network types are not passed on, because the module's callback takes no arguments.
        mVzwLifeCycle.onServiceOn();
    }

    @Override
    public void onServiceOff() {
        mVzwLifeCycle.onServiceOff();
    }

    @Override
    public void onLostConfiguration() {
        mVzwLifeCycle.onLostConfiguration();
    }

    @Override
    public void onLostAuthentication() {
        mVzwLifeCycle.onLostAuthentication();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
