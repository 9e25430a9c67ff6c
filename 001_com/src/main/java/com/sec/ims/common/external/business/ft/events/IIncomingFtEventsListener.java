/*
 * Lifecycle listener for incoming transfers, adding onFtIncoming to the shared callbacks.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Errors from
 * @see IFtEventsListener can be issued via this interface also
 */
public interface IIncomingFtEventsListener extends IFtEventsListener {

    void onFtIncoming(IFtInfo transfer);
}
