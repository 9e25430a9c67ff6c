/*
 * Routes transfer notifications either to a listener subscribed for that specific transfer or,
 * when none is subscribed, to the shared event bus as an event object. Subscriptions are kept in a
 * map keyed by transfer, so lookup depends on the transfer's equals and hashCode. Incoming invites
 * and deletions always go to the bus. The typed subscribe variants store into the same map, and
 * the created and attached notifications cast the stored listener back to the matching type.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.business;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.ft.IAttachedFt;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.events.FtEvent;
import com.sec.ims.common.external.business.ft.events.IAttachedFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IOutgoingFtEventsListener;
import com.sec.ims.common.external.business.ft.events.TransferAttached;
import com.sec.ims.common.external.business.ft.events.TransferCancelled;
import com.sec.ims.common.external.business.ft.events.TransferCompleted;
import com.sec.ims.common.external.business.ft.events.TransferCreated;
import com.sec.ims.common.external.business.ft.events.TransferDeleted;
import com.sec.ims.common.external.business.ft.events.TransferIncoming;
import com.sec.ims.common.external.business.ft.events.TransferPending;
import com.sec.ims.common.external.business.ft.events.TransferProgress;
import com.sec.ims.common.external.business.ft.events.TransferQueued;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtModule;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.Constants;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.Map;

public class FtBusinessNotifier implements IFtBusinessNotification {

    public static final String TAG = FtModule.TAG;
    private static final String SUB_TAG = FtBusinessNotifier.class.getSimpleName();

    /**
     * One listener per transfer; whether the key is present, not the value, decides between direct
     * delivery and broadcast.
     */
    private Map<IFtInfo, IFtEventsListener> mTransfers;
    private IEventBus mEventBus;

    /**
     * @param ebus used to notify all interested parties about FT progress changes
     */
    @Inject
    public FtBusinessNotifier(IEventBus ebus) {
        mEventBus = Preconditions.checkNotNull(ebus);
        this.mTransfers = Maps.newHashMap();
    }

    @Override
    public void notifyAboutIncomingInvite(IFtInfo transfer) {
        broadcastEvent(new TransferIncoming(transfer));
    }

    @Override
    public void notifyAboutTransferCreated(IFileTransfer transfer) {
        // For a transfer with a listener, that listener must have been subscribed as an
        // IOutgoingFtEventsListener, otherwise the cast in getOutgoingFtListener throws
        // ClassCastException.
        if (hasListener(transfer)) {
            getOutgoingFtListener(transfer).onFtCreated(transfer);
        } else {
            broadcastEvent(new TransferCreated(transfer));

        }
    }

    @Override
    public void notifyAboutTransferCompleted(IFtInfo transfer) {
        if (hasListener(transfer)) {
            getListener(transfer).onFtCompleted(transfer);
        } else {
            broadcastEvent(new TransferCompleted(transfer));
        }
    }

    @Override
    public void notifyAboutTransferCancel(IFtInfo transfer) {
        if (hasListener(transfer)) {
            getListener(transfer).onFtCanceled(transfer);
        } else {
            // The broadcast event carries the cancel reason read from the transfer at notification
            // time.
            broadcastEvent(new TransferCancelled(transfer, transfer.getReason()));
        }
    }

    @Override
    public void notifyAboutTransferDelete(IFtInfo transfer) {
        // Deletion is always broadcast, even when a listener is subscribed for the transfer.
        broadcastEvent(new TransferDeleted(transfer));
    }

    @Override
    public void notifyAboutTransferProgress(IFtInfo transfer) {
        if (hasListener(transfer)) {
            getListener(transfer).onFtProgress(transfer);
        } else {
            broadcastEvent(new TransferProgress(transfer));
        }
    }

    @Override
    public void notifyAboutTransferQueued(IFtInfo transfer) {
        if (hasListener(transfer)) {
            getListener(transfer).onFtQueued(transfer);
        } else {
            broadcastEvent(new TransferQueued(transfer));
        }
    }

    @Override
    public void notifyAboutFileAttached(IAttachedFt transfer) {
        // The stored subscriber must be an IAttachedFtEventsListener for the cast to succeed.
        if (hasListener(transfer)) {
            getAttachedFtListener(transfer).onFileAttached(transfer);
        } else {
            broadcastEvent(new TransferAttached(transfer));
        }
    }

    @Override
    public void notifyAboutTransferPending(IFtInfo transfer) {
        if (hasListener(transfer)) {
            getListener(transfer).onFtPending(transfer);
        } else {
            broadcastEvent(new TransferPending(transfer));
        }
    }

    @Override
    public void subscribe(IFtInfo transfer, IFtEventsListener subscriber) {
        // A null transfer or subscriber is logged and ignored rather than thrown. Subscribing
        // again for the same transfer replaces the earlier listener.
        if (transfer == null || subscriber == null) {
            Log.ef(TAG, "%s subscribtion failed for ft %s by subscriber %s ", SUB_TAG, transfer, subscriber);
            return;
        }
        mTransfers.put(transfer, subscriber);
        Log.d(TAG,
                String.format(Constants.SUB_TAG_FORMAT, SUB_TAG,
                        String.format("%s subscribed for %s", subscriber, transfer)));
    }

    @Override
    public void subscribeForOutgoingFt(IFtInfo transfer, IOutgoingFtEventsListener subscriber)
            throws IllegalArgumentException {
        subscribe(transfer, subscriber);
    }

    @Override
    public void subscribeForAttachedFt(IFtInfo transfer, IAttachedFtEventsListener subscriber)
            throws IllegalArgumentException {
        subscribe(transfer, subscriber);
    }

    @Override
    public void unSubscribe(IFtInfo transfer, IFtEventsListener subscriber) {
        // The subscriber argument appears only in the log, and whatever listener is stored for the
        // transfer is dropped. The key is removed, so later notifications for this transfer go
        // back to the event bus.
        if (hasListener(transfer)) {
            this.mTransfers.remove(transfer);
            Log.d(TAG,
                    String.format(Constants.SUB_TAG_FORMAT, SUB_TAG,
                            String.format("%s unsubscribed from %s", subscriber, transfer)));
        }
    }

    @Override
    public void unSubscribeAll(IFtInfo transfer) throws IllegalArgumentException {
        // Removes the key itself, so later notifications for this transfer go back to the event
        // bus; a transfer that was never subscribed is left as is.
        this.mTransfers.remove(transfer);
    }

    /**
     * Posts to the bus given in the constructor; who receives the event depends on who is
     * registered there.
     */
    private <T extends IFtInfo> void broadcastEvent(FtEvent<T> event) {
        Log.d(TAG, "broadcastEvent() " + event);
        mEventBus.post(event);
    }

    private boolean hasListener(IFtInfo ft) {
        return mTransfers.containsKey(ft);
    }

    private IFtEventsListener getListener(IFtInfo ft) {
        return mTransfers.get(ft);
    }

    private IOutgoingFtEventsListener getOutgoingFtListener(IFtInfo ft) {
        return (IOutgoingFtEventsListener) mTransfers.get(ft);
    }

    private IAttachedFtEventsListener getAttachedFtListener(IFtInfo ft) {
        return (IAttachedFtEventsListener) mTransfers.get(ft);
    }
}
