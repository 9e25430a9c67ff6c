/*
 * Accepts an incoming image share named by the SHARE_ID extra of its Bundle. The id is looked up
 * in the shares box, and the file path stored in that entry's CshInfo is handed to the incoming
 * ticket's accept call. Known service failures become broadcast intents, while an
 * IllegalStateException is rethrown and ends the task.
 */
package com.sec.ims.android.translation.csh.ish.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.ish.helpers.IshIntentsForge;
import com.sec.ims.android.translation.csh.utils.CshInfo;
import com.sec.ims.android.translation.csh.utils.CshSock;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.internal.utils.Log;

/**
 * Class for receiving incoming share - {@link IIsh.IIshSessionTicket ticket} handler and data share.
 */
public class IshAcceptTask implements Runnable {
	private static final String TAG = IshAcceptTask.class.getSimpleName();

	private final Context mTranslationContext;
	private final ICshBox<IIsh.IIshSessionTicket> mSharesBox;
	private final Bundle mExtraData;
	private final ICshTools mCshTools;

	/**
	 * Injectable constructor of class.
	 *
	 * @param data                instance of {@link Bundle} object.
	 * @param sharesBox           instance of {@link ICshBox} to be parsed objects handler maps.
	 * @param translationContext  instance of CSH translation {@link Context}.
	 * @param cshTools instance of {@link ICshTools} tools object.
	 */
	@Inject
	public IshAcceptTask(@Assisted Bundle data, ICshBox<IIsh.IIshSessionTicket> sharesBox, Context translationContext, ICshTools cshTools) {
		mExtraData = Preconditions.checkNotNull(data);
		mSharesBox = Preconditions.checkNotNull(sharesBox);
		mTranslationContext = Preconditions.checkNotNull(translationContext);
		mCshTools = Preconditions.checkNotNull(cshTools);

		Log.d(TAG, "Instance created.");
	}

	/**
	 * Method for running task at hand - i.e. executing accepting file transfer sent by another peer.
	 */
	@Override
	public void run() {
		Log.d(TAG, "Executing.");

		// A missing key gives the default -1, so a Bundle without an id takes the same error
		// branch as a negative id.
		long shareId = mExtraData.getLong("com.sec.rcs.mediatransfer.csh.extra.SHARE_ID", -1);

		if (shareId < 0L) {
			Log.w(TAG, "Detected illegal share id passed from intent. Was " + shareId + ".");
			Intent badDataIntent = IshIntentsForge.smeltCommunicationErrorNotification();

			mCshTools.sendBroadcast(mTranslationContext, badDataIntent);
		} else {
			CshSock<IIsh.IIshSessionTicket> share = mSharesBox.getShare(shareId);

			// An id the box does not know ends the task silently, with no broadcast.
			if (share == null) {
				return;
			}

			CshInfo shareDto = share.getShareInfo();
			// The accept call uses the path already in the record; nothing from the Bundle other
			// than the id is read.
			String dataPath = shareDto.dataPath;
			Log.v(TAG, "Call info[share id: " + shareId + "; file:" + dataPath + ";]");

			IIsh.IIshSessionTicket ticket = share.getShareTicket();
			// A stored entry without a ticket is also skipped without any broadcast.
			if (ticket != null) {
				// The cast expects the stored ticket to be an incoming one; any other ticket type
				// throws ClassCastException out of run.
				try {
					((IIsh.IIshIncomingSessionTicket) ticket).accept(dataPath);
				} catch (IllegalStateException e) {
					// Wrapped and rethrown, so this case is not turned into a notification the way
					// the other failures below are.
					throw new RuntimeException(e);
				} catch (IIsh.ServiceNotresponsiveException e) {
					Intent intentForService = IshIntentsForge.smeltServiceNotresponsiveNotification();
					mCshTools.sendBroadcast(mTranslationContext, intentForService);
				} catch (IIsh.MaxSizeLimitExceededException e) {
					// Carries the real share id and contact from the stored record.
					Intent intentForService = IshIntentsForge.smeltLimitExceededNotification(shareId,
					                                                                         shareDto.shareContactUri);
					mCshTools.sendBroadcast(mTranslationContext, intentForService);
				}
			}
		}
	}
}
