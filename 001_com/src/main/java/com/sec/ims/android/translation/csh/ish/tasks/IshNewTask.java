/*
 * Starts an outgoing image share from the contact URI and the file path in its Bundle. It builds a
 * CshInfo record, asks IIsh.shareImage for a session ticket with a listener bound to that same
 * record, then pairs the record and the ticket in the shares box and broadcasts an outgoing
 * notification. Each exception caught is mapped to its own broadcast intent, so the caller learns
 * of these failures only through broadcasts.
 */
package com.sec.ims.android.translation.csh.ish.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.ish.helpers.IshIntentsForge;
import com.sec.ims.android.translation.csh.ish.interfaces.IIshListenerFactory;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.internal.utils.Log;

import java.io.IOException;

/**
 * Class for adding new outgoing share - {@link IIsh.IIshSessionTicket ticket} handler and data share.
 */
public class IshNewTask implements Runnable {
	private static final String TAG = IshNewTask.class.getSimpleName();

	private final IIsh mImageChannel;
	private final Context mTranslationContext;
	private final ICshBox<IIsh.IIshSessionTicket> mSharesBox;
	private final Bundle mExtraData;
	private final IIshListenerFactory mListenersFactory;
	private final ICshTools mCshTools;

	/**
	 * Injectable constructor of class.
	 *
	 * @param data                instance of {@link Bundle} object.
	 * @param sharesBox           instance of {@link ICshBox} to be parsed objects handler maps.
	 * @param imageChannel        instance of {@link IIsh} ISH service facade.
	 * @param translationContext  instance of CSH translation {@link Context}.
	 * @param listenersFactory    instance of {@link IIshListenerFactory} for obtaining ISH callback listener from injector.
	 * @param cshTools instance of {@link ICshTools} tools object.
	 */
	@Inject
	public IshNewTask(@Assisted Bundle data, ICshBox<IIsh.IIshSessionTicket> sharesBox, IIsh imageChannel,
	                  Context translationContext, IIshListenerFactory listenersFactory, ICshTools cshTools) {
		mExtraData = Preconditions.checkNotNull(data);
		mSharesBox = Preconditions.checkNotNull(sharesBox);
		mImageChannel = Preconditions.checkNotNull(imageChannel);
		mTranslationContext = Preconditions.checkNotNull(translationContext);
		mListenersFactory = Preconditions.checkNotNull(listenersFactory);
		mCshTools = Preconditions.checkNotNull(cshTools);

		Log.d(TAG, "Instance created.");
	}

	/**
	 * Method for running task at hand - i.e. executing adding new file transfer to be shared with another peer.
	 */
	@Override
	public void run() {
		Log.d(TAG, "Executing.");

		// Either value is null when its key is absent from the Bundle.
		Uri contact = mExtraData.getParcelable("com.sec.rcs.mediatransfer.csh.extra.CONTACT_URI");
		String dataPath = mExtraData.getString("com.sec.rcs.mediatransfer.csh.extra.FILE_PATH");
		try {
			Preconditions.checkArgument(dataPath != null, "File path was not set.");
			Preconditions.checkArgument(contact != null, "Contact Uri was not set.");
			Log.v(TAG, "Call info[file: " + dataPath + "; contact: " + contact + "]");

			// The record exists before the ticket so the listener can be built around it; later
			// callbacks write into this same object.
			CshInfo shareDto = new CshInfo();
			shareDto.shareDirection = 1;
			shareDto.shareType = 1;
			shareDto.dataSource = 2;
			shareDto.shareState = 2;
			shareDto.shareContactUri = contact;
			shareDto.dataPath = dataPath;

			// The listener is created before the ticket exists, and the contact is passed through
			// convertToOracleUri rather than as the raw Android Uri.
			IIsh.IIshSessionTicket imageTicket = mImageChannel.shareImage(dataPath, mCshTools.convertToOracleUri(contact),
			                                                              mListenersFactory.createImageSessionEventsListener(shareDto));

			// Filled in only after shareImage returns; onTransferProgress later reads it from the
			// same record when building progress intents.
			shareDto.dataSize = imageTicket.getSize();

			CshSock<IIsh.IIshSessionTicket> share = new CshSock<>(shareDto, imageTicket);
			// Pairing the record and the ticket lets the accept and cancel tasks find the ticket
			// by share id.
			mSharesBox.addShare(share);

			shareDto.dump(TAG);

			// The share id is read only after the share has been added to the box.
			Intent intentForGUI = IshIntentsForge.smeltOutgoingNotification(shareDto.shareId,
			                                                                contact,
			                                                                dataPath,
			                                                                imageTicket.getSize());

			mCshTools.sendBroadcast(mTranslationContext, intentForGUI);
		} catch (IOException e) {
			// The notification carries the path that failed.
			Intent badDataIntent = IshIntentsForge.smeltInvalidDataPathNotification(dataPath);
			mCshTools.sendBroadcast(mTranslationContext, badDataIntent);
		} catch (IllegalArgumentException e) {
			Intent badDataIntent = IshIntentsForge.smeltCommunicationErrorNotification();
			mCshTools.sendBroadcast(mTranslationContext, badDataIntent);
		} catch (IIsh.MaxSizeLimitExceededException e) {
			Log.w(TAG, "Detected MaxSizeLimitExceededException " + e.getMessage());
			// Passes -1 in place of a share id, together with the contact from the Bundle.
			Intent intentForService = IshIntentsForge.smeltLimitExceededNotification(-1,
			                                                                         contact);
			mCshTools.sendBroadcast(mTranslationContext, intentForService);
		} catch (IIsh.ServiceNotresponsiveException e) {
			// No share is stored on this path if the exception comes from shareImage.
			Intent intentForService = IshIntentsForge.smeltServiceNotresponsiveNotification();
			mCshTools.sendBroadcast(mTranslationContext, intentForService);
		}
	}
}
