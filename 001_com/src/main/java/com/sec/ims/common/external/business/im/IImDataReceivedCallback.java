package com.sec.ims.common.external.business.im;

/**
 * Callback for asynchronously requested data.
 * 
 * @param <E> type of data that is returned.
 */
public interface IImDataReceivedCallback<E extends IImData>  {
    
    /**
     * Called when data has been obtained.
     * 
     * @param aList data requested by client.
     */
    void notify(E aList) throws NullPointerException;

    /**
     * Called when error occurred.
     * 
     * @param exception the occurred error
     */
    void notifyError(IImError exception) throws NullPointerException;
}
