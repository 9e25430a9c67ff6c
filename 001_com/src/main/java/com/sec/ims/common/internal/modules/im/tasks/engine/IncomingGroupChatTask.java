/*
 * Sets up a new incoming group chat on the shared incoming chat flow of AbstractIncomingChatTask,
 * overriding its two hooks: how participants are stored and how the chat is accepted. Participants
 * come from the rows already stored, merged with the invitation's URIs, and the invitation is
 * accepted right away. Both hooks are final, so subclasses cannot change them.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IncomingGroupChatTask extends AbstractIncomingChatTask {

    @Inject
    public IncomingGroupChatTask(@Assisted IActiveSession session,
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
        // All collaborators go to AbstractIncomingChatTask, which supplies the mPersister,
        // mParticipantUtils, mIncomingParams and mInternalTasksHandler fields used below.
        super(session, incomingParams, persister, translator, eventBus, imsUris, objectFactory, configurationHandler,
                internalTasksHandler, engineTasksFactory, tasksQueue, eab, participantUtils);
    }

    @Override
    protected final void insertOrUpdateParticipants(TParams params) throws PersistenceException {
        // Make participants entities
        final List<? extends IParticipant> dbParticipants = mPersister.getSessionParticipants(params.session);
        // The participants already stored for the session are keyed by URI before being handed,
        // with the own, remote and initiator URIs, to the utility that inserts or updates
        // participant rows.
        final Map<URI, IParticipant> participantsMap = mParticipantUtils.convertToMap(dbParticipants);

        mParticipantUtils.insertOrUpdateParticipants(participantsMap, mIncomingParams.ownUris,
                mIncomingParams.remoteUris, mIncomingParams.initiatorUri,
                params.session);

        // Mark remote participants and the initiator to be invited
        final Set<URI> incomingParticipants = new HashSet<>(mIncomingParams.remoteUris);
        // The initiator is added to the remote URIs so that everyone in the invitation is marked;
        // for example, remote {bob, carol} with initiator alice gives {bob, carol, alice}.
        incomingParticipants.add(mIncomingParams.initiatorUri);
        mParticipantUtils.markParticipantsToInvite(params.session, incomingParticipants);
    }

    @Override
    protected final void acceptChat(TParams params) {
        // A group invitation is accepted unconditionally, without consulting any auto-accept
        // setting.
        mInternalTasksHandler.acceptSession(params.session);
    }
}
