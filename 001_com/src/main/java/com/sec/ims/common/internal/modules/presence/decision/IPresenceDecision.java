package com.sec.ims.common.internal.modules.presence.decision;

/**
 * Setup the configuration for the Presence module.
 * This includes both the network and BSP specific CARRIER feature implementation.
 */
public interface IPresenceDecision {

    /**
     *
     * @return The identity of the user that should be used in all
     * communication towards the network.
     */

    String getPublicUserIdentity();

}
