/*
 * Acts as the single entry point for capability discovery. It checks caller arguments, then passes
 * discovery and query calls to a replaceable business API strategy, and own-capability calls to an
 * own-caps controller. Lifecycle events are relayed to six injected lifecycle components, which
 * are gathered lazily into an unmodifiable set the first time they are needed. onStart and
 * onLostConfiguration install a disabled strategy and onConfigured installs an enabled one, so
 * onStart must run before any strategy-backed method. MNO decision and options engine setup calls
 * go straight to their own setup collaborators.
 */
package com.sec.ims.common.internal.modules.caps;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.CapabilityRefreshType;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.internal.modules.caps.business.apistrategies.IBusinessApiStrategy;
import com.sec.ims.common.internal.modules.caps.business.apistrategies.IBusinessApiStrategyFactory;
import com.sec.ims.common.internal.modules.caps.decision.mno.IMnoDecision;
import com.sec.ims.common.internal.modules.caps.decision.mno.IMnoDecisionSetup;
import com.sec.ims.common.internal.modules.caps.discovery.options.IOptionsEngineSetup;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.ADiscoveryResultManager;
import com.sec.ims.common.internal.modules.caps.owncaps.IOwnCapsControl;
import com.sec.ims.common.internal.modules.caps.utils.ADiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.utils.AOptions;
import com.sec.ims.common.internal.modules.caps.utils.AOwnCaps;
import com.sec.ims.common.internal.modules.caps.utils.APolling;
import com.sec.ims.common.internal.modules.caps.utils.APresence;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.Caps;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.modules.caps.utils.ICapsIndicatorsFutureExtensions;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.ImsUri;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Marked as a singleton for injection, so every caller shares the same strategy field and
 * lifecycle set.
 */
@Singleton
public class CapabilityDiscoveryModule implements ICapabilityDiscovery, ICapabilityDiscovery.IOwnCapabilities, ICapabilityDiscovery.IPolling, ICapsDiscoveryLifeCycle, IMnoDecisionSetup, IOptionsEngineSetup, Lazy.ILoader<Set<ICapsDiscoveryLifeCycle>> {

    private static final String LOG_TAG = CapabilityDiscoveryModule.class.getSimpleName();

    /**
     * This field is not final because the lifecycle callbacks replace it. It stays null until
     * onStart runs, so every method that forwards to it depends on onStart having been called
     * first.
     */
    private IBusinessApiStrategy mBusinessApiStrategy;

    private final IOwnCapsControl mOwnCapsControl;
    /**
     * These six lifecycle fields all share one interface type, so the binding annotations on the
     * constructor parameters are the only thing that tells them apart.
     */
    private final ICapsDiscoveryLifeCycle mOptionsControllerLifeCycle;
    private final ICapsDiscoveryLifeCycle mPresenceInterworkingLifeCycle;
    private final ICapsDiscoveryLifeCycle mPollingControllerLifeCycle;
    private final ICapsDiscoveryLifeCycle mOwnCapsControllerLifeCycle;
    private final ICapsDiscoveryLifeCycle mDiscoveryResultManagerLifeCycle;
    private final ICapsDiscoveryLifeCycle mDiscoveryDecisionLifeCycle;
    private final IValidator<URI> mUriValidator;
    private final IValidator<CapabilityIndicator> mCapabilityIndicatorValidator;
    private final ITypeTranslator<RcsStandardService, Caps> mRcsStandardServicesToCapsTranslator;
    private final ICapsIndicatorsFutureExtensions mCapsIndicatorsFutureExtensions;
    private final IMnoDecisionSetup mMnoDecisionSetup;
    private final IOptionsEngineSetup mOptionsEngineSetup;

    private final IBusinessApiStrategyFactory mBusinessApiStrategyFactory;

    /**
     * Holds the lifecycle set built by load(); every lifecycle callback iterates over it.
     */
    private Lazy<Set<ICapsDiscoveryLifeCycle>> mLifeCycleInterestedComponents;

    @Inject
    public CapabilityDiscoveryModule(IOwnCapsControl ownCapsController, @AOptions ICapsDiscoveryLifeCycle optionsControllerLifeCycle, @APresence ICapsDiscoveryLifeCycle presenceInterworkingLifeCycle, @APolling ICapsDiscoveryLifeCycle pollingControllerLifeCycle, @AOwnCaps ICapsDiscoveryLifeCycle ownCapsControllerLifeCycle, @ADiscoveryResultManager ICapsDiscoveryLifeCycle discoveryResultManagerLifeCycle, @ADiscoveryDecision ICapsDiscoveryLifeCycle discoveryDecisionLifeCycle, @ImsUri IValidator<URI> uriValidator, IValidator<CapabilityIndicator> capsIndicatorValidator, ITypeTranslator<RcsStandardService, Caps> rcsStandardServicesToCapsTranslator, ICapsIndicatorsFutureExtensions capsIndicatorsFutureExtensions, IMnoDecisionSetup mnoSetup, IOptionsEngineSetup optionsSetup, IBusinessApiStrategyFactory businessApiStrategyFactory) {
        mOwnCapsControl = Preconditions.checkNotNull(ownCapsController);
        mOptionsControllerLifeCycle = Preconditions.checkNotNull(optionsControllerLifeCycle);
        mPresenceInterworkingLifeCycle = Preconditions.checkNotNull(presenceInterworkingLifeCycle);
        mPollingControllerLifeCycle = Preconditions.checkNotNull(pollingControllerLifeCycle);
        mOwnCapsControllerLifeCycle = Preconditions.checkNotNull(ownCapsControllerLifeCycle);
        mDiscoveryResultManagerLifeCycle = Preconditions.checkNotNull(discoveryResultManagerLifeCycle);
        mDiscoveryDecisionLifeCycle = Preconditions.checkNotNull(discoveryDecisionLifeCycle);
        mUriValidator = Preconditions.checkNotNull(uriValidator);
        mCapabilityIndicatorValidator = Preconditions.checkNotNull(capsIndicatorValidator);
        mRcsStandardServicesToCapsTranslator = Preconditions.checkNotNull(rcsStandardServicesToCapsTranslator);
        mCapsIndicatorsFutureExtensions = Preconditions.checkNotNull(capsIndicatorsFutureExtensions);
        mMnoDecisionSetup = Preconditions.checkNotNull(mnoSetup);
        mOptionsEngineSetup = Preconditions.checkNotNull(optionsSetup);
        mBusinessApiStrategyFactory = Preconditions.checkNotNull(businessApiStrategyFactory);

        // The loader is this object's own load(), which reads the six lifecycle fields. It is
        // therefore created only after all of those fields have been assigned.
        mLifeCycleInterestedComponents = Lazy.createLoader(this);
    }

    @Override
    public void addToDiscovery(URI uri, IPollingCallback callback) throws NullPointerException, IllegalArgumentException {
        // Both null checks run before validation, so the validator is never handed a null; a null
        // fails with NullPointerException rather than IllegalArgumentException.
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(callback);
        // A URI that the ImsUri-qualified validator rejects is stopped here and never reaches the
        // strategy.
        if (!mUriValidator.isValid(uri)) {
            throw new IllegalArgumentException("Invalid uri");
        }
        mBusinessApiStrategy.addToDiscovery(uri, callback);
    }

    @Override
    public void removeFromDiscovery(URI uri, IPollingCallback callback) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(callback);
        if (!mUriValidator.isValid(uri)) {
            throw new IllegalArgumentException("Invalid uri");
        }
        mBusinessApiStrategy.removeFromDiscovery(uri, callback);
    }

    @Override
    public Map<CapabilityIndicator, OwnCapabilityScope> getOwnCapabilities() {
        // This method performs no checks and adds no state; the map comes straight from the
        // own-caps controller.
        return mOwnCapsControl.getOwnCapabilities();
    }

    @Override
    public void setOwnCapability(CapabilityIndicator capability, OwnCapabilityScope scope) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(capability);
        Preconditions.checkNotNull(scope);
        // A non-null indicator that fails the validator is rejected, so only validated indicators
        // are stored by the own-caps controller.
        if (!mCapabilityIndicatorValidator.isValid(capability)) {
            throw new IllegalArgumentException("Invalid capability indicator");
        }
        mOwnCapsControl.setOwnCapability(capability, scope);
    }

    @Override
    public CapabilityIndicator createCapabilityIndicator(RcsStandardService service) throws NullPointerException {
        Preconditions.checkNotNull(service);
        // The standard service is first translated to a Caps value, and that value's capability
        // indicator is returned.
        return mRcsStandardServicesToCapsTranslator.translate(service).capabilityIndicator();
    }

    @Override
    public CapabilityIndicator createCapabilityIndicator(String mnc, String mcc, String serviceName, String version) throws NullPointerException, IllegalArgumentException {
        // No checks are made here; null and argument validation is left entirely to the
        // future-extensions component.
        return mCapsIndicatorsFutureExtensions.createCapabilityIndicator(mnc, mcc, serviceName, version);
    }

    @Override
    public void getRcsEnabledUris(IGetUrisCallback singleCallback) throws NullPointerException {
        Preconditions.checkNotNull(singleCallback);
        // Only the callback is checked, because the query takes no other argument; the strategy
        // decides how the callback is answered.
        mBusinessApiStrategy.getRcsEnabledUris(singleCallback);
    }

    @Override
    public void getRcsOnlineUris(IGetUrisCallback singleCallback) throws NullPointerException {
        Preconditions.checkNotNull(singleCallback);
        mBusinessApiStrategy.getRcsOnlineUris(singleCallback);
    }

    @Override
    public void getLastCapabilitiesInfo(URI uri, IGetCapabilitiesInfoCallback callback) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(callback);
        // checkArgument throws IllegalArgumentException with the same "Invalid uri" message as the
        // explicit throw in addToDiscovery, so both styles behave the same for callers.
        Preconditions.checkArgument(mUriValidator.isValid(uri), "Invalid uri");
        mBusinessApiStrategy.getLastCapabilitiesInfo(uri, callback);
    }

    @Override
    public void getRefreshedCapabilitiesInfo(URI uri, CapabilityRefreshType refreshType, IGetCapabilitiesInfoCallback callback) throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(uri);
        Preconditions.checkNotNull(refreshType);
        Preconditions.checkNotNull(callback);
        // The refresh type is checked for null but not otherwise examined; its meaning is left to
        // the strategy.
        Preconditions.checkArgument(mUriValidator.isValid(uri), "Invalid uri");
        mBusinessApiStrategy.getRefreshedCapabilitiesInfo(uri, refreshType, callback);
    }

    @Override
    public void onStart() {
        // The disabled strategy is installed before any component hears onStart, so calls made
        // during or after start never hit a null strategy.
        mBusinessApiStrategy = mBusinessApiStrategyFactory.createDisabledBusinessApiStrategy();
        // The set is backed by a HashSet, so the order in which components are notified is
        // unspecified; no component may depend on another being notified first.
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onStart();
        }
    }

    @Override
    public void onAuthenticated() {

        // Authentication events leave the strategy as it is; only configuration events switch
        // between the enabled and disabled strategies.
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onAuthenticated();
        }
    }

    @Override
    public void onConfigured() {
        // The enabled strategy is swapped in before the components are notified, so any API call
        // that arrives while they react already reaches the enabled path.
        mBusinessApiStrategy = mBusinessApiStrategyFactory.createEnabledBusinessApiStrategy();
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onConfigured();
        }
    }

    @Override
    public void onServiceOn() {
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onServiceOn();
        }
    }

    @Override
    public void onServiceOff() {
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onServiceOff();
        }
    }

    @Override
    public void onLostConfiguration() {
        // Losing configuration reverts to a disabled strategy. This mirrors onStart, so API calls
        // made after this point go to the disabled path.
        mBusinessApiStrategy = mBusinessApiStrategyFactory.createDisabledBusinessApiStrategy();
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onLostConfiguration();
        }
    }

    @Override
    public void onLostAuthentication() {
        // Relays the event only; the strategy stays as the last configuration event left it.
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onLostAuthentication();
        }
    }

    @Override
    public void onStop() {
        // Stopping does not reset the strategy, so it stays whichever strategy was last installed.
        for (ICapsDiscoveryLifeCycle lc : mLifeCycleInterestedComponents.get()) {
            lc.onStop();
        }
    }

    @Override
    public Set<ICapsDiscoveryLifeCycle> load() {
        // A set is used, so if one instance were bound under two of the annotations it would be
        // notified once per event, not twice.
        Set<ICapsDiscoveryLifeCycle> setOfComponentsInterestedInLifeCycle = Sets.newHashSet();

        setOfComponentsInterestedInLifeCycle.add(mOwnCapsControllerLifeCycle);
        setOfComponentsInterestedInLifeCycle.add(mOptionsControllerLifeCycle);
        setOfComponentsInterestedInLifeCycle.add(mPresenceInterworkingLifeCycle);
        setOfComponentsInterestedInLifeCycle.add(mPollingControllerLifeCycle);
        setOfComponentsInterestedInLifeCycle.add(mDiscoveryResultManagerLifeCycle);
        setOfComponentsInterestedInLifeCycle.add(mDiscoveryDecisionLifeCycle);

        // An unmodifiable view is returned, so code iterating during a lifecycle event cannot add
        // or remove components.
        return Collections.unmodifiableSet(setOfComponentsInterestedInLifeCycle);
    }

    @Override
    public void setMno(IMnoDecision decision) {
        // A null decision is only logged as a warning; it is still passed on to the setup
        // collaborator below.
        if (decision == null) {
            Log.w(LOG_TAG, "Null IMnoDecision set");
        } else {
            Log.d(LOG_TAG, "IMnoDecision version: " + decision.getMnoDecisionClassName());
        }
        // The decision is forwarded whether or not it is null, so clearing or rejecting a null
        // decision is left to the setup collaborator.
        mMnoDecisionSetup.setMno(decision);
    }

    @Override
    public void setOptionsEngine(IOptionsEngine engine) {
        // Unlike setMno, this method neither logs nor checks the engine for null before passing it
        // on.
        mOptionsEngineSetup.setOptionsEngine(engine);
    }
}
