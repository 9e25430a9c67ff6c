/*
 * Immutable event that carries the URI of the user whose capabilities changed. The URI is checked
 * for null once, at construction, and every getUri call then returns it unchanged.
 */
package com.sec.ims.common.internal.modules.caps.business.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.caps.events.ICapabilitiesUpdateEvent;

import java.net.URI;

/**
 * Default implementation of {@link ICapabilitiesUpdateEvent}.<br/>
 *
 * Class is open for modification for future definitions.
 *
 */
public class CapabilitiesUpdateEvent implements ICapabilitiesUpdateEvent {

  /**
   * Field describing the URI of user whose capabilities were updated.
   */
  private final URI mUri;

  /**
   * Public constructor.<br/>
   * This constructor is not safe from null parameters and makes it clear during debug.<br/>
   *
   * @param uri {@code URI} of user whose capabilities were updated
   * @throws NullPointerException if parameters is {@code null}
   */
  public CapabilitiesUpdateEvent(URI uri) throws NullPointerException {
    // checkNotNull throws NullPointerException for a null URI, so a constructed event always holds
    // a non-null URI.
    mUri = Preconditions.checkNotNull(uri);
  }

  @Override
  public URI getUri() {
    return mUri;
  }

}
