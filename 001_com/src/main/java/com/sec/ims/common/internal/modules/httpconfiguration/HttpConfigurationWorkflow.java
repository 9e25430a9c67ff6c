/*
 * Drives the periodic fetch of an HTTP-provisioned configuration, wrapped in a small state machine
 * that reacts to enable, disable and reset requests. A fetch first reads the stored version from
 * the persister on the business executor, then asks the fetcher for a newer configuration, and
 * finally asks the autoconfig facade to merge, replace, remove or keep the configuration based on
 * the returned version and validity. Every asynchronous result comes back through one callback
 * proxy into the mCallbacks object, which is the only place that moves the state forward. Success
 * schedules the next fetch for when the validity runs out; removal or keeping the old
 * configuration parks the workflow until a reset. Version and valid-till values are cached in
 * memory as they are written, so rescheduling and retries do not wait on the persister.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.reflect.Reflection;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.modules.httpconfiguration.IAutoConfigFacade.IConfigUpdateCallback;
import com.sec.ims.common.internal.modules.httpconfiguration.IFetcher.IFetchConfigurationCallback;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.FetchConfigurationTask;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory.IHttpPersisterReadCallback;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory.IHttpPersisterWriteCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicy;
import com.sec.ims.common.internal.utils.retryer.IRetryer;
import com.sec.ims.common.internal.utils.retryer.IRetryerFactory;
import com.sec.ims.common.internal.utils.retryer.IRetryerFactory.IRetryCallback;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

/**
 * Public entry points only forward to the current State object. Each State subclass overrides just
 * the calls it accepts; any other call throws IllegalStateException.
 */
public class HttpConfigurationWorkflow implements IHttpConfigurationWorkflow {

    private static final String LOG_TAG = HttpConfigurationWorkflow.class.getSimpleName();

    /**
     * Header read on a 503 response; its first value gives the delay in seconds before the next
     * fetch.
     */
    private static final String RETRY_HEADER = "Retry-After";
    /**
     * Keys in the fetched configuration map that hold the server's version string and the validity
     * period in seconds.
     */
    private static final String CONFIG_VERSION_KEY = "/vers/version";// $NON-NLS-1$
    private static final String CONFIG_VALIDITY_KEY = "/vers/validity";// $NON-NLS-1$

    /**
     * Only these two HTTP codes get special handling: 403 removes the configuration and 503
     * reschedules from Retry-After. Any other code keeps the old configuration.
     */
    private static final int HTTP_FORBIDEN = 403;
    private static final int HTTP_RETRY = 503;

    private static final String ERR_VALIDITY = "wrong validity value=%s received, old configuration will be used";

    private final IBusinessExecutor mBusinessExecutor;
    private final IRetryerFactory mRetryerFactory;
    private final IRetryPolicy mRetryPolicy;
    private final IFetcher mHttpFetcher;
    private final IAutoConfigFacade mAutoconfigFacade;
    private final ITaskFactory mTaskFactory;
    private final IPlatformTime mPlatformTime;

    /**
     * Handle of the pending repeat fetch, set by scheduleFetchRepeat and cancelled when the
     * Scheduled state is disabled.
     */
    private IScheduled mScheduledHandle;

    // This field represents state of HTTP configuration workflow
    private State mState = new Unprocessed();

    // This field holds the version of the last configuration written to the persister.
    private String mCurrentVersionCache;

    // This field holds the 'validTill' date of the last configuration written to the persister.
    private long mValidTillDateCache = 0L;

    /**
     * Field initializers run before the constructor body, so mCallbacks and mRetryCallback already
     * exist when the proxy is built on the last line.
     */
    @Inject
    public HttpConfigurationWorkflow(final IBusinessExecutor businessExecutor,
            final IRetryerFactory retryerFactory,
            @Named("http-retry-policy") final IRetryPolicy retryPolicy,
            final IFetcher httpFetcher,
            final ITaskFactory taskFactory,
            final IAutoConfigFacade autoconfigFacade,
            final IPlatformTime platformTime) {
        mBusinessExecutor = checkNotNull(businessExecutor, "businessExecutor");
        mRetryerFactory = checkNotNull(retryerFactory, "retryerFactory");
        mRetryPolicy = checkNotNull(retryPolicy, "retryPolicy");
        mHttpFetcher = checkNotNull(httpFetcher, "httpFetcher");
        mTaskFactory = checkNotNull(taskFactory, "taskFactory");
        mAutoconfigFacade = checkNotNull(autoconfigFacade, "autoconfigFacade");
        mPlatformTime = checkNotNull(platformTime, "platformTime");
        mCallbackProxy = createCallbackProxy(mCallbacks);
    }

    @Override
    public void enableHttpConfigurationFlow(final SubscriberIdentity identity) {
        // Null is rejected here, before the state sees it. Only Unprocessed passes the identity on
        // to the fetcher; Unscheduled and WaitingForRebootFlowDisabled ignore it.
        mState.enable(checkNotNull(identity, "identity"));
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
     * Runs fetch configuration workflow
     */
    private void runFetchConfiguration() {
        // The state changes before the read is queued, so a disable arriving while the read is
        // pending lands in Processing and silences the proxy.
        mState = new Processing();
        // The read callback captures the proxy in use now. If disableCallbacks later swaps the
        // proxy, this callback's results are dropped.
        final IHttpPersisterReadCallback callback = createPersisterReadCallback(mCallbackProxy);
        readOldConfig(callback);
    }

    /**
     * Thin adapter that turns persister read results into proxy calls, so they pass through the
     * dispose check.
     */
    private IHttpPersisterReadCallback createPersisterReadCallback(
            final ICallbacks callbacks) {

        return new IHttpPersisterReadCallback() {

            @Override
            public void onSuccess(final long validTillDate, final String version) {
                callbacks.onPersisterReadSuccess(validTillDate, version);
            }

            @Override
            public void onFailure(final Exception e) {
                callbacks.onPersisterReadFailure(e);
            }
        };
    }

    /**
     * Fetches configuration from HTTP server
     * @param previousConfigVersion current configuration version
     */
    private void fetchConfiguration(final String previousConfigVersion) {
        // The fetcher always receives a non-empty version: null or "" becomes "0". The callback
        // still carries the untouched previousConfigVersion, so handleSuccessFetch can tell "no
        // known version" apart from "0".
        String oldConfigVersion = previousConfigVersion;
        if (oldConfigVersion == null || oldConfigVersion.length() == 0) {
            oldConfigVersion = "0";// $NON-NLS-1$
        }

        mHttpFetcher.setCurrentConfigurationVersion(oldConfigVersion);

        // A new retryer is made for each fetch cycle and handed to the callback. Every retry in
        // this cycle, including one caused by a bad Retry-After header, goes through the same
        // retryer.
        final IRetryer retryer = mRetryerFactory.createRetryer(mRetryPolicy, mRetryCallback);

        final IFetchConfigurationCallback callback = createFetchCallback(previousConfigVersion,
                retryer, mCallbackProxy);

        mHttpFetcher.fetchConfiguration(callback);
    }

    private IFetchConfigurationCallback createFetchCallback(final String previousConfigVersion,
            final IRetryer retryer, final ICallbacks callbacks) {

        return new IFetchConfigurationCallback() {

            @Override
            public void onSuccess(final Map<String, String> configurationMap) {
                callbacks.onFetchSuccess(configurationMap, previousConfigVersion);
            }

            @Override
            public void onFailure(final Exception e) {
                callbacks.onFetchFailure(retryer, e);
            }

            @Override
            public void onHttpError(final int httpResponseCode,
                    final Map<String, List<String>> headers) {
                callbacks.onFetchHttpError(httpResponseCode, headers, retryer);
            }
        };
    }

    /**
     * Picks the facade action from the fetched version and validity. For example, with an old
     * version of "5", a new version of "5" merges, "6" replaces, and "0" or "-1" removes.
     */
    private void handleSuccessFetch(final Map<String, String> newConfig,
            final String previousConfigVersion) {
        Log.i(LOG_TAG, "configuration fetched succesfully");

        final String newVersion = newConfig.get(CONFIG_VERSION_KEY);
        final String newValidity = newConfig.get(CONFIG_VALIDITY_KEY);
        // A missing validity also yields null here, because Long.parseLong(null) throws
        // NumberFormatException. A missing or non-numeric validity therefore always keeps the old
        // configuration, before the version is even checked.
        final Long validityLong = safeParseLong(newValidity);
        if (validityLong == null) {
            Log.e(LOG_TAG, String.format(ERR_VALIDITY, newValidity));
            handleUseOldConfig();
        } else {
            // The validity is counted in seconds from now. A validity of "0" gives a valid-till of
            // exactly now, so after a successful merge or replace the next fetch is scheduled with
            // zero delay.
            final long newValidTillDate = createValidTillDate(validityLong);

            // configuration versions '0' and '-1' both mean that configuration is removed
            final String oldVersion = previousConfigVersion;

            if (newVersion == null || newVersion.length() == 0 || newValidity == null
                    || newValidity.length() == 0) {
                handleUseOldConfig();
            } else if (newVersion != null && (newVersion.equals("0") || newVersion.equals("-1"))) {
                // Server versions "0" and "-1" both remove the configuration. Removal then stores
                // version "0", which the next persister read passes on to the fetcher.
                handleRemoveConfig();
            } else if (oldVersion != null && newVersion != null) {
                // The versions are compared as strings, so "05" and "5" count as different and
                // lead to a replace. An old version of "" is non-null and reaches this branch,
                // where it always leads to a replace.
                if (oldVersion.equals(newVersion)) {
                    handleMergeConfigs(newConfig, newVersion, newValidTillDate);
                } else {
                    handleReplaceConfig(newConfig, newVersion, newValidTillDate);
                }
                // no previous version is known, e.g. when first configuration is applied
            } else if ((oldVersion == null || oldVersion.length() == 0) && newVersion != null
                    && newVersion.length() > 0 && 0 != newValidTillDate) {
                // Reached only when no previous version exists at all. The valid-till is tested
                // against 0, but the non-empty version and validity checks above have already run.
                handleReplaceConfig(newConfig, newVersion, newValidTillDate);
            }
        }
    }

    /**
     * Returns null instead of throwing for null, empty, non-numeric or out-of-range input, so
     * callers need just one null check.
     */
    private Long safeParseLong(final String stringNumber) {
        Long retVal = null;
        try {
            retVal = Long.parseLong(stringNumber);
        } catch (NumberFormatException e) {
            // intentionally ignored
        }
        return retVal;
    }

    /**
     * Every path ends in exactly one proxy action: a retry through the retryer, a scheduled
     * repeat, a removal, or keeping the old configuration.
     */
    private void handleHttpErrorFetch(final ICallbacks callbacks, final IRetryer retryer,
            final int httpResponseCode, final Map<String, List<String>> headers) {
        Log.i(LOG_TAG, "fetched configuration with error code" + httpResponseCode);

        if (httpResponseCode == HTTP_RETRY) {
            // schedules new request after time specified by provider
            try {
                // The header list is looked up by this exact key string in the map the fetcher
                // supplied.
                final List<String> retryAfterValue = headers.get(RETRY_HEADER);
                if (retryAfterValue == null) {
                    callbacks.onFetchFailure(retryer,
                            new FetchConfigurationTask.ProvisioningException(
                                    "There is no Retry-After header in HTTP response"));
                } else if (retryAfterValue.size() < 1) {
                    callbacks.onFetchFailure(retryer,
                            new FetchConfigurationTask.ProvisioningException(
                                    "Retry-After header in HTTP response is empty"));
                } else {
                    // The pattern accepts only positive decimal integers with no sign, spaces or
                    // leading zero. "120" passes, while "0", "-5", "+5" and "1.5" throw
                    // NumberFormatException and trigger a retry.
                    if (!retryAfterValue.get(0).matches("[1-9][0-9]*")) {
                        throw new NumberFormatException();
                    }
                    // A value that passes the pattern but does not fit in a long, such as twenty
                    // nines, still throws NumberFormatException here and is caught below.
                    final long retryInterval = Long.parseLong(retryAfterValue.get(0));

                    // Retry-After "120" gives a valid-till of now plus 120000 ms, which
                    // scheduleFetchRepeat turns back into a 120 second delay. The state stays
                    // Processing while this fetch is pending.
                    scheduleFetchRepeat(createValidTillDate(retryInterval));
                }

            } catch (final NumberFormatException e) {
                callbacks.onFetchFailure(retryer,
                        new FetchConfigurationTask.ProvisioningException(
                                "Retry-After header in HTTP response can't be parsed to positive integer"));
            }
        } else if (httpResponseCode == HTTP_FORBIDEN) {
            // A 403 response is handled the same way as a server version of "0" or "-1".
            handleRemoveConfig();
        } else {
            handleUseOldConfig();
        }
    }

    /**
     * Only logs the errors; the callers decide what happens next. Each error's template is filled
     * with its parameter path and value, in that order.
     */
    private void handleValidationErrors(@Nullable final Iterable<IValidationError> errors) {
        Log.e(LOG_TAG, "invalid configuration received from operator");
        if (errors == null) {
            return;
        }
        for (IValidationError error : errors) {
            Log.d(LOG_TAG, String.format(error.getErrorMessageTemplate(), error.getParamPath(),
                    error.getParamValue()));
        }
    }

    /**
     * The version and valid-till are held in the callback and written to the persister only after
     * the facade reports success.
     */
    private void handleReplaceConfig(final Map<String, String> newConfiguration,
            final String newVersion,
            final long newValidTillDate) {
        Log.i(LOG_TAG, "trying to replace configuration");

        final IConfigUpdateCallback callback = createReplaceConfigCallback(mCallbackProxy,
                newVersion, newValidTillDate);

        mAutoconfigFacade.replaceConfig(newConfiguration, callback);
    }

    private IConfigUpdateCallback createReplaceConfigCallback(final ICallbacks callbacks,
            final String newVersion, final long newValidTillDate) {

        return new IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                callbacks.onReplaceConfigSuccess(newVersion, newValidTillDate);
            }

            @Override
            public void onFailure(@Nullable final Iterable<IValidationError> errors) {
                callbacks.onReplaceConfigFailure(errors);
            }

            @Override
            public void onDiscarded() {
                callbacks.onReplaceConfigDiscarded();
            }

        };

    }

    /**
     * Chosen when the server's version matches the stored one; the facade merges the new values
     * into the existing configuration instead of replacing it.
     */
    private void handleMergeConfigs(final Map<String, String> newConfiguration,
            final String newVersion, final long newValidTillDate) {
        Log.i(LOG_TAG, "trying to merge new vers and msg into old configuration");

        final IConfigUpdateCallback callback = createMergeConfigCallback(mCallbackProxy,
                newVersion, newValidTillDate);

        mAutoconfigFacade.mergeWithOldConfig(newConfiguration, callback);
    }

    private IConfigUpdateCallback createMergeConfigCallback(final ICallbacks callbacks,
            final String newVersion, final long newValidTillDate) {

        return new IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                callbacks.onMergeConfigSuccess(newVersion, newValidTillDate);
            }

            @Override
            public void onFailure(@Nullable final Iterable<IValidationError> errors) {
                callbacks.onMergeConfigFailure(errors);
            }

            @Override
            public void onDiscarded() {
                callbacks.onMergeConfigDiscarded();
            }
        };

    }

    /**
     * Shared by server versions "0" and "-1" and by HTTP 403. Whatever the facade reports, the
     * stored version becomes "0" and the workflow waits for a reset.
     */
    private void handleRemoveConfig() {
        Log.w(LOG_TAG, "configuration will be removed");

        final IConfigUpdateCallback callback = createRemoveConfigCallback(mCallbackProxy);

        mAutoconfigFacade.removeConfig(callback);
    }

    private IConfigUpdateCallback createRemoveConfigCallback(final ICallbacks callbacks) {

        return new IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                callbacks.onRemoveConfigSuccess();
            }

            @Override
            public void onFailure(@Nullable final Iterable<IValidationError> errors) {
                callbacks.onRemoveConfigFailure(errors);
            }

            @Override
            public void onDiscarded() {
                callbacks.onRemoveConfigDiscarded();
            }

        };
    }

    /**
     * The fallback for unusable responses and for failed merges or replaces. Its success moves the
     * state to WaitingForRebootEnabled, so no repeat fetch is scheduled.
     */
    private void handleUseOldConfig() {
        Log.w(LOG_TAG, "old configuration will be used");

        final IConfigUpdateCallback callback = createUseOldConfigCallback(mCallbackProxy);

        mAutoconfigFacade.useOldConfig(callback);
    }

    private IConfigUpdateCallback createUseOldConfigCallback(final ICallbacks callbacks) {

        return new IConfigUpdateCallback() {

            @Override
            public void onSuccess() {
                callbacks.onUseOldConfigSuccess();
            }

            @Override
            public void onFailure(@Nullable final Iterable<IValidationError> errors) {
                callbacks.onUseOldConfigFailure(errors);
            }

            @Override
            public void onDiscarded() {
                callbacks.onUseOldConfigDiscarded();
            }

        };
    }

    /**
     * Called by the retryer when it runs out of retries; the retry policy has no limit.
     */
    private final IRetryCallback mRetryCallback = new IRetryCallback() {

        @Override
        public void onNoMoreRetries() {
            throw new RuntimeException(
                    "should never happen, bacause there is no retry limit");
        }
    };

    /**
     * Converts seconds to an absolute millisecond timestamp on the platform's UTC clock. For
     * example, 3600 s at now = 1,000,000 gives 4,600,000.
     */
    private long createValidTillDate(final long validityTimeInSeconds) {
        long now = mPlatformTime.getUtcNormalizedTime();
        return (1000L * validityTimeInSeconds) + now;
    }

    /**
     * Inverse of createValidTillDate, with integer division in seconds. A valid-till 1500 ms ahead
     * gives a 1 s delay, and any time in the past gives 0, which runs the fetch right away.
     */
    private long createDelayFromValidityDate(final long validityDateInMiliseconds) {
        long now = mPlatformTime.getUtcNormalizedTime();
        long delay = (validityDateInMiliseconds - now) / 1000L;
        if (delay <= 0L) {
            delay = 0L;
        }
        return delay;
    }

    /**
     * The read runs as a task on the business executor; its result arrives later through the
     * callback, not as a return value.
     */
    private void readOldConfig(final IHttpPersisterReadCallback callback) {
        checkNotNull(callback);

        final ICrossThreadTask task = mTaskFactory.createPersisterReadTask(callback);

        mBusinessExecutor.execute(task);
    }

    /**
     * The caches are updated before the asynchronous write. A later reschedule or retry therefore
     * sees the new values even if the persister write then fails, which is only logged.
     */
    private void writeNewConfig(final long validTillDate, final String version) {
        checkNotNull(version);

        mCurrentVersionCache = version;
        mValidTillDateCache = validTillDate;

        final IHttpPersisterWriteCallback callback = new IHttpPersisterWriteCallback() {

            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "New config values written successfully by the persister.");
            }

            @Override
            public void onFailure(final Exception e) {
                Log.e(LOG_TAG, "Failed to write new config values to the persister.", e);
            }
        };

        final ICrossThreadTask task = mTaskFactory.createPersisterWriteTask(callback, validTillDate,
                version);
        mBusinessExecutor.execute(task);
    }

    // CallbacksProxy field.
    // IMPORTANT:
    // The class state can be changed only in callback or method which is returning into callbacks.
    // Calling callbacks double times can cause an illegal state transition.
    private ICallbackProxy mCallbackProxy;

    /**
     * Each call is forwarded by reflection to the wrapped ICallbacks until dispose is called.
     * After that, every call returns null and does nothing, so late results from an abandoned
     * cycle cannot change the state.
     */
    private ICallbackProxy createCallbackProxy(final ICallbacks callbacks) {
        return Reflection.newProxy(ICallbackProxy.class, new InvocationHandler() {

            private ICallbacks mCallbacks = callbacks;

            @Override
            public Object invoke(final Object proxy, final Method method, final Object[] args)
                    throws Throwable {
                Object o = null;
                // Methods are matched by name only, so dispose must never be declared on
                // ICallbacks itself.
                if (method.getName().equals("dispose")) {
                    mCallbacks = null;
                } else if (mCallbacks != null) {
                    o = method.invoke(mCallbacks, args);
                }
                return o;
            }
        });
    }

    /**
     * Any callback object that captured the old proxy as its parameter goes quiet. The field then
     * points to a fresh proxy around the same mCallbacks for the next cycle.
     */
    private void disableCallbacks() {
        mCallbackProxy.dispose();
        mCallbackProxy = createCallbackProxy(mCallbacks);
    }

    /**
     * Adds dispose to the callback set so the proxy can be switched off through the same reference
     * the callbacks use.
     */
    private interface ICallbackProxy extends ICallbacks {
        void dispose();
    }

    /**
     * Callbacks for workflows states changes.
     * On each state change the proper callback must be called.
     * Do not call more then one callback at the time.
     * Callbacks can be disabled to avoid unexpected state changes by multiple use.
     */
    private interface ICallbacks {
        void onPersisterReadSuccess(long validTillDate, String version);

        void onPersisterReadFailure(Exception e);

        void onFetchSuccess(final Map<String, String> newConfig,
                final String previousConfigVersion);

        void onFetchFailure(final IRetryer retryer, final Exception e);

        void onFetchHttpError(final int httpResponseCode,
                final Map<String, List<String>> headers, IRetryer retryer);

        void onMergeConfigSuccess(final String newVersion,
                final long newValidTillDate);

        void onMergeConfigFailure(@Nullable final Iterable<IValidationError> errors);

        void onMergeConfigDiscarded();

        void onReplaceConfigSuccess(final String newVersion,
                final long newValidTillDate);

        void onReplaceConfigFailure(@Nullable final Iterable<IValidationError> errors);

        void onReplaceConfigDiscarded();

        void onRemoveConfigSuccess();

        void onRemoveConfigFailure(@Nullable final Iterable<IValidationError> errors);

        void onRemoveConfigDiscarded();

        void onUseOldConfigSuccess();

        void onUseOldConfigFailure(@Nullable final Iterable<IValidationError> errors);

        void onUseOldConfigDiscarded();
    }

    /**
     * The single place where asynchronous results turn into state changes. The proxy is what calls
     * it, so a disabled cycle never reaches it.
     */
    private final ICallbacks mCallbacks = new ICallbacks() {

        @Override
        public void onPersisterReadSuccess(final long validTillDate, final String version) {
            // get version 0 is also considered as version
            String oldVersion = mCurrentVersionCache != null ? mCurrentVersionCache : version;
            // version -1 is not fetched
            if (!"-1".equals(oldVersion)) {
                // With a version of "-1" no fetch starts, and the state stays Processing until a
                // disable.
                fetchConfiguration(oldVersion);
            }
        }

        @Override
        public void onPersisterReadFailure(final Exception e) {
            // fall back to the cached version or an empty string
            String oldVersion = mCurrentVersionCache != null ? mCurrentVersionCache : "";
            Log.w(LOG_TAG, "Failed to get old configuration version from persister. Using failover '"
                    + oldVersion + "' string.");
            // An empty string here reaches the fetcher as "0" and is treated in handleSuccessFetch
            // as a known but different version, so a valid response replaces the configuration.
            fetchConfiguration(oldVersion);
        }

        @Override
        public void onFetchSuccess(final Map<String, String> newConfig,
                final String previousConfigVersion) {
            handleSuccessFetch(newConfig, previousConfigVersion);
        }

        @Override
        public void onFetchFailure(final IRetryer retryer, final Exception e) {
            Log.e(LOG_TAG, "error while fetching HTTP configuration", e);
            // The retry runnable builds a new fetch callback from the cached version at the time
            // it runs, and reads mCallbackProxy at that time too. It reuses the same retryer, so
            // the policy's backoff continues across attempts.
            retryer.retry(new Runnable() {

                @Override
                public void run() {
                    final IFetchConfigurationCallback callback =
                            createFetchCallback(mCurrentVersionCache, retryer, mCallbackProxy);
                    mHttpFetcher.fetchConfiguration(callback);
                }
            });
        }

        @Override
        public void onFetchHttpError(final int httpResponseCode,
                final Map<String, List<String>> headers, IRetryer retryer) {
            // This object itself is passed as the callbacks, so a malformed Retry-After goes
            // straight to onFetchFailure and the retryer without going through the proxy.
            handleHttpErrorFetch(this, retryer, httpResponseCode, headers);
        }

        @Override
        public void onMergeConfigSuccess(final String newVersion,
                final long newValidTillDate) {
            // The caches and persister are updated before scheduling, so an Unscheduled.enable
            // after a disable reschedules from this new valid-till.
            writeNewConfig(newValidTillDate, newVersion);
            // Scheduled must be set before scheduleFetchRepeat stores the handle, because
            // Scheduled.disable cancels that handle.
            mState = new Scheduled();
            scheduleFetchRepeat(newValidTillDate);
        }

        @Override
        public void onMergeConfigFailure(@Nullable final Iterable<IValidationError> errors) {
            // A rejected merge or replace logs the errors and falls back to keeping the old
            // configuration; the fetched values are neither written nor cached.
            handleValidationErrors(errors);
            handleUseOldConfig();
        }

        // A discarded merge, replace or use-old leaves the state as it is, so the workflow stays
        // in Processing.
        @Override
        public void onMergeConfigDiscarded() {
        }

        @Override
        public void onReplaceConfigSuccess(final String newVersion,
                final long newValidTillDate) {
            writeNewConfig(newValidTillDate, newVersion);
            mState = new Scheduled();
            scheduleFetchRepeat(newValidTillDate);
        }

        @Override
        public void onReplaceConfigFailure(@Nullable final Iterable<IValidationError> errors) {
            handleValidationErrors(errors);
            handleUseOldConfig();
        }

        @Override
        public void onReplaceConfigDiscarded() {
        }

        @Override
        public void onUseOldConfigSuccess() {
            // No repeat fetch is scheduled from here; only a reset returns the workflow to
            // Unprocessed so a new enable can fetch again.
            mState = new WaitingForRebootEnabled();
        }

        @Override
        public void onUseOldConfigFailure(@Nullable final Iterable<IValidationError> errors) {
            throw new RuntimeException("BUG! using old configuration failed");
        }

        @Override
        public void onUseOldConfigDiscarded() {
        }

        @Override
        public void onRemoveConfigSuccess() {
            // Success, failure and discard of a removal all store valid-till 0 and version "0".
            // The next persister read therefore passes "0" to the fetcher.
            writeNewConfig(0, "0");
            mState = new WaitingForRebootEnabled();
        }

        @Override
        public void onRemoveConfigFailure(@Nullable final Iterable<IValidationError> errors) {
            writeNewConfig(0, "0");
            mState = new WaitingForRebootEnabled();
        }

        @Override
        public void onRemoveConfigDiscarded() {
            writeNewConfig(0, "0");
            mState = new WaitingForRebootEnabled();
        }
    };

    /**
     * Fires runFetchConfiguration on the business thread, which starts a new cycle by reading the
     * persister again instead of fetching directly.
     */
    private void scheduleFetchRepeat(final long newValidTillDate) {
        final Runnable fetchTask = new Runnable() {

            @Override
            public void run() {
                HttpConfigurationWorkflow.this.runFetchConfiguration();
            }
        };

        // The delay is measured in seconds on the same clock that produced the valid-till, so the
        // TimeUnit below must stay SECONDS.
        final long delay = createDelayFromValidityDate(newValidTillDate);

        mScheduledHandle = mBusinessExecutor.scheduleForBusinessThread(fetchTask, delay,
                TimeUnit.SECONDS);
    }

    /**
     * Expects a scheduled handle to exist; it is called only from Scheduled.disable, which is
     * entered just before scheduleFetchRepeat stores one.
     */
    private void cancelSheduledTask() {
        mScheduledHandle.cancel();
        mScheduledHandle = null;
    }

    /**
     * Base state that rejects enable, disable and reset. The message names the call and the
     * concrete state class, such as "calling method #reset not allowed in Processing".
     */
    private class State {
        public void enable(final SubscriberIdentity identity) {
            throw new IllegalStateException(createErrorMessage("#enable"));
        }

        public void disable() {
            throw new IllegalStateException(createErrorMessage("#disable()"));
        }

        private String createErrorMessage(final String method) {
            return "calling method " + method + " not allowed in "
                    + this.getClass().getSimpleName();
        }

        public void reset() {
            throw new IllegalStateException(createErrorMessage("#reset"));
        }
    }

    /**
     * Start state and the target of every reset. Reset is accepted here and does nothing, so
     * repeated resets cause no error.
     */
    private class Unprocessed extends State {
        @Override
        public void enable(final SubscriberIdentity identity) {
            // The identity must reach the fetcher before the first fetch starts, since the fetch
            // reads it later on another thread.
            mHttpFetcher.setIdentity(identity);
            runFetchConfiguration();
        }

        @Override
        public void reset() {
        }
    }

    /**
     * A fetch cycle is in flight. Disable returns to Unprocessed and silences the cycle's proxy,
     * while enable and reset both throw.
     */
    private class Processing extends State {
        @Override
        public void disable() {
            mState = new Unprocessed();
            disableCallbacks();
        }
    }

    /**
     * A repeat fetch is pending. Disable cancels it but keeps the cached valid-till for a later
     * enable.
     */
    private class Scheduled extends State {
        @Override
        public void disable() {
            mState = new Unscheduled();
            cancelSheduledTask();
        }
    }

    private class Unscheduled extends State {
        @Override
        public void enable(final SubscriberIdentity identity) {
            mState = new Scheduled();
            // Reschedules from the cached valid-till instead of fetching now. If that time has
            // already passed, the delay comes out as 0 and the fetch runs at once.
            scheduleFetchRepeat(mValidTillDateCache);
        }

        @Override
        public void reset() {
            mState = new Unprocessed();
        }
    }

    /**
     * The configuration was removed or kept as it was. Only reset leads back to fetching; disable
     * just records that the flow is off.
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

    /**
     * Mirror of WaitingForRebootEnabled with the flow off. Enable only flips back to the enabled
     * waiting state, and reset still returns to Unprocessed.
     */
    private class WaitingForRebootFlowDisabled extends State {
        @Override
        public void enable(final SubscriberIdentity identity) {
            mState = new WaitingForRebootEnabled();
        }

        @Override
        public void reset() {
            mState = new Unprocessed();
        }
    }
}
