/*
 * Fills in incoming-chat setup for one-to-one chats. The initiator is recorded as the session's
 * single participant, either by retyping an existing stored row or by inserting a new accepted
 * one. The first message is checked against the enhanced address book block list before its task
 * is queued. Both steps are final here, and how the chat is accepted is still left to subclasses.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.util.List;

public abstract class AbstractIncomingSingleChatTask extends AbstractIncomingChatTask {

    @Inject
    public AbstractIncomingSingleChatTask(@Assisted IActiveSession session, @Assisted IncomingChatParams incomingParams, IImPersistence persister,
            IImItemTranslator translator, IEventBus eventBus, IRcsCore.IImsUris imsUris, IImObjectsFactory objectFactory,
            IImConfigurationHandler configurationHandler, IImInternalTasksHandler internalTasksHandler, IImEngineTasksFactory engineTasksFactory,
            @AImTaskQueue ITaskQueue tasksQueue, IEnhancedAddressBook eab,
            IImParticipantsUtils participantUtils) throws NullPointerException {
        super(session, incomingParams, persister, translator, eventBus, imsUris, objectFactory, configurationHandler, internalTasksHandler,
                engineTasksFactory, tasksQueue, eab ,participantUtils);
    }

    @Override
    protected final void insertOrUpdateParticipants(TParams params) throws PersistenceException {
        // Only the first stored participant is looked at. If one exists, its type becomes
        // INITIATOR and it is updated in place with its other fields unchanged. Otherwise a new
        // participant is inserted from initiatorUri with type INITIATOR and status ACCEPTED.
        List<? extends IParticipant> participantsList = mPersister.getSessionParticipants(params.session);

        if (participantsList.iterator().hasNext()) {
            // A fresh iterator starts again at the first element, so this returns the same
            // participant that hasNext tested.
            IParticipant existingParticipant = participantsList.iterator().next();
            existingParticipant.setType(IParticipantData.Type.INITIATOR);
            mPersister.updateParticipant(existingParticipant);
        } else {
            IParticipant participant = mObjectFactory.createIParticipant(mIncomingParams.initiatorUri, IParticipantData.Type.INITIATOR,
                    IParticipantData.Status.ACCEPTED);
            mPersister.insertSessionParticipant(params.session, participant);
        }
    };

    @Override
    protected final void handleIncomingEngineMessage(final IImEngineReceivedMessage message) {
        // The sender URI is normalized before the block lookup. The lookup answers through a
        // callback, and the message task is queued from inside it, at the front of the queue. If
        // the lookup fails, the sender is treated as not blocked, so the message is still
        // processed.
        mEab.isBlocked(mImsUris.normalize(message.getSender()), new IEnhancedAddressBook.IIsBlockedCallback() {
            @Override
            public void onSuccess(boolean isBlocked) {
                ImTask task = mEngineTasksFactory.createMessageReceivedTask(message, mSession, isBlocked);
                mTasksQueue.addAtFront(task);

            }
            @Override
            public void onFailure(Throwable reason) {
                ImTask task = mEngineTasksFactory.createMessageReceivedTask(message, mSession, false);
                mTasksQueue.addAtFront(task);
            }
        });
    }

    ;

    /**
     * Stays abstract, so each concrete single-chat task decides how the chat is accepted.
     */
    @Override
    protected abstract void acceptChat(TParams params);
}
