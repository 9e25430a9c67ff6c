/*
 * Owns the own-capability map and keeps listeners and both discovery objects in step with it. Each
 * real change to a capability's scope posts an update event and then pushes the whole map to the
 * @AOptions and @APresence discoveries. Once authenticated, the controller registers on the event
 * bus and posts an initial event. It unregisters when authentication is lost.
 */
package com.sec.ims.common.internal.modules.caps.owncaps;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.events.IOwnCapabilitiesUpdateEvent;
import com.sec.ims.common.internal.modules.caps.discovery.IDiscovery;
import com.sec.ims.common.internal.modules.caps.utils.AOptions;
import com.sec.ims.common.internal.modules.caps.utils.APresence;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.CapsLog;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.Map;

@Singleton
public class OwnCapabilityController implements IOwnCapsControl, ICapsDiscoveryLifeCycle {
    private static final String LOG_TAG = OwnCapabilityController.class.getSimpleName();

    /**
     * A missing key means scope NONE; NONE itself is never stored, because setOwnCapability
     * removes the key instead.
     */
    private Map<CapabilityIndicator, OwnCapabilityScope> mOwnCaps
            = Maps.newHashMap();
    private final IDiscovery mOptionsDiscovery;
    private final IDiscovery mPresenceDiscovery;
    private final IEventBus mEventBus;

    @Inject
    public OwnCapabilityController(IEventBus eventBus,
                                   @AOptions IDiscovery optionsDiscovery,
                                   @APresence IDiscovery presenceDiscovery) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mOptionsDiscovery = Preconditions.checkNotNull(optionsDiscovery);
        mPresenceDiscovery = Preconditions.checkNotNull(presenceDiscovery);
    }

    @Override
    public Map<CapabilityIndicator, OwnCapabilityScope> getOwnCapabilities() {
        Log.d(LOG_TAG, "getOwnCapabilities()");
        CapsLog.printOwnCaps(LOG_TAG, mOwnCaps);
        // The live map is returned, not a copy, so callers see later updates, and any change they
        // make alters this controller's state.
        return mOwnCaps;
    }

    @Override
    public void setOwnCapability(CapabilityIndicator cap, OwnCapabilityScope scope)
            throws NullPointerException {
        // A null cap throws NullPointerException here, through getFeatureTag(), before the map is
        // touched.
        Log.d(LOG_TAG, "setOwnCapability(): " + cap.getFeatureTag()
                + "// Scope: " + scope);

        boolean isChange = false;
        if (OwnCapabilityScope.NONE == scope) {
            if (mOwnCaps.containsKey(cap)) {
                isChange = true;
            }
            mOwnCaps.remove(cap);
        } else {
            // Reference comparison: an absent cap yields null, so adding a new capability with any
            // non-NONE scope counts as a change, while setting the same scope again does not.
            if (mOwnCaps.get(cap) != scope) {
                isChange = true;
            }
            mOwnCaps.put(cap, scope);
        }

        if (isChange) {
            // Nothing is posted or pushed when the scope is unchanged; for example, setting NONE
            // on an absent cap does nothing beyond logging.
            postUpdateEvent();
            // Both discoveries receive the same map instance that this class keeps mutating.
            mOptionsDiscovery.setOwnCapabilities(mOwnCaps);
            mPresenceDiscovery.setOwnCapabilities(mOwnCaps);
        }
    }

    private void postUpdateEvent() {
        mEventBus.post(new IOwnCapabilitiesUpdateEvent() {
        });
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAuthenticated() {
        // Registers first, then posts one update event even when no capability has changed.
        mEventBus.register(this);
        postUpdateEvent();
    }

    @Override
    public void onConfigured() {
    }

    @Override
    public void onServiceOn() {
    }

    @Override
    public void onServiceOff() {
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
        mEventBus.unregister(this);
    }

    @Override
    public void onStop() {
    }
}
