/*
 * Serves as the presence module's lifecycle hook and its source of the user identity. It is built
 * from a configuration cache and an event-bus register. On authentication the register subscribes
 * to the event bus, and on lost authentication it unsubscribes, so configuration updates are
 * collected only in between. Every call for the public user identity reads straight through to the
 * cache, and most other lifecycle callbacks take no action.
 */
package com.sec.ims.common.internal.modules.presence.decision;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.presence.decision.configcache.APresenceConfigCache;
import com.sec.ims.common.internal.modules.presence.decision.configcache.IPresenceConfigurationCache;
import com.sec.ims.common.internal.modules.presence.decision.mno.IPresenceMnoDecision;
import com.sec.ims.common.internal.modules.presence.decision.mno.IPresenceMnoDecisionSetup;
import com.sec.ims.common.internal.modules.presence.utils.IPresenceEventBusRegister;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;

/**
 * The PresenceDecisionController handles the configuration of the
 * Presence module and all its submodules.
 */
@Singleton
public class PresenceDecisionController implements IPresenceDecision, IBusinessModule, IPresenceMnoDecisionSetup {

    private final IPresenceConfigurationCache mPresenceConfigurationCache;

    private final IPresenceEventBusRegister mConfigCacheEventBusRegister;

    @Inject
    public PresenceDecisionController(IPresenceConfigurationCache presenceConfigurationCache,
                                      @APresenceConfigCache IPresenceEventBusRegister configCacheEventBusRegister) {

        // checkNotNull throws NullPointerException for a missing dependency, so construction fails
        // at once rather than at a later lifecycle callback.
        mPresenceConfigurationCache = Preconditions.checkNotNull(presenceConfigurationCache);
        mConfigCacheEventBusRegister = Preconditions.checkNotNull(configCacheEventBusRegister);
    }

    @Override
    public void setMno(IPresenceMnoDecision mnoDecision) {

    }

    @Override
    public void onConfigured() {

    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> forConnectivity) {

    }

    @Override
    public void onServiceOff() {

    }

    @Override
    public void onLostConfiguration() {

    }

    @Override
    public void onLostAuthentication() {
        // Stops configuration updates from reaching the cache; values already cached are not
        // cleared, so getPublicUserIdentity keeps returning the last identity received.
        mConfigCacheEventBusRegister.unregisterFromEventBus();
    }

    @Override
    public String getPublicUserIdentity() {
        // Nothing is stored here; the result is null until the cache has received a PUI list
        // event.
        return mPresenceConfigurationCache.getPublicUserIdentity();
    }

    @Override
    public void onCreate(IModuleBinder binder) {

    }

    @Override
    public void onStart(IInjector uise) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onAuthenticated(IInjector nearest, SubscriberIdentity identity) {
        // Registration is tied to authentication rather than onStart, so no configuration events
        // are collected before authentication.
        mConfigCacheEventBusRegister.registerOnEventBus();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
