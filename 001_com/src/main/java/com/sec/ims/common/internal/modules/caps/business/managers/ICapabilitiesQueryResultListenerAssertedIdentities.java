/*
 * Receives the outcome of a query over a whole URI set: the indicators found through onResult, or
 * the failure through onError.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Set;

public interface ICapabilitiesQueryResultListenerAssertedIdentities {

    void onResult(Set<URI> uris, Set<CapabilityIndicator> result);

    void onError(Set<URI> uris, Exception e);

}
