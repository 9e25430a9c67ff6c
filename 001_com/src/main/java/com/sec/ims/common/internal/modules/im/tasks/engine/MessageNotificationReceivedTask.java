/*
 * Applies a received IMDN notification, delivered or displayed, to the stored message it refers
 * to. preExecute copies the date, IMDN id and translated status out of the engine event into a
 * TParams. executeInBackground looks the message up by IMDN id, stamps and marks it once, and
 * saves it. postExecute announces the change on the event bus only if no error was recorded along
 * the way.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.engine.im.events.ImEngineImdnNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.business.events.information.ImMessageNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.Date;

/**
 * Task to execute upon receiving information about changed message status.
 */
public class MessageNotificationReceivedTask extends ImComplexTask<MessageNotificationReceivedTask.TParams> {

	private final IImPersistence mPersistence;
	private final IEventBus mEventBus;
	private final IImItemTranslator mTranslator;
	/**
	 * Engine event holding the raw notification; it is read only in preExecute.
	 */
	private final ImEngineImdnNotificationReceivedEvent mEvent;

	@Inject
	public MessageNotificationReceivedTask(@Assisted final ImEngineImdnNotificationReceivedEvent event, final IImPersistence persistence, final IEventBus eventBus, final IImItemTranslator translator) throws NullPointerException {
		mPersistence = Preconditions.checkNotNull(persistence);
		mEventBus = Preconditions.checkNotNull(eventBus);
		mTranslator = Preconditions.checkNotNull(translator);
		mEvent = Preconditions.checkNotNull(event);
	}

	@Override
	protected TParams preExecute() {
		final TParams params = new TParams();
		// A missing date or IMDN id fails here with a NullPointerException, before any persistence
		// work starts.
		params.date = Preconditions.checkNotNull(mEvent.getDate());
		params.imdnMsgId = Preconditions.checkNotNull(mEvent.getImdnId());
		params.status = mTranslator.translateToNotificationStatus(mEvent.getStatus());
		return params;
	}

	@Override
	protected TParams executeInBackground(final TParams params) {
		Preconditions.checkNotNull(params);
		try {
			params.message = mPersistence.getMessageByImdn(params.imdnMsgId);
			// An unknown IMDN id is also reported as DATABASE_EXCEPTION, so it looks the same as a
			// failed lookup.
			if (params.message == null) {
				params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
				return params;
			}
		} catch (final PersistenceException e) {
			e.printStackTrace();
			params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
			return params;
		}

		// Each state is set at most once. A DELIVERED report for a message already delivered, a
		// second DISPLAYED report, or any other status goes to the else branch and counts as a
		// duplicate, leaving the stored message untouched.
		if (params.status == IChatMessage.NotificationStatus.DELIVERED && !params.message.wasDelivered()) {
			// The timestamp comes from the notification's own date, in epoch milliseconds, not
			// from the local clock.
			params.message.setDeliveredTimestamp(params.date.getTime());
			params.message.markAsDelivered();
		} else if (params.status == IChatMessage.NotificationStatus.DISPLAYED && !params.message.wasDisplayed()) {
			params.message.setDisplayedTimestamp(params.date.getTime());
			params.message.markAsDisplayed();
		} else {
			// Returning here skips updateMessage, so a repeated notification never rewrites the
			// stored message, and the error set here also suppresses the bus event.
			params.error = new ImError(ImErrorReason.DUPLICATED_NOTIFICATION);
			return params;
		}

		try {
			mPersistence.updateMessage(params.message);
		} catch (final PersistenceException e) {
			params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
			e.printStackTrace();
		}

		return params;
	}

	@Override
	protected void postExecute(final TParams params) {
		// Any error, including a duplicate, suppresses the event, so listeners see each status
		// change at most once.
		if (params.error == null) {
			mEventBus.post(new ImMessageNotificationReceivedEvent(params.message));
		}
	}

	public static class TParams extends Params {
		public IMessage message;
		public IChatMessage.NotificationStatus status;
		public Date date;
		public String imdnMsgId;
	}
}
