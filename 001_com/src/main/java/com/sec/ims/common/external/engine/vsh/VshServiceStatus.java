/*
 * Readiness states for video share, one-way or bidirectional, ready or not.
 */
package com.sec.ims.common.external.engine.vsh;

public enum VshServiceStatus {
    ONE_WAY_READY,
    ONE_WAY_NOT_READY,
    BIDIRECTIONAL_READY,
    BIDIRECTIONAL_NOT_READY;
}
