/*
 * Receives the outcome of a capability query for one URI: its indicator set, or the exception.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Set;

public interface ICapabilitiesQueryResultListenerSingleUri {

    void onResult(URI uri, Set<CapabilityIndicator> result);

    void onError(URI uri, Exception e);

}
