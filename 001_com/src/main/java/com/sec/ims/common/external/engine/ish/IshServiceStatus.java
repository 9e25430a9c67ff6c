/*
 * Readiness of the service, one-way or bidirectional, each either ready or not ready.
 */
package com.sec.ims.common.external.engine.ish;

public enum IshServiceStatus
{
    ONE_WAY_READY,
    ONE_WAY_NOT_READY,
    BIDIRECTIONAL_READY,
    BIDIRECTIONAL_NOT_READY
}
