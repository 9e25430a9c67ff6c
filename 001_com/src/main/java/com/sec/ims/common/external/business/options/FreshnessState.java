/*
 * Marks an OptionsInfo result as valid cached data, freshly queried data, or data re-queried after
 * cache expiry.
 */
package com.sec.ims.common.external.business.options;

public enum FreshnessState {
    FRESH,  //There is cached information. It's valid (not expired)
    LIVE,   //There is no cache information. Data is freshly queried
    EXPIRED //The cache has expired. Data is freshly querying
}
