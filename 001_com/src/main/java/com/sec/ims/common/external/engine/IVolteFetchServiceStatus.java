package com.sec.ims.common.external.engine;

/**
 * Interface defining the listener for Volte Fetch Service Status.
 */
public interface IVolteFetchServiceStatus {

    /**
     * Interface defining volte fetch service status event.
     */
    public interface IVolteFetchServiceStatusEvent {

        /**
         * Gets the volte fetch service status value.
         * 
         * @return String
         */
        public String getVolteFetchServiceStatusValue();
    }
}
