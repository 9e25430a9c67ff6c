/*
 * Loads a page of messages for one chat from persistence, translates each stored message to an
 * IChatMessage and delivers the list to a required callback. The constructor validates the paging
 * values. executeInBackground reads the chat id, queries and translates into a fresh holder.
 * postExecute then wraps the result in ImDataList or reports a database error.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImDataList;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;

import java.util.ArrayList;
import java.util.List;

public class GetMessagesListTask extends ImComplexTask<GetMessagesListTask.TParams> {

	private final IChat				mChat;
	/**
	 * Nullable, and non-negative when set; the limit has no range check, and both reach
	 * persistence unchanged.
	 */
	private final Long				mIndex;
	private final Long				mLimit;
	private final IImPersistence	mPersistence;
	private final IImItemTranslator mTranslator;

	private final IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> mNotifiercallback;

	@Inject
	public GetMessagesListTask(@Assisted IChat chat, @Assisted("index") Long index,
			@Assisted("limit") Long limit, @Assisted IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> callback,
			IImPersistence persistence, IImItemTranslator translator) throws NullPointerException, IllegalArgumentException {

		// For example, index -1 throws IllegalArgumentException right here, while a null index
		// skips the check.
		if (index != null)
			Preconditions.checkArgument(index >= 0);

		mNotifiercallback	= Preconditions.checkNotNull(callback);

		mChat = Preconditions.checkNotNull(chat);
		mIndex = index;
		mLimit = limit;
		mPersistence = Preconditions.checkNotNull(persistence);
		mTranslator = Preconditions.checkNotNull(translator);
	}

	@Override
	protected TParams preExecute() {
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		TParams p = new TParams();

		// Read once, before the query, so the id used is the chat's id when the background step
		// runs.
		String cid = mChat.getChatId();

		try {
			// Unlike the chat list query, this one takes index before limit, matching the
			// constructor; keep the order when editing either call.
			List<? extends IMessage> list = mPersistence.getChatMessages(cid, mIndex, mLimit);

			for (IMessage msg : list) {
				p.chatMessages.add(mTranslator.translateToIChatMessage(msg));
			}
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			// If the failure comes after some messages were translated, they remain in the holder,
			// but postExecute reports only the error.
			p.error	= new ImError(ImErrorReason.DATABASE_EXCEPTION);
		}
		return p;
	}

	@Override
	protected void postExecute(TParams params) {
		if (params.error == null) {
			mNotifiercallback.notify(new ImDataList<IChatMessage>(params.chatMessages));
		}
		else {
			mNotifiercallback.notifyError(params.error);
		}
	}

	public static class TParams extends Params{
		/**
		 * Starts empty, so a chat with no stored messages is delivered as an empty list rather
		 * than null.
		 */
		List<IChatMessage> chatMessages = new ArrayList<IChatMessage>();
	}
}
