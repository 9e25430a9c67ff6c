/*
 * Receives a map from URI to date, or an exception with no URIs attached.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import java.net.URI;
import java.util.Date;
import java.util.Map;

public interface IGetUrisTaskCallback {
  void onTaskCompleted(Map<URI, Date> uris);
  void onTaskError(Exception e);
}
