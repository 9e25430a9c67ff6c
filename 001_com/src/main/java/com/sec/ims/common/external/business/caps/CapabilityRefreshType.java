/*
 * Refresh policy values that callers pass to ICapabilityDiscovery.getRefreshedCapabilitiesInfo
 * along with the contact URI.
 */
package com.sec.ims.common.external.business.caps;

public enum CapabilityRefreshType {
    ONLY_IF_NOT_FRESH, ONLY_IF_EXPIRED, FORCE_REFRESH;
}
