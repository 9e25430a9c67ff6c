/*
 * Handles a failed chat accept by running ChatClosingFailedTask unchanged. The session is marked
 * closed-by-remote and persisted, then removed, and the callback gets an engine error.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;

public class ChatAcceptingFailedTask extends ChatClosingFailedTask {

    @Inject
    public ChatAcceptingFailedTask(
            @Assisted IImEngineSession session, 
            @Assisted INotificationCallback callback,
            @Assisted ImEngineError error,
            IImPersistence persistence,
            ISessionManager sessionManager) {
        // All five arguments go straight to the parent, which performs the null checks.
        super(session, callback, error, persistence, sessionManager);
    }

}
