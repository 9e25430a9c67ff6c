package com.sec.ims.common.external.engine.im;

/**
 * Reason why IM session is stopped.
 *
 */
public enum ImEngineSessionStopReason {
    /**
     * Reason is not specified.
     */
    NONE,
    /**
     * IM session is stopped by the user.
     */
    USER
}
