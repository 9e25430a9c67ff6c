/*
 * Participant states reported in conference information. Only DISCONNECTED comes with an
 * ImConferenceDisconnectionReason, so DISCONNECTING, though close, still yields null from
 * getDisconnectionReason.
 */
package com.sec.ims.common.external.engine.im;

public enum ImConferenceParticipantStatus {
    /** Specifies the participant status as "CONNECTED" */
    CONNECTED,
    /** Specifies the participant status as "DISCONNECTED" */
    DISCONNECTED,
    /** Specifies the participant status as "ON_HOLD" */
    ON_HOLD,
    /** Specifies the participant status as "ALERTING" */
    ALERTING,
    /** Specifies the participant status as "MUTED_VIA_FOCUS" */
    MUTED_VIA_FOCUS,
    /** Specifies the participant status as "PENDING" */
    PENDING,
    /** Specifies the participant status as "DIALING_IN" */
    DIALING_IN,
    /** Specifies the participant status as "DIALING_OUT" */
    DIALING_OUT,
    /** Specifies the participant status as "DISCONNECTING" */
    DISCONNECTING
}
