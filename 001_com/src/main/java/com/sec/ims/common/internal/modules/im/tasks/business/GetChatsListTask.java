/*
 * Loads a page of chats from persistence, turns each stored session into an IChat through the
 * translator and delivers the list to a required callback. The constructor validates the paging
 * values. executeInBackground queries and translates into a fresh holder, and postExecute wraps
 * the translated list in ImDataList or reports a database error.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImDataList;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class GetChatsListTask extends ImComplexTask<GetChatsListTask.TParams> {
	private final boolean						mOmitEmptySingleChat;
	/**
	 * Nullable, and non-negative when set; the limit below has no range check, and both go to
	 * persistence unchanged, nulls included.
	 */
	private final Long							mIndex;
	private final Long							mLimit;
	private final IImDataReceivedCallback<IImData.IImDataList<IChat>>	mNotifier;
	private final IImPersistence				mPersistence;
	private final IImItemTranslator				mTranslator;

	@Inject
	public GetChatsListTask(
		@Assisted			boolean omitEmptySingleChat,
		@Assisted("index")	Long index,
		@Assisted("limit")	Long limit,
		@Assisted IImDataReceivedCallback<IImData.IImDataList<IChat>> callback,
			IImPersistence		 persistence,
			IImItemTranslator	 translator) throws NullPointerException, IllegalArgumentException {
		// For example, index -1 throws IllegalArgumentException here, while a null index skips the
		// check.
		if (index != null)
			Preconditions.checkArgument(index >= 0);

		mNotifier			 = Preconditions.checkNotNull(callback);
		mOmitEmptySingleChat = omitEmptySingleChat;
		mIndex				 = index;
		mLimit				 = limit;
		mPersistence 		 = Preconditions.checkNotNull(persistence);
		mTranslator			 = Preconditions.checkNotNull(translator);
	}

	@Override
	protected TParams preExecute() {
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		TParams p = new TParams();

		try {
			// Persistence takes limit before index, the opposite of the constructor's order, so
			// swapping them here would silently change the page.
			List<? extends ISession> sessionList = mPersistence.getChatsList(mOmitEmptySingleChat, mLimit, mIndex);
			Log.d(TAG, "Sessions list : ");
			for(ISession s : sessionList) {
				Log.d(TAG, "Sessions chat id : " + s.getChatId() + ", uri : " + s.getUri());
				p.sessions.add(mTranslator.translateToIChat(s));
			}
		}
		catch (PersistenceException e) {
			// If the exception comes after some sessions were translated, they stay in the holder,
			// but the error makes postExecute report only the failure.
			e.printStackTrace();
			p.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
		}
		return p;
	}

	@Override
	protected void postExecute(TParams params) {
		if (params.error == null) {
			mNotifier.notify(new ImDataList<IChat>(params.sessions));
		}
		else {
			mNotifier.notifyError(params.error);
		}
	}

	public static class TParams extends Params {
		/**
		 * Starts empty, so a query that returns no sessions is delivered as an empty list rather
		 * than null.
		 */
		List<IChat> sessions = new ArrayList<IChat>();
	}
}
