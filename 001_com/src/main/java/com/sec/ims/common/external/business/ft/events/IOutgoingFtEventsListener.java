/*
 * Lifecycle listener for outgoing transfers, adding onFtCreated; the IFt send methods take it
 * directly.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Outgoing simple file transfer progress notifications pipeline
 */
public interface IOutgoingFtEventsListener extends IFtEventsListener {

    void onFtCreated(IFtInfo transfer);
}
