/*
 * Fetches HTTP configuration for one subscriber identity. fetchConfiguration first reads the
 * cached config version from the persister cache, then performFetch hands a task to the business
 * executor, whose callback sends each outcome to handleOnSuccess, handleOnFailure or
 * handleOnHttpError. Non-HTTP failures and malformed 503 replies are re-run through a retryer
 * built from the injected policy. A 503 with a valid Retry-After restarts the whole fetch after
 * that many seconds. setIdentity must come before fetchConfiguration, and cancelFetch is accepted
 * only once a fetch has created mRetryer.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.FetchConfigurationTask;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicy;
import com.sec.ims.common.internal.utils.retryer.IRetryer;
import com.sec.ims.common.internal.utils.retryer.IRetryerFactory;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HttpFetcher2 implements IFetcher2 {
    private final static String mLogTag = HttpFetcher2.class.getSimpleName();

    private SubscriberIdentity mSubscriberIdentity;

    /**
     * Version read from the persister cache at the start of each fetchConfiguration; it is sent
     * with the fetch task, compared with the returned "/vers/version", and handed back to
     * onSuccess as the pre-fetch version.
     */
    private String mConfigVersion;

    //for recovering
    private IRetryer mRetryer;
    /**
     * Handle of the pending Retry-After restart; each scheduleFetchRepeat overwrites it and
     * cancelFetch cancels and clears it.
     */
    private IScheduled mScheduledHandle;

    //for http
    private final static String RETRY_HEADER = "Retry-After";
    /**
     * 503 is the only status that leads to a deferred or retried fetch; every other status goes
     * straight to callback.onHttpError.
     */
    private final static int HTTP_RETRY = 503;

    private IBusinessExecutor mBusinessExecutor;
    private ITaskFactory mTaskFactory;

    private final IRetryerFactory mRetryerFactory;
    private final IRetryPolicy mRetryPolicy;
    private final IPersisterCache mPersisterCache;

    @Inject
    public HttpFetcher2(IBusinessExecutor businessExecutor, ITaskFactory taskFactory,
            IRetryerFactory retryerFactory, @Named("http-retry-policy") IRetryPolicy retryPolicy,
            IPersisterCache persisterCache) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mRetryerFactory = Preconditions.checkNotNull(retryerFactory, "retryerFactory");
        mRetryPolicy = Preconditions.checkNotNull(retryPolicy, "retryPolicy");
        mPersisterCache = Preconditions.checkNotNull(persisterCache);
    }

    @Override
    public void setIdentity(SubscriberIdentity identity) throws NullPointerException {
        mSubscriberIdentity = Preconditions.checkNotNull(identity);
    }

    @Override
    public void fetchConfiguration(final IFetchConfigurationCallback callback)
            throws NullPointerException, IllegalStateException {
        Preconditions.checkNotNull(callback);
        Preconditions.checkState(mSubscriberIdentity != null, "fetchConfiguration(): User " +
                "identity has not been set. Invoke setIdentity() first.");

        // A new retryer is built on every call, including restarts scheduled by
        // scheduleFetchRepeat, and it replaces the previous one.
        mRetryer = mRetryerFactory.createRetryer(mRetryPolicy, mRetryCallback);

        // The fetch starts only inside onResult, so the version sent is always the one just read;
        // whether this runs before readConfigMetaData returns depends on the cache.
        mPersisterCache.readConfigMetaData(new IPersisterCache.IPersisterCacheCallback() {
            @Override
            public void onResult(String currentVersion, long currentValidity) {
                mConfigVersion = currentVersion;

                performFetch(callback);
            }
        });

    }

    @Override
    public void cancelFetch() throws IllegalStateException {
        Preconditions.checkState(mRetryer != null, "cancelFetch(): Nothing to be cancel." +
                " Invoke fetchConfiguration() first.");
        // Only the scheduled Retry-After restart is cancelled here. Nulling mRetryer makes a
        // second cancelFetch fail its state check until fetchConfiguration runs again.
        if (null != mScheduledHandle) {
            mScheduledHandle.cancel();
            mScheduledHandle = null;
        }
        mRetryer = null;
    }

    private void performFetch(final IFetchConfigurationCallback callback) {
        ITaskFactory.IHttpConfigurationCallback httpConfigurationCallback =
                new ITaskFactory.IHttpConfigurationCallback() {
                    @Override
                    public void onSuccess(Map<String, String> product) {
                        Log.d(mLogTag, "fetchConfiguration()->onSuccess(): Configuration over HTTP fetched successfully.");
                        handleOnSuccess(callback, product);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        handleOnFailure(callback, e);
                    }

                    @Override
                    public void onHttpError(int statusCode, Map<String, List<String>> headerFields) {
                        Log.i(mLogTag, "fetched configuration with error code" + statusCode);
                        handleOnHttpError(callback, statusCode, headerFields);
                    }
                };

        // The task gets the identity, the routing callback above and the current mConfigVersion,
        // and runs on the business executor.
        ICrossThreadTask fetchTask = mTaskFactory.createFetchConfigurationTask(
                mSubscriberIdentity, httpConfigurationCallback, mConfigVersion);
        mBusinessExecutor.execute(fetchTask);
    }

    /**
     * Restarts through fetchConfiguration rather than performFetch, so the version is re-read and
     * a fresh retryer is built; a Retry-After of "120" gives a 120 second delay.
     */
    private void scheduleFetchRepeat(final IFetchConfigurationCallback callback,
            long delay) {
        Runnable fetchTask = new Runnable() {
            @Override
            public void run() {
                fetchConfiguration(callback);
            }
        };
        mScheduledHandle = mBusinessExecutor.scheduleForBusinessThread(fetchTask, delay,
                TimeUnit.SECONDS);
    }

    /**
     * Timing is left to mRetryer under the injected policy; the runnable re-runs performFetch with
     * the stored mConfigVersion and does not re-read the cache.
     */
    private void retryFetch(final IFetchConfigurationCallback callback) {
        if (null == mRetryer) {
            Log.d(mLogTag, "retryFetch(): Fetch was cancelled, not retrying.");
            return;
        }
        mRetryer.retry(new Runnable() {
            @Override
            public void run() {
                performFetch(callback);
            }
        });
    }

    private void handleOnSuccess(IFetchConfigurationCallback callback, Map<String, String> product) {
        // If the version is missing or differs from the cached one, the product is passed on as
        // is. With the same version only non-application keys are allowed: cached "5" with
        // "/vers/version"="5" and "/application/x" present is retried, while a product holding
        // only /vers/ keys reaches onSuccess.
        String version = product.get("/vers/version");

        //checking that after same version only vers node exists
        if ((version == null) || !version.equals(mConfigVersion)) {
            callback.onSuccess(product, mConfigVersion);
            return;
        }

        for (String s : product.keySet()) {
            // matches() covers the whole key, so the trailing .* makes this true for any key
            // beginning with "/application/".
            if (s.matches("^/application/.*")) {
                Log.e(mLogTag, "Invalid HTTP configuration. The same configuration version cannot merge " + s + " key. Retrying fetch.");
                retryFetch(callback);
                return;
            }
        }
        callback.onSuccess(product, mConfigVersion);
    }

    /**
     * Every non-HTTP failure is logged and handed to the retryer instead of being reported to the
     * callback.
     */
    private void handleOnFailure(IFetchConfigurationCallback callback, Exception e) {
        Log.e(mLogTag, "fetchConfiguration()->onFailure(): Failed to fetch configuration via HTTP.", e);
        retryFetch(callback);
    }

    private void handleOnHttpError(IFetchConfigurationCallback callback, int statusCode,
            Map<String, List<String>> headerFields) {
        // For 503 a missing header, an empty header list or a value that is not a positive integer
        // each become a ProvisioningException routed through handleOnFailure. "30" schedules a
        // restart, while "0", "030", "-5" and date forms are rejected.
        if (statusCode == HTTP_RETRY) {
            //retry procedure
            try {
                List<String> header = headerFields.get(RETRY_HEADER);
                if (header == null) {
                    handleOnFailure(callback, new FetchConfigurationTask.ProvisioningException(
                            "There is no Retry-After header in HTTP response"));
                } else if (header.size() < 1) {
                    handleOnFailure(callback, new FetchConfigurationTask.ProvisioningException(
                            "Retry-After header in HTTP response is empty"));
                } else {
                    if (!header.get(0).matches("[1-9][0-9]*")) {
                        // Thrown so that a regex mismatch and a parseLong overflow, for example a
                        // twenty-digit value that passes the regex, end in the same catch block.
                        throw new NumberFormatException();
                    }
                    scheduleFetchRepeat(callback, Long.parseLong(header.get(0)));
                }
            } catch (NumberFormatException e) {
                handleOnFailure(callback, new FetchConfigurationTask.ProvisioningException(
                        "Retry-After header in HTTP response can't be parsed to " +
                                "positive integer"));
            }
        } else {
            callback.onHttpError(statusCode);
        }
    }

    /**
     * Passed to every retryer this class creates. If a retryer ever reports exhaustion, the
     * RuntimeException propagates to that retryer's caller and the fetch callback is not notified.
     */
    private final IRetryerFactory.IRetryCallback mRetryCallback = new IRetryerFactory.IRetryCallback() {

        @Override
        public void onNoMoreRetries() {
            // not expected to be invoked because there is no limit for retries
            throw new RuntimeException("should never happen, bacause there is no retry limit");
        }
    };
}
