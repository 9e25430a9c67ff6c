/*
 * Offline variant of the message-sending task. All processing is left to
 * AbstractMessageSendingTask, and this class only maps the resulting params.error onto the
 * callback.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;

import java.net.URI;
import java.util.Set;

public class OfflineMessageSendingTask extends AbstractMessageSendingTask {

    private static final String TAG = OfflineMessageSendingTask.class.getSimpleName();

    @Inject
    public OfflineMessageSendingTask(@Assisted ISession session, @Assisted Set<URI> sessionParticipants,
            @Assisted IOutgoingChatMessage message, @Assisted INotificationCallback callback, ISessionManager sessionManager,
            IImPersistence persistence, FtImGenerator generator, IImObjectsFactory objectsFactory)
            throws NullPointerException {
        // Every argument goes unchanged to the base class; this class adds no state of its own.
        super(session, sessionParticipants, message, callback, sessionManager, persistence, generator, objectsFactory);
    }

    @Override
    protected void postExecute(AbstractMessageSendingTask.TParams params) {
        // mCallback is used without a null check, so this task needs a callback. Success calls
        // onSuccess, and any recorded error goes to onError with that error.
        if (params.error == null) {
            mCallback.onSuccess();
        } else {
            mCallback.onError(params.error);
        }
    }

}
