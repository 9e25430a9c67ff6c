package com.sec.ims.common.external.engine.euc.events;

import com.sec.ims.common.external.engine.euc.IEUCRequest;

/**
 * Event carrying one received EUC request, read through getRequest.
 */
public interface IEUCRequestReceivedEvent{

    public IEUCRequest getRequest ();
}
