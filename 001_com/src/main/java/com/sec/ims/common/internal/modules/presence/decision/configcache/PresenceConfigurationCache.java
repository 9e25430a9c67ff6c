/*
 * Caches presence configuration that arrives over an event bus. While registered, three @Subscribe
 * handlers overwrite the publish timer, the public user identity and the discovery-via-presence
 * flag each time a matching characteristic event arrives, so the last event wins. The getters only
 * return the latest values. Before any event, the timer and identity are null and the flag is
 * false.
 */
package com.sec.ims.common.internal.modules.presence.decision.configcache;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPresenceCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.internal.modules.presence.utils.IPresenceEventBusRegister;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Collect and cache the configuration of the Presence module.
 * This includes both the network and BSP specific CARRIER feature implementation.
 */
@Singleton
public class PresenceConfigurationCache implements IPresenceConfigurationCache, IPresenceEventBusRegister {


    /**
     * Boxed so it can stay null, which means no presence characteristic has been received yet.
     */
    private Integer mPublishTimer;
    private String mPuid = null;
    private boolean mIsDiscoveryViaPresence = false;

    private final IEventBus mEventBus;

    @Inject
    public PresenceConfigurationCache(IEventBus eventBus) {
        mEventBus = Preconditions.checkNotNull(eventBus);
    }

    @Subscribe
    public void onPuidListCharacteristicChanged(IPuiListCharacteristic iPuiListCharacteristic) {
        //TODO what to do if you have multiple URIs ?!
        mPuid = iPuiListCharacteristic.getPuiList().get(0).toString();
    }

    @Subscribe
    public void onCapabilityViaPresenceCharacteristicChanged(ICapDiscoveryCharacteristic capabilityViaPresence) {
        mIsDiscoveryViaPresence = capabilityViaPresence.isPresenceDisc();
    }

    @Subscribe
    public void onPresenceCharacteristicChanged(IPresenceCharacteristic presenceCharacteristic) {
        mPublishTimer = presenceCharacteristic.getPublishTimer();
    }

    @Override
    public Integer getPublishTimer() {
        return mPublishTimer;
    }

    @Override
    public String getPublicUserIdentity() {
        return mPuid;
    }

    @Override
    public boolean IsDiscoveryViaPresence() {
        return mIsDiscoveryViaPresence;
    }

    @Override
    public void registerOnEventBus() {
        // Hands this object to the bus so its @Subscribe handlers start receiving characteristic
        // events.
        mEventBus.register(this);
    }

    @Override
    public void unregisterFromEventBus() {
        // After unregistering, the cached values stay as they are and are not reset to their
        // defaults.
        mEventBus.unregister(this);
    }
}
