/*
 * Failure reasons passed to IIshSuccessCallback.onFailure, covering remote responses, timeouts,
 * file problems and connection problems.
 */
package com.sec.ims.common.external.engine.ish;

public enum IshErrorReason
{
    USER_BUSY,
    TEMPORAIRLY_NOT_AVAILABLE,
    REQUEST_TIMED_OUT,
    USER_NOT_FOUND,
    CANCELED,
    REJECTED,
    ENGINE_ERROR,
    FILE_IO,
    REMOTE_CONNECTION_CLOSED,
    FORMAT_NOT_SUPPORTED,
    ACK_TIMEOUT,
    FORBIDDEN,
    NOT_REACHABLE,
    BEARER_LOST,
    NONE
}
