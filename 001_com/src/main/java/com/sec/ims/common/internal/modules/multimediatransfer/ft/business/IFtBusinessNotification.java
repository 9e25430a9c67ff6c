/*
 * Contract for reporting file-transfer lifecycle changes, and for letting one listener subscribe
 * to a single transfer's changes in place of the general broadcast.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.sec.ims.common.external.business.ft.IAttachedFt;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.events.IAttachedFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IOutgoingFtEventsListener;

/**
 * Notifies about ft updates related to transferred files-ft from one side to another
 */
public interface IFtBusinessNotification {

    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutIncomingInvite(IFtInfo transfer);
    
    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutTransferCreated(IFileTransfer transfer);
    
    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutTransferCompleted(IFtInfo transfer);

    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutTransferCancel(IFtInfo transfer);

    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutTransferDelete(IFtInfo transfer);

    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutTransferProgress(IFtInfo transfer);

    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutTransferQueued(IFtInfo transfer);

    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutFileAttached(IAttachedFt transfer);

    /**
     * @param transfer to extract transfer info 
     */
    void notifyAboutTransferPending(IFtInfo transfer);

    /**
     * In FtBusinessNotifier a transfer has at most one subscriber, and a new subscription replaces
     * the old one; null arguments are logged and ignored there rather than thrown.
     */
    void subscribe(IFtInfo transfer, IFtEventsListener subscriber) throws IllegalArgumentException;

    /**
     * Typed variants that fix the listener type, so that later created or attached notifications
     * can call the type-specific callbacks.
     */
    void subscribeForOutgoingFt(IFtInfo transfer, IOutgoingFtEventsListener subscriber) throws IllegalArgumentException;

    void subscribeForAttachedFt(IFtInfo transfer, IAttachedFtEventsListener subscriber) throws IllegalArgumentException;

    /**
     * In FtBusinessNotifier the transfer stays registered after unSubscribe; only unSubscribeAll
     * drops it and restores broadcasting.
     */
    void unSubscribe(IFtInfo transfer, IFtEventsListener subscriber) throws IllegalArgumentException;

    void unSubscribeAll(IFtInfo transfer) throws IllegalArgumentException;
}
