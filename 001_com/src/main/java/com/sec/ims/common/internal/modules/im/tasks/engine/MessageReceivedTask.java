/*
 * Stores a message that arrived from the engine in its session and then acknowledges it.
 * preExecute translates the engine message into an IMessage, passing the session and the blocked
 * flag. executeInBackground marks it delivered, timestamps it and inserts it unless a message with
 * the same IMDN id is already stored. postExecute sends a delivered notification when the sender
 * asked for one, and posts a received event unless the sender is blocked. A duplicate or a
 * persistence failure sets params.error and skips all of postExecute.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.business.events.information.ImMessageReceivedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.Date;

/**
 * Task to execute upon receiving a message from the engine.
 */
public class MessageReceivedTask extends ImComplexTask<MessageReceivedTask.TParams> {

	private final IImEngineReceivedMessage mEngineMessage;
	private final IActiveSession mSession;
	private final IImPersistence mPersistence;
	private final IEventBus mEventBus;
	private final IImItemTranslator mTranslator;
	private final IImObjectsFactory mObjectFactory;
	private final Provider<IImEngine> mImEngine;
	/**
	 * Passed to the translator and also gates the received event: a blocked message is still
	 * stored and may still be acknowledged, but no listener is told about it.
	 */
	private final Boolean mIsBlocked;

	@Inject
	public MessageReceivedTask(@Assisted final IImEngineReceivedMessage engineMessage,
							   @Assisted final IActiveSession session, @Assisted final Boolean isBlocked,
							   final IImPersistence persistence, final IEventBus eventBus, final IImItemTranslator translator, IImObjectsFactory objectFactory, Provider<IImEngine> engine)
									   throws NullPointerException {
		mEngineMessage = Preconditions.checkNotNull(engineMessage);
		mSession = Preconditions.checkNotNull(session);
		mPersistence = Preconditions.checkNotNull(persistence);
		mEventBus = Preconditions.checkNotNull(eventBus);
		mTranslator = Preconditions.checkNotNull(translator);
		mObjectFactory = Preconditions.checkNotNull(objectFactory);
		mImEngine = Preconditions.checkNotNull(engine);
		mIsBlocked = Preconditions.checkNotNull(isBlocked);
	}

	@Override
	protected TParams preExecute() {
		final TParams params = new TParams();
		params.message = mTranslator.translateToIMessage(mEngineMessage, mSession, mIsBlocked);
		return params;
	}

	@Override
	protected TParams executeInBackground(final TParams params) {
		if (params.error == null) {
			try {
				// This is set on the in-memory session first; it reaches storage only through
				// updateSession on the insert path below.
				mSession.setUpdatedTimestamp(System.currentTimeMillis());
				// A received message is stored already marked as delivered, with its inserted time
				// taken from the local clock.
				params.message.markAsDelivered();
				params.message.setInsertedTimestamp(System.currentTimeMillis());
				IMessage msg = null;
				String imdnMessageId = params.message.getImdnMessageId();
				// A message without an IMDN id skips the lookup and is always inserted, so
				// duplicates are detected only for messages that carry one.
				if (imdnMessageId != null) {
					msg = mPersistence.getMessageByImdn(imdnMessageId);
				}
				if (msg != null) {
					Log.e(TAG, "Message with IMDN ID " + imdnMessageId
							+ " already exists in database!");
					params.error = new ImError(ImErrorReason.DUPLICATED_MESSAGE);
				} else {
					// The message is inserted before the session is updated; both calls run in the
					// same try, so a failure in either gives DATABASE_EXCEPTION.
					mPersistence.insertSessionMessage(mSession, params.message);
					mPersistence.updateSession(mSession);
				}
			} catch (final PersistenceException e) {
				e.printStackTrace();
				params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
			}
		}
		return params;
	}

	@Override
	protected void postExecute(final TParams params) {
		if (params.error == null) {
			if (params.message.isDeliveryNotificationRequested()) {
				final String imdnMessageId = params.message.getImdnMessageId();
				// The IMDN is addressed back to the original sender and device, with the current
				// time as the delivery date.
				final IImImdnParams imdnParams = mObjectFactory.createImImdnParams(mEngineMessage.getSender(), imdnMessageId, new Date(), mEngineMessage.getDeviceId());
				try {
					final INotificationCallback callback = new INotificationCallback() {

						@Override
						public void onSuccess() {
							Log.d(TAG, "sendDeliveredNotification success for: " + imdnMessageId);
						}

						@Override
						public void onError(final IImError error) {
							Log.d(TAG, "sendDeliveredNotification failed: " + imdnMessageId);
						}
					};
					// The session path is tried first. Both callbacks only log, so a failed
					// notification is not retried and sets no error.
					mSession.sendDeliveredNotification(imdnParams, callback);
				} catch (final IllegalSessionStateException e) {
					Log.d(TAG, "Session wasn't in suitable state to send delivery notification so it will be send by SIP Message");
					e.printStackTrace();
					// When the session's state rejects sending, the same IMDN params go out
					// through the engine directly, which the log message describes as SIP MESSAGE
					// delivery.
					mImEngine.get().sendDeliveredNotification(imdnParams, new IImStatusCallback() {

						@Override
						public void onSuccess() {
							Log.d(TAG, "sendDeliveredNotification success: " + imdnMessageId);
						}

						@Override
						public void onFailure(final ImEngineError reason) {
							Log.d(TAG, "sendDeliveredNotification failed: " + imdnMessageId);
						}
					});
				}
			}
			// mIsBlocked is a Boolean unboxed here; the constructor already checked that it is not
			// null.
			if (!mIsBlocked) {
				mEventBus.post(new ImMessageReceivedEvent(params.message));
			}
		}
	}

	public static class TParams extends Params {
		public IMessage message;
	}
}
