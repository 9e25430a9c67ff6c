/*
 * Reasons for rejecting an incoming session, passed to IIshIncomingSession.reject.
 */
package com.sec.ims.common.external.engine.ish;

public enum IshRejectReason
{
    USER,
    NO_ANSWER,
    USER_BUSY,
    DEVICE_FAILED
}
