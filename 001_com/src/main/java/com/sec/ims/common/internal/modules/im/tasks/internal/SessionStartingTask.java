/*
 * Starts an outgoing chat session, and for a one-to-one chat sends the first message with the
 * start. For a SINGLE session, preExecute takes the next message to send, marks it SENDING and
 * uses its body as the session subject. executeInBackground gathers participant URIs and persists
 * the session and, when present, the message. postExecute starts the engine session with that
 * message and the subject for SINGLE, or with the subject alone for GROUP. Start and send results
 * go to the responses handler. A missing message or a database error skips the start and is
 * reported to the message's callback when one exists.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IEngineMessage;
import com.sec.ims.common.external.engine.im.IImSendMessageCallback;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.IOutgoingImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.ImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IMessageContainer;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SessionStartingTask extends ImComplexTask<SessionStartingTask.TParams> {

    private IActiveSession                mSession;
    private final IImPersistence          mPersister;
    private final ImEngineResponsesHandler mResponsesHandler;

    /**
     * message, engineMessage and callback are set only for a SINGLE session that had a message to
     * send; participants starts empty.
     */
    public static class TParams extends Params {
        IMessage   message;
        IEngineMessage     engineMessage;
        INotificationCallback callback;
        Set<URI>           participants;

    }

    @Inject
    public SessionStartingTask(@Assisted IActiveSession session,
                               IImPersistence persister,
                               ImEngineResponsesHandler engineResponsesHandler) throws NullPointerException {
        mSession = Preconditions.checkNotNull(session);
        mPersister = Preconditions.checkNotNull(persister);
        mResponsesHandler = Preconditions.checkNotNull(engineResponsesHandler);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        params.participants = new HashSet<>();

        // Any other type leaves message, engineMessage and callback null and sets no error, so the
        // later hooks still run.
        if (mSession.getType() == ISessionData.Type.SINGLE) {
            IMessageContainer messageContainer = mSession.getNextMessageToSend();
            // When there is no message, no callback is known either, so the NO_MESSAGE_TO_SEND
            // error is not reported to any caller in postExecute.
            if (messageContainer != null) {
                params.message = messageContainer.getMessage();
                params.callback = messageContainer.getCallback();

                // Mark message with status #SENDING
                params.message.setStatus(IMessageData.Status.SENDING);

                // Set subject for session by the content of the message
                mSession.setSubject(params.message.getBody());

                // The message itself is handed to the engine
                params.engineMessage = params.message;
            } else {
                params.error = new ImError(ImErrorReason.NO_MESSAGE_TO_SEND);
            }
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        if (params.error == null) {
            try {
                // Collect participant URIs and persist the session
                List<? extends IParticipant> participants = mPersister.getSessionParticipants(mSession);
                for (IParticipant participant : participants) {
                    params.participants.add(participant.getUri());
                }
                // The session is saved after the participant read. The message write happens only
                // for SINGLE, where preExecute already set SENDING in memory.
                mPersister.updateSession(mSession);
                // Set message state to SENDING in database
                if (params.message != null) {
                    mPersister.updateMessage(params.message);
                }
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected void postExecute(final TParams params) {

        if (params.error == null) {

            // The cast requires an outgoing engine session; any other type throws
            // ClassCastException here.
            final IOutgoingImEngineSession engineSession = (IOutgoingImEngineSession) mSession.getEngineSession();

            // Shared by both start variants: the start result goes to chatStartingSucceed or
            // chatStartingFailed with the same engine session.
            IImStatusCallback statusCallback = new IImStatusCallback() {
                @Override
                public void onSuccess() {
                    mResponsesHandler.chatStartingSucceed(engineSession);
                }

                @Override
                public void onFailure(ImEngineError reason) {
                    mResponsesHandler.chatStartingFailed(engineSession, reason);
                }
            };

            if (mSession.getType() == ISessionData.Type.SINGLE) {

                // Message results go to the handler with the session, the message and the callback
                // taken from the same message container.
                IImSendMessageCallback sendMessageCallback = new IImSendMessageCallback() {
                    @Override
                    public void onSuccess() {
                        if (params.message != null) {
                            mResponsesHandler.messageSendingSucceed(mSession, params.message, params.callback);
                        }
                    }

                    @Override
                    public void onFailure(ImEngineError reason) {
                        if (params.message != null) {
                            mResponsesHandler.messageSendingFailed(mSession, params.message, reason, params.callback);
                        }
                    }
                };

                engineSession.start(params.engineMessage, mSession.getSubject(), statusCallback, sendMessageCallback);

            } else if (mSession.getType() == ISessionData.Type.GROUP) {
                engineSession.start(mSession.getSubject(), statusCallback);
            }
        } else if (params.callback != null) {
            params.callback.onError(params.error);
        }
    }
}
