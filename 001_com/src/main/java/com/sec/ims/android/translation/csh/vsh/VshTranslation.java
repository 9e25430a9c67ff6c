/*
 * Bridges client intents and framework events to the video-share business layer. Each client
 * request checks that init has run, requires a non-null intent with non-null extras, builds a
 * command from those extras and passes it to the business executor. Incoming sessions arrive as
 * event-bus messages: each one is described in a CshInfo, given a listener, stored in the share
 * box and announced to the client by broadcast. init and deinit register with the bus and flip the
 * flag that every path checks, so all use must happen between them.
 */
package com.sec.ims.android.translation.csh.vsh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.translation.csh.interfaces.IVshTranslation;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.utils.TranslationAccessException;
import com.sec.ims.android.translation.csh.vsh.helpers.VshIntentsForge;
import com.sec.ims.android.translation.csh.vsh.interfaces.IVshCommandFactory;
import com.sec.ims.android.translation.csh.vsh.interfaces.IVshListenerFactory;
import com.sec.ims.client.csh.IVshRemoteClient;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.messages.IVshIncomingSessionMessage;
import com.sec.ims.common.external.platform.IDeviceOrientation;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class VshTranslation implements IVshTranslation {
    public static final String TAG = VshTranslation.class.getSimpleName();

    // Data
    private final Context mTranslationContext;
    /**
     * Holds every known share; incoming sessions are added here, each paired with its CshInfo.
     */
    private final ICshBox<IVsh.IVshSessionTicket> mSharesBox;
    // Binder used by CSH Service
    private final IVshRemoteClient.Stub mBinderStub;

    // Task queue used for background work
    private final IBusinessExecutor mBusinessExecutor;

    private final IEventBus mEventBus;

    private final IVshCommandFactory mCommandFactory;
    private final IVshListenerFactory mListenersFactory;

    private final ICshTools mCshTools;
    /**
     * Set by init and cleared by deinit; it is atomic so the flag can be read without locking from
     * whichever thread calls in.
     */
    private final AtomicBoolean mIsInitialized;

    @Inject
    public VshTranslation(Context context, ICshBox<IVsh.IVshSessionTicket> sessions, IBusinessExecutor executor,
            VshBinder vshBinder, IEventBus eventBus, IVshCommandFactory commandFactory,
            IVshListenerFactory listenerFactory, IDeviceOrientation orientationSupplier, ICshTools cshtools) {
        this.mBusinessExecutor = Preconditions.checkNotNull(executor);
        this.mTranslationContext = Preconditions.checkNotNull(context);
        this.mEventBus = Preconditions.checkNotNull(eventBus);
        this.mSharesBox = Preconditions.checkNotNull(sessions);

        this.mBinderStub = Preconditions.checkNotNull(vshBinder);
        this.mCommandFactory = Preconditions.checkNotNull(commandFactory);
        this.mListenersFactory = Preconditions.checkNotNull(listenerFactory);
        this.mCshTools = Preconditions.checkNotNull(cshtools);

        this.mIsInitialized = new AtomicBoolean(Boolean.FALSE);

        Log.v(TAG, "CshTranslation instance created.");
    }

    @Override
    public void init() {
        // Registering makes the bus deliver IVshIncomingSessionMessage to onIncomingSession.
        Preconditions.checkNotNull(this.mEventBus).register(this);
        this.mIsInitialized.set(Boolean.TRUE);
    }

    @Override
    public void deinit() {
        // Once the flag is false, later client requests fail their initialization check.
        this.mEventBus.unregister(this);
        this.mIsInitialized.set(Boolean.FALSE);
    }

    @Override
    public void requestNewShare(Intent intent) throws IllegalArgumentException,
            TranslationAccessException {
        Log.v(TAG, "Detected call for requestNewShare from Client");
        // Passes true when init has not run; from this value the tools decide whether to raise
        // TranslationAccessException, before the intent is looked at.
        mCshTools.throwTranslationException(!this.mIsInitialized.get());

        // Guava throws NullPointerException with this message for a null intent or for an intent
        // without extras; every request method repeats this pattern.
        Preconditions.checkNotNull(intent, "Passed intent was null.");
        Bundle extras = intent.getExtras();
        Preconditions.checkNotNull(extras, "Passed extras were empty.");

        Runnable command = mCommandFactory.buildNewCommand(extras);
        // The method returns nothing, so no outcome of the command reaches the caller.
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestCancelShare(Intent intent) throws IllegalArgumentException,
            TranslationAccessException {
        Log.v(TAG, "Detected call for requestCancelShare from Client");
        mCshTools.throwTranslationException(!this.mIsInitialized.get());

        Preconditions.checkNotNull(intent, "Passed intent was null.");
        Bundle extras = intent.getExtras();
        Preconditions.checkNotNull(extras, "Passed extras were empty.");

        Runnable command = mCommandFactory.buildCancelCommand(extras);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestToggleCamera(Intent intent) throws IllegalArgumentException,
            TranslationAccessException {
        Log.v(TAG, "Detected call for requestToggleCamera from Client");
        mCshTools.throwTranslationException(!this.mIsInitialized.get());

        Preconditions.checkNotNull(intent, "Passed intent was null.");
        Bundle extras = intent.getExtras();
        Preconditions.checkNotNull(extras, "Passed extras were empty.");

        Runnable command = mCommandFactory.buildToggleCammeraCommand(extras);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestChangeSurfaceOrientation(Intent intent) throws IllegalArgumentException,
            TranslationAccessException {
        Log.v(TAG, "Detected call for requestChangeSurfaceOrientation from Client");
        mCshTools.throwTranslationException(!this.mIsInitialized.get());

        Preconditions.checkNotNull(intent, "Passed intent was null.");
        Bundle bundle = intent.getExtras();
        Preconditions.checkNotNull(bundle, "Passed extras were empty.");

        Runnable command = mCommandFactory.buildUpdateVshOrientationCommand(bundle);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Override
    public void requestAcceptShare(Intent intent) throws IllegalArgumentException,
            TranslationAccessException {
        Log.v(TAG, "Detected call for requestAcceptShare from Client");
        mCshTools.throwTranslationException(!this.mIsInitialized.get());

        Preconditions.checkNotNull(intent, "Passed intent was null.");
        Bundle extras = intent.getExtras();
        Preconditions.checkNotNull(extras, "Passed extras were empty.");

        Runnable command = mCommandFactory.buildAcceptCommand(extras);
        mBusinessExecutor.executeInBusinessThread(command);
    }

    @Subscribe
    public void onIncomingSession(IVshIncomingSessionMessage event) {
        Log.v(TAG, "Detected call for onIncomingSession from framework.");
        // Unlike the client requests, an uninitialized state here raises IllegalArgumentException
        // from Guava instead of going through the tools.
        Preconditions.checkArgument(this.mIsInitialized.get(), "Not initialized.");
        // A null content path would make the equals call below throw NullPointerException.
        String contentPath = event.getIncomingSession().getContentPath();

        CshInfo info = new CshInfo();
        // Direction, type and state are fixed for every incoming video session;
        // smeltIncomingNotification also writes the same type value, 2.
        info.shareDirection = 0;
        info.shareType = 2;
        info.shareState = 2;
        info.dataPath = contentPath;
        info.shareContactUri = mCshTools.convertToAndroidUri(event.getIncomingSession()
                .getContactUri());
        // dataSource is 1 only when the content path equals this exact live-video constant, and 2
        // for any other path.
        info.dataSource = contentPath.equals("com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH") ? 1 : 2;

        // The listener receives the same CshInfo instance that is stored below, not a copy made
        // here.
        event.getIncomingSession().setMessagesListener(
                mListenersFactory.createVideoSessionEventsListener(info));

        // The share box keeps the info together with the session ticket; info.shareId is read only
        // after this call and the dump.
        this.mSharesBox.addShare(new CshSock<IVsh.IVshSessionTicket>(info, event
                .getIncomingSession()));
        info.dump(TAG);

        // Make and notify VSH SM about the connection
        Intent intToClient = VshIntentsForge.smeltIncomingNotification(info.shareId,
                info.shareContactUri, info.dataPath);
        // The broadcast goes through the tools with this object's context, and the intent names no
        // component.
        mCshTools.sendBroadcast(mTranslationContext, intToClient);
    }

    @Override
    public IVshRemoteClient.Stub getBinder() {
        // Returns the injected VshBinder, the Binder that serves openVshSource and closeVshSource.
        return this.mBinderStub;
    }

}
