/*
 * Stops an image share named by the SHARE_ID extra of its Bundle. A bad id gives a communication
 * error broadcast; a ticket that is already finished is simply dropped from the shares box; a live
 * ticket is told to finish and stays in the box. An unknown id, or an entry without a ticket, does
 * nothing.
 */
package com.sec.ims.android.translation.csh.ish.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.ish.helpers.IshIntentsForge;
import com.sec.ims.android.translation.csh.utils.ICshBox;
import com.sec.ims.android.translation.csh.utils.ICshTools;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.utils.Log;

/**
 * Class for canceling incoming or outgoing share - {@link IIsh.IIshSessionTicket ticket} handler and data share.
 */
public class IshCancelTask implements Runnable {
	private static final String TAG = IshCancelTask.class.getSimpleName();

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
	public IshCancelTask(@Assisted Bundle data, ICshBox<IIsh.IIshSessionTicket> sharesBox, Context translationContext, ICshTools cshTools) {
		mExtraData = Preconditions.checkNotNull(data);
		mSharesBox = Preconditions.checkNotNull(sharesBox);
		mTranslationContext = Preconditions.checkNotNull(translationContext);
		mCshTools = Preconditions.checkNotNull(cshTools);

		Log.d(TAG, "Instance created.");
	}

	/**
	 * Method for running task at hand - i.e. canceling ish file transfer.
	 */
	@Override
	public void run() {
		Log.d(TAG, "Executing.");

		// As in the accept task, a missing key defaults to -1 and is reported as a communication
		// error.
		long shareId = mExtraData.getLong("com.sec.rcs.mediatransfer.csh.extra.SHARE_ID", -1);

		if (shareId < 0L) {
			Log.w(TAG, "Detected illegal share id passed from intent. Was " + shareId + ".");
			Intent badDataIntent = IshIntentsForge.smeltCommunicationErrorNotification();

			mCshTools.sendBroadcast(mTranslationContext, badDataIntent);
		} else {
			IIsh.IIshSessionTicket imageTicket = mSharesBox.getShareData(shareId);
			Log.v(TAG, "Call info[share id: " + shareId + ";]");

			// A null ticket skips both branches with no broadcast, so cancelling an unknown share
			// is a no-op.
			if (imageTicket == null || imageTicket.getState() == IshState.FINISHED) {
				if (imageTicket != null) {
					// A finished ticket needs no finish call; only the stale box entry is removed.
					mSharesBox.remShare(shareId);
				}
			} else {
				try {
					// The entry is not removed here; in the shown listener, removal happens in
					// onTransferFailed.
					imageTicket.finish();
				} catch (IIsh.ServiceNotresponsiveException e) {
					// On an unresponsive service the ticket stays in the box and only a
					// notification is sent.
					Intent intentForService = IshIntentsForge.smeltServiceNotresponsiveNotification();
					mCshTools.sendBroadcast(mTranslationContext, intentForService);
				}
			}
		}
	}
}
