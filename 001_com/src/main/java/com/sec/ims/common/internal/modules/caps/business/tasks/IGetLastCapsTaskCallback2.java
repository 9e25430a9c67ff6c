/*
 * Receives the CapabilitiesInfo for each requested URI, or the URIs with the failure. Its
 * annotations mark it to be created and invoked on the business thread, where GetLastCapsTask2
 * calls it.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import com.sec.ims.common.external.persistence.caps.CapabilitiesInfo;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Map;
import java.util.Set;

@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IGetLastCapsTaskCallback2 {
  void onTaskCompleted(Map<URI, CapabilitiesInfo> result);
  void onTaskError(Set<URI> uris, Exception e);
}
