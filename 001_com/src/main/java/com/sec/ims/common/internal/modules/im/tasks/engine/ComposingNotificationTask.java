/*
 * Turns a typing notification from the engine into a module-level event. The engine session on the
 * event is looked up in the session manager. When a session is found, it is translated to a chat
 * and the notification to an ITypingNotification, and both are posted together in one
 * ImTypingNotificationReceivedEvent on the event bus. Notifications for engine sessions the
 * manager does not know are dropped without any error or log.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.events.ImEngineTypingNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.im.business.events.information.ImTypingNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ITypingNotification;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImSimpleTask;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Task responsible for processing engine typing notifications from well-known participants.
 */
public class ComposingNotificationTask extends ImSimpleTask {

    private final ImEngineTypingNotificationReceivedEvent mEvent;
    private final IImItemTranslator mTranslator;
    private final IEventBus mEventBus;
    private final ISessionManager mSessionManager;
    
    
    @Inject
    public ComposingNotificationTask(
            @Assisted ImEngineTypingNotificationReceivedEvent event,
            IImItemTranslator translator, 
            IEventBus eventBus,
            ISessionManager sessionManager
            ) throws NullPointerException {
        // Null checks at construction, so execute can use every field without further tests.
        mEvent = Preconditions.checkNotNull(event);
        mTranslator = Preconditions.checkNotNull(translator);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
    }

    @Override
    protected void execute() {
        final IImEngineSession engineSession = mEvent.getSession();
        // A null result means no module session matches this engine session, and then nothing is
        // posted.
        ISession session = mSessionManager.getSession(engineSession);
        
        if (session != null) {
            IChat chat = mTranslator.translateToIChat(session);
            ITypingNotification notification = mTranslator.translateToITypingNotification(mEvent);
            ImTypingNotificationReceivedEvent event = new ImTypingNotificationReceivedEvent(chat, notification);
            mEventBus.post(event);
        }
    }


}
