/*
 * Contract for reading and replacing the shared service-id-to-version map that CapabilityPackage
 * implements.
 */
package com.sec.ims.common.internal.modules.presence;

import java.util.HashMap;

public interface ICapabilityPackage {

    HashMap<String, String> getServiceIdAndVersion();

    void setServiceIdAndVersion(HashMap<String, String> capability);
}
