/*
 * Receives a timestamp for each requested URI, or those URIs along with the exception that stopped
 * the lookup.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface IGetTimestampsForCapsTaskCallback {
  void onTaskCompleted(Map<URI, Date> timestamps);
  void onTaskError(Set<URI> uris, Exception e);
}
