package com.sec.ims.common.external.business.im;

/**
 * Interface designed to return simple result (operation performed successfully or error occured).
 * 
 */
public interface INotificationCallback {
    
    /**
     * Operation performed successfully.
     */
    void onSuccess();
    
    /**
     * Operation failed.
     * 
     * @param aError details about error that occurred
     */
    void onError(IImError aError);
}
