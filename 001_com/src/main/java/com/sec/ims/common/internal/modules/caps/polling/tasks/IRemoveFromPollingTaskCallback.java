/*
 * Receives the outcome of removing URIs, always with the requested URI set.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import java.net.URI;
import java.util.Set;

public interface IRemoveFromPollingTaskCallback {
    void onRemoveFromPollingTaskResult(Set<URI> uris);
    void onRemoveFromPollingTaskError(Set<URI> uris, Exception exception);
}
