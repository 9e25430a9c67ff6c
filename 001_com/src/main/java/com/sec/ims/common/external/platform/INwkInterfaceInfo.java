/*
 * Maps a network type to the name of its platform network interface, and signals a missing
 * interface with an unchecked exception.
 */
package com.sec.ims.common.external.platform;

/**
 * Interface for ims network interface info.
 */
public interface INwkInterfaceInfo {

    /**
     * Exception that is thrown when a Network interface is not found.
     */
    public static class InterfaceNotFoundException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        /**
         * The exception is unchecked, so the compiler does not force callers of getInterfaceName
         * to handle a missing interface. The no-argument form leaves the message null.
         */
        public InterfaceNotFoundException() {
        }

        public InterfaceNotFoundException(String msg) {
            super(msg);
        }
    }

    /** Network Interface types */
    public enum NetworkType {
        MOBILE, MOBILE_IMS, WIFI
    };

    /**
     * Returns network state interface name for given network type
     *
     * @param networkType
     * @return interface name
     */
    public String getInterfaceName(NetworkType networkType) throws InterfaceNotFoundException;
}
