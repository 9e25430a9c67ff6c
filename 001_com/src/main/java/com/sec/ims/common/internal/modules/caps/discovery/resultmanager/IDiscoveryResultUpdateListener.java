package com.sec.ims.common.internal.modules.caps.discovery.resultmanager;

/**
 * Aggregating interface, used to report about capabilities discovery results, both for a
 * single URI and for multiple (asserted) URIs.
 */
public interface IDiscoveryResultUpdateListener extends
        IDiscoveryResultUpdateListenerSingleUri,
        IDiscoveryResultUpdateListenerAssertedIdentities {
}
