/*
 * Accessor contract for a link record that joins one UriCapability to one CapabilityService under
 * its own numeric id.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

public interface IUriCapabilityService {

    Long getId();

    void setId(Long id);

    UriCapability getUriCapability();

    void setUriCapability(UriCapability uriCapability);

    CapabilityService getCapabilityService();

    void setCapabilityService(CapabilityService capabilityService);

}
