/*
 * Asynchronous capability discovery API, annotated to be created and invoked on the business
 * thread. The query methods take a contact URI and a callback and return void. Their outcomes
 * arrive through onResult or onError, each echoing the URI so that one callback can serve several
 * requests. Nested interfaces cover declaring own capabilities per scope and subscribing URIs to
 * polling. The two factory methods build CapabilityIndicator values either from raw feature-tag
 * parts or from a standard RCS service.
 */
package com.sec.ims.common.external.business.caps;

import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Map;
import java.util.Set;

@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface ICapabilityDiscovery {
    public static interface IGetStatusCallback {
        void onResult(URI uri, boolean rcsEnabled, FreshnessState freshnessState);

        void onError(URI uri, Exception exception);
    }

    public static interface IGetCapabilitiesCallback {
        void onResult(URI uri, Set<CapabilityIndicator> capabilities, FreshnessState freshnessState);

        void onError(URI uri, Exception exception);
    }

    public static interface IGetUrisCallback {
        void onResult(Map<URI, FreshnessState> uris);

        void onError(Exception exception);
    }

    public static interface IGetCapabilitiesInfoCallback {

        void onResult(URI uri, CapabilitiesInfo info);

        void onError(URI uri, Exception e);
    }

    public static interface IOwnCapabilities {
        void setOwnCapability(CapabilityIndicator capability, OwnCapabilityScope scope)
                throws NullPointerException, IllegalArgumentException;

        Map<CapabilityIndicator, OwnCapabilityScope> getOwnCapabilities();
    }

    public static interface IPolling {
        public interface IPollingCallback {
            void onSuccess(URI uri);

            void onError(URI uri, Exception exception);
        }

        /**
         * addToDiscovery and removeFromDiscovery both take an IPollingCallback, which reports
         * success or error separately for each URI.
         */
        void addToDiscovery(URI uri, IPollingCallback callback)
                throws NullPointerException, IllegalArgumentException;

        void removeFromDiscovery(URI uri, IPollingCallback callback)
                throws NullPointerException, IllegalArgumentException;
    }

    /**
     * Takes a CapabilityRefreshType that decides whether stored data may be returned;
     * getLastCapabilitiesInfo takes no policy.
     */
    void getRefreshedCapabilitiesInfo(URI uri, CapabilityRefreshType refreshType,
            IGetCapabilitiesInfoCallback taskCallback)
            throws NullPointerException, IllegalArgumentException;

    void getLastCapabilitiesInfo(URI uri, IGetCapabilitiesInfoCallback taskCallback)
            throws NullPointerException, IllegalArgumentException;

    /**
     * Both URI queries deliver a map from each URI to its FreshnessState, so callers can tell how
     * current each entry is.
     */
    void getRcsOnlineUris(IGetUrisCallback getUrisCallback)
            throws NullPointerException;

    void getRcsEnabledUris(IGetUrisCallback getUrisCallback)
            throws NullPointerException;

    /**
     * Only this raw-parts overload declares IllegalArgumentException; the other takes a fixed
     * RcsStandardService value.
     */
    CapabilityIndicator createCapabilityIndicator(String featureTag, String serviceVersion,
            String serviceId, String additionalParameters)
                    throws NullPointerException, IllegalArgumentException;

    CapabilityIndicator createCapabilityIndicator(RcsStandardService standardService)
            throws NullPointerException;

}
