/*
 * Counts chats in persistence and reports the number to a required callback. A flag is passed
 * through to the persistence query to leave out empty single chats. preExecute prepares nothing,
 * the query result or a database error is captured in a fresh holder, and postExecute delivers
 * exactly one of the two.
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

public class GetChatsCountTask extends ImComplexTask<GetChatsCountTask.TParams> {
	private final boolean mOmitEmptySingleChat;
	private final IImDataReceivedCallback<IImData.IImDataCount> mNotifier;
	private final IImPersistence mPersistence;

	@Inject
	public GetChatsCountTask(@Assisted boolean omitEmptyChat,
			@Assisted IImDataReceivedCallback<IImData.IImDataCount> callback,
			IImPersistence persistence) throws NullPointerException {
		// A plain boolean, so there is no null check; it is applied only by getChatsCount.
		mOmitEmptySingleChat = omitEmptyChat;
		mNotifier			 = Preconditions.checkNotNull(callback);
		mPersistence		 = Preconditions.checkNotNull(persistence);
	}

	@Override
	protected TParams preExecute() {
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		// Built here because preExecute returns null and the incoming params carry nothing.
		TParams p = new TParams();
		try {
			p.count =  mPersistence.getChatsCount(mOmitEmptySingleChat);
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			// The count keeps its default 0 here; postExecute checks the error first, so that 0 is
			// never delivered.
			p.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
		}
		return p;
	}

	@Override
	protected void postExecute(TParams params) {
		if (params.error == null) {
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
