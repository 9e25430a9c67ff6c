package com.sec.ims.common.internal.modules.caps.discovery.options.retry;

import java.net.URI;
import java.util.Set;

/**
 * This class is responsible for being interface for Retry Managers.
 * 
 */
public interface IOptionsRetryManager {
    /**
     * This method is responsible for registering received failure and
     * scheduling option request in IDiscoveryRequestsQueue.
     * 
     * @throws NullPointerException if assertedIdentities parameter is null
     * @throws IllegalArgumentException if assertedIdentities parameter has zero size
     */
    void retry(Set<URI> assertedIdentities) throws NullPointerException, IllegalArgumentException;

    /**
     * This method is responsible for canceling all failures handling procedures for given assertedIdentities
     * 
     * @throws NullPointerException if assertedIdentities parameter is null
     * @throws IllegalArgumentException if assertedIdentities parameter has zero size
     */
    void abandon(Set<URI> assertedIdentities) throws NullPointerException, IllegalArgumentException;
}
