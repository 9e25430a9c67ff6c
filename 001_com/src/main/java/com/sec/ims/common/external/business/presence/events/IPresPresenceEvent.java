package com.sec.ims.common.external.business.presence.events;

/**
 * When RCS received an indication (e.g. incoming PUBLISH),
 * an event implementing this interface is given to those who registered for these events.
 *
 */
public interface IPresPresenceEvent {
}
