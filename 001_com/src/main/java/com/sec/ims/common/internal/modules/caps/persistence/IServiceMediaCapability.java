/*
 * Accessor contract for a link record that joins one CapabilityService to one MediaCapability
 * under its own numeric id.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

public interface IServiceMediaCapability {

    Long getId();

    void setId(Long id);

    CapabilityService getCapabilityService();

    void setCapabilityService(CapabilityService capabilityService);

    MediaCapability getMediaCapability();

    void setMediaCapability(MediaCapability mediaCapability);

}
