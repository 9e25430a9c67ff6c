/*
 * Receives the URIs due for polling, split by presence and options, or the failure.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import java.net.URI;
import java.util.Set;

public interface IGetUrisForPollingTaskCallback {
    void onGetUrisForPollingTaskResult(Set<URI> byPresenceUris, Set<URI> byOptionsUris);
    void onGetUrisForPollingTaskError(Exception exception);
}
