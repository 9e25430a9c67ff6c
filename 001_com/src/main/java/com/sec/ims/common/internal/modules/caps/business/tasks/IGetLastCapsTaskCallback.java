/*
 * Receives either the capability set and timestamp for each requested URI, or the requested URIs
 * together with the exception that stopped the lookup.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.utils.Pair;

import java.net.URI;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface IGetLastCapsTaskCallback {
  void onTaskCompleted(Map<URI, Pair<Set<CapabilityIndicator>, Date>> result);
  void onTaskError(Set<URI> uris, Exception e);
}
