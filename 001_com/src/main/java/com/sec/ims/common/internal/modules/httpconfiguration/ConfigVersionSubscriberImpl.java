/*
 * Keeps the persister cache's configuration metadata in step with version events from the event
 * bus: while registered, each IVersCharacteristic posted is written as its validity plus its
 * version as text. Registration is tracked by a two-state object, so register and unregister must
 * alternate, starting with register.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class ConfigVersionSubscriberImpl implements IConfigVersionSubscriber {

    private final IEventBus mEventBus;
    private final IPersisterCache mPersisterCache;
    private State mState;

    /**
     * Constructor.
     *
     * @param eventBus Instance of IEventBus.
     * @param persisterCache Instance of IPersisterCache.
     */
    public ConfigVersionSubscriberImpl(IEventBus eventBus, IPersisterCache persisterCache) {
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
        mPersisterCache = Preconditions.checkNotNull(persisterCache, "persisterCache");
        // The state fields are initialised before this constructor body runs, so mUnregistered is
        // already set here.
        mState = mUnregistered;
    }

    @Override
    public void register() throws IllegalStateException {
        mState.register();
    }

    @Override
    public void unregister() throws IllegalStateException {
        mState.unregister();
    }

    @Subscribe
    public void writeConfiguration(IVersCharacteristic event) {
        // Called by the event bus only while this object is registered with it; the version is
        // turned into text with String.valueOf.
        mPersisterCache.writeConfigMetaData(event.getValidity(), String.valueOf(event.getVersion()));
    }

    private State mRegistered = new State() {

        @Override
        public void unregister() {
            mState = mUnregistered;
            mEventBus.unregister(ConfigVersionSubscriberImpl.this);
        }
    };

    private State mUnregistered = new State() {

        @Override
        public void register() {
            mState = mRegistered;
            mEventBus.register(ConfigVersionSubscriberImpl.this);
        }
    };

    /**
     * Both methods throw IllegalStateException by default; each state overrides only the
     * transition allowed from it, so a repeated register or unregister fails.
     */
    private class State {
        public void register() {
            throw new IllegalStateException("Registeration has already beed performed.");
        }
        public void unregister() {
            throw new IllegalStateException("Unregisteration has already beed performed.");
        }
    }
}
