/*
 * Reports the outcome of a batch chat deletion: onSuccess when every chat was removed, otherwise
 * onError with the ids that failed.
 */
package com.sec.ims.common.external.business.im;

import java.util.List;

public interface IDeleteChatsCallback {

    /**
     * Notify about successful chats remove
     */
    void onSuccess();

    /**
     * Notify when some of chats were not removed.
     * 
     * @param aChatRemoveFailed Chats, which weren't removed
     */
    void onError(List<Long> aChatRemoveFailed);
}
