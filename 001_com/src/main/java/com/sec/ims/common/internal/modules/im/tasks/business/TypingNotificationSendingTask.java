/*
 * Sends a typing notification for a chat over its live session. execute runs in one step: it finds
 * the chat's session through the session manager, translates the outgoing notification into the
 * engine's form and hands it to the session together with the optional callback. When the session
 * is in the wrong state, the callback gets ILLEGAL_SESSION_STATE.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImSimpleTask;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;

import javax.annotation.Nullable;

public class TypingNotificationSendingTask extends ImSimpleTask {

    private final IChat mChat;
    private final IOutgoingTypingNotification mNotification;
    private final INotificationCallback mCallback;
    private final ISessionManager mSessionManager;
    private final IImItemTranslator mTranslator;

    @Inject
    public TypingNotificationSendingTask(
            @Assisted IChat chat,
            @Assisted IOutgoingTypingNotification typingNotification,
            @Nullable @Assisted INotificationCallback callback,
            ISessionManager sessionManager,
            IImItemTranslator translator)
            throws NullPointerException {
        mChat = Preconditions.checkNotNull(chat);
        mNotification = Preconditions.checkNotNull(typingNotification);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mTranslator = Preconditions.checkNotNull(translator);

        // Only the callback may be null; every other argument is checked.
        mCallback = callback;
    }

    @Override
    protected void execute() {
        String cid = mChat.getChatId();

        IActiveSession session = null;
        ISessionContainer container = mSessionManager.getSessionContainer(cid);

        if (container != null) {
            session = container.get();
        }
        // With no container, or no session in it, nothing is sent and the callback gets
        // NO_SESSION.
        if (session != null) {
            IImEngineTypingNotification engineNotification = mTranslator.translateToIImEngineTypingNotification(mNotification);

            try {
                // The callback is passed along, so reporting a successful send is left to the
                // session.
                session.sendTypingNotification(engineNotification, mCallback);
            } catch (IllegalSessionStateException e) {
                e.printStackTrace();
                // The null check is needed because the callback is optional. Without a callback
                // the state error is only printed.
                if (mCallback != null) {
                    mCallback.onError(new ImError(ImErrorReason.ILLEGAL_SESSION_STATE));
                }
            }
        } else if (mCallback != null) {
            mCallback.onError(new ImError(ImErrorReason.NO_SESSION));
        }
    }

}
