/*
 * Declares the read-only view of a callback event from the VoLTE core: integer codes for the
 * event, registration status, ECMP status, enabled state, network type and error, plus an error
 * description string. Every code is a plain int, so its meaning comes from the table written for
 * that getter, not from the type.
 */
package com.sec.ims.common.external.business;

/**
 * The outer interface holds only the nested callback type and serves as a namespace.
 */
public interface IVolteCoreEvent {

    /**
     *
     * Interface for getting the callback events from Volte Core.
     *
     */
    public interface IVolteCoreCallbackEvent {
        /**
         * Method returns the imsEvent .
         * API_WENT_SUCCESS = 1 API_WENT_FAIL=0
         * @return Integer value indicating the imsEvent.
         */
        public int getImsEvent();

        /**
         * Method returns the statusCode .
         * 0-IMS Registration Status Failed or De-registered
         * 1-IMS Registration Status Success/Retry
         * @return Integer value indicating the statusCode.
         */
        public int getStatusCode();

        /**
         * Method returns the ECMPStatus .
         * 0-VoLTE ECMP Event Enable
         * 1-VoLTE ECMP Event Disable
         * 2-VoLTE Settings Min/OpMax Value
         * @return Integer value indicating the ECMPStatus.
         */
        public int getECMPStatus();

        /**
         * Method returns the VolteEnabledStatus .
         *
         * @return Integer value indicating the VolteEnabledStatus.
         */
        public int getVolteEnabledStatus();

        /**
         * Method returns the networkType .
         *
         * @return Integer value indicating the networkType.
         */
        public int getNetworkType();

        /**
         * Method returns the ErrorCode .
         *
         * @return Integer value indicating the ErrorCode.
         */
        public int getErrorCode();

        /**
         * Method returns the ErrorDescription .
         *
         * @return String value indicating the ErrorDescription.
         */
        public String getErrorDescription();

    }
}
