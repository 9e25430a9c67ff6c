/*
 * Entry point for capability discovery: poll or query one contact or a set of contacts by URI, and
 * publish own capabilities with a scope for each indicator. The set overloads may also reject
 * input with IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.caps.discovery;

import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface IDiscovery {

    void pollCapabilities(URI target) throws NullPointerException;

    void pollCapabilities(Set<URI> targets) throws NullPointerException, IllegalArgumentException;

    void queryCapabilities(URI target) throws NullPointerException;

    void queryCapabilities(Set<URI> targets) throws NullPointerException, IllegalArgumentException;

    void setOwnCapabilities(Map<CapabilityIndicator, OwnCapabilityScope> indicators)
            throws NullPointerException;

}
