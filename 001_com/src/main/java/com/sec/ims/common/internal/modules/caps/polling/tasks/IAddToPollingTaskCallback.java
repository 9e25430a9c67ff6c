/*
 * Receives the outcome of adding URIs, together with the requested URI set.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import java.net.URI;
import java.util.Set;

public interface IAddToPollingTaskCallback {
    void onAddToPollingTaskResult(Set<URI> uris, Set<URI> newUris);
    void onAddToPollingTaskError(Set<URI> uris, Exception exception);
}
