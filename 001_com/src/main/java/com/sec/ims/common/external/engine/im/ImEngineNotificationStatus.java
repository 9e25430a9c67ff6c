package com.sec.ims.common.external.engine.im;

/**
 * ImEngine notification status to report to sender of the message about
 * state or status of the receiver.
 */
public enum ImEngineNotificationStatus {
    /** Message was delivered to the user device (user not notified) */
    DELIVERED,

    /** Message was displayed to the user */
    DISPLAYED,

    /**
     * Delivery or display of the message failed
     */
    FAILED,
    /**
     * The messages receiver forbids the delivery or display of the message. 
     */
    FORBIDDEN,

    /**
     * Some error occurred. The sender may send the message again
     */
    ERROR
}
