/*
 * Fetches one stored message by its id, converts it to an IChatMessage with the translator and
 * delivers it to a required callback. preExecute prepares nothing. executeInBackground fills a
 * fresh holder with the translated message or a database error, and postExecute sends exactly one
 * of the two to the callback.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;

public class GetMessageTask extends ImComplexTask<GetMessageTask.TParams>{

	/**
	 * Bound through the "messageId" assisted name, which must match the factory's parameter.
	 */
	private final Long mMessageId;
	private final IImDataReceivedCallback<IChatMessage> mNotifiercallback;
	private final IImPersistence		mPersistence;
	private final IImItemTranslator		mTranslator;

	@Inject
	public GetMessageTask(
		@Assisted("messageId")	final Long messageId,
		@Assisted final IImDataReceivedCallback<IChatMessage> callback,
		final IImPersistence persistence,
		final IImItemTranslator translator) throws NullPointerException, IllegalArgumentException {

		// The id is not checked for null here; it goes to persistence as given.
		mMessageId			= messageId;
		mNotifiercallback	= Preconditions.checkNotNull(callback);
		mPersistence		= Preconditions.checkNotNull(persistence);
		mTranslator			= Preconditions.checkNotNull(translator);
	}

	@Override
	protected TParams preExecute() {
		return null;
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		final TParams p = new TParams();
		try {
			// Whatever getMessageById returns goes to the translator unchanged; only
			// PersistenceException is turned into an error, and other exceptions are not caught
			// here.
			final IMessage msg = mPersistence.getMessageById(mMessageId);
			p.chatMessage = mTranslator.translateToIChatMessage(msg);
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
			// Exactly one of notify or notifyError is called per run, decided only by whether an
			// error was recorded.
			mNotifiercallback.notify(params.chatMessage);
		}
		else {
			mNotifiercallback.notifyError(params.error);
		}
	}

	public static class TParams extends Params{
		IChatMessage chatMessage;
	}
}
