/*
 * Loads a page of the unread messages of one chat from persistence, translates each to an
 * IChatMessage and delivers the list to a required callback, the way GetMessagesListTask does for
 * all messages.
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

/**
 * Task that reads one page of a chat's unread messages off the calling thread and then reports
 * either the translated list or a single error to the callback. preExecute prepares nothing, so
 * all the work happens in executeInBackground and postExecute.
 */
public class GetUnreadMessagesListTask extends ImComplexTask<GetUnreadMessagesListTask.TParams> {

	private final IChat				mChat;
	/**
	 * Start position of the page. It is either null or at least zero, as checked in the
	 * constructor, and is passed to persistence unchanged.
	 */
	private final Long				mIndex;
	/**
	 * Page size, passed to persistence as given, null included. No range check is made on it here.
	 */
	private final Long				mLimit;
	private final IImPersistence	mPersistence;
	private final IImItemTranslator mTranslator;

	/**
	 * postExecute calls either notify with the list or notifyError on this callback, never both in
	 * the same call.
	 */
	private final IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> mNotifier;

	@Inject
	public GetUnreadMessagesListTask(@Assisted IChat chat, @Assisted("index") Long index,
			@Assisted("limit") Long limit, @Assisted IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> callback,
			IImPersistence persistence, IImItemTranslator translator) throws NullPointerException, IllegalArgumentException {

		// A null index skips the range check. A negative one throws IllegalArgumentException
		// before any field is assigned, so a half-built task never exists.
		if (index != null)
			Preconditions.checkArgument(index >= 0);

		// Each required dependency is null-checked as it is stored, so a null callback, chat,
		// persistence or translator fails construction with NullPointerException.
		mNotifier = Preconditions.checkNotNull(callback);
		mChat = Preconditions.checkNotNull(chat);
		mIndex = index;
		mLimit = limit;
		mPersistence = Preconditions.checkNotNull(persistence);
		mTranslator = Preconditions.checkNotNull(translator);
	}

	@Override
	protected TParams preExecute() {
		// There is nothing to prepare. executeInBackground does not read its argument, so this
		// null is never dereferenced.
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		// A fresh result holder whose list starts empty, so a chat with no unread messages yields
		// an empty list rather than an error.
		TParams p = new TParams();
		try {
			List<? extends IMessage> list = mPersistence.getChatUnreadMessages(mChat.getChatId(), mIndex, mLimit);

			// Messages are translated one by one, keeping the order in which persistence returned
			// them.
			for (IMessage msg : list) {
				p.chatMessages.add(mTranslator.translateToIChatMessage(msg));
			}
		}
		catch (PersistenceException e) {
			e.printStackTrace();
			// A failed query leaves chatMessages empty and sets the error, which postExecute
			// checks before anything else.
			p.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
		}
		return p;
	}

	@Override
	protected void postExecute(TParams params) {
		// The error field alone decides the outcome; when it is set, the list is not delivered.
		if (params.error == null) {
			mNotifier.notify(new ImDataList<IChatMessage>(params.chatMessages));
		}
		else {
			mNotifier.notifyError(params.error);
		}
	}

	public static class TParams extends Params {
		List<IChatMessage> chatMessages = new ArrayList<IChatMessage>();
	}
}
