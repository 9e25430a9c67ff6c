/*
 * Marker interface with no members, so the event type alone carries the meaning.
 */
package com.sec.ims.common.external.business.caps.events;

public interface ICapsLossOfRegistrationEvent {

}
