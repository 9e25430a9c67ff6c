/*
 * Sets up an incoming chat session in the three phases of ImComplexTask. preExecute binds the
 * injected session to the engine session URI and the invitation subject, then moves it to
 * pending-invite. executeInBackground has the subclass store participants and then persists the
 * session. postExecute has the subclass accept the chat, then either queues the message that came
 * with the invitation or posts a chat invitation event. A TParams object carries the session and
 * any error between phases, and once an error is set every later phase skips its work.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.business.im.events.IImChatInformationEvent;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.business.events.information.ImChatInvitationEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

/**
 * Class with common codebase for all incoming session initialization.
 */
public abstract class AbstractIncomingChatTask extends ImComplexTask<AbstractIncomingChatTask.TParams> {

    /**
     * Newly created session context
     */
    protected final IActiveSession mSession;

    /**
     * Invitation data read across phases: the engine session for the URI, the subject, and an
     * optional first message that decides what postExecute does.
     */
    protected final IncomingChatParams mIncomingParams;

    protected final IImPersistence mPersister;

    protected final IImItemTranslator mTranslator;

    protected final IEventBus mEventBus;

    protected final IImObjectsFactory mObjectFactory;

    protected final IImConfigurationHandler mConfigurationHandler;

    protected final IImInternalTasksHandler mInternalTasksHandler;

    protected final IImEngineTasksFactory mEngineTasksFactory;

    protected final IImParticipantsUtils mParticipantUtils;

    protected final ITaskQueue mTasksQueue;

    protected final IRcsCore.IImsUris mImsUris;

    protected final IEnhancedAddressBook mEab;

    @Inject
    public AbstractIncomingChatTask(@Assisted IActiveSession session, @Assisted IncomingChatParams incomingParams, IImPersistence persister,
            IImItemTranslator translator, IEventBus eventBus, IRcsCore.IImsUris imsUris, IImObjectsFactory objectFactory,
            IImConfigurationHandler configurationHandler, IImInternalTasksHandler internalTasksHandler, IImEngineTasksFactory engineTasksFactory,
            @AImTaskQueue ITaskQueue tasksQueue,IEnhancedAddressBook eab, IImParticipantsUtils participantUtils)
            throws NullPointerException {
        // Every dependency is null-checked here, so a missing binding fails at construction with
        // NullPointerException and not later inside a background phase.
        mSession = Preconditions.checkNotNull(session);
        mIncomingParams = Preconditions.checkNotNull(incomingParams);
        mPersister = Preconditions.checkNotNull(persister);
        mTranslator = Preconditions.checkNotNull(translator);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mObjectFactory = Preconditions.checkNotNull(objectFactory);
        mConfigurationHandler = Preconditions.checkNotNull(configurationHandler);
        mInternalTasksHandler = Preconditions.checkNotNull(internalTasksHandler);
        mEngineTasksFactory = Preconditions.checkNotNull(engineTasksFactory);
        mParticipantUtils = Preconditions.checkNotNull(participantUtils);
        mTasksQueue = Preconditions.checkNotNull(tasksQueue);
        mImsUris = Preconditions.checkNotNull(imsUris);
        mEab = Preconditions.checkNotNull(eab);
    }

    /**
     * Queues a message-received task with the blocked flag false, at the front so the invitation's
     * first message is handled before tasks already waiting; subclasses may override to compute
     * the flag.
     */
    protected void handleIncomingEngineMessage(IImEngineReceivedMessage message){
        ImTask task = mEngineTasksFactory.createMessageReceivedTask(message, mSession,false);
        mTasksQueue.addAtFront(task);
    };


    /**
     * Intermediate Params class (includes session for further use by descendants).
     */
    public static class TParams extends Params {
        /**
         * Set to the injected session in preExecute and read by the subclass hooks.
         */
        public IActiveSession session;

        public boolean isActiveSession = false;
    }

    @Override
    protected final TParams preExecute() {
        TParams params = new TParams();
        params.session = mSession;
        // URI and subject are assigned before the state change, so they are set on the session
        // even when the change fails.
        params.session.setUri(mIncomingParams.engineSession.getSessionUri());
        params.session.setSubject(mIncomingParams.subject);

        try {
            // If the session cannot move to pending-invite, ILLEGAL_SESSION_STATE is recorded and
            // params are still returned, so the later phases see the error and do nothing.
            params.session.setStatePendingInvite();
        } catch (IllegalSessionStateException e) {
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
        }
        return params;
    }

    @Override
    protected final TParams executeInBackground(TParams params) {
        // Participants are written before the session; a PersistenceException from either becomes
        // DATABASE_EXCEPTION, and one from the participant step also skips the session update.
        if (params.error == null) {
            try {
                insertOrUpdateParticipants(params);
                mPersister.updateSession(params.session);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Subclass hook for storing the session's participants; a PersistenceException thrown here
     * becomes DATABASE_EXCEPTION in executeInBackground.
     */
    protected abstract void insertOrUpdateParticipants(TParams params) throws PersistenceException;

    @Override
    protected final void postExecute(TParams params) {
        Log.d(TAG,"postExecute()");
        // The chat is accepted first, then the message or the event follows. When the invitation
        // carries a message, no ImChatInvitationEvent is posted here, so the event only marks
        // invitations without content.
        if (params.error == null) {
            acceptChat(params);

            if (mIncomingParams.message != null) {
                handleIncomingEngineMessage(mIncomingParams.message);
            } else {
                mEventBus.post(new ImChatInvitationEvent(mTranslator.translateToIChat(params.session), IImChatInformationEvent.Reason.NONE));
            }

        } else {
            // On error the task only logs: the chat is not accepted and nothing is queued or
            // posted.
            Log.d(TAG, "postExecute() error : " + params.error.getReason().getInfo());
        }
    }

    /**
     * Called only from postExecute, and only when no earlier phase recorded an error.
     */
    protected abstract void acceptChat(TParams params);
}
