/*
 * Caches the image-share size limits from autoconfiguration events and announces changes with a
 * config-updated message. Characteristic events arrive through the event bus once register has
 * been called. Each event stores its limit and then calls the current delegate. The off delegate
 * does nothing, so no message is posted until configure switches to the on delegate. From then on,
 * configure and every later event post to the stored bus. Unregister switches back to off. Both
 * limits stay null until their first event arrives.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IOtherCharacteristic;
import com.sec.ims.common.internal.modules.ish2.interfaces.IAutoconfigurationHandler;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.Nullable;

@Singleton
public class AutoconfigurationHandler implements IAutoconfigurationHandler {
    public static final String LOG_TAG = AutoconfigurationHandler.class.getSimpleName();

    /**
     * The two delegates are created once and swapped by reference, so switching between on and off
     * allocates nothing.
     */
    private final IUpdateDelegate mDelegateOff = new OffDelegate();
    private final IUpdateDelegate mDelegateOn = new OnDelegate();
    private final IMessageFactory mMessageFactory;

    /**
     * The current delegate decides whether a change is broadcast.
     */
    private IUpdateDelegate mUpdateDelegate = mDelegateOff; // off at start by default
    private IEventBus mEventBus;
    @Nullable
    private Long mMaxSize;
    @Nullable
    private Long mWarnSize;

    @Inject
    public AutoconfigurationHandler(IMessageFactory messageFactory) {
        mMessageFactory = Preconditions.checkNotNull(messageFactory);
    }

    @Override
    public void register(IEventBus eventBus) {
        mEventBus = eventBus;
        // Call this before configure: the on delegate posts to the stored bus, which stays null
        // until here.
        mEventBus.register(this);
    }

    @Override
    public void unregister(IEventBus eventBus) {
        eventBus.unregister(this);
        // Unregister does not clear the stored bus or the cached limits. It only stops further
        // posts.
        mUpdateDelegate = mDelegateOff;
    }

    @Override
    public void configure() {
        mUpdateDelegate = mDelegateOn;
        // Posts one update at once, so listeners see limits that were cached before the handler
        // was switched on.
        mUpdateDelegate.notifyAboutUpdate();
    }

    @Subscribe
    public void onImsApplicationExtCharacteristicChanged(IImsApplicationExtCharacteristic c) {
        Log.d(LOG_TAG, "onImsApplicationExtCharacteristicChanged Enter");
        // The cached value is overwritten before notifying, so a listener that reacts to the
        // update reads the new limit.
        mMaxSize = c.getMaxSizeImageShare();
        mUpdateDelegate.notifyAboutUpdate();
    }

    @Subscribe
    public void onOtherCharacteristicChanged(IOtherCharacteristic c) {
        Log.d(LOG_TAG, "onOtherCharacteristicChanged Enter");
        mWarnSize = c.getWarnSizeImageShare();
        mUpdateDelegate.notifyAboutUpdate();
    }

    @Override
    @Nullable
    public Long getMaxSizeLimit() {
        return mMaxSize;
    }

    @Override
    @Nullable
    public Long getWarnSizeLimit() {
        return mWarnSize;
    }

    @InvokableIn(thread = ThreadType.BUSINESS)
    private interface IUpdateDelegate {
        void notifyAboutUpdate();
    }

    private static class OffDelegate implements IUpdateDelegate {
        @Override
        public void notifyAboutUpdate() {
        }
    }

    private class OnDelegate implements IUpdateDelegate {
        @Override
        public void notifyAboutUpdate() {
            // Each call creates a new config-updated message from the factory and posts it on the
            // bus from register.
            mEventBus.post(mMessageFactory.createConfigUpdated());
        }
    }
}
