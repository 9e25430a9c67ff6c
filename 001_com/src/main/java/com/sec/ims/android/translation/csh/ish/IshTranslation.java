/*
 * Bridges client intents and framework events for image sharing. Each request method checks the
 * initialized flag, takes the intent's extras, asks the command factory for a Runnable and hands
 * it to the business thread instead of running it on the caller's thread. In the other direction,
 * onIncomingSession receives messages from the event bus. It builds a CshInfo record, attaches a
 * listener to the session, stores both in the shares box and broadcasts an incoming notification.
 * The mIsInitialized flag, set by init and cleared by deinit, gates both paths.
 */
package com.sec.ims.android.translation.csh.ish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.translation.csh.interfaces.IIshTranslation;
import com.sec.ims.android.translation.csh.ish.helpers.IshIntentsForge;
import com.sec.ims.android.translation.csh.ish.interfaces.IIshCommandFactory;
import com.sec.ims.android.translation.csh.ish.interfaces.IIshListenerFactory;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.android.translation.csh.utils.TranslationAccessException;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.messages.IIshIncomingSessionMessage;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

public class IshTranslation implements IIshTranslation
{
	public static final String				TAG					= IshTranslation.class.getSimpleName();

	private final IEventBus					mEventBus;
	private final IBusinessExecutor			mBusinessExecutor;
	/**
	 * Holds each share as a CshSock that pairs its CshInfo with the IIsh session;
	 * onIncomingSession is the only method in this class that writes to it.
	 */
	private final ICshBox< IIsh.IIshSessionTicket > mSharesBox;
	private final IIshListenerFactory		mListenersFactory;
	private final IIshCommandFactory		mCommandFactory;
	private final ICshTools					mCshTools;
	private final Context					mTranslationContext;
	/**
	 * Starts false; every request and every incoming session checks it, so nothing is accepted
	 * before init or after deinit.
	 */
	private final AtomicBoolean				mIsInitialized;

	@Inject
	public IshTranslation( final Context				context,
			               ICshBox< IIsh.IIshSessionTicket > cshBox,
						   final IBusinessExecutor		busineesExecutor,
						   final IEventBus				eventBus,
					       final IIshCommandFactory		commandFactory,
					       final IIshListenerFactory	listenersFactory,
						 final ICshTools 				cshtools )
	{
		this.mBusinessExecutor = Preconditions.checkNotNull( busineesExecutor );
		this.mTranslationContext = Preconditions.checkNotNull( context );
		this.mEventBus = Preconditions.checkNotNull( eventBus );
		this.mSharesBox = Preconditions.checkNotNull( cshBox );
		this.mCommandFactory = Preconditions.checkNotNull( commandFactory );
		this.mListenersFactory = Preconditions.checkNotNull( listenersFactory );
		this.mCshTools = Preconditions.checkNotNull( cshtools );
		this.mIsInitialized = new AtomicBoolean( Boolean.FALSE );

		Log.v( TAG, "CshTranslation instance created." );
	}

	@Override
	public void init()
	{
		// Registering makes the event bus deliver IIshIncomingSessionMessage to onIncomingSession;
		// the flag is set only after register returns, so a failing registration leaves the object
		// uninitialized.
		Preconditions.checkNotNull( this.mEventBus ).register( this );
		this.mIsInitialized.set( Boolean.TRUE );
	}

	@Override
	public void deinit()
	{
		// Unregistering first stops further incoming sessions; clearing the flag then makes the
		// request methods reject calls through mCshTools.throwTranslationException.
		this.mEventBus.unregister( this );
		this.mIsInitialized.set( Boolean.FALSE );
	}

	@Override
	public void requestNewShare( final Intent data ) throws IllegalArgumentException, TranslationAccessException
	{
		Log.v( TAG, "Detected call for requestNewShare from Client" );
		// Runs before the intent is inspected, so the initialization state is checked even when
		// data is null.
		this.mCshTools.throwTranslationException( !this.mIsInitialized.get() );

		// Guava's checkNotNull throws NullPointerException with this message, both for a null
		// intent and for an intent without an extras bundle.
		Preconditions.checkNotNull( data, "Passed intent was null." );
		Bundle extra = data.getExtras();
		Preconditions.checkNotNull( extra, "Passed extras were empty." );

		// The command is built on the caller's thread, but it only runs through
		// executeInBusinessThread.
		Runnable command = this.mCommandFactory.buildNewCommand( extra );
		this.mBusinessExecutor.executeInBusinessThread( command );
	}

	@Override
	public void requestCancelShare( final Intent data ) throws IllegalArgumentException, TranslationAccessException
	{
		Log.v( TAG, "Detected call for requestCancelShare from Client" );
		this.mCshTools.throwTranslationException( !this.mIsInitialized.get() );

		Preconditions.checkNotNull( data, "Passed intent was null." );
		Bundle extra = data.getExtras();
		Preconditions.checkNotNull( extra, "Passed extras were empty." );

		// Same flow as requestNewShare; only the factory method differs.
		Runnable command = this.mCommandFactory.buildCancelCommand( extra );
		this.mBusinessExecutor.executeInBusinessThread( command );
	}

	@Override
	public void requestAcceptShare( final Intent data ) throws IllegalArgumentException, TranslationAccessException
	{
		Log.v( TAG, "Detected call for requestAcceptShare from Client" );
		this.mCshTools.throwTranslationException( !this.mIsInitialized.get() );

		Preconditions.checkNotNull( data, "Passed intent was null." );
		Bundle extra = data.getExtras();
		Preconditions.checkNotNull( extra, "Passed extras were empty." );

		// Same flow as requestNewShare, using the accept command.
		Runnable command = this.mCommandFactory.buildAcceptCommand( extra );
		this.mBusinessExecutor.executeInBusinessThread( command );
	}

	@SuppressWarnings ( "unused" )
	@Subscribe
	public void onIncomingSession( IIshIncomingSessionMessage message )
	{
		Log.v( TAG, "Detected call for onIncomingSession from framework." );
		// Unlike the request methods, this path reports an uninitialized state as Guava's
		// IllegalArgumentException.
		Preconditions.checkArgument( this.mIsInitialized.get(), "Not initialized." );
		// mCshTools turns the session's content path into the storing path, which becomes dataPath
		// and is sent in the notification.
		String filePath = this.mCshTools.generateStoringPath( message.getIncomingSession().getContentPath() );

		// incoming image share, new state, taken from csh
		CshInfo cshInfo = new CshInfo();
		cshInfo.shareDirection = 0;
		// Type 1 is also the SHARE_TYPE value that smeltIncomingNotification puts into the
		// broadcast.
		cshInfo.shareType = 1;
		cshInfo.shareState = 2;
		cshInfo.dataSource = 2;

		cshInfo.shareContactUri = this.mCshTools.convertToAndroidUri( message.getIncomingSession().getContactUri() );
		cshInfo.dataPath = filePath;
		cshInfo.dataSize = message.getIncomingSession().getSize();

		// The listener gets the same CshInfo object that goes into the box, so session events and
		// the stored share refer to one record. It is attached before the share is stored.
		message.getIncomingSession().setMessagesListener( this.mListenersFactory.createImageSessionEventsListener( cshInfo ) );
		this.mSharesBox.addShare( new CshSock<>( cshInfo, message.getIncomingSession() ) );

		cshInfo.dump( TAG );

		// Built after addShare, so it carries whatever shareId the CshInfo holds at that point;
		// dataSize becomes the BYTES_TOTAL extra.
		Intent notification = IshIntentsForge.smeltIncomingNotification( cshInfo.shareId, cshInfo.shareContactUri, cshInfo.dataPath, cshInfo.dataSize );
		// Sent with the context held since construction, not with any caller's context.
		this.mCshTools.sendBroadcast(this.mTranslationContext, notification );
	}
}
