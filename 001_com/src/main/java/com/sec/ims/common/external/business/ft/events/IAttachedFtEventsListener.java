/*
 * Listener for attach-then-send transfers: it gets onFileAttached in addition to every outgoing
 * transfer notification.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Errors from
 * @see IOutgoingFtEventsListener can be issued via this interface also
 */
public interface IAttachedFtEventsListener extends IOutgoingFtEventsListener {

    void onFileAttached(IFtInfo transfer);
}
