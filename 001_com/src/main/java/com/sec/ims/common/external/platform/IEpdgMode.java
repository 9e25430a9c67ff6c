/*
 * Defines the events for ePDG handover. A start event carries the handover direction between LTE
 * and Wi-Fi, and a success event carries the network interface type the handover ended on.
 */
package com.sec.ims.common.external.platform;

/**
 * Interface for ePDG mode.
 */
public interface IEpdgMode {

    /**
     * Event marker for ePDG start.
     */
    public interface IEpdgModeStartEvent extends IPlatform.IPlatformEvent {

        /**
         * HandOver direction enum.
         */
        public enum StartHandOverDirection {
            /**
             * The direction is given only by the start event. The success event carries an
             * INetworkState.NetInterfaceType instead, so a listener that needs both must keep the
             * start direction itself.
             */
            LTE_TO_WIFI,
            WIFI_TO_LTE,
        }

        /**
         * Returns ePDG hand over direction.
         *
         * @return ePDG hand over direction
         */
        StartHandOverDirection getStartHandOverDirection();
    }

    /**
     * Event marker for ePDG handover success.
     */
    public interface IEpdgModeHandoverSuccessEvent extends IPlatform.IPlatformEvent {

        /**
         * Returns hand over success target interface type.
         *
         * @return Network interface type
         */
        INetworkState.NetInterfaceType getSuccessHandOverNetInterfaceType();
    }
}
