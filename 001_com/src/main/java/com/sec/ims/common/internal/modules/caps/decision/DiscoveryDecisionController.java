/*
 * Answers capability-discovery policy questions by combining three sources. The configuration
 * cache wins when it holds a value. The MNO decision installed through setMno fills in when the
 * cache returns null. OEM defaults supply reschedule timing. Because the MNO decision and the RCS
 * compliance object both start null, setMno must run with a non-null decision before any query
 * that reads them. Freshness checks compare a timestamp against borders counted back from the
 * platform's UTC-normalized time, and the lifecycle callbacks connect the configuration cache to
 * the event bus and to a readiness listener.
 */
package com.sec.ims.common.internal.modules.caps.decision;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.modules.caps.decision.configcache.AConfigCache;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationCache;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationReadinessListener;
import com.sec.ims.common.internal.modules.caps.decision.mno.IMnoDecision;
import com.sec.ims.common.internal.modules.caps.decision.mno.IMnoDecisionSetup;
import com.sec.ims.common.internal.modules.caps.decision.oem.IOemDecision;
import com.sec.ims.common.internal.modules.caps.decision.rcsspec.IRcsSpecificationCompliance;
import com.sec.ims.common.internal.modules.caps.decision.rcsspec.RcsSpecification;
import com.sec.ims.common.internal.modules.caps.decision.rcsspec.Rcs_5_1_Compliance;
import com.sec.ims.common.internal.modules.caps.decision.rcsspec.Rcse_1_2_2_Compliance;
import com.sec.ims.common.internal.modules.caps.owncaps.IOwnCapsControl;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.Caps;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.modules.caps.utils.IEventBusRegister;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;

import java.util.Date;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * There is a single injected instance, so the MNO decision set here is shared by every caller.
 */
@Singleton
public class DiscoveryDecisionController implements IDiscoveryDecision, ICapsDiscoveryLifeCycle, IMnoDecisionSetup {

    private final static String LOG_TAG = DiscoveryDecisionController.class.getSimpleName();

    private final IConfigurationCache mConfigurationCache;
    private final IOemDecision mOemDecision;
    private final IOwnCapsControl mOwnCapsControl;
    private final IEventBusRegister mConfigCacheEventBusRegister;
    private final IValidator<CapabilityIndicator> mCapabilityIndicatorValidator;
    private final IConfigurationReadinessListener mConfigurationReadinessListener;
    private final IPlatformTime mPlatformTime;
    /**
     * Null until setMno is called, and replaced on every later call.
     */
    private IMnoDecision mMnoDecision = null;
    /**
     * Chosen in setMno from the MNO's RCS specification, and set back to null when the MNO
     * decision is cleared.
     */
    private IRcsSpecificationCompliance mRcsSpecificationSpecificBehavior = null;

    @Inject
    public DiscoveryDecisionController(final IConfigurationCache configurationCache,
                                       final IOemDecision oemDecision,
                                       final IOwnCapsControl ownCapsControl,
                                       final @AConfigCache IEventBusRegister eventBusRegister,
                                       final IValidator<CapabilityIndicator> capsIndicatorValidator,
                                       final IConfigurationReadinessListener configuredStateListener,
                                       final IPlatformTime platformTime) {
        // Every collaborator is required; a null argument throws NullPointerException at
        // construction.
        mConfigurationCache = Preconditions.checkNotNull(configurationCache);
        mOemDecision = Preconditions.checkNotNull(oemDecision);
        mOwnCapsControl = Preconditions.checkNotNull(ownCapsControl);
        mConfigCacheEventBusRegister = Preconditions.checkNotNull(eventBusRegister);
        mCapabilityIndicatorValidator = Preconditions.checkNotNull(capsIndicatorValidator);
        mConfigurationReadinessListener = Preconditions.checkNotNull(configuredStateListener);
        mPlatformTime = Preconditions.checkNotNull(platformTime);
    }

    @Override
    public boolean canDiscoverByPresence() {
        // Presence discovery needs two things: the configured default mechanism must be true, and
        // presence discovery must be among the device's own capability keys. If either is false,
        // the result is false.
        return mConfigurationCache.getDefaultDiscoveryMechanism() &&
                mOwnCapsControl.getOwnCapabilities().keySet().contains(Caps.CAPABILITIY_DISCOVERY_VIA_PRESENCE.capabilityIndicator());
    }

    @Override
    public boolean canFallback() {
        // Null means the configuration does not set fallback, so the MNO decision answers instead.
        Boolean fallbackByConfiguration = mConfigurationCache.getCanFallback();

        return fallbackByConfiguration == null ? mMnoDecision.getCanFallback() : fallbackByConfiguration.booleanValue();
    }

    @Override
    public Set<CapabilityIndicator> capabilitiesForNonRcs() {
        return mRcsSpecificationSpecificBehavior.capabilitiesForNonRcs();
    }

    @Override
    public Set<CapabilityIndicator> capabilitiesForNotRegistered(final Set<CapabilityIndicator> previousIndicators) throws NullPointerException {
        // Null input throws before the compliance object is consulted; the result depends on which
        // specification setMno chose.
        return mRcsSpecificationSpecificBehavior.capabilitiesForNotRegistered(Preconditions.checkNotNull(previousIndicators));
    }

    @Override
    public boolean isCorrespondingToRcsEnabledUser(final Set<CapabilityIndicator> indicators) throws NullPointerException,
                                                                                                     IllegalArgumentException {
        // Every indicator is checked with the validator before any is passed on, so one invalid
        // entry rejects the whole set with IllegalArgumentException; an empty set passes.
        Preconditions.checkNotNull(indicators);
        for (CapabilityIndicator capability : indicators) {
            if (!(capability instanceof CapabilityIndicator) || !mCapabilityIndicatorValidator.isValid(capability)){
                throw new IllegalArgumentException("Invalid capability indicator");
            }
        }

        return mRcsSpecificationSpecificBehavior.isCorrespondingToRcsEnabledUser(indicators);
    }

    @Override
    public FreshnessState getCapsFreshness(final Date date) {
        FreshnessState result;

        // Caps stay usable only while inside both the configured expiry window and the MNO expiry
        // window, so the shorter window decides.
        boolean notExpiredByVolatileCaps = isNotExpiredByCapabilityInfoExpiry(date) &&
                isNotExpiredByMnoCustomization(date);

        if (notExpiredByVolatileCaps) {
            Integer capInfoLive = mMnoDecision.getCapInfoLive();
            // Within the expiry windows, caps newer than capInfoLive seconds are FRESH and older
            // ones are LIVE. Example with now T, both expiries 90 s and capInfoLive 60 s: a
            // timestamp of T-30 s is FRESH, T-70 s is LIVE and T-100 s is EXPIRED. Date.after is
            // strict, so a timestamp exactly on a border falls to the older state.
            result = date.after(new Date(mPlatformTime.getUtcNormalizedTime() - (capInfoLive * 1000L))) ? FreshnessState.FRESH : FreshnessState.LIVE;
        } else {
            result = FreshnessState.EXPIRED;
        }

        return result;
    }

    private boolean isNotExpiredByCapabilityInfoExpiry(final Date date) {
        // A null configured expiry means no configured limit, so this check alone never expires
        // caps.
        Integer capInfoExpiry = mConfigurationCache.getCapInfoExpiry();

        return capInfoExpiry == null ? true :
                date.after(new Date(mPlatformTime.getUtcNormalizedTime() - (capInfoExpiry * 1000L)));
    }

    private boolean isNotExpiredByMnoCustomization(final Date date) {
        // Seconds are widened to milliseconds with 1000L before the subtraction.
        int capInfoExpiry = mMnoDecision.getCapInfoExpiry();

        return date.after(new Date(mPlatformTime.getUtcNormalizedTime() - (capInfoExpiry * 1000L)));
    }

    @Override
    public Date getTimestampForCapabilityExpiryCurrentBorderByCapabilityInfoExpiry() {
        // Returns the oldest timestamp still inside the configured expiry: now minus that many
        // seconds. With no configured expiry it returns a point one day ahead of now instead.
        Integer capInfoExpiry = mConfigurationCache.getCapInfoExpiry();

        return capInfoExpiry == null ? new Date(mPlatformTime.getUtcNormalizedTime() + (24 * 60 * 60 * 1000)) :
                new Date(mPlatformTime.getUtcNormalizedTime() - (capInfoExpiry * 1000L));
    }

    @Override
    public Date getTimestampForCapabilityExpiryCurrentBorderByMnoCustomization() {
        // This is the same border that isNotExpiredByMnoCustomization uses: now minus the MNO
        // expiry in seconds.
        int capInfoExpiry = mMnoDecision.getCapInfoExpiry();

        return new Date(mPlatformTime.getUtcNormalizedTime() - (capInfoExpiry * 1000L));
    }

    @Override
    public int getRescheduleIntervalForOptionsFailuresMs() {
        // Reschedule timing for OPTIONS failures and own-caps failures comes from OEM defaults
        // alone.
        return mOemDecision.getRescheduleIntervalForOptionsFailuresMs();
    }

    @Override
    public int getMaxNumberOfRescheduleAttemptsForOptionsFailures() {
        return mOemDecision.getMaxNumberOfRescheduleAttemptsForOptionsFailures();
    }

    @Override
    public int getRescheduleTimeoutForOptions403ForbiddenMs() {
        // Fixed values, not taken from configuration, MNO or OEM.
        return 5000;
    }

    @Override
    public int getMaxNumberOfRescheduleAttemptsForOptions403Forbidden() {
        return 5;
    }

    @Override
    public int getRescheduleIntervalForOwnCapsSetFailuresMs() {
        return mOemDecision.getRescheduleIntervalForOwnCapsSetFailuresMs();
    }

    @Override
    public int getMaxNumberOfRescheduleAttemptsForOwnCapsSetFailures() {
        return mOemDecision.getMaxNumberOfRescheduleAttemptsForOwnCapsSetFailures();
    }

    @Override
    public int getPollingPeriod() {
        return mConfigurationCache.getPollingPeriod();
    }

    @Override
    public int getCapabilityExchangeRatePeriod() {
        // The configured value overrides the MNO value, which applies only when the cache returns
        // null.
        Integer ratePeriod = mConfigurationCache.getCapabilityExchangeRatePeriod();

        return ratePeriod == null ? mMnoDecision.getCapabilityExchangeRatePeriod() : ratePeriod.intValue();
    }

    @Override
    public int getCapabilityExchangeRate() {
        // Same override rule as getCapabilityExchangeRatePeriod.
        Integer rate = mConfigurationCache.getCapabilityExchangeRate();

        return rate == null ? mMnoDecision.getCapabilityExchangeRate() : rate.intValue();
    }

    @Override
    public int getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests() {
        // Read only from the MNO decision, with no configuration override.
        return mMnoDecision.getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests();
    }

    @Override
    public String getConfigurationVersion() {
        String configVersion = mConfigurationCache.getVersion();
        Log.d(LOG_TAG, "getConfigurationVersion(): " + configVersion);
        return configVersion;
    }

    @Override
    public void onStart() {}

    @Override
    public void onAuthenticated() {
        // Paired with unregisterFromEventBus in onLostAuthentication, so registration follows the
        // authentication state.
        mConfigCacheEventBusRegister.registerOnEventBus();
    }

    @Override
    public void onConfigured() {
        // Readiness changes are forwarded unchanged, and onLostConfiguration does likewise.
        mConfigurationReadinessListener.onConfigured();
    }

    @Override
    public void onServiceOn() {}

    @Override
    public void onServiceOff() {}

    @Override
    public void onLostConfiguration() {
        mConfigurationReadinessListener.onLostConfiguration();
    }

    @Override
    public void onLostAuthentication() {
        mConfigCacheEventBusRegister.unregisterFromEventBus();
    }

    @Override
    public void onStop() {}

    @Override
    public void setMno(final IMnoDecision decision) {
        // The decision is stored first; the compliance object is then chosen from its RCS
        // specification.
        mMnoDecision = decision;

        if(mMnoDecision != null) {
            RcsSpecification rcsMode = mMnoDecision.getRcsSpecificationUsed();

            // Each supported specification gets its own compliance object built on the shared
            // configuration cache; any other value throws NoSuchElementException.
            switch (rcsMode) {
                case RCS_5_1 :
                    mRcsSpecificationSpecificBehavior = new Rcs_5_1_Compliance(mConfigurationCache);
                    break;

                case RCSe_1_2_2 :
                    mRcsSpecificationSpecificBehavior = new Rcse_1_2_2_Compliance(mConfigurationCache);
                    break;
                default:
                    throw new NoSuchElementException("Unsupported specification set in mno customization!");
            }
        } else {
            // Clearing the MNO also clears the compliance object, so the RCS capability-set
            // queries need a new setMno first.
            mRcsSpecificationSpecificBehavior = null;
        }
    }
}
