/*
 * Starts one configuration fetch task on the business executor for the identity and version set
 * beforehand, and relays its success, failure or HTTP error to the caller's callback after
 * logging. setIdentity and setCurrentConfigurationVersion must both be called before
 * fetchConfiguration, which otherwise throws IllegalStateException.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

import java.util.List;
import java.util.Map;

public class HttpFetcher implements IFetcher {

    private static final String mLogTag = HttpFetcher.class.getSimpleName();
    private IBusinessExecutor mBusinessExecutor;
    private ITaskFactory mTaskFactory;
    /**
     * Version sent with each fetch; never empty once set.
     */
    private String mConfigVersion;
    private SubscriberIdentity mSubscriberIdentity;

    @Inject
    public HttpFetcher(IBusinessExecutor businessExecutor, ITaskFactory taskFactory) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
    }

    @Override
    public void setIdentity(SubscriberIdentity identity) throws NullPointerException {
        mSubscriberIdentity = Preconditions.checkNotNull(identity);
    }

    @Override
    public void setCurrentConfigurationVersion(String version) {
        // Null or empty versions are rejected with IllegalArgumentException, leaving the previous
        // value in place.
        Preconditions.checkArgument(version != null && version.length() > 0, "Empty version number provided.");
        mConfigVersion = version;
    }

    @Override
    public void fetchConfiguration(final IFetchConfigurationCallback callback) throws NullPointerException,
    IllegalStateException {
        // Checks run in the order identity, version, callback, so a missing identity is reported
        // first even when the callback is null.
        Preconditions.checkState(mSubscriberIdentity != null, "fetchConfiguration(): User identity has not been set. Invoke setIdentity() first.");

        Preconditions.checkState(mConfigVersion != null && mConfigVersion.length() > 0,
                   "fetchConfiguration(): Configuration version has not been set. Invoke setCurrentConfigurationVersion() first.");

        Preconditions.checkNotNull(callback);

        // Adapter from the task factory's callback to the caller's, logging success and failure
        // before forwarding; HTTP errors pass through with their status and headers unchanged.
        ITaskFactory.IHttpConfigurationCallback httpConfigurationCallback = new ITaskFactory.IHttpConfigurationCallback() {

            @Override
            public void onSuccess(Map<String, String> configuration) {
                Log.d(mLogTag, "fetchConfiguration()->onSuccess(): Configuration over HTTP fetched successfully.");
                callback.onSuccess(configuration);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(mLogTag, "fetchConfiguration()->onFailure(): Failed to fetch configuration via HTTP.");
                callback.onFailure(e);
            }

            @Override
            public void onHttpError(int statusCode, Map<String, List<String>> headerFields) {
                callback.onHttpError(statusCode, headerFields);

            }

        };

        // The task receives the identity and version current at this call; later setter calls
        // affect only later fetches.
        final ICrossThreadTask fetchTask = mTaskFactory.createFetchConfigurationTask(mSubscriberIdentity, httpConfigurationCallback, mConfigVersion);

        // No result is returned here; outcomes reach the caller only through the adapter above.
        mBusinessExecutor.execute(fetchTask);
    }

}
