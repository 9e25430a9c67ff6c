/*
 * Contract for a capability request passed through presence interworking: which URIs it covers,
 * whether it is a query or a poll, which callbacks receive answers, and the capabilities gathered
 * per URI.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface IRequestInformation {

    public int getRequestcount();

    public int getResultcount();

    public boolean isNeedtoOptionfallback();

    public boolean isNeedtoDbUpdate();

    public boolean isNeedRequstMulit();

    public URI getUri();

    public Set<URI> getUris();

    public ICapabilityDiscovery.IGetCapabilitiesCallback getCallback();

    /**
     * Only the result count has a setter; the request count has none in this contract.
     */
    public void setResultcount(int resultcount);

    public void updateResult(Map<URI, Set<CapabilityIndicator>> capabilitys);

    public void updateResult(URI uri, Set<CapabilityIndicator> capability);

    /**
     * In CapabilityRequestInformation this returns null for a null URI or for a URI with no stored
     * result.
     */
    public Set<CapabilityIndicator> getResult(URI uri);

    public boolean isQuery();

    public ICapabilityDiscovery.IGetCapabilitiesCallback getCallback(URI uri);

    /** Changes the request type to query. */
    public void SetQuery();

    /** Changes the request type to poll. */
    public void SetPoll();
}
