/*
 * Reasons given to IVshIncomingSession.reject when an incoming session is declined.
 */
package com.sec.ims.common.external.engine.vsh;

public enum VshRejectionReason {
    USER,
    NO_ANSWER,
    USER_BUSY,
    DEVICE_FAILED;
}
