/*
 * Reasons passed to IVshSuccessCallback.onFailure, covering remote rejections, timeouts, engine
 * errors and bearer loss.
 */
package com.sec.ims.common.external.engine.vsh;

public enum VshErrorReason {
    UNKNOWN,
    NORMAL,
    CANCELED_BY_REMOTE,
    USER_BUSY,
    REMOTE_USER_REJECTED,
    USER_TEMP_NOT_AVAILABLE,
    USER_NOT_FOUND,
    REQUEST_TIMED_OUT,
    FORBIDDEN,
    ACK_TIMED_OUT,
    ENGINE_ERROR,
    BAD_REQUEST,
    FILE_NOT_SUPPORTED,
    BEARER_LOST;
}
