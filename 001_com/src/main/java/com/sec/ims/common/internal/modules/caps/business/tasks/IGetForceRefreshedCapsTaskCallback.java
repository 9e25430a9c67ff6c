/*
 * Callback whose completion method carries no data; an error is reported with the URIs involved.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import java.net.URI;
import java.util.Set;

public interface IGetForceRefreshedCapsTaskCallback {

  void onTaskCompleted();

  void onTaskError(Set<URI> uris, Exception e);
}
