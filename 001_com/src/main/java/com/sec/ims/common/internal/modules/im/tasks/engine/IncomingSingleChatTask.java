/*
 * Handles a normal incoming one-to-one chat through the shared single-chat flow, adding only the
 * acceptance step. Unlike the store-and-forward variant, it needs no session manager and never
 * checks auto-accept or other active sessions before accepting.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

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
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

public class IncomingSingleChatTask extends AbstractIncomingSingleChatTask {

    @Inject
    public IncomingSingleChatTask(@Assisted IActiveSession session,
                                  @Assisted IncomingChatParams incomingParams,
                                  IImPersistence persister,
                                  IImItemTranslator translator,
                                  IEventBus eventBus,
                                  IRcsCore.IImsUris imsUris,
                                  IImObjectsFactory objectFactory,
                                  IImConfigurationHandler configurationHandler,
                                  IImInternalTasksHandler internalTasksHandler,
                                  IImEngineTasksFactory engineTasksFactory,
                                  @AImTaskQueue ITaskQueue tasksQueue,
                                  IEnhancedAddressBook eab,
                                  IImParticipantsUtils participantUtils) throws NullPointerException {
        // Every collaborator is passed straight to AbstractIncomingSingleChatTask; this class
        // keeps no state of its own.
        super(session, incomingParams, persister, translator, eventBus, imsUris, objectFactory,
                configurationHandler, internalTasksHandler, engineTasksFactory, tasksQueue, eab,
                participantUtils);
    }

    @Override
    protected final void acceptChat(TParams params) {
        // Acceptance is unconditional: every session reaching this step is accepted, whatever the
        // chat auto-accept setting says. The method is final, so subclasses cannot change this
        // rule.
        mInternalTasksHandler.acceptSession(params.session);
    }
}
