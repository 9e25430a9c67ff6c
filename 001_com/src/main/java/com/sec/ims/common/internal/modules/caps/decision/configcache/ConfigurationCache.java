/*
 * Caches capability-discovery, IM and version autoconfiguration values that arrive as event-bus
 * characteristics, and serves them through the IConfigurationCache getters. Each @Subscribe
 * handler delegates to mCharacteristicsListener, which is one of two inner implementations: the
 * non-configured one only stores values, while the configured one stores them and then notifies
 * the options and polling controllers. onConfigured and onLostConfiguration swap between the two,
 * so controllers hear about changes only while configuration is ready. registerOnEventBus has to
 * run before any characteristic can reach the handlers.
 */
package com.sec.ims.common.internal.modules.caps.decision.configcache;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ICapDiscoveryCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IVersCharacteristic;
import com.sec.ims.common.internal.modules.caps.utils.AOptions;
import com.sec.ims.common.internal.modules.caps.utils.APolling;
import com.sec.ims.common.internal.modules.caps.utils.IEventBusRegister;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

/*
 * Implementation of decision/cache/getter/eventBus. 
 */

@Singleton
public class ConfigurationCache implements IConfigurationCache, IEventBusRegister, IConfigurationReadinessListener {
    private static final String LOG_TAG = ConfigurationCache.class.getSimpleName();
    
    private boolean mDefaultDiscoveryMechanism = false;
    private Boolean mCanFallback = null;
    private Integer mCapabilityInfoExpiry = null;
    private int mPollingPeriod = 0;
    private Integer mPollingRatePeriod = null;
    private Integer mPollingRate = null;
    private Boolean mIsImCapAlwaysOn = null;
    private Boolean mIsImCapNonRcs = null;
    private Boolean mIsGroupChatFullStoreAndForward = null;
    private Boolean mIsFtCapAlwaysOn = null;
    private Boolean mIsGeolocationPullOpen = null;
    private String mConfigurationVersion = "-1";
    
    /**
     * Current event strategy; not final because onConfigured and onLostConfiguration replace it,
     * and it starts non-configured so events before readiness are stored without notifying anyone.
     */
    private ICharacteristicsUpdateListener mCharacteristicsListener;

    private final IEventBus mEventBus;
    private final IConfigurationUpdateListener mOptionsController;
    private final IConfigurationUpdateListener mPollingController;

    @Inject
    public ConfigurationCache(
            IEventBus eventBus,
            @AOptions IConfigurationUpdateListener optionsController,
            @APolling IConfigurationUpdateListener pollingController) {
        mCharacteristicsListener = new NonConfiguredCharacteristicsListener();
        mEventBus = Preconditions.checkNotNull(eventBus);
        mOptionsController = Preconditions.checkNotNull(optionsController);
        mPollingController = Preconditions.checkNotNull(pollingController);
    }

    @Override
    public void registerOnEventBus() {
        // Registering this object is what lets mEventBus call the @Subscribe handlers below;
        // unregisterFromEventBus reverses it.
        mEventBus.register(this);
    }

    @Override
    public void unregisterFromEventBus() {
        mEventBus.unregister(this);
    }

    // IConfigurationCache
    
    @Override
    public boolean getDefaultDiscoveryMechanism() {
        return mDefaultDiscoveryMechanism;
    }

    @Override
    public Boolean getCanFallback() {
        return mCanFallback;
    }

    @Override
    public Integer getCapInfoExpiry() {
        return  mCapabilityInfoExpiry;
    }

    @Override
    public int getPollingPeriod() {
        return mPollingPeriod;
    }

    @Override
    public Integer getCapabilityExchangeRatePeriod() {
        return mPollingRatePeriod;
    }

    @Override
    public Integer getCapabilityExchangeRate() {
        return mPollingRate;
    }

    @Override
    public Boolean isImCapAlwaysOn() {
        return mIsImCapAlwaysOn;
    }

    @Override
    public Boolean isImCapNonRcs() {
        return mIsImCapNonRcs;
    }

    @Override
    public Boolean isGroupChatFullStoreAndForward() {
        return mIsGroupChatFullStoreAndForward;
    }

    @Override
    public Boolean isFtCapAlwaysOn() {
        return mIsFtCapAlwaysOn;
    }

    @Override
    public Boolean isGeolocationPullOpen() {
        return mIsGeolocationPullOpen;
    }

    @Override
    public String getVersion() {
        return mConfigurationVersion;
    }
    
    // Characteristic change events from the event bus, handled by the current listener
    @Subscribe
    public void onCapDiscoveryCharacteristicChanged(ICapDiscoveryCharacteristic characteristic) {
        // Values are stored in either state, but the controllers are notified only once
        // onConfigured has installed the configured listener.
        mCharacteristicsListener.onCapDiscoveryCharacteristicChanged(characteristic);
    }
    
    @Subscribe
    public void onImCharacteristicChanged(IImCharacteristic characteristic) {
        mCharacteristicsListener.onImCharacteristicChanged(characteristic);
    }
    
    @Subscribe
    public void onVersCharacteristicChanged(IVersCharacteristic characteristic) {
        mCharacteristicsListener.onVersCharacteristicChanged(characteristic);
    }

    // IConfigurationReadinessListener
    @Override
    public void onConfigured() {
        // Notifying before swapping gives the controllers one update covering every value stored
        // while unconfigured; after the swap each characteristic change triggers its own update.
        notifyConfigurationUpdateListeners();
        mCharacteristicsListener = new ConfiguredCharacteristicsListener();
    }

    @Override
    public void onLostConfiguration() {
        // Values already cached are kept and no controller is notified; later changes are stored
        // silently until onConfigured runs again.
        mCharacteristicsListener = new NonConfiguredCharacteristicsListener();
    }
    
    // Inner
    private void notifyConfigurationUpdateListeners() {
        // The options controller is always told before the polling controller.
        mOptionsController.onConfigurationUpdate();
        mPollingController.onConfigurationUpdate();
    }
    
    /**
     * Active after onConfigured: each handler writes its fields and only then notifies, so a
     * discovery change that sets three fields produces a single notification in which all three
     * are already updated.
     */
    private class ConfiguredCharacteristicsListener implements ICharacteristicsUpdateListener {
        @Override 
        public void onCapDiscoveryCharacteristicChanged(ICapDiscoveryCharacteristic characteristic) {
            Log.d(LOG_TAG, "onCapDiscoveryCharacteristicChanged");
            mDefaultDiscoveryMechanism = characteristic.isPresenceDisc();
            mCapabilityInfoExpiry = characteristic.getCapInfoExpiry();
            mPollingPeriod = characteristic.getPollingPeriod();
            notifyConfigurationUpdateListeners();
        }
        
        @Override
        public void onImCharacteristicChanged(IImCharacteristic characteristic) {
            Log.d(LOG_TAG, "onImCharacteristicChanged");
            mIsImCapAlwaysOn = characteristic.isImCapAlwaysOn();
            notifyConfigurationUpdateListeners();
        }
        
        @Override
        public void onVersCharacteristicChanged(IVersCharacteristic characteristic) {
            Log.d(LOG_TAG, "onVersCharacteristicChanged");
            mConfigurationVersion = characteristic.getVersion();
            notifyConfigurationUpdateListeners();
        }
    }
    
    /**
     * Active at construction and after onLostConfiguration: the same field writes as the
     * configured listener, but with no notification, so controllers are never driven by
     * configuration that is not ready yet.
     */
    private class NonConfiguredCharacteristicsListener implements ICharacteristicsUpdateListener {
        @Override 
        public void onCapDiscoveryCharacteristicChanged(ICapDiscoveryCharacteristic characteristic) {
            Log.d(LOG_TAG, "onCapDiscoveryCharacteristicChanged");
            mDefaultDiscoveryMechanism = characteristic.isPresenceDisc();
            mCapabilityInfoExpiry = characteristic.getCapInfoExpiry();
            mPollingPeriod = characteristic.getPollingPeriod();
        }
        
        @Override
        public void onImCharacteristicChanged(IImCharacteristic characteristic) {
            Log.d(LOG_TAG, "onImCharacteristicChanged");
            mIsImCapAlwaysOn = characteristic.isImCapAlwaysOn();
        }
        
        @Override
        public void onVersCharacteristicChanged(IVersCharacteristic characteristic) {
            Log.d(LOG_TAG, "onVersCharacteristicChanged");
            mConfigurationVersion = characteristic.getVersion();
        }
    }
}
