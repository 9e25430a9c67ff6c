package com.sec.ims.common.internal.modules.httpconfiguration;

import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;
import java.util.Map;

/**
 * Interface provides methods related to fetching http configuration.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IFetcher {
    /**
     * Sets specific identity. Invoking this method again will result in overriding of specific
     * identity.
     *
     * @throws NullPointerException if subscriber identity is null
     */
    public void setIdentity(SubscriberIdentity identity) throws NullPointerException;

    /**
     * Sets current configuration's version. This parameter is sent to provision server to
     * determine if it should give full configuration or actual modifications.
     *
     * @param version provided configuration
     * @throws NullPointerException if version is null
     */
    public void setCurrentConfigurationVersion(String version) throws NullPointerException;

    /**
     * Fetches configuration from HTTP server. During operation one of the callback methods of
     * given parameter is invoked.
     *
     * @param callback destination to where outcome of fetching is sent
     */
    public void fetchConfiguration(IFetchConfigurationCallback callback)
            throws NullPointerException, IllegalStateException;

    /**
     * Callback used to inform about outcome of configuration fetching over HTTP.
     */
    public interface IFetchConfigurationCallback {

        /**
         * Invoked on success. Returns map of parameters. Map may be empty on success.
         *
         * @param parameters of configuration
         */
        public void onSuccess(Map<String, String> parameters);

        /**
         * Invoked on HTTP failure. Returns HTTP code. Example of failure might be no
         * internet connection which is reported by http fetcher. User should be aware of
         * possibility to retry fetching later.
         *
         * @param code HTTP code
         * @param headerFields Headers from HTTP code in Mime format
         */
        public void onHttpError(int code, Map<String, List<String>> headerFields);

        /**
         * Invoked on other failure which might include parsing error.
         *
         * @param cause of error
         */
        public void onFailure(Exception cause);
    }
}
