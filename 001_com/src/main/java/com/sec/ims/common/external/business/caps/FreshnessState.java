/*
 * Freshness of capability data, carried in CapabilitiesInfo and reported with every discovery
 * callback result.
 */
package com.sec.ims.common.external.business.caps;

public enum FreshnessState {
    FRESH, LIVE, EXPIRED
}
