/*
 * Handles an incoming store-and-forward one-to-one chat, reusing the shared single-chat flow and
 * adding only its own acceptance rule. Beyond the base collaborators it keeps a session manager,
 * so acceptChat can inspect active sessions before deciding to accept.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

public class IncomingSFSingleChatTask extends AbstractIncomingSingleChatTask {
    private final ISessionManager mSessionManager;

    @Inject
    public IncomingSFSingleChatTask(@Assisted IActiveSession session,
                                    @Assisted IncomingChatParams incomingParams,
                                    IImPersistence persister,
                                    IImItemTranslator translator,
                                    IEventBus eventBus,
                                    IRcsCore.IImsUris imsUris,
                                    IImObjectsFactory objectFactory,
                                    IImConfigurationHandler configurationHandler,
                                    IImInternalTasksHandler internalTasksHandler,
                                    IImEngineTasksFactory engineTasksFactory,
                                    IImParticipantsUtils participantUtils,
                                    @AImTaskQueue ITaskQueue tasksQueue,
                                    ISessionManager sessionManager,
                                    IEnhancedAddressBook eab) throws NullPointerException {
        super(session, incomingParams, persister, translator, eventBus, imsUris, objectFactory, configurationHandler,
                internalTasksHandler, engineTasksFactory, tasksQueue, eab, participantUtils);

        // The session manager is the one dependency the base class does not take, so it is
        // null-checked here.
        mSessionManager = Preconditions.checkNotNull(sessionManager);
    }

    @Override
    protected void acceptChat(TParams params) {
        // The container is looked up under the session's chat id and cast to ISCSessionContainer; a
        // container of another type under that id would throw ClassCastException.
        final ISCSessionContainer container = (ISCSessionContainer) mSessionManager.getSessionContainer(params.session.getChatId());
        final boolean greenIndication = container != null && container.hasSession();

        // The session is accepted when that container holds an active session or when chat
        // auto-accept is configured, and an absent auto-accept setting counts as false. For
        // example, with no container and no setting, the session is not accepted here.
        if (greenIndication || mConfigurationHandler.isChatAutoAccepted().or(false)) {
            mInternalTasksHandler.acceptSession(params.session);
        }
    }
}
