/*
 * Changes the subject of a chat and stores it. preExecute looks up the chat's in-memory session
 * through the session manager. executeInBackground falls back to loading the session by chat ID,
 * then sets the subject and persists it, recording NO_SESSION or DATABASE_EXCEPTION on failure.
 * postExecute passes the outcome to the callback if one was given.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import javax.annotation.Nullable;

public class SetChatSubjectTask extends ImComplexTask<SetChatSubjectTask.TParams> {

    private final IChat mChat;
    private final String mSubject;
    private final IImPersistence mPersistence;
    private final INotificationCallback mCallback;
    private final ISessionManager mSessionManager;

    @Inject
    public SetChatSubjectTask(@Assisted IChat chat,
                              @Assisted String subject,
                              @Nullable @Assisted INotificationCallback callback,
                              IImPersistence persistence,
                              ISessionManager sessionManager) {
        mChat = Preconditions.checkNotNull(chat, "chat is null");
        // The subject is not checked, so whatever is passed, null included, reaches setSubject.
        mSubject = subject;
        mPersistence = Preconditions.checkNotNull(persistence, "persistence is null");
        mSessionManager = Preconditions.checkNotNull(sessionManager, "sessionManager is null");
        mCallback = callback;
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        params.chatId = mChat.getChatId();

        // When the chat has a live container, its session is used, so the subject is set on the
        // in-memory object as well as saved.
        ISessionContainer container = mSessionManager.getSessionContainer(params.chatId);

        if (container != null) {  // session exists
            params.session = container.get();  // retrieve it
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        ISession session = params.session;
        try {
            // The database is only queried when no in-memory session was found.
            if (session == null) {
                session = mPersistence.getSessionByChatId(params.chatId);
            }
            // Example: no container and no stored row for the chat ID gives NO_SESSION and no
            // write.
            if (session != null) {
                session.setSubject(mSubject);
                mPersistence.updateSession(session);
            } else {
                params.error = new ImError(ImErrorReason.NO_SESSION);
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        // With no callback the outcome is not reported anywhere.
        if (mCallback != null) {
            if (params.error == null) {
                mCallback.onSuccess();
            } else {
                mCallback.onError(params.error);
            }
        }
    }

    public static class TParams extends Params {
        String chatId;
        ISession session;
    }
}
