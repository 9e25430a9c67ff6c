/*
 * Collects capability poll and query requests into a shared request queue and triggers the options
 * ticker after each addition so the queue gets worked off. It also pushes the device's own feature
 * tags to the options engine on the business thread, retrying a limited number of times on engine
 * failure. The ticker's pacing is recomputed from the discovery decision settings whenever
 * configuration arrives, configuration changes or the screen state changes. Lifecycle calls set
 * the order: onAuthenticated empties the queue and subscribes to events, onConfigured paces the
 * ticker, and onServiceOn/onServiceOff resume or pause work. setOptionsEngine must be called
 * before the own-capabilities task runs, because that task calls the engine directly.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.external.engine.options.OwnCapabilityScope;
import com.sec.ims.common.external.platform.IDeviceScreen;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationUpdateListener;
import com.sec.ims.common.internal.modules.caps.discovery.IDiscovery;
import com.sec.ims.common.internal.modules.caps.owncaps.IOwnCapsControl;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.FeatureTag;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.modules.caps.utils.IEventBusRegister;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.ImsUri;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@Singleton
public class OptionsController implements IDiscovery, IFallbackListener, ICapsDiscoveryLifeCycle, IConfigurationUpdateListener,
                                          IOptionsEngineSetup {

    private static final String LOG_TAG = OptionsController.class.getSimpleName();

    /**
     * PAUSED until onServiceOn. While paused, setOwnCapabilities returns without changing
     * anything.
     */
    private enum State {

        PAUSED, RESUMED

    }

    private final IEventBus mEventBus;
    private final IBusinessExecutor mExecutor;
    private final IEventBusRegister mOptionsResponseListener;
    private final IDeviceScreen mDeviceScreen;
    private final IOptionsTicker mOptionsTicker;
    private final IDiscoveryRequestsQueue mRequestsQueue;
    private final IValidator<URI> mUriValidator;
    private final ITypeTranslator<com.sec.ims.common.external.business.caps.OwnCapabilityScope, com.sec.ims.common.external.engine.options.OwnCapabilityScope> mOwnCapabilityScopeTranslator;
    private final IDiscoveryDecision mDiscoveryDecision;
    private final IOwnCapsControl mOwnCapsControl;

    /**
     * Own feature tags keyed by their string form. The map is rebuilt on every accepted
     * setOwnCapabilities call and read by mSetOwnCapabilitiesTask.
     */
    private final Map<String, com.sec.ims.common.external.engine.options.OwnCapabilityScope> mOwnFeatureTags = Maps.newHashMap();

    private IOptionsEngine mOptionsEngine;

    /**
     * Starts as BLANK, so the first screen event reporting any other state reconfigures the
     * ticker.
     */
    private IDeviceScreen.State mLastScreenState = IDeviceScreen.State.BLANK;

    /**
     * Counts consecutive engine failures of the own-capabilities task. It is reset to zero on
     * success and when retries are given up.
     */
    private int mSetOwnCapsFailuresCount = 0;

    /**
     * Handle of the pending retry of mSetOwnCapabilitiesTask, or null when none is pending.
     */
    private IScheduled mSetOwnCapsScheduled = null;

    private State mOptionsControllerState = State.PAUSED;

    /**
     * Success clears the failure count and any pending retry. Each failure increments the count
     * and reschedules this same Runnable until the configured maximum is exceeded. With a maximum
     * of 3, failures 1 to 3 reschedule and the 4th logs an error and stops.
     */
    private Runnable mSetOwnCapabilitiesTask = new Runnable() {

        @Override
        public void run() {
            try {
                // A copy is handed to the engine, so a later clear and rebuild of mOwnFeatureTags
                // does not alter the map the engine received.
                mOptionsEngine.setOwnCapabilityTags(Maps.newHashMap(mOwnFeatureTags));
                mSetOwnCapsFailuresCount = 0;
                if (mSetOwnCapsScheduled != null) {
                    mSetOwnCapsScheduled.cancel();
                    mSetOwnCapsScheduled = null;
                }

            } catch (InternalEngineException ex) {
                if (++mSetOwnCapsFailuresCount > mDiscoveryDecision.getMaxNumberOfRescheduleAttemptsForOwnCapsSetFailures()) {
                    mSetOwnCapsFailuresCount = 0;
                    if (mSetOwnCapsScheduled != null) {
                        mSetOwnCapsScheduled.cancel();
                        mSetOwnCapsScheduled = null;
                    }
                    Log.e(LOG_TAG, "Setting own capabilities failed when invoking engine method!");
                } else {
                    // Inside the anonymous class, this refers to the Runnable itself, so the same
                    // task runs again after the configured delay.
                    mSetOwnCapsScheduled = mExecutor.scheduleForBusinessThread(this, mDiscoveryDecision.getRescheduleIntervalForOwnCapsSetFailuresMs(),
                     TimeUnit.MILLISECONDS);
                }
            }
        }

    };

    /**
     * Every dependency is required, and a null one throws NullPointerException at injection.
     */
    @Inject
    public OptionsController(
                 IEventBus eventBus,
                 IBusinessExecutor executor,
                 @AOptionsResponseListener IEventBusRegister optionsResponseListener,
                 IDeviceScreen deviceScreen,
                 IOptionsTicker optionsTicker,
                 IDiscoveryRequestsQueue requestQueue,
                 @ImsUri IValidator<URI> uriValidator,
                 ITypeTranslator<com.sec.ims.common.external.business.caps.OwnCapabilityScope,
                                 com.sec.ims.common.external.engine.options.OwnCapabilityScope> ownCapsScopeTranslator,
                 IDiscoveryDecision discoveryDecision,
                 IOwnCapsControl ownCapsControl
                ) {
        mEventBus = checkNotNull(eventBus);
        mExecutor = checkNotNull(executor);
        mOptionsResponseListener = checkNotNull(optionsResponseListener);
        mDeviceScreen = checkNotNull(deviceScreen);
        mOptionsTicker = checkNotNull(optionsTicker);
        mRequestsQueue = checkNotNull(requestQueue);
        mUriValidator = checkNotNull(uriValidator);
        mOwnCapabilityScopeTranslator = checkNotNull(ownCapsScopeTranslator);
        mDiscoveryDecision = checkNotNull(discoveryDecision);
        mOwnCapsControl = checkNotNull(ownCapsControl);
    }

    /**
     * No URI validation is done here, unlike the fallback entry points. The ticker is triggered
     * after the request is queued so it sees the new entry.
     */
    @Override
    public void pollCapabilities(URI remoteUri) throws NullPointerException {
        checkNotNull(remoteUri);

        Log.d(LOG_TAG, "Poll capabilities for URI: " + remoteUri);

        mRequestsQueue.addPoll(remoteUri);

        mOptionsTicker.trigger();
    }

    @Override
    public void pollCapabilities(Set<URI> remoteUris) throws NullPointerException {
        checkNotNull(remoteUris);
        // An empty set is rejected with IllegalArgumentException before anything is queued.
        checkArgument(!remoteUris.isEmpty(), "Set of URI's should not be empty!");

        Log.d(LOG_TAG, "Poll capabilities for uris: " + remoteUris);

        for (URI uri : remoteUris) {
            mRequestsQueue.addPoll(uri);
        }

        mOptionsTicker.trigger();
    }

    @Override
    public void queryCapabilities(URI remoteUri) throws NullPointerException {
        checkNotNull(remoteUri);

        Log.d(LOG_TAG, "Query capabilities for URI: " + remoteUri);

        mRequestsQueue.addQuery(remoteUri);

        mOptionsTicker.trigger();
    }

    @Override
    public void queryCapabilities(Set<URI> remoteUris) throws NullPointerException {
        checkNotNull(remoteUris);
        checkArgument(!remoteUris.isEmpty(), "Set of URI's should not be empty!");

        Log.d(LOG_TAG, "Query capabilities for uris: " + remoteUris);

        for (URI uri : remoteUris) {
            mRequestsQueue.addQuery(uri);
        }

        mOptionsTicker.trigger();
    }

    /**
     * Each indicator is translated to its feature-tag string with a translated scope. Indicators
     * without a feature tag are dropped, and if two indicators yield the same tag string the one
     * iterated later wins. The engine call happens later on the business thread, not in this call.
     */
    @Override
    public void setOwnCapabilities(Map<CapabilityIndicator, com.sec.ims.common.external.business.caps.OwnCapabilityScope> ownCapabilities)
        throws NullPointerException {
        checkNotNull(ownCapabilities);

        // Returning here leaves the previous tag map untouched. onServiceOn calls this method
        // again after switching to RESUMED.
        if (State.PAUSED == mOptionsControllerState) {

            /*
             * Own capabilities won't be set up if CAPS Service is in operational mode OFF
             */

            return;
        }

        Set<Map.Entry<CapabilityIndicator, com.sec.ims.common.external.business.caps.OwnCapabilityScope>>
            resultSet = ownCapabilities.entrySet();

        // Cleared before rebuilding so that capabilities missing from the new map are no longer
        // advertised.
        mOwnFeatureTags.clear();

        for (Map.Entry<CapabilityIndicator, com.sec.ims.common.external.business.caps.OwnCapabilityScope> me : resultSet) {
            CapabilityIndicator indicator = me.getKey();
            com.sec.ims.common.external.business.caps.OwnCapabilityScope scope = me.getValue();
            Optional<FeatureTag> featureTagOptional = indicator.getFeatureTag();
            if (featureTagOptional.isPresent()) {
                mOwnFeatureTags.put(featureTagOptional.get().asString(), mOwnCapabilityScopeTranslator.translate(scope));
            }
        }
        mExecutor.executeInBusinessThread(mSetOwnCapabilitiesTask);
    }

    /**
     * Unlike pollCapabilities, the URI must also pass the IMS URI validator, otherwise
     * IllegalArgumentException is thrown and nothing is queued.
     */
    @Override
    public void onFallbackPoll(URI remoteUri) throws NullPointerException, IllegalArgumentException {
        checkNotNull(remoteUri);
        checkArgument(mUriValidator.isValid(remoteUri), "Invalid URI");

        mRequestsQueue.addPoll(remoteUri);

        mOptionsTicker.trigger();
    }

    @Override
    public void onFallbackQuery(URI remoteUri) throws NullPointerException, IllegalArgumentException {
        checkNotNull(remoteUri);
        checkArgument(mUriValidator.isValid(remoteUri), "Invalid URI");

        mRequestsQueue.addQuery(remoteUri);

        mOptionsTicker.trigger();
    }

    /**
     * The event's contents are ignored and the current state is read from mDeviceScreen. The
     * ticker is reconfigured only when that state differs from the last one seen. Events arrive
     * only while this object is registered, from onAuthenticated until onLostAuthentication.
     */
    @Subscribe
    public void onDeviceScreenStateChange(IDeviceScreen.IScreenChangeEvent deviceScreenEvent) {
        if (mDeviceScreen.getScreenState() != mLastScreenState) {
            mLastScreenState = mDeviceScreen.getScreenState();
            configureOptionsTicker();
        }
    }

    @Override
    public void onConfigurationUpdate() {
        Log.d(LOG_TAG, "onConfigurationUpdate()");
        configureOptionsTicker();
    }

    /**
     * With the screen on, ticks are spaced by the minimum interval. With a blank screen, the rate
     * is spread evenly over the period but never below the minimum. For example, period 60 and
     * rate 4 give 60 / 4 * 1000 = 15000; with a minimum of 20000 the result is 20000. Integer
     * division happens before the multiplication, so period 10 and rate 3 give 3000.
     */
    private void configureOptionsTicker() {
        final int period = mDiscoveryDecision.getCapabilityExchangeRatePeriod();
        final int minTimeBetweenTicks = mDiscoveryDecision.getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests();
        final int maxTicksPerPeriod = mDiscoveryDecision.getCapabilityExchangeRate();

        // Checked only when assertions are enabled. A zero rate would otherwise throw
        // ArithmeticException in the blank-screen branch.
        assert maxTicksPerPeriod > 0;

        int timeBetweenTicks = minTimeBetweenTicks;

        if (IDeviceScreen.State.BLANK == mDeviceScreen.getScreenState()) {
            timeBetweenTicks = period / maxTicksPerPeriod * 1000;
            if (timeBetweenTicks < minTimeBetweenTicks) {
                timeBetweenTicks = minTimeBetweenTicks;
            }
        }

        mOptionsTicker.configure(period, timeBetweenTicks, maxTicksPerPeriod);
    }

    @Override
    public void onStart() {
    }

    /**
     * Queued requests from before authentication are discarded. The controller then subscribes for
     * screen events and the response listener for engine results.
     */
    @Override
    public void onAuthenticated() {
        mRequestsQueue.removeAll();

        mEventBus.register(this);

        mOptionsResponseListener.registerOnEventBus();
    }

    @Override
    public void onConfigured() {
        configureOptionsTicker();
    }

    /**
     * The state must be RESUMED before setOwnCapabilities runs, or that call would return early
     * and the tags would never be pushed.
     */
    @Override
    public void onServiceOn() {
        mOptionsControllerState = State.RESUMED;

        setOwnCapabilities(mOwnCapsControl.getOwnCapabilities());

        mOptionsTicker.resumeProcessing();
    }

    /**
     * Only a pending retry is cancelled. A task already submitted or running still completes.
     * Afterwards, setOwnCapabilities calls are ignored until onServiceOn.
     */
    @Override
    public void onServiceOff() {

        if (mSetOwnCapsScheduled != null) {
            mSetOwnCapsScheduled.cancel();
            mSetOwnCapsScheduled = null;
        }

        mOptionsTicker.pauseProcessing();

        mOptionsControllerState = State.PAUSED;
    }

    @Override
    public void onLostConfiguration() {
    }

    /**
     * Reverses the registrations made in onAuthenticated. The request queue is not cleared here.
     */
    @Override
    public void onLostAuthentication() {
        mEventBus.unregister(this);

        mOptionsResponseListener.unregisterFromEventBus();
    }

    @Override
    public void onStop() {
    }

    /**
     * The same engine instance is shared with the ticker, which sends the queued requests.
     */
    @Override
    public void setOptionsEngine(IOptionsEngine optionsEngine) {
        mOptionsEngine = optionsEngine;
        mOptionsTicker.setOptionsEngine(optionsEngine);
    }

}
