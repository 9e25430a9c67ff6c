package com.sec.ims.common.external.engine;

import com.samsung.rcs.enablers.RcsRatController;

/**
 * Interface defining a set of listeners for network transition.
 */
public interface INetworkTransition {

    /**
     * Interface for network transition event.
     */
    public interface INetworkTransitionEvent {

        /**
         * Gets current network type.
         * 
         * @return {@link com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType}
         */
        public RcsRatController.XANNetworkInfoType getCurrentNetworkInfoType();

        /**
         * Gets previous network type.
         * 
         * @return {@link com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType}
         */
        public RcsRatController.XANNetworkInfoType getPreviousNetworkInfoType();
    }
}
