/*
 * Reports the outcome of a batch message deletion: onSuccess when every requested id was removed,
 * otherwise onError carrying only the ids that could not be removed.
 */
package com.sec.ims.common.external.business.im;

import java.util.List;

public interface IDeleteMessagesCallback {
    
    /**
     * Notify about successful remove of all messages with requested IDs.
     */
    void onSuccess();
    
    /**
     * Notify when some of messages were not removed.
     *  
     * @param aMsgIdRemoveFailed IDs of messages that couldn't be removed
     */
    void onError(List<Long> aMsgIdRemoveFailed);
}
