/*
 * Reads the total number of unread messages across all chats from persistence and hands it to a
 * required callback. preExecute supplies nothing, executeInBackground builds its own result
 * holder, and postExecute delivers either the count or a database error.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class GetAllUnreadMessagesCountTask extends ImComplexTask<GetAllUnreadMessagesCountTask.TParams> {
	private final IImDataReceivedCallback<IImData.IImDataCount> mNotifier;
	private final IImPersistence mPersistence;

	@Inject
	public GetAllUnreadMessagesCountTask(
		@Assisted IImDataReceivedCallback<IImData.IImDataCount> notifier, IImPersistence persistence) throws NullPointerException {
		mNotifier	 = Preconditions.checkNotNull(notifier);
		mPersistence = Preconditions.checkNotNull(persistence);
	}

	@Override
	protected TParams preExecute() {
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		// The incoming params are ignored, since preExecute returns null; a fresh holder is
		// created here instead.
		TParams p = new TParams();
		try {
			p.count =  mPersistence.getAllUnreadMessagesCount();
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			// On failure count stays at its default 0, but the error set here makes postExecute
			// report the error instead of the count.
			p.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
		}
		return p;
	}

	@Override
	protected void postExecute(TParams params) {
		if (params.error == null) {
			// Copying into a final local lets the anonymous IImDataCount return a fixed value
			// captured at delivery time.
			final long count = params.count;
			mNotifier.notify(new IImData.IImDataCount() {
				@Override
				public long getCount() {
					return count;
				}
			});
		}
		else {
			mNotifier.notifyError(params.error);
		}
	}

	public static class TParams extends Params {
		long count;
	}
}
