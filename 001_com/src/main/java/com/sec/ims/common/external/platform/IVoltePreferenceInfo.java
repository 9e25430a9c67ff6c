package com.sec.ims.common.external.platform;

import java.util.Set;

/**
 * Interface for preferebce info.
 */
public interface IVoltePreferenceInfo {
    /**
     * Returns set of services supported by IMS.
     *
     * @return service list
     */
    public Set<String> getServiceList();

    /**
     * Returns set of APNs that will be used for IMS PS connection.
     *
     * @return PDN list
     */
    public Set<String> getPreferredPDNList();
}
