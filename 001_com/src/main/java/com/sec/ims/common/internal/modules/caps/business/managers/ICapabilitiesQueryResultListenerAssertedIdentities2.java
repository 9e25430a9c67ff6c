/*
 * Receives the outcome of a query over a whole URI set as one CapabilitiesInfo, or the failure
 * through onError.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.CapabilitiesInfo;

import java.net.URI;
import java.util.Set;

public interface ICapabilitiesQueryResultListenerAssertedIdentities2 {

    void onResult(Set<URI> uris, CapabilitiesInfo result);

    void onError(Set<URI> uris, Exception e);

}
