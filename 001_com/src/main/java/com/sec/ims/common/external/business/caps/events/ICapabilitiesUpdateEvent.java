/*
 * Event contract exposing only the URI of the contact that the capability update concerns.
 */
package com.sec.ims.common.external.business.caps.events;

import java.net.URI;

public interface ICapabilitiesUpdateEvent {
    URI getUri();
}
