package com.sec.ims.common.external.business.im;

/**
 * Callback for chat creation.
 * Returning appropriate chat object is done asynchronously.
 * 
 */
public interface IChatCreatingCallback {
    
    /**
     * Called when chat is ready.
     * 
     * @param aImChat ready chat
     */
    void notify(IChat aImChat);
    
    /**
     * Called when error occured.
     * 
     * @param exception error that occured
     */
    void notifyError(IImError exception) throws NullPointerException;
}
