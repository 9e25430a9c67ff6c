package com.sec.ims.common.external.engine.volteconfig;

/**
 * Callback for VolteConfiguration Engine asynchronous supplementary request
 *
 */
public interface IVolteConfigurationReplacedCallback {

    /**
     * Notifies that Config has been updated
     *
     */
    public void onSuccess(IVolteConfiguration configContents);

    /**
     * Notifies that update Config failed
     *
     */
    public void onFailure(IVolteConfiguration configContents);
}
