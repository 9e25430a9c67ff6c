/*
 * Online variant of the message-sending task. AbstractMessageSendingTask stores the message; this
 * class then hands it to the chat's active session, or, when the session manager holds none,
 * creates an outgoing session loaded with the messages that were already waiting, and lets the
 * session send. The engine's answer reaches the callback through the session's send path; a
 * stored error, or an engine session that cannot be created, goes to the callback at once.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;

import java.net.URI;
import java.util.Set;

public class MessageSendingTask extends AbstractMessageSendingTask {

    @Inject
    public MessageSendingTask(@Assisted ISession session, @Assisted Set<URI> participants,
            @Assisted IOutgoingChatMessage message, @Assisted INotificationCallback callback, ISessionManager sessionManager,
            IImPersistence persistence, FtImGenerator generator, IImObjectsFactory objectsFactory)
            throws NullPointerException {
        super(session, participants, message, callback, sessionManager, persistence, generator, objectsFactory);
    }

    @Override
    protected void postExecute(AbstractMessageSendingTask.TParams params) {
        if (params.error == null) {
            params.activeSession = mSessionManager.getSession(mSession);
            if (params.activeSession == null) {
                params.activeSession = mSessionManager.createOutgoingSession(mSession, mParticipants, params.messages);
            }
            if (params.activeSession == null) {
                params.error = new ImError(ImErrorReason.ENGINE_ERROR);
            } else {
                params.activeSession.sendMessage(params.message, mCallback);
            }
        }
        if (params.error != null) {
            mCallback.onError(params.error);
        }
    }
}
