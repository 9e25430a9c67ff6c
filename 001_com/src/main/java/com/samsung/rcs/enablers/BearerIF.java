package com.samsung.rcs.enablers;

/**
 * Interface for Relay Bearer. Relay Bearer notifies RAT status and network event to stack using below interfaces.
 *
 */
public interface BearerIF {

    /**
     * Notifies the stack about RAT network registration event.
     *
     * @param ratHndl
     *                RAT connection handle.
     * @param nwkSvcType
     *                Type of network service.
     * @param svcType
     *                Type of Registration. For normal foreground set it as
     *                IMS_SVC_REGISTRATION/INVALID.
     */
    void notifyStackBearerRegisterAn(long ratHndl, RcsRatController.XANNwkSvcType nwkSvcType, RcsRatController.XANSvcType svcType);

    /**
     * Notifies the stack that a VOWiFi-PDN is ready.
     *
     * @param ratHndl
     *                RAT connection handle.
     * @param nwkRatHndl
     *                network RAT handle.
     * @param nwkSvcType
     *                Type of network service.
     */
    void notifyStackBearerNwkStart(long ratHndl, long nwkRatHndl, RcsRatController.XANNwkSvcType nwkSvcType);

    /**
     * Notifies the stack of RAT network de-registration event.
     *
     * @param ratHndl
     *                RAT connection handle.
     * @param nwkSvcType
     *                Type of network service.
     */
    void notifyStackBearerDeregisterAn(long ratHndl, RcsRatController.XANNwkSvcType nwkSvcType);
}
