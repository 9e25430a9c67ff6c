/*
 * Stores a new outgoing text message for a session before it is sent. The business step only
 * creates an empty TParams. The background step builds the message with a new IMDN id, loads the
 * session's messages waiting to be sent, picks the remote URI, inserts the message and updates the
 * session, then reports the new id to the callback. Any persistence failure becomes a
 * DATABASE_EXCEPTION error in TParams, and subclasses consume the result in postExecute.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.ISendMessageCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.List;
import java.util.Set;

public abstract class AbstractMessageSendingTask extends ImComplexTask<AbstractMessageSendingTask.TParams> {
	protected final IImPersistence mPersistence;
	protected final IImObjectsFactory mObjectsFactory;
	
	protected final IOutgoingChatMessage mOutgoingChatMessage;
	protected final INotificationCallback mCallback;
	
	protected final Set<URI> mParticipants;
	protected final FtImGenerator mGenerator;
	
	/**
	 * Not final, unlike the other fields, so subclasses may replace the session.
	 */
	protected ISession mSession;
	protected final ISessionManager mSessionManager;
	
	/**
	 * message is the newly built message; messages holds the session's messages waiting to be
	 * sent, fetched before the new one is inserted.
	 */
	public static class TParams extends Params {
		public IActiveSession activeSession;
		public IMessage message;
		public List<? extends IMessage> messages;
	}
	
	@Inject
	public AbstractMessageSendingTask(@Assisted ISession session, @Assisted Set<URI> participants, 
			@Assisted IOutgoingChatMessage message, @Assisted INotificationCallback callback,
			ISessionManager sessionManager, IImPersistence persistence, FtImGenerator generator, 
			IImObjectsFactory imObjectsFactory) throws NullPointerException {
		
		// Every argument is null-checked, so a task is never built without a session, participants
		// or callback.
		mOutgoingChatMessage = Preconditions.checkNotNull(message);
		mSession = Preconditions.checkNotNull(session);
		mParticipants = Preconditions.checkNotNull(participants);
		mSessionManager = Preconditions.checkNotNull(sessionManager);
		mPersistence = Preconditions.checkNotNull(persistence);
		mCallback = Preconditions.checkNotNull(callback);
		mGenerator = Preconditions.checkNotNull(generator);
		mObjectsFactory = Preconditions.checkNotNull(imObjectsFactory);
	}
	
	@Override
	protected TParams preExecute() {
		return new TParams();
	}
	
	@Override
	protected TParams executeInBackground(TParams params) {
		try {
			if (mSession == null) {
				params.error = new ImError(ImErrorReason.NO_SESSION, "Unable to send message as for given chatId there is no " + 
						"existing session in database and in session manager");
			} else {
				String body = mOutgoingChatMessage.getBody();
				String contentType = mOutgoingChatMessage.getContentType();
				// A new IMDN id is requested from the generator on every run of this step.
				String imdnMessageId = mGenerator.generateImdn();
				IMessageData.DispositionNotification disposition = mOutgoingChatMessage.getDispositionNotification();
				
				IMessage message = mObjectsFactory.createOutgoingMessage(body, mSession, contentType, imdnMessageId, disposition);
				// The type is set to TEXT whatever the content type is.
				message.setType(IMessageData.Type.TEXT);
				
				params.message = message;
					
				// Queried before the insert below, so the new message is not yet stored when this
				// list is read.
				params.messages = mPersistence.getSessionMessagesToSend(mSession);
				
				// set remote uri to the message
				if (mSession.getUri() != null) {
					params.message.setRemoteUri(mSession.getUri());
				} else {
					// Without a session URI, the first stored participant's URI is used: a session
					// with participants [A, B] and no URI sends to A. The participant list must
					// not be empty.
					params.message.setRemoteUri(mPersistence.getSessionParticipants(mSession).get(0).getUri());
				}
				
	            // The message is inserted first and the session updated after; the id checked
	            // below is read after the insert.
	            mPersistence.insertSessionMessage(mSession, params.message);
	            mPersistence.updateSession(mSession);
	            
	            // A null id after insertion skips the onInserted notice without raising an error.
	            // The callback must also implement ISendMessageCallback, or the cast throws
	            // ClassCastException.
	            if(params.message.getId() != null) {
	            	((ISendMessageCallback)mCallback).onInserted(params.message.getId());
	            	Log.d(TAG, "inserted message : " + params.message.toString());
		            Log.d(TAG, "inserted message remote_uri: " + params.message.getRemoteUri());
	            } 
			}
		} catch (PersistenceException e) {
			// Fields already set, such as params.message, remain in params when a persistence call
			// fails partway.
			params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
			e.printStackTrace();
		}
		
		return params;
	}
	
	/**
	 * Maps SINGLE_SF to SINGLE and GROUP_SF to GROUP; any other value, including null, is returned
	 * unchanged.
	 */
	protected final ISessionData.Type getNormalType(ISessionData.Type type) {
		if (type == ISessionData.Type.SINGLE_SF) {
			type = ISessionData.Type.SINGLE;
		} else if (type == ISessionData.Type.GROUP_SF) {
			type = ISessionData.Type.GROUP;
		}
		return type;
	}
	
	/**
	 * Subclasses implement the business-thread step that acts on the stored message or the error.
	 */
	@Override
	protected abstract void postExecute(TParams params);
}
