/*
 * Carries presence requests from Android intents into the business layer, and carries incoming
 * invite events back out as Android broadcasts. Each request method checks the intent and the init
 * flag, then gives the intent's extras Bundle to the command factory, which returns a Runnable.
 * That Runnable goes to the business executor, and nothing is returned to the caller. In the other
 * direction, the event bus delivers incoming invite events, which become a broadcast intent sent
 * through the stored Context. init must be called once before any request, because it both
 * registers for events and sets the flag that every request checks.
 */
package com.sec.ims.android.translation.presence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.translation.presence.interfaces.IPresenceCommandFactory;
import com.sec.ims.android.translation.presence.interfaces.IPresenceTranslation;
import com.sec.ims.android.translation.presence.utils.PresenceTools;
import com.sec.ims.common.internal.modules.presence.business.events.IncomingInviteEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

public class PresenceTranslation implements IPresenceTranslation {

    @SuppressWarnings("hiding")
    public static final String TAG = PresenceTranslation.class.getSimpleName();

    /**
     * Runs each Runnable built by the command factory on the business thread.
     */
    private final IBusinessExecutor mBusinessExecutor;
    private final IEventBus         mEventBus;
    /**
     * Starts false and only init sets it to true; every request method refuses calls while it is
     * false. AtomicBoolean makes a value set on one thread visible to callers on other threads.
     */
    private final AtomicBoolean     mIsInitialized;
    /**
     * Used only by onIncomingInvitation to send its broadcast.
     */
    private final Context           mTranslationContext;
    /**
     * Maps each request's extras Bundle to the Runnable that carries it out, with one builder per
     * request type.
     */
    private final IPresenceCommandFactory mCommandFactory;

    /**
     * Guice injects the dependencies, and each one passes through checkNotNull, so a missing
     * dependency fails here with NullPointerException rather than at first use. The object does
     * not accept requests until init has run.
     */
    @Inject
    PresenceTranslation(Context context, IBusinessExecutor businessExecutor, IEventBus eventBus, IPresenceCommandFactory commandFactory) {

        Log.d(TAG, "PresenceTranslation instance created.");
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTranslationContext = Preconditions.checkNotNull(context);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mCommandFactory = Preconditions.checkNotNull(commandFactory);

        mIsInitialized = new AtomicBoolean(Boolean.FALSE);
        Log.d(TAG, "PresenceTranslation instance created.");
    }

    @Override
    public void init() {
        Preconditions.checkNotNull(mEventBus).register(this);
        mIsInitialized.set(true);
    }

    /**
     * All request methods below follow these steps. A null intent throws NullPointerException, and
     * a call before init throws IllegalArgumentException with "Not initialized.". An intent
     * without extras is only logged and dropped, with no exception and no command queued.
     * Otherwise the factory builds a Runnable from the extras and the business executor receives
     * it.
     */
    @Override
    public void subscribeFriendList(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling subscribeFriendList");

        // This check runs before the init check, so a null intent throws NullPointerException even
        // when not initialized.
        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        // Missing extras fail softly: the caller gets no signal beyond the log line.
        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildSubscribeFriendList(extra);

            // The caller gets no outcome back; whatever the command does happens inside the
            // executor.
            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildSubscribeSpecificUserList.
     */
    @Override
    public void subscribeSpecificUserList(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling subscribeSpecificUserList");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildSubscribeSpecificUserList(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildSubscribeFriend.
     */
    @Override
    public void subscribeFriend(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling subscribeFriend");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildSubscribeFriend(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildSubscribeSpecificUser.
     */
    @Override
    public void subscribeSpecificUser(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling subscribeSpecificUser");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildSubscribeSpecificUser(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildUnsubscribeFriendList.
     */
    @Override
    public void unsubscribeFriendList(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling unsubscribeFriendList");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildUnsubscribeFriendList(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildUnsubscribeSpecificUserList.
     */
    @Override
    public void unsubscribeSpecificUserList(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling unsubscribeSpecificUserList");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildUnsubscribeSpecificUserList(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildUnsubscribeUser.
     */
    @Override
    public void unsubscribeUser(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling unsubscribeUser");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildUnsubscribeUser(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildPublishMyInformation.
     */
    @Override
    public void publishMyInformation(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling publishMyInformation");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildPublishMyInformation(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildPutPermanentMyInformation.
     */
    @Override
    public void putPermanentMyInformation(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling putPermanentMyInformation");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildPutPermanentMyInformation(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildAddContactToSpecificUserList.
     */
    @Override
    public void addContactToSpecificUserList(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling addContactToSpecificUserList");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildAddContactToSpecificUserList(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildRemoveContactFromSpecificUserList.
     */
    @Override
    public void removeContactFromSpecificUserList(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling removeContactFromSpecificUserList");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildRemoveContactFromSpecificUserList(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildInvite.
     */
    @Override
    public void invite(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling invite");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildInvite(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildRevoke.
     */
    @Override
    public void revoke(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling revoke");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildRevoke(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildBlock.
     */
    @Override
    public void block(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling block");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildBlock(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildUnblock.
     */
    @Override
    public void unblock(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling unblock");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildUnblock(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * Same steps as subscribeFriendList, using buildRespondToInvitation.
     */
    @Override
    public void respondToInvitation(Intent intent) throws IllegalArgumentException {
        Log.d(TAG, "Calling respondToInvitation");

        Preconditions.checkNotNull(intent);
        Preconditions.checkArgument(mIsInitialized.get(), "Not initialized.");
        Bundle extra = intent.getExtras();

        if (extra == null)
            Log.e(TAG, "No extras were passed with the intent.");
        else {

            Runnable command = mCommandFactory.buildRespondToInvitation(extra);

            mBusinessExecutor.executeInBusinessThread(command);
        }
    }

    /**
     * The event bus calls this for each IncomingInviteEvent once init has registered the object.
     * It does not check the init flag, because events only arrive after registration.
     */
    @Subscribe
    public void onIncomingInvitation(IncomingInviteEvent event) {
        Log.d(TAG, "Calling onIncomingInvitation (Presence)");

        // Only the first entry of the event's data map is used: its URI key is the sender and its
        // value the display name. Any further entries are ignored, and an empty map makes next()
        // throw NoSuchElementException.
        URI inviteSender = event.getData().keySet().iterator().next();
        String displayName = event.getData().get(inviteSender);

        // The sender's java.net.URI is converted to an Android Uri before the intent is built from
        // it and the display name.
        Intent invite = PresenceIntentsForge.smeltIncomingInvitation(PresenceTools.convertToAndroidUri(inviteSender), displayName);

        // Sent through the Context stored at construction.
        PresenceTools.sendBroadcast(mTranslationContext, invite);
    }
}
