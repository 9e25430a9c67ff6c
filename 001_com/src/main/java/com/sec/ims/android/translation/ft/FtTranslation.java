/*
 * Bridges Android intents and the file-transfer business layer in both directions. Inbound, each
 * request method checks that init has run and that the intent is non-null. It then turns the
 * intent's extras into a Runnable through the command factory (or, for deletes, an inline call on
 * mFt) and hands it to the executor's business thread. Outbound, once init has registered this
 * object on the event bus, each @Subscribe handler reads the transfer's IFtInfo from the event,
 * builds the matching notification intent through FtIntentFactory and broadcasts it through the
 * context. init must be called before any request, or the precondition check rejects it.
 */
package com.sec.ims.android.translation.ft;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.translation.ft.interfaces.IFtCommandFactory;
import com.sec.ims.android.translation.ft.interfaces.IFtTranslation;
import com.sec.ims.common.external.business.ft.IFt;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.events.TransferAttached;
import com.sec.ims.common.external.business.ft.events.TransferCancelled;
import com.sec.ims.common.external.business.ft.events.TransferCompleted;
import com.sec.ims.common.external.business.ft.events.TransferCreated;
import com.sec.ims.common.external.business.ft.events.TransferDeleted;
import com.sec.ims.common.external.business.ft.events.TransferFailed;
import com.sec.ims.common.external.business.ft.events.TransferIncoming;
import com.sec.ims.common.external.business.ft.events.TransferPending;
import com.sec.ims.common.external.business.ft.events.TransferProgress;
import com.sec.ims.common.external.business.ft.events.TransferQueued;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.FtConfigurationChangedEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class FtTranslation implements IFtTranslation {
    static public final String TAG = FtTranslation.class.getSimpleName();

    /**
     * False until init runs, and read by every request through checkRequestPreconditions; being
     * atomic, a set made on one thread is seen by requests arriving on another.
     */
    private final AtomicBoolean mIsInitialized;
    private final Context mContext;
    private final IBusinessExecutor mExecutor;
    private final IEventBus mEventBus;
    private final IFt mFt;
    private final IFtCommandFactory mFactory;

    @Inject
    public FtTranslation(Context context, IBusinessExecutor executor, IEventBus eventBus, IFt ft, IFtCommandFactory factory) {
        // Every dependency is null-checked, so a missing binding fails here at construction with a
        // NullPointerException naming the argument, rather than later inside a request or event
        // handler.
        mContext = Preconditions.checkNotNull(context, "context is null");
        mExecutor = Preconditions.checkNotNull(executor, "executor is null");
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus is null");
        mFt = Preconditions.checkNotNull(ft, "ft is null");
        mFactory = Preconditions.checkNotNull(factory, "factory is null");
        // Starts false so that requests made before init are rejected.
        mIsInitialized = new AtomicBoolean(Boolean.FALSE);
    }

    @Override
    public void init() {
        Log.d(TAG, "FtTranslation init");
        // Registering comes before setting the flag, so by the time requests are accepted the
        // handlers below already receive transfer events.
        mEventBus.register(this);
        mIsInitialized.set(Boolean.TRUE);
    }

    /**
     * Throws IllegalArgumentException from checkArgument if init has not run, and
     * NullPointerException for a null intent; the init check comes first, so a null intent sent
     * before init reports "Not initialized.".
     */
    private void checkRequestPreconditions(Intent intent) {
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Preconditions.checkNotNull(intent, "Passed intent was null.");
    }

    /**
     * Converts a java.net.URI to an android Uri by round-tripping its string form; null passes
     * through as null, so a notification may carry a null contact URI.
     */
    private static Uri convertUri(URI uri) {
        return uri == null ? null : Uri.parse(uri.toString());
    }

    @Override
    public void requestAttachFile(Intent intent) {
        checkRequestPreconditions(intent);

        // The extras may be null if the intent carries none, and they go to the factory unchecked.
        Runnable command = mFactory.createAttachCommand(mContext, intent.getExtras());
        // The command runs on the business thread; this method returns after handing it over and
        // reports no result to the caller.
        mExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestSendFile(Intent intent) {
        checkRequestPreconditions(intent);

        Runnable command;
        // Extras must be non-null here, or checkNotNull throws NullPointerException. Only the
        // presence of the "sessionId" key counts, not its value: extras holding sessionId take the
        // send-attached command, and extras without it take the plain send command.
        if (Preconditions.checkNotNull(intent.getExtras()).containsKey("sessionId")) {
            command = mFactory.createSendAttachedCommand(mContext, intent.getExtras());
        } else {
            command = mFactory.createSendCommand(mContext, intent.getExtras());
        }
        mExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestSendMultiple(Intent intent) {
        checkRequestPreconditions(intent);

        Runnable command = mFactory.createSendMultipleCommand(mContext, intent.getExtras());
        mExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestTransferAccept(Intent intent) {
        checkRequestPreconditions(intent);

        Runnable command = mFactory.createAcceptCommand(mContext, intent.getExtras());
        mExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestTransferDecline(Intent intent) {
        checkRequestPreconditions(intent);

        Runnable command = mFactory.createDeclineCommand(mContext, intent.getExtras());
        mExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestTransferCancel(Intent intent) {
        checkRequestPreconditions(intent);

        Runnable command = mFactory.createCancelCommand(mContext, intent.getExtras());
        mExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestDelete(Intent intent) {
        checkRequestPreconditions(intent);

        // Boxes the long[] into the List<Long> passed to mFt.delete, building it on the caller's
        // thread before the runnable is scheduled.
        final List<Long> sessIdList = new ArrayList<Long>();
        // getLongArrayExtra returns null when "sessid_array" is absent, and the for-each then
        // throws NullPointerException on the caller's thread; an empty array still schedules a
        // delete with an empty list.
        for(long id : intent.getLongArrayExtra("sessid_array")) {
            sessIdList.add(id);
        }
        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mFt.delete(sessIdList, null);
            }
        });
    }

    @Override
    public void requestSetAutoAccept(Intent intent) {
        checkRequestPreconditions(intent);

        Runnable command = mFactory.createSetAutoAcceptCommand(mContext, intent.getExtras());
        mExecutor.executeInBusinessThread(command);
    }

    /**
     * The handlers fire only after init has registered this object on the event bus, and each one
     * turns one business event into one broadcast.
     */
    @Subscribe
    public void onTransferIncoming(TransferIncoming event) {
        Log.d(TAG, "onTransferIncoming " + event);
        IFtInfo session = event.getFtHandle();
        // Unlike the cancelled, completed, failed, progress and pending notifications, the
        // incoming one carries no direction id.
        Intent intent = FtIntentFactory.createIncomingNotification(session.getId(),
                session.getChatId(),
                session.getFileName(),
                convertUri(session.getContactUri()),
                session.getFileSize());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferCancelled(TransferCancelled event) {
        Log.d(TAG, "onTransferCancelled " + event);
        IFtInfo session = event.getFtHandle();
        // The cancel reason comes from the event, not from the session.
        Intent intent = FtIntentFactory.createCanceledNotification(session.getId(),
                session.getChatId(),
                session.getDirection().getId(),
                convertUri(session.getContactUri()),
                event.getReason());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferCompleted(TransferCompleted event) {
        Log.d(TAG, "onTransferCompleted " + event);
        IFtInfo session = event.getFtHandle();
        Intent intent = FtIntentFactory.createCompletedNotification(session.getId(),
                session.getChatId(),
                session.getDirection().getId(),
                convertUri(session.getContactUri()),
                session.getTransferedBytes());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferFailed(TransferFailed event) {
        Log.d(TAG, "onTransferFailed " + event);
        IFtInfo session = event.getFtHandle();
        // A failed transfer is broadcast as an "interrupted" notification, with the reason taken
        // from the event.
        Intent intent = FtIntentFactory.createInterruptedNotification(session.getId(),
                session.getChatId(),
                session.getDirection().getId(),
                convertUri(session.getContactUri()),
                event.getReason());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferProgress(TransferProgress event) {
        Log.d(TAG, "onTransferProgress " + event);
        IFtInfo session = event.getFtHandle();
        // Sends both the transferred bytes and the total size, for example 512 and 2048 for a
        // transfer a quarter done.
        Intent intent = FtIntentFactory.createProgressNotification(session.getId(),
                session.getChatId(),
                session.getDirection().getId(),
                convertUri(session.getContactUri()),
                session.getTransferedBytes(),
                session.getFileSize());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferCreated(TransferCreated event) {
        Log.d(TAG, "onTransferCreated " + event);
        IFtInfo session = event.getFtHandle();
        // The created notification carries the file path instead of a direction id.
        Intent intent = FtIntentFactory.createCreatedNotification(session.getId(),
                session.getChatId(),
                convertUri(session.getContactUri()),
                session.getFilePath(),
                session.getFileSize());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferDeleted(TransferDeleted event) {
        // The deleted notification takes a collection of ids, so the single id is wrapped in a
        // one-element list; unlike the other handlers, this one logs nothing.
        Collection<Long> ids = new ArrayList<Long>();
        ids.add(event.getFtHandle().getId());
        Intent intent = FtIntentFactory.createDeletedNotification(ids);
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferPending(TransferPending event) {
        Log.d(TAG, "onTransferPending " + event);
        IFtInfo session = event.getFtHandle();
        Intent intent = FtIntentFactory.createPendingNotification(session.getId(),
                session.getChatId(),
                session.getDirection().getId(),
                convertUri(session.getContactUri()),
                session.getFileSize());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferQueued(TransferQueued event) {
        Log.d(TAG, "onTransferQueued " + event);
        IFtInfo session = event.getFtHandle();
        Intent intent = FtIntentFactory.createQueuedNotification(session.getId(),
                session.getChatId(),
                convertUri(session.getContactUri()),
                session.getFileSize());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onTransferAttached(TransferAttached event) {
        Log.d(TAG, "onTransferAttached " + event);
        IFtInfo session = event.getFtHandle();
        Intent intent = FtIntentFactory.createAttachedNotification(session.getId(),
                session.getChatId(),
                convertUri(session.getContactUri()),
                session.getFileSize());
        mContext.sendBroadcast(intent);
    }

    @Subscribe
    public void onConfigurationChanged(FtConfigurationChangedEvent event) {
        Log.d(TAG, "onConfigurationChanged " + event);

        // The broadcast carries nothing from the event, which is only logged.
        Intent intent = FtIntentFactory.createConfigurationChangedNotification();
        mContext.sendBroadcast(intent);
    }
}
