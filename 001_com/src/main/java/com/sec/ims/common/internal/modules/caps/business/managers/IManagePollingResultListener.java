/*
 * Receives the outcome of a polling change for a set of URIs.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import java.net.URI;
import java.util.Set;

public interface IManagePollingResultListener {

    void onCompleted(Set<URI> uris);

    void onError(Set<URI> uris, Exception e);

}
