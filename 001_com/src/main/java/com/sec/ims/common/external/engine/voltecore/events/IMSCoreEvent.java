/*
 * Immutable status report from the IMS core. It carries the bearer, the registration status with
 * its error code and text, the ECMP and VoLTE-enabled status, and an event type. Every field is
 * set once in the constructor and read back unchanged through getters.
 */
package com.sec.ims.common.external.engine.voltecore.events;

/**
 * IMSCoreEvent return to VoLteCore UI
 */
public class IMSCoreEvent {
    /**
     * All codes are plain ints whose meanings are defined by whoever builds the event, not here.
     */
    private final int bearerType;
    private final int imsRegistrationStatus;
    private final int imsRegistrationErrorCode;
    private final String imsRegistrationErrorDescription;
    private final int ecmpStatus;
    private final int volteEnabledStatus;
    private final int imsEventType;
   

    /**
     * Six of the seven parameters are ints, so swapping two of them compiles without error; keep
     * the order bearer, status, error code, description, ECMP, VoLTE, event type.
     */
    public IMSCoreEvent(int bearertype, int regStatus, int errorCode, String errorDesc, int ecmpstatus,
            int volteStatus, int imsEvent) {
        bearerType = bearertype;
        imsRegistrationStatus = regStatus;
        imsRegistrationErrorCode = errorCode;
        // The description is stored without a null check, so its getter may return null.
        imsRegistrationErrorDescription = errorDesc;
        ecmpStatus = ecmpstatus;
        volteEnabledStatus = volteStatus;
        imsEventType = imsEvent;
    }

    /**
     * @return bearer type
     */
    public int getBearerType() {
        return bearerType;
    }

    /**
     * @return IMS registration status
     */
    public int getIMSRegistrationStatus() {
        return imsRegistrationStatus;
    }

    /**
     * @return Error code
     */
    public int getIMSRegistrationErrorCode() {
        return imsRegistrationErrorCode;
    }

    /**
     * @return Error description
     */
    public String getIMSRegistrationErrorDescription() {
        return imsRegistrationErrorDescription;
    }

    /**
     * @return ECMP status
     */
    public int getECMPStatus() {
        return ecmpStatus;
    }

    /**
     * @return VoLTE enabled status
     */
    public int getVolteEnabledStatus() {
        return volteEnabledStatus;
    }

    /**
     * Returns the last constructor argument.
     */
    public int getImsEventType() {
        return imsEventType;
    }
}
