/*
 * Callback set for transfer lifecycle changes, with one method per state, from pending and queued
 * through progress to deletion, cancellation or completion, each given the transfer info.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.external.business.ft.IFtInfo;

/**
 * Simple file transfer progress notifications pipeline
 */
public interface IFtEventsListener {

    void onFtPending(IFtInfo transfer);

    void onFtQueued(IFtInfo transfer);

    void onFtProgress(IFtInfo transfer);

    void onFtDeleted(IFtInfo transfer);

    void onFtCanceled(IFtInfo transfer);

    void onFtCompleted(IFtInfo transfer);
}
