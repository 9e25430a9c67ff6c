/*
 * Read-only view of the cached presence configuration; the publish timer and identity can be null
 * until their configuration events arrive.
 */
package com.sec.ims.common.internal.modules.presence.decision.configcache;

import javax.annotation.Nullable;

/**
 * Collect and cache the configuration of the Presence module.
 * This includes both the network and BSP specific CARRIER feature implementation.
 */
public interface IPresenceConfigurationCache {
    @Nullable Integer getPublishTimer();

    @Nullable String getPublicUserIdentity();

    @Nullable boolean IsDiscoveryViaPresence();
}
