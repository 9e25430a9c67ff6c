package com.sec.ims.common.external.business.im.events;

/**
 * This interface defines methods common to all events related to IM.
 * It provides a method for returning when the event occurred.
 * 
 */
public interface IImEvent {
    
    /**
     * Get the time when the event occurred.
     * 
     * @return the time when the event occured.
     */
    long getTimestamp();
}
