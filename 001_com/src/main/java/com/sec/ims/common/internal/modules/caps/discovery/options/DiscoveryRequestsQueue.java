/*
 * Tracks one pending poll or query per contact URI. A list orders unsent requests, a map holds
 * each contact's request type, and a set holds contacts that were sent but not answered. Callers
 * add, peek, call awaitingResponse once a request is sent, then call removeRequest when the answer
 * arrives, which clears the contact from all three.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;

import java.net.URI;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 
 * Request queue for manage poll/query requests to specific contact.
 * 
 */
@Singleton
public class DiscoveryRequestsQueue implements IDiscoveryRequestsQueue {

    /**
     * Unsent contacts, head first; each URI appears at most once because adds check the map or
     * remove the URI before adding it again.
     */
    private final LinkedList<URI> mRequestsQueue;
    private final Map<URI, DiscoveryRequestType> mOperationMap;
    /**
     * Sent contacts keep their map entry, so later polls are ignored until removeRequest.
     */
    private final Set<URI> mAwaitingResponse;

    public DiscoveryRequestsQueue() {
        mRequestsQueue = new LinkedList<URI>();
        mOperationMap = Maps.newHashMap();
        mAwaitingResponse = Sets.newHashSet();
    }

    /**
     * Poll request
     */
    @Override
    public void addPoll(URI target) throws NullPointerException {
        Preconditions.checkNotNull(target);

        if (!mOperationMap.containsKey(target)) {
            mRequestsQueue.add(target);
            mOperationMap.put(target, DiscoveryRequestType.POLL);
        }
    }

    /**
     * Query request
     */
    @Override
    public void addQuery(URI target) throws NullPointerException {
        Preconditions.checkNotNull(target);

        // A POLL becomes QUERY and moves to the front unless it was already sent, in which case
        // only its type changes so it is not sent twice; a repeated QUERY does nothing.
        if (DiscoveryRequestType.QUERY != mOperationMap.get(target)) {
            if (!mAwaitingResponse.contains(target)) {
                mRequestsQueue.remove(target);
                mRequestsQueue.add(0, target); // move to top
            }
            mOperationMap.put(target, DiscoveryRequestType.QUERY);
        }
    }

    @Override
    public void addLowPriorityQuery(URI target) throws NullPointerException {
        // Added at the tail; an existing POLL becomes QUERY in place and keeps its position, and
        // an existing QUERY is left alone.
        if (!mOperationMap.containsKey(target)) {
            mRequestsQueue.add(target); //not add to the top
            mOperationMap.put(target, DiscoveryRequestType.QUERY);
        } else if (DiscoveryRequestType.POLL == mOperationMap.get(target)) {
            mOperationMap.put(target, DiscoveryRequestType.QUERY);
        }
    }

    @Override
    public DiscoveryRequestType removeRequest(URI target) throws NullPointerException {
        Preconditions.checkNotNull(target);
        // No map entry yields NONE, so a late answer for an already removed contact changes
        // nothing.
        DiscoveryRequestType requestType = mOperationMap.get(target);
        if (requestType != null) {
            mOperationMap.remove(target);
            mRequestsQueue.remove(target);
            mAwaitingResponse.remove(target);
        } else {
            requestType = DiscoveryRequestType.NONE;
        }
        return requestType;
    }

    @Override
    public URI peek() {
        return mRequestsQueue.peek();
    }

    @Override
    public void awaitingResponse(URI target) throws NullPointerException {
        Preconditions.checkNotNull(target);
        // Removing the contact from the list lets peek reach the next request, while the map entry
        // still blocks duplicates.
        mRequestsQueue.remove(target);
        mAwaitingResponse.add(target);
    }

    @Override
    public boolean isEmptyWithNewRequests() {
        return mRequestsQueue.isEmpty();
    }

    @Override
    public boolean isEmptyWithAwaitingResponses() {
        return mAwaitingResponse.isEmpty();
    }

    @Override
    public void removeAll() {
        mRequestsQueue.clear();
        mAwaitingResponse.clear();
        mOperationMap.clear();
    }

}
