/*
 * Marker interface with no members, so listeners learn only that the event occurred.
 */
package com.sec.ims.common.external.business.caps.events;

public interface IOwnCapabilitiesUpdateEvent {

}
