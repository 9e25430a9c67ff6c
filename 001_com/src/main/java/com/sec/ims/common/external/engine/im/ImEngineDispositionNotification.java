/*
 * Notification kinds a sender requests for a received message; the client answers delivery and
 * display requests with the matching IMDN methods.
 */
package com.sec.ims.common.external.engine.im;

public enum ImEngineDispositionNotification {
    /**
     * Issues a positive delivery notification.
     */
    INFORM_POSITIVE_DELIVERY,

    /**
     * Issues a negative delivery notification.
     */
    INFORM_NEGATIVE_DELIVERY,

    /**
     * Requests the message has been displayed to the user.
     */
    INFORM_DISPLAY,

    /**
     * Requests a notification after the message has been processed.
     */
    INFORM_PROCESSING
}
