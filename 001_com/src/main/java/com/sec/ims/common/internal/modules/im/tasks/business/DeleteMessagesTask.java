/*
 * Deletes a batch of chat messages from persistence and reports the outcome to an optional
 * callback. preExecute builds the result holder with an empty failure list. executeInBackground
 * fills that list while deleting each message in turn, and postExecute reads it to choose between
 * success and error. The background step writes into the very object preExecute returned, so it
 * relies on receiving that object. One failing message does not stop the loop, so deletions before
 * and after it still happen.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IDeleteMessagesCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class DeleteMessagesTask extends ImComplexTask<DeleteMessagesTask.TParams> {

	private final List<IChatMessage> mMessages;
	private final IDeleteMessagesCallback mNotifier;
	private final IImPersistence mPersistence;

	@Inject
	public DeleteMessagesTask(@Assisted List<IChatMessage> chatMessages, @Assisted @Nullable IDeleteMessagesCallback callback, IImPersistence persistence) throws NullPointerException {
		mMessages	 = Preconditions.checkNotNull(chatMessages);
		mNotifier	 = callback; //callback can be null
		mPersistence = Preconditions.checkNotNull(persistence);
	}

	@Override
	protected TParams preExecute() {
		TParams param = new TParams();
		param.failedList = new ArrayList<Long>();
		return param;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		// Example: with three messages where only the second throws PersistenceException, the
		// first and third are deleted, failedList ends as [id of the second] and a single
		// DATABASE_EXCEPTION error is recorded.
		for (IChatMessage msg : mMessages) {
			try {
				IMessage m = mPersistence.getMessageById(msg.getId());
				mPersistence.deleteMessage(m);
			} catch (PersistenceException e) {
				e.printStackTrace();
				params.failedList.add(msg.getId());
				// Only the first failure creates the error; later failures just add their ids, so
				// the error carries no count and the list is the full record.
				if (params.error == null)
					params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
			}
		}
		return params;
	}

	@Override
	protected void postExecute(TParams params) {
		// Without a callback the deletions still happened; there is simply no one to tell.
		if (mNotifier == null) {
			return;
		}
		if (params.error == null) {
			mNotifier.onSuccess();
		}
		else {
			mNotifier.onError(params.failedList);
		}
	}

	static class TParams extends Params{
		List<Long> failedList;
	}
}
