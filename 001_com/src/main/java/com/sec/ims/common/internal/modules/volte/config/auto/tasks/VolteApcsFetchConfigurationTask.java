/*
 * Performs one APCS fetch as a two-step cross-thread task. sendBasicRequest runs first in the
 * resource thread and returns the HTTP response. processBasicResponse runs second in the business
 * thread, logs that response and passes it to the callback's onSuccess. If the resource step
 * throws, onErrorInResourceThread sends the exception to the same callback's onFailure. The
 * request and callback are set once at construction and never change.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsHttpRequest;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;
import java.util.Map;

/**
 * Sends the APCS request in the resource thread and hands the response
 * to the configuration callback in the business thread.
 */
public class VolteApcsFetchConfigurationTask implements ICrossThreadTask {

    private static final String TAG = VolteApcsFetchConfigurationTask.class.getSimpleName();

    private final IApcsHttpRequest mHttpRequest;
    private final IVolteConfigurationCallback<IHttpClient.IHttpResponse> mVolteManualConfigurationCallback;

    /**
     * Both assisted arguments are checked at once, so a null request or callback fails here with a
     * NullPointerException rather than later in a worker thread.
     */
    @Inject
    public VolteApcsFetchConfigurationTask(@Assisted IApcsHttpRequest apcsRequest,
                                           @Assisted IVolteConfigurationCallback<IHttpClient.IHttpResponse> autoConfigurationCallback,
                                           IBusinessExecutor businessExecutor) {
        mVolteManualConfigurationCallback = Preconditions.checkNotNull(autoConfigurationCallback, "autoConfigurationCallback");
        mHttpRequest = Preconditions.checkNotNull(apcsRequest, "Apcs request should not be null!!");
    }

    /**
     * Routes a resource-thread failure, such as an HttpException thrown by sendBasicRequest, to
     * the callback's onFailure.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
        mVolteManualConfigurationCallback.onFailure(e);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public IHttpClient.IHttpResponse sendBasicRequest() throws IHttpClient.HttpException {
            return mHttpRequest.sendHttpRequest();
    }

    /**
     * The status code is only logged, never checked: a response with status 404 still reaches
     * onSuccess, so the callback has to judge the status itself.
     */
    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void processBasicResponse(IHttpClient.IHttpResponse result) {
        int statusLineCode = result.getStatusLine();
        Log.d(TAG, "Response Code [" + statusLineCode + "]");
        Log.d(TAG, result.getHeaderFields().toString());
        Map< String, List<String> > hederfields = result.getHeaderFields();
        // Each header name is logged, followed by its values one per line; a header with two
        // values produces three log lines.
        for (String key : hederfields.keySet()) {
            Log.d(TAG, "Header [" + key + "]");
            List<String> values = hederfields.get(key);
            for (String value : values) {
                Log.d(TAG, "   VALUE [" + value + "]");
            }
        }
        mVolteManualConfigurationCallback.onSuccess(result);
    }
}
