package com.sec.ims.common.external.business.im;

/**
 * Listener for asynchronously received data.
 * 
 * @param <E> type of data that is returned.
 */
public interface IImDataReceivedListener<E extends IImData>  {
    
    /**
     * Called when data has been obtained.
     * 
     * @param aList data requested by client.
     */
    void onReceived(E aList);

    /**
     * Called when error occurred.
     * 
     * @param exception the occurred error
     */
    void onError(IImError exception);
}
