/*
 * Reports a platform request for a dedicated bearer used as a QoS mechanism: its QCI priority and
 * whether the bearer was created or removed. A marker event announces status changes, after which
 * getQCI and getDedicatedBearerQosStatus give the details.
 */
package com.sec.ims.common.external.platform;

public interface IDedicatedBearerQoSInfo {
    /**
     * Status of dedicated bearer creation as QoS mechanism.
     */
    public static enum DedicatedBearerQosStatus {

        /**
         * Each status carries a fixed int code, CREATED 0 and REMOVED 1, which the constructor
         * sets once.
         */
        DEDICATED_BEARER_QOS_CREATED(0), DEDICATED_BEARER_QOS_REMOVED(1);

        /**
         * To store int - DedicatedBearerQosStatus
         */
        private int value;

        /**
         * @param value int - DedicatedBearerQosStatus constructor
         */
        private DedicatedBearerQosStatus(int value) {
            this.value = value;
        }

        /**
         * Returns the int code, for example 1 for DEDICATED_BEARER_QOS_REMOVED. No reverse lookup
         * from code to constant is declared.
         */
        public int value() {
            return value;
        }
    }

    /**
     * Interface DedicatedBearerQoSEvent this interface defines API calls and
     * will be used by platform to return status of creation of dedicated
     * bearer as QoS mechanism.
     */
    public interface IDedicatedBearerQoSEvent extends IPlatform.IPlatformEvent {

    }

    /**
     * getQCI int return priority of request made by platform for dedicated
     * bearer creation as QoS mechanism support.
     *
     * @return int
     */
    public int getQCI();

    /**
     * getDedicatedBearerQosStatus DedicatedBearerQosStatus return status of
     * status of creation of dedicated bearer as QoS mechanism.
     *
     * @return DedicatedBearerQosStatus
     */
    public DedicatedBearerQosStatus getDedicatedBearerQosStatus();

}
