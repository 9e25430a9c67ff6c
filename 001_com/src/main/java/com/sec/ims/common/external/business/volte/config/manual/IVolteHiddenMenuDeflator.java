/*
 * Callback surface for the hidden-menu configuration flow: startFetchConfiguration begins a fetch,
 * and its result arrives through onVolteHiddenMenuConfigUpdate or, when empty, through
 * onEmptyVolteConfigReceived.
 */
package com.sec.ims.common.external.business.volte.config.manual;

public interface IVolteHiddenMenuDeflator {

    public void deflateHiddenMenuConfigData(IVolteHiddenMenuConfig config);

    /**
     * Invoked with the fetched volte hidden menu configuration.
     * @param config Config object provided
     */
    public void onVolteHiddenMenuConfigUpdate(IVolteHiddenMenuConfig config);


    /**
     * Invoked when an empty volte configuration is received.
     */
    public void onEmptyVolteConfigReceived();



    /**
     * API to start volte hidden menu configuration fetching.
     */
    public void startFetchConfiguration();

}
