/*
 * Accessor contract for a capability service record holding a numeric id, a service identifier, a
 * version and a tag.
 */
package com.sec.ims.common.internal.modules.caps.persistence;

public interface ICapabilityService {

    Long getId();

    void setId(Long id);

    String getServiceId();

    void setServiceId(String serviceId);

    String getVersion();

    void setVersion(String version);

    String getTag();

    void setTag(String tag);

}
