/*
 * Supplies device identity strings: the model, build and APK versions, display text and the IMEI.
 * The IMEI lookup is the one call that can fail, and it fails with a checked exception.
 */
package com.sec.ims.common.external.platform;

/**
 * Device info interface.
 */
public interface IDeviceInfo {
    /**
     * Device is thrown when trying to get imei from a device that has no imei.
     */
    class NoImeiDeviceException extends Exception {
        /**
         * The exception is checked, so every caller of getImei must handle devices that have no
         * IMEI.
         */
        public NoImeiDeviceException(String detailMessage) {
            super(detailMessage);
        }
    }

    String getDeviceModel();

    /**
     * Returns build number information.
     *
     * @return PDA or CSC code string in case PDA code is not valid
     */
    String getPdaSoftwareVersion();

    String getDisplay();

    String getApkVersion();

    /**
     * Returns IMEI number.
     *
     * @return IMEI number as a string
     * @throws NoImeiDeviceException When IMEI is not available in platform
     */
    String getImei() throws NoImeiDeviceException;
}
