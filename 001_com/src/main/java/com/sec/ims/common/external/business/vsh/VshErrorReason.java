/*
 * Reasons reported with a terminated video share session, including NORMAL and several failure
 * cases.
 */
package com.sec.ims.common.external.business.vsh;

public enum VshErrorReason {
    CANCELED,
    REJECTED,
    NETWORK_ERROR,
    INTERNAL_ERROR,
    NORMAL,
    UNKNOWN,
    DISALLOWED,
}
