/*
 * Implements every IBusinessModule lifecycle callback with an empty body. A module can extend it
 * and override only the stages it reacts to, such as authentication, configuration, or service
 * turning on and off.
 */
package com.sec.ims.common.internal.modules;

import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

public class ModuleAdapter implements IBusinessModule {

    @Override
    public void onCreate(IModuleBinder binder) {

    }

    @Override
    public void onStart(IInjector injector) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {

    }

    @Override
    public void onConfigured() {

    }

    /**
     * An override receives the applicable networks keyed by class. This default does nothing with
     * them.
     */
    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> applicableNetworks) {

    }

    @Override
    public void onServiceOff() {

    }

    @Override
    public void onLostConfiguration() {

    }

    @Override
    public void onLostAuthentication() {

    }
}
