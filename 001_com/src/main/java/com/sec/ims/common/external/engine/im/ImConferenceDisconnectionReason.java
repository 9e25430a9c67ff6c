/*
 * Why a participant left; IImConferenceParticipantInfo reports it only for DISCONNECTED status.
 */
package com.sec.ims.common.external.engine.im;

public enum ImConferenceDisconnectionReason {
    /**
     * Disconnected by the user
     */
    DEPARTED,
    /**
     * Disconnected by focus
     */
    BOOTED,
    /**
     * Connection to the participant failed
     */
    FAILED,
    /**
     * Participant was busy
     */
    BUSY
}
