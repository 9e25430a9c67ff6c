/*
 * Completes a successful chat reject by running ChatClosingSucceededTask. The session ends
 * closed-by-user, persisted and removed, and the callback reports success.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;

public class ChatRejectingSucceededTask extends ChatClosingSucceededTask {

    @Inject
    public ChatRejectingSucceededTask(
            @Assisted IImEngineSession session, 
            @Assisted INotificationCallback callback,
            IImPersistence persistence,
            ISessionManager sessionManager) {
        // The parent performs the null checks and the whole three-stage flow.
        super(session, callback, persistence, sessionManager);
    }

}
