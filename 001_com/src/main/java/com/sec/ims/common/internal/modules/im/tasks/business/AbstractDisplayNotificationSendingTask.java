/*
 * Prepares a display notification for a chat message. The background step reloads the message from
 * persistence and rejects it if it is missing or already displayed. If the message requests a
 * display notification, the step records the displayed time and saves the message. Results travel
 * in TParams, and postExecute is left to subclasses, which read the error and the
 * hasToSendNotification flag.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.util.Date;

public abstract class AbstractDisplayNotificationSendingTask extends ImComplexTask<AbstractDisplayNotificationSendingTask.TParams> {
	protected final IChat mChat;
	protected final IChatMessage mMessage;
	protected final INotificationCallback mCallback;
	protected final IImPersistence mPersistence;
	
	@Inject
	public AbstractDisplayNotificationSendingTask(@Assisted IChat chat, IChatMessage message, INotificationCallback callback, 
			IImPersistence persistence) throws NullPointerException {
		mChat = Preconditions.checkNotNull(chat);
		mMessage = Preconditions.checkNotNull(message);
		// Unlike the other dependencies, the callback is not null-checked and may be null.
		mCallback = callback;
		mPersistence = Preconditions.checkNotNull(persistence);
	}
	
	public static class TParams extends Params {
		IMessage message;
		/**
		 * Stays false when the message was neither displayed nor asked for a notification; that
		 * case also leaves error null.
		 */
		boolean hasToSendNotification = false;
	}
	
	@Override
	protected TParams preExecute() {
		return new TParams();
	}

	@Override
	protected TParams executeInBackground(TParams params) {
		try {
			// Only the id of the given message is used; the stored copy is what gets checked and
			// updated.
			params.message = mPersistence.getMessageById(mMessage.getId());
		} catch (PersistenceException e) {
			params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
			e.printStackTrace();
			return params;
		}
		
		if (params.message == null) {
			params.error = new ImError(ImErrorReason.ITEM_NOT_IN_DATABASE);
		} else if (params.message.wasDisplayed()) {
			params.error = new ImError(ImErrorReason.DUPLICATED_NOTIFICATION);
		} else if (params.message.isDisplayNotificationRequested()) {
			params.message.setDisplayedTimestamp((new Date()).getTime());
			params.message.markAsDisplayed();
			// The flag is set before the update, so a failed update leaves both this flag and a
			// DATABASE_EXCEPTION error set.
			params.hasToSendNotification = true;
			try {
				mPersistence.updateMessage(params.message);
			} catch (PersistenceException e) {
				params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
				e.printStackTrace();				
			}
		}
		return params;
	}
}
