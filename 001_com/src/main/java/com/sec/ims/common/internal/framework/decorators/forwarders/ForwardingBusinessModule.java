/*
 * Wraps another business module and hands every lifecycle callback to it unchanged, with the same
 * arguments and in the order the caller makes the calls. A decorator can extend this class and
 * override only the callbacks it changes. The wrapped module is fixed at construction, and unpack
 * returns it so callers can reach the object beneath this layer.
 */
package com.sec.ims.common.internal.framework.decorators.forwarders;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.framework.decorators.IDecoratorProxy;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

public class ForwardingBusinessModule implements IBusinessModule, IDecoratorProxy<IBusinessModule> {

    private final IBusinessModule mModule;

    public ForwardingBusinessModule(IBusinessModule module) throws NullPointerException {
        // A null module fails here with a NullPointerException, so no forwarding call can later
        // run against a missing delegate.
        mModule = Preconditions.checkNotNull(module);
    }

    @Override
    public void onCreate(IModuleBinder binder) {
        mModule.onCreate(binder);
    }

    @Override
    public void onStart(IInjector injector) {
        mModule.onStart(injector);
    }

    @Override
    public void onResume() {
        mModule.onResume();
    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        mModule.onAuthenticated(injector, identity);
    }

    @Override
    public void onConfigured() {
        mModule.onConfigured();
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {
        mModule.onServiceOn(networkTypes);
    }

    @Override
    public void onServiceOff() {
        mModule.onServiceOff();
    }

    @Override
    public void onLostConfiguration() {
        mModule.onLostConfiguration();
    }

    @Override
    public void onLostAuthentication() {
        mModule.onLostAuthentication();
    }

    @Override
    public void onPause() {
        mModule.onPause();
    }

    @Override
    public void onStop() {
        mModule.onStop();
    }

    @Override
    public IBusinessModule unpack() {
        // Returns only the direct delegate, which may itself be another decorator, so reaching the
        // innermost module can take repeated unpacking.
        return mModule;
    }

}
