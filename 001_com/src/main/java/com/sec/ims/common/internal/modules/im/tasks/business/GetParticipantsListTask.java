/*
 * Loads the participants of one chat from persistence, translates each to an IChatParticipant and
 * delivers the list to a required callback, or reports a database error.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImDataList;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;

import java.util.ArrayList;
import java.util.List;

public class GetParticipantsListTask extends ImComplexTask<GetParticipantsListTask.TParams> {

	private final IChat mChat;
	private final IImDataReceivedCallback<IImData.IImDataList<IChatParticipant>> mNotifier;
	private final IImPersistence mPersistence;
	private final IImItemTranslator mTranslator;

	/**
	 * The chat and callback come per task through assisted injection, persistence and the
	 * translator from the injector; a null in any of them throws NullPointerException at
	 * construction.
	 */
	@Inject
	public GetParticipantsListTask(@Assisted IChat chat,
			@Assisted IImDataReceivedCallback<IImData.IImDataList<IChatParticipant>> callback,
			IImPersistence persistence, IImItemTranslator translator) throws NullPointerException {
		mChat = Preconditions.checkNotNull(chat);
		mNotifier = Preconditions.checkNotNull(callback);
		mPersistence = Preconditions.checkNotNull(persistence);
		mTranslator = Preconditions.checkNotNull(translator);
	}

	/**
	 * The task needs no input, so it returns null; executeInBackground ignores its argument and
	 * builds its own TParams.
	 */
	@Override
	protected TParams preExecute() {
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		// A fresh TParams starts with an empty list and a null error, so a chat with no
		// participants is delivered as an empty list through notify, not as an error.
		TParams p = new TParams();
		try {
			// Participants are translated and added in the order persistence returns them.
			for (IParticipant participant : mPersistence.getChatParticipants(mChat.getChatId())) {
				p.participants.add(mTranslator.translateToIChatParticipant(participant));
			}
		}
		catch (PersistenceException e) {
			// On PersistenceException the stack trace is printed and the error is set; postExecute
			// then reports only the error and drops any participants already added.
			e.printStackTrace();
			p.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
		}
		return p;
	}

	@Override
	protected void postExecute(TParams params) {
		// Each run reaches the callback exactly once, through notify or notifyError, chosen by
		// whether error is null.
		if (params.error == null) {
			mNotifier.notify(new ImDataList<IChatParticipant>(params.participants));
		}
		else {
			mNotifier.notifyError(params.error);
		}
	}

	/**
	 * participants is package-private and mutable so that executeInBackground can fill it and
	 * postExecute can hand it to ImDataList.
	 */
	public static class TParams extends Params {
		List<IChatParticipant> participants = new ArrayList<IChatParticipant>();
	}
}
