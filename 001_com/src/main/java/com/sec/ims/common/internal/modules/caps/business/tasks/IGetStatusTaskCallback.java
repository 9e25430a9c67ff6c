/*
 * Receives a flag and a timestamp for each URI, or the requested URIs with the exception that
 * stopped the lookup.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import com.sec.ims.common.internal.utils.Pair;

import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface IGetStatusTaskCallback {
  void onTaskCompleted(Map<URI, Pair<Boolean, Date>> result);
  void onTaskError(Set<URI> uris, Exception e);
}
