/*
 * Removes the discovery requests for a group of URIs from a shared request queue and folds the
 * removed request types into one answer: either a yes/no for whether any was a query, or a single
 * summary type. Both methods remove every URI's request, so calling either one clears those URIs
 * from the queue.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options.utils;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.caps.discovery.options.DiscoveryRequestType;
import com.sec.ims.common.internal.modules.caps.discovery.options.IDiscoveryRequestsQueue;

import java.net.URI;
import java.util.Set;

public class DiscoveryRequestsQueue {


    /**
     * Removes all request of given uris from given queue and tells whether any of them was a query:
     *      @see com.sec.ims.common.internal.modules.caps.discovery.options.DiscoveryRequestType
     * @param uris
     * @param requestsQueue
     */
    public static boolean removeRequestsFromQueueCheckQuery(Set<URI> uris, IDiscoveryRequestsQueue requestsQueue) {
        Preconditions.checkNotNull(uris);
        Preconditions.checkNotNull(requestsQueue);

        boolean wasQueryAmongRequests = false;
        for(URI uri : uris) {
            DiscoveryRequestType typeOfRequest = requestsQueue.removeRequest(uri);
            // The bitwise or keeps the loop running after a query is found, so every URI is still
            // removed; an empty set returns false.
            wasQueryAmongRequests |= DiscoveryRequestType.QUERY == typeOfRequest;
        }
        return wasQueryAmongRequests;
    }
    /**
     * Removes all request of given uris from given queue and calculates type according to type of requests:
     *      @see com.sec.ims.common.internal.modules.caps.discovery.options.DiscoveryRequestType
     * @param uris
     * @param requestsQueue
     */
    public static DiscoveryRequestType removeRequestsFromQueueCheckType(Set<URI> uris, IDiscoveryRequestsQueue requestsQueue) {
        Preconditions.checkNotNull(uris);
        Preconditions.checkNotNull(requestsQueue);

        DiscoveryRequestType retVal = DiscoveryRequestType.NONE;
        for(URI uri : uris) {
            DiscoveryRequestType typeOfRequest = requestsQueue.removeRequest(uri);
            if (DiscoveryRequestType.QUERY == typeOfRequest) {
                retVal = DiscoveryRequestType.QUERY;
            } else if (DiscoveryRequestType.POLL == typeOfRequest && DiscoveryRequestType.QUERY != retVal) {
                retVal = DiscoveryRequestType.POLL;
            }
        }
        return retVal;
    }


}
