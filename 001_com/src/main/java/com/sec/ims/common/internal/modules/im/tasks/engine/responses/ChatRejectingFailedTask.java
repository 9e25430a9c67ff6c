/*
 * Handles a failed chat reject through ChatClosingFailedTask's logic. The session ends
 * closed-by-remote and removed, and the callback receives an engine error.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;

public class ChatRejectingFailedTask extends ChatClosingFailedTask {

    @Inject
    public ChatRejectingFailedTask(@Assisted IImEngineSession session,
            @Assisted INotificationCallback callback, @Assisted ImEngineError error,
            IImPersistence persistence, ISessionManager sessionManager) {
        // The arguments are passed unchanged to the parent, which null-checks them.
        super(session, callback, error, persistence, sessionManager);
    }
}
