/*
 * Mirrors the IMS events of one image share onto its CshInfo record, the content provider and
 * broadcast intents. Each callback follows the same order: it changes a field of the shared
 * CshInfo, asks the monolog to push that record to the content resolver asynchronously, then
 * builds an intent with IshIntentsForge and broadcasts it through ICshTools on the translation
 * context. When IshNewTask creates the listener, the record passed in is the same object it stores
 * in the shares box, so changes made here are visible through that box entry. Only a failed
 * transfer removes the share from the box; establishment, progress and completion leave it in
 * place.
 */
package com.sec.ims.android.translation.csh.ish.listeners;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.ish.helpers.IshIntentsForge;
import com.sec.ims.android.translation.csh.ish.helpers.IshReasonTranslator;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshProviderMonolog;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.messages.IIshSessionEstablishedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferCompletedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferFailedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferProgressMessage;
import com.sec.ims.common.internal.utils.Log;

/**
 * Class for monitoring events related to ISH session.
 */
public class IshSessionEventsListener implements IIsh.ISessionMessagesListener {

	private static final String TAG = IshSessionEventsListener.class.getSimpleName();

	private final Context mTranslationContext;
	private final ICshBox<IIsh.IIshSessionTicket> mSharesBox;
	/**
	 * Written in place by every callback and never replaced, so it always refers to the record
	 * given at construction.
	 */
	private final CshInfo mShareInfo;
	private final ICshProviderMonolog mCshProviderMonolog;
	private final ICshTools mCshTools;

	/**
	 * One translator per listener, used only on failure to turn the IMS reason into the value
	 * carried by the cancel intent.
	 */
	private final IshReasonTranslator mReasonTranslator = new IshReasonTranslator();

	/**
	 * Injectable constructor of base class.
	 *
	 * @param monolog           DI injectable object for achieving CshProvider data refresh action.
	 * @param context           instance of CSH translation {@link Context}.
	 * @param sharesBox         instance of {@link com.sec.ims.android.translation.csh.utils.ICshBox} - object handler shares map.
	 * @param data              instance of extra share data associated with the session.
	 * @param cshTools          instance of DI resolvable {@link com.sec.ims.android.translation.csh.utils.ICshTools} tools object.
	 */
	@Inject
	public IshSessionEventsListener(ICshProviderMonolog monolog, Context context,
	                                ICshBox<IIsh.IIshSessionTicket> sharesBox, @Assisted CshInfo data, ICshTools cshTools) {
		// Every dependency except the monolog is checked here, so a missing one fails at
		// construction rather than inside an IMS callback.
		mTranslationContext = Preconditions.checkNotNull(context);
		mSharesBox = Preconditions.checkNotNull(sharesBox);
		mShareInfo = Preconditions.checkNotNull(data);
		mCshProviderMonolog = monolog;
		mCshTools = Preconditions.checkNotNull(cshTools);

		Log.v(TAG, "Instance created from share.id #" + mShareInfo.shareId + ".");
	}

	/**
	 * Called by IMS service when ISH session has been established.
	 *
	 * @param iishSessionEstablishedMessage
	 * instance of {@link IIshSessionEstablishedMessage}.
	 * @see IIsh.ISessionMessagesListener#onSessionEstablished
	 */
	@Override
	public void onSessionEstablished(IIshSessionEstablishedMessage iishSessionEstablishedMessage) {
		final long shareId = mShareInfo.shareId;
		Log.v(TAG, "Calling onSessionEstablished from share.id#" + shareId + ".");

		// The state is set before the asynchronous provider update so that the update carries the
		// new value.
		mShareInfo.shareState = 3;
		mCshProviderMonolog.asyncUpdateContentResolver(mShareInfo);
		// Only the id and the contact go into the connected notification; the new state reaches
		// the provider, not the intent.
		Intent intentToShare = IshIntentsForge.smeltConnectedNotification(shareId,
		                                                                  mShareInfo.shareContactUri);
		mCshTools.sendBroadcast(mTranslationContext, intentToShare);
	}

	/**
	 * Called by IMS Service when file transfer proccess has been completed.
	 *
	 * @param iishTransferCompletedMessage
	 * instance of {@link IIshTransferCompletedMessage}.
	 * @see IIsh.ISessionMessagesListener#onTransferCompleted
	 */
	@Override
	public void onTransferCompleted(IIshTransferCompletedMessage iishTransferCompletedMessage) {
		final long shareId = mShareInfo.shareId;
		Log.v(TAG, "Calling onTransferCompleted from share.id#" + mShareInfo.shareId + ".");

		// As on establishment, the state changes first so the provider update below carries it.
		mShareInfo.shareState = 13;

		mCshProviderMonolog.asyncUpdateContentResolver(mShareInfo);

		Intent intentToShare = IshIntentsForge.smeltCompletedNotification(shareId,
		                                                                  mShareInfo.shareContactUri);

		// The completion broadcast goes out for either direction; the refresh below is an extra
		// broadcast that follows it.
		mCshTools.sendBroadcast(mTranslationContext, intentToShare);

		// Incoming shares trigger a system refresh of the received file
		if (mShareInfo.shareDirection == 0) {
			// Uses the local path stored in the record, the same path the share was created or
			// accepted with.
			intentToShare = IshIntentsForge.smeltSystemRefresh(mShareInfo.dataPath);
			mCshTools.sendBroadcast(mTranslationContext, intentToShare);
		}
	}

	/**
	 * Called by IMS Service when file transfer proccess has failed to be performed.
	 *
	 * @param iishTransferFailedMessage
	 * instance of {@link IIshTransferFailedMessage}.
	 * @see IIsh.ISessionMessagesListener#onTransferFailed
	 */
	@Override
	public void onTransferFailed(IIshTransferFailedMessage iishTransferFailedMessage) {
		final long shareId = mShareInfo.shareId;
		Log.v(TAG, "Calling onTransferFailed from share.id#" + mShareInfo.shareId + ".");

		// Set before the provider update, like the other callbacks.
		mShareInfo.shareState = 12;

		mCshProviderMonolog.asyncUpdateContentResolver(mShareInfo);

		// The entry leaves the box before the cancel intent is sent, so the failed share is no
		// longer listed once receivers get it.
		mSharesBox.remShare(shareId);

		// Unlike the other notifications this one carries the share direction and the translated
		// failure reason.
		Intent intentToShare = IshIntentsForge.smeltCanceledNotification(shareId,
		                                                                 mShareInfo.shareContactUri,
		                                                                 mShareInfo.shareDirection,
		                                                                 mReasonTranslator.translate(iishTransferFailedMessage.getReason()));

		mCshTools.sendBroadcast(mTranslationContext, intentToShare);
	}

	/**
	 * Called by IMS Service when file transfer process progress of sent of received file data update status has been detected.
	 *
	 * @param iishTransferProgressMessage
	 * instance of {@link IIshTransferProgressMessage}.
	 * @see IIsh.ISessionMessagesListener#onTransferProgress
	 */
	@Override
	public void onTransferProgress(IIshTransferProgressMessage iishTransferProgressMessage) {
		final long shareId = mShareInfo.shareId;
		Log.v(TAG, "Calling onTransferProgress from share.id#" + mShareInfo.shareId + ".");

		// The raw byte count is stored, not a ratio; with 40000 bytes sent of a dataSize of
		// 100000, both the record and the intent carry 40000 and 100000, and receivers work out
		// the fraction.
		int currentTransferedBytes = iishTransferProgressMessage.getTransferedBytes();
		mShareInfo.dataProgress = currentTransferedBytes;

		// Every progress event triggers a provider update, so frequent events mean frequent
		// asynchronous writes.
		mCshProviderMonolog.asyncUpdateContentResolver(mShareInfo);

		Intent intentToShare = IshIntentsForge.smeltProgressNotification(shareId,
		                                                                 mShareInfo.shareContactUri,
		                                                                 currentTransferedBytes,
		                                                                 mShareInfo.dataSize);

		mCshTools.sendBroadcast(mTranslationContext, intentToShare);
	}


}
