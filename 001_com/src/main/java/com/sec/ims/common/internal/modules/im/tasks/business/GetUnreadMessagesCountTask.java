/*
 * Counts the unread messages of one chat in persistence and reports the number to a required
 * callback, the way GetMessagesCountTask counts all of them.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class GetUnreadMessagesCountTask extends ImComplexTask<GetUnreadMessagesCountTask.TParams> {

	private final IChat mChat;
	private final IImDataReceivedCallback<IImData.IImDataCount> mNotifier;
	private final IImPersistence mPersistence;

	/**
	 * The chat and callback come per task through assisted injection, persistence from the
	 * injector; any null throws NullPointerException before the task can run.
	 */
	@Inject
	public GetUnreadMessagesCountTask(@Assisted IChat chat,
			@Assisted IImDataReceivedCallback<IImData.IImDataCount> callback,
			IImPersistence persistence) throws NullPointerException {
		mChat = Preconditions.checkNotNull(chat);
		mNotifier = Preconditions.checkNotNull(callback);
		mPersistence = Preconditions.checkNotNull(persistence);
	}

	/**
	 * No input is needed, so it returns null; executeInBackground ignores its argument.
	 */
	@Override
	protected TParams preExecute() {
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		// count starts at 0 and stays 0 if the query fails, but postExecute then sends only the
		// error, so the callback never sees that 0 as a count.
		TParams p = new TParams();
		try {
			p.count = mPersistence.getChatUnreadMessagesCount(mChat.getChatId());
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			p.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
		}
		return p;
	}

	@Override
	protected void postExecute(TParams params) {
		if (params.error == null) {
			// The count is copied into a final local so the anonymous IImDataCount can capture it;
			// getCount returns that fixed value, untouched by any later change to params.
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

	/**
	 * count is a primitive long, so it can't be null; when error is set, its value is not used.
	 */
	public static class TParams extends Params {
		long count;
	}
}
