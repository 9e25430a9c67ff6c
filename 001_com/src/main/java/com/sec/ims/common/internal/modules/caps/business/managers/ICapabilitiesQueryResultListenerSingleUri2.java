/*
 * Receives the outcome of a query for one URI as CapabilitiesInfo, or its exception.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.sec.ims.common.external.business.caps.CapabilitiesInfo;

import java.net.URI;

public interface ICapabilitiesQueryResultListenerSingleUri2 {

    void onResult(URI uri, CapabilitiesInfo result);

    void onError(URI uri, Exception e);

}
