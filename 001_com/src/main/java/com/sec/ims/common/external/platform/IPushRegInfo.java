package com.sec.ims.common.external.platform;

/**
 * Interface to support system events related to Push Registration
 */
public interface IPushRegInfo {

    /**
     * IPaniUpdateEvent interface will be notified when
     * PANI(P-Access-Network-Info) configuration change is required.
     *
     * This usecase will happen when handover LTE <-> Wifi or
     * LTE <-> LTE from different cell-Id
     */
    public interface IPaniUpdateEvent extends IPlatform.IPlatformEvent {
        /**
         * Returns Interface type to be registered again after
         * PANI update
         *
         * @returns INetworkState.NetInterfaceType {@link INetworkState.NetInterfaceType}
         */
        INetworkState.NetInterfaceType getInterfaceTypeForPaniUpdate();
    }

    /**
     * This API is called on a push registration event for the
     * provided network interface type.
     *
     * @param netInterfaceType INetworkState.NetInterfaceType {@link INetworkState.NetInterfaceType}
     */
    public void onPushRegEvent(INetworkState.NetInterfaceType netInterfaceType);
}
