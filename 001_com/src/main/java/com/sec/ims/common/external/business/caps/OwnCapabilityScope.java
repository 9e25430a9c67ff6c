/*
 * Direction in which an own capability is offered, stored per indicator by
 * IOwnCapabilities.setOwnCapability.
 */
package com.sec.ims.common.external.business.caps;

public enum OwnCapabilityScope {
    NONE, OUTGOING_ONLY, INCOMING_ONLY, DUPLEX;
}
