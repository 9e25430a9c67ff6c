/*
 * Contract for the per-contact discovery request queue: three ways to add requests, peek and
 * removal, marking a request as sent, and emptiness checks for unsent and unanswered requests.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import java.net.URI;

public interface IDiscoveryRequestsQueue {

    void addLowPriorityQuery(URI target) throws NullPointerException;

    void addPoll(URI target) throws NullPointerException;

    void addQuery(URI target) throws NullPointerException;

    DiscoveryRequestType removeRequest(URI target) throws NullPointerException;

    URI peek();

    void awaitingResponse(URI target) throws NullPointerException;

    boolean isEmptyWithNewRequests();

    boolean isEmptyWithAwaitingResponses();

    void removeAll();

}
