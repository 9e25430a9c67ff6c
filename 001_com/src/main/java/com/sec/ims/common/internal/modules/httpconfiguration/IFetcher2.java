package com.sec.ims.common.internal.modules.httpconfiguration;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.Map;

/**
 * Interface provides methods related to fetching http configuration.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFetcher2 {
    /**
     * Sets specific identity. Invoking this method again will result in overriding of specific
     * identity.
     *
     * @throws NullPointerException if subscriber identity is null
     */
    public void setIdentity(SubscriberIdentity identity) throws NullPointerException;

    /**
     * Fetches configuration from HTTP server. During operation one of the callback methods of
     * given parameter is invoked.
     *
     * @param callback destination to where outcome of fetching is sent
     */
    public void fetchConfiguration(IFetchConfigurationCallback callback)
            throws NullPointerException, IllegalStateException;

    /**
     * Cancels fetching started with {@link #fetchConfiguration(IFetchConfigurationCallback)}.
     *
     * @throws IllegalStateException if fetching was not started
     */
    public void cancelFetch() throws IllegalStateException;

    /**
     * Callback used to inform about outcome of configuration fetching over HTTP.
     */
    public interface IFetchConfigurationCallback {

        /**
         * Invoked on success. Returns map of parameters. Map may be empty on success.
         *
         * @param parameters of configuration
         * @param version version of configuration before fetch
         */
        public void onSuccess(Map<String, String> parameters, String version);

        /**
         * Invoked on HTTP failure. Returns HTTP code. Example of failure might be no
         * internet connection which is reported by http fetcher. User should be aware of
         * possibility to retry fetching later.
         *
         * @param code HTTP code
         */
        public void onHttpError(int code);

        /**
         * Invoked after failure (pessimistic case) other then https error
         */
        public void onRetryFailure();
    }
}
