/*
 * Accessor contract for the per-URI record: the URI, three boolean flags and a Long timestamp. It
 * exposes getId but not setId.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

import java.net.URI;

public interface IUriCapability {

    Long getId();

    URI getUri();

    void setUri(URI uri);

    boolean isOnline();

    void setOnline(boolean online);

    boolean isRcsEnabled();

    void setRcsEnabled(boolean rcsEnabled);

    boolean isDiscoveryByPresence();

    void setDiscoveryByPresence(boolean discoveryByPresence);

    Long getTimestamp();

    void setTimestamp(Long time);

}
