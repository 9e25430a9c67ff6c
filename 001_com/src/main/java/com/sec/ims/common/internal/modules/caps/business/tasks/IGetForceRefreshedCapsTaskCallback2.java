/*
 * Callback whose completion method has no arguments; onTaskError receives the URIs and the
 * exception.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import java.net.URI;
import java.util.Set;

public interface IGetForceRefreshedCapsTaskCallback2 {

  void onTaskCompleted();

  void onTaskError(Set<URI> uris, Exception e);
}
