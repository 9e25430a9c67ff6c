package com.sec.ims.common.external.engine.euc.events;

import com.sec.ims.common.external.engine.euc.IEUCNotification;

/**
 * Event carrying one received EUC notification, read through getNotification.
 */
public interface IEUCNotificationReceivedEvent{

    public IEUCNotification getNotification ();

}
