/*
 * Drives the HTTP auto-configuration cycle as a state machine held in mState. Enabling from
 * Unprocessed gives the subscriber identity to the fetcher and starts a fetch. The fetch result
 * decides whether the fetched configuration replaces the stored one, is merged into it, is
 * discarded in favour of the old one, or causes removal. Every fetcher and facade callback is
 * wrapped through mCallbackSupport, and those callbacks switch mState and write version metadata
 * to mPersisterCache. A successful replace or merge schedules the next fetch for the moment the
 * new configuration expires. Removal or keeping the old configuration parks the workflow in a
 * waiting state until reset.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.callback.ICallbackSupport;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class HttpConfigurationWorkflow2 implements IHttpConfigurationWorkflow {
    /**
     * A 403 answer removes the configuration; every other HTTP status keeps the old one.
     */
    private static final int HTTP_FORBIDEN = 403;
    private static final String LOG_TAG = HttpConfigurationWorkflow2.class.getSimpleName();
    /**
     * Keys in the fetched map that carry the new version string and its validity period in
     * seconds.
     */
    private static final String CONFIG_VERSION_KEY = "/vers/version";
    private static final String CONFIG_VALIDITY_KEY = "/vers/validity";

    private final IBusinessExecutor mBusinessExecutor;
    private final IFetcher2 mHttpFetcher;
    private final IAutoConfigFacade mAutoconfigFacade;
    private final IPlatformTime mPlatformTime;
    private final IPersisterCache mPersisterCache;
    private final ICallbackSupport mCallbackSupport;
    /**
     * Each public entry point delegates to the current state, and any call the state does not
     * override throws IllegalStateException; Unprocessed is the only state whose enable starts a
     * fetch.
     */
    private State mState = new Unprocessed();

    /**
     * Handle of the pending repeat fetch, set only by scheduleFetchRepeat and cleared when
     * Scheduled is disabled.
     */
    private IScheduled mScheduledHandle;
    /**
     * Absolute expiry in milliseconds of the last replaced or merged configuration, kept so that
     * re-enabling from Unscheduled schedules for that same moment instead of fetching at once;
     * zero until the first successful update.
     */
    private long mValidTillDateCache = 0L;

    @Inject
    public HttpConfigurationWorkflow2(IBusinessExecutor businessExecutor,
                                      IFetcher2 httpFetcher,
                                      IAutoConfigFacade autoconfigFacade,
                                      IPlatformTime platformTime,
                                      IPersisterCache persisterCache,
                                      ICallbackSupport callbackSupport) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor");
        mHttpFetcher = Preconditions.checkNotNull(httpFetcher, "httpFetcher");
        mAutoconfigFacade = Preconditions.checkNotNull(autoconfigFacade, "autoconfigFacade");
        mPlatformTime = Preconditions.checkNotNull(platformTime, "platformTime");
        mPersisterCache = Preconditions.checkNotNull(persisterCache, "persisterCache");
        mCallbackSupport = Preconditions.checkNotNull(callbackSupport, "callbackSupport");
    }

    @Override
    public void enableHttpConfigurationFlow(SubscriberIdentity identity) {
        mState.enable(Preconditions.checkNotNull(identity, "identity"));
    }

    @Override
    public void disableHttpConfigurationFlow() {
        mState.disable();
    }

    @Override
    public void resetWorkflow() {
        mState.reset();
    }

    /**
     * Moving to Processing first means a disable during the fetch is accepted and cancels it; the
     * fetcher reports back through exactly one of the three proxied callbacks below.
     */
    private void runFetchConfiguration() {
        mState = new Processing();

        final IFetcher2.IFetchConfigurationCallback callback = mCallbackSupport.createCallbackProxy(IFetcher2.IFetchConfigurationCallback.class, new IFetcher2.IFetchConfigurationCallback() {

            @Override
            public void onSuccess(Map<String, String> configuration, String previousVersion) {
                handleSuccessFetch(configuration, previousVersion);
            }

            @Override
            public void onRetryFailure() {
                Log.e(LOG_TAG, "Error while fetching HTTP configuration. Maximum retries number reached.");
                handleRemoveConfig();
            }

            @Override
            public void onHttpError(int statusCode) {
                Log.e(LOG_TAG, "HTTP error while fetching HTTP configuration with status code " + statusCode);
                // 403 removes the configuration; any other status falls back to the stored one.
                if (statusCode == HTTP_FORBIDEN)
                    handleRemoveConfig();
                else
                    handleUseOldConfig();
            }

        });

        mHttpFetcher.fetchConfiguration(callback);
    }

    private void handleSuccessFetch(Map<String, String> configuration, String previousConfigVersion) {
        Log.i(LOG_TAG, "configuration fetched succesfully");

        // A missing version or unparsable validity keeps the old configuration, or removes it when
        // the previous version is "0", meaning none was stored. A new version of "0" or "-1"
        // removes it. Otherwise an unchanged version is merged and a different one replaces:
        // previous "5" with new "5" merges, new "6" replaces.
        String newVersion = configuration.get(CONFIG_VERSION_KEY);
        String newValidity = configuration.get(CONFIG_VALIDITY_KEY);
        // A missing validity also yields null here, because Long.parseLong rejects null with
        // NumberFormatException.
        Long validityLong = safeParseLong(newValidity);

        if (newVersion == null || validityLong == null) {
            Log.e(LOG_TAG, String.format("No version or validity received, old configuration will be used."));

            if ("0".equals(previousConfigVersion)) {
                Log.e(LOG_TAG, "No previous configuration found.");
                handleRemoveConfig();

            } else {
                handleUseOldConfig();
            }

        } else if (!"0".equals(newVersion) && !"-1".equals(newVersion)) {
            long newValidTillDate = createValidTillDate(validityLong);

            if (previousConfigVersion.equals(newVersion)) {
                handleMergeConfigs(configuration, newValidTillDate, newVersion);
            } else {
                handleReplaceConfig(configuration, newValidTillDate, newVersion);
            }

        } else {
            handleRemoveConfig();
        }
    }

    /**
     * Returns null instead of throwing for null or non-numeric text, e.g. "3600" gives 3600 and
     * "abc" gives null.
     */
    private Long safeParseLong(String stringNumber) {
        Long result = null;
        try {
            result = Long.parseLong(stringNumber);
        } catch (NumberFormatException e) {
            /*
             * Intentionally left empty. Unparsable values yield null.
             */
        }

        return result;
    }

    private void handleValidationErrors(Iterable<IValidationError> errors) {
        Log.e(LOG_TAG, "invalid configuration received from operator");
        if (errors == null) {
            return;
        }
        for (IValidationError error : errors) {
            // Each error supplies its own format template, filled with the parameter path and
            // value.
            Log.d(LOG_TAG, String.format(error.getErrorMessageTemplate(), error.getParamPath(),
                                         error.getParamValue()));
        }
    }

    private void handleReplaceConfig(final Map<String, String> newConfiguration, final long newValidTillDate,
                                     final String newVersion) {
        Log.i(LOG_TAG, "trying to replace configuration");

        IAutoConfigFacade.IConfigUpdateCallback callback = mCallbackSupport.createCallbackProxy(IAutoConfigFacade.IConfigUpdateCallback.class, new IAutoConfigFacade.IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                // Metadata is written only after the facade accepts the update; then the state and
                // cached expiry change before the repeat fetch is scheduled.
                mPersisterCache.writeConfigMetaData(newValidTillDate, newVersion);
                mState = new Scheduled();
                scheduleFetchRepeat(mValidTillDateCache = newValidTillDate);
            }

            @Override
            public void onFailure(@Nullable Iterable<IValidationError> errors) {
                // A rejected configuration is logged and the stored configuration is kept instead.
                handleValidationErrors(errors);
                handleUseOldConfig();
            }

            // A discarded replace changes nothing, so mState stays Processing.
            @Override
            public void onDiscarded() {
                /*
                 * Intentionally left empty.
                 */
            }

        });

        mAutoconfigFacade.replaceConfig(newConfiguration, callback);
    }

    private void handleMergeConfigs(final Map<String, String> newConfiguration, final long newValidTillDate,
                                    final String newVersion) {
        Log.i(LOG_TAG, "trying to merge new vers and msg into old configuration");

        IAutoConfigFacade.IConfigUpdateCallback callback = mCallbackSupport.createCallbackProxy(IAutoConfigFacade.IConfigUpdateCallback.class, new IAutoConfigFacade.IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                // Same completion as a replace: persist the new expiry and version, cache the
                // expiry and schedule the next fetch for it.
                mPersisterCache.writeConfigMetaData(newValidTillDate, newVersion);
                mState = new Scheduled();
                scheduleFetchRepeat(mValidTillDateCache = newValidTillDate);

            }

            @Override
            public void onFailure(@Nullable Iterable<IValidationError> errors) {
                handleValidationErrors(errors);
                handleUseOldConfig();
            }

            @Override
            public void onDiscarded() {
                /*
                 * Intentionally left empty.
                 */
            }
        });

        mAutoconfigFacade.mergeWithOldConfig(newConfiguration, callback);
    }

    private void handleRemoveConfig() {
        Log.w(LOG_TAG, "configuration will be removed");

        IAutoConfigFacade.IConfigUpdateCallback callback = mCallbackSupport.createCallbackProxy(IAutoConfigFacade.IConfigUpdateCallback.class, new IAutoConfigFacade.IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                // Version "0" with expiry 0 is the same "0" that handleSuccessFetch treats as no
                // previous configuration.
                mPersisterCache.writeConfigMetaData(0L, "0");
                mState = new WaitingForRebootEnabled();
            }

            @Override
            public void onFailure(@Nullable Iterable<IValidationError> errors) {
                /*
                 * Even on failure the stored version is reset, so a new
                 * configuration will be fetched next time.
                 */
                mPersisterCache.writeConfigMetaData(0L, "0");
                mState = new WaitingForRebootEnabled();
            }

            @Override
            public void onDiscarded() {
                // A discarded removal ends exactly like a completed one.
                mPersisterCache.writeConfigMetaData(0L, "0");
                mState = new WaitingForRebootEnabled();
            }

        });

        mAutoconfigFacade.removeConfig(callback);
    }

    private void handleUseOldConfig() {
        Log.w(LOG_TAG, "old configuration will be used");

        IAutoConfigFacade.IConfigUpdateCallback callback = mCallbackSupport.createCallbackProxy(IAutoConfigFacade.IConfigUpdateCallback.class, new IAutoConfigFacade.IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                // Keeping the old configuration ends the cycle without scheduling another fetch;
                // only reset leads back to Unprocessed.
                mState = new WaitingForRebootEnabled();
            }

            @Override
            public void onFailure(@Nullable Iterable<IValidationError> errors) {
                // Keeping the old configuration has no further fallback, so its failure surfaces
                // as an unchecked exception.
                throw new RuntimeException("BUG! using old configuration failed");

            }

            @Override
            public void onDiscarded() {
                /*
                 * Intentionally left empty.
                 */
            }

        });

        mAutoconfigFacade.useOldConfig(callback);
    }

    /**
     * Converts a validity period in seconds to an absolute expiry in milliseconds: 3600 s at now =
     * 1,000,000 ms gives 4,600,000 ms.
     */
    private long createValidTillDate(long validityTimeInSeconds) {
        long now = mPlatformTime.getUtcNormalizedTime();
        return 1000 * validityTimeInSeconds + now;
    }

    /**
     * Turns an absolute expiry back into a delay in whole seconds, truncating. Expiry 4,600,000 ms
     * at now 2,000,000 ms gives 2600 s, and 1,999 ms left gives 1 s. An expiry already passed
     * gives 0, so the fetch runs at once.
     */
    private long createDelayFromValidityDate(long validityDateInMiliseconds) {
        long now = mPlatformTime.getUtcNormalizedTime();
        long delay = (validityDateInMiliseconds - now) / 1000;

        if (delay <= 0L) {
            delay = 0L;
        }

        return delay;
    }

    /**
     * Used only by Processing.disable, before the in-flight fetch is cancelled; every callback in
     * this class is created through this same mCallbackSupport.
     */
    private void disableCallbacks() {
        mCallbackSupport.substituteWithDoNothing();
    }

    /**
     * Each repeat fetch runs runFetchConfiguration, which moves Scheduled to Processing.
     */
    private void scheduleFetchRepeat(long newValidTillDate) {
        Runnable fetchTask = new Runnable() {
            @Override
            public void run() {
                runFetchConfiguration();
            }
        };

        long delay = createDelayFromValidityDate(newValidTillDate);
        mScheduledHandle = mBusinessExecutor.scheduleForBusinessThread(fetchTask, delay, TimeUnit.SECONDS);
    }

    /**
     * Only Scheduled.disable calls this, and scheduleFetchRepeat always sets the handle on the way
     * into Scheduled.
     */
    private void cancelSheduledTask() {
        mScheduledHandle.cancel();
        mScheduledHandle = null;
    }

    /**
     * Base state that rejects every call with IllegalStateException naming the method and concrete
     * state, e.g. "calling method #disable() not allowed in Unprocessed"; subclasses override only
     * the transitions they allow.
     */
    private class State {

        public void enable(SubscriberIdentity identity) {
            throw new IllegalStateException(createErrorMessage("#enable"));
        }

        public void disable() {
            throw new IllegalStateException(createErrorMessage("#disable()"));
        }

        private String createErrorMessage(String method) {
            return "calling method " + method + " not allowed in " + getClass().getSimpleName();
        }

        public void reset() {
            throw new IllegalStateException(createErrorMessage("#reset"));
        }
    }

    /**
     * Initial state and target of reset: enable sets the identity and starts a fetch, reset is
     * ignored, disable throws.
     */
    private class Unprocessed extends State {

        @Override
        public void enable(SubscriberIdentity identity) {
            mHttpFetcher.setIdentity(identity);
            runFetchConfiguration();
        }

        @Override
        public void reset() {
            /*
             * Intentionally left empty.
             */
        }
    }

    /**
     * A fetch is in flight; only disable is allowed, and it returns to Unprocessed so a later
     * enable fetches afresh.
     */
    private class Processing extends State {

        @Override
        public void disable() {
            mState = new Unprocessed();
            disableCallbacks();
            mHttpFetcher.cancelFetch();
        }

    }

    /**
     * A repeat fetch is pending; disable cancels it and moves to Unscheduled, leaving
     * mValidTillDateCache for the next enable.
     */
    private class Scheduled extends State {

        @Override
        public void disable() {
            mState = new Unscheduled();
            cancelSheduledTask();
            mHttpFetcher.cancelFetch();
        }
    }

    /**
     * Enable ignores the passed identity and reschedules from the cached expiry; reset drops to
     * Unprocessed so the next enable fetches.
     */
    private class Unscheduled extends State {

        @Override
        public void enable(SubscriberIdentity identity) {
            mState = new Scheduled();
            scheduleFetchRepeat(mValidTillDateCache);
        }

        @Override
        public void reset() {
            mState = new Unprocessed();
        }
    }

    /**
     * The cycle ended without a scheduled fetch; enable is rejected here, and disable and enable
     * only toggle between the two waiting states until reset.
     */
    private class WaitingForRebootEnabled extends State {

        @Override
        public void disable() {
            mState = new WaitingForRebootFlowDisabled();
        }

        @Override
        public void reset() {
            mState = new Unprocessed();
        }

    }

    private class WaitingForRebootFlowDisabled extends State {

        @Override
        public void enable(SubscriberIdentity identity) {
            mState = new WaitingForRebootEnabled();
        }

        @Override
        public void reset() {
            mState = new Unprocessed();
        }
    }
}
