/*
 * Handles a chat session that the remote side has closed. preExecute moves the session to paused,
 * or to closed-by-remote if pausing is not allowed, and records an error if neither transition is
 * allowed. executeInBackground marks every participant who had not declined as gone and persists
 * those participants and the session. postExecute runs only when no stage set params.error. It
 * removes the session from the session manager, asks the tasks handler to send the next message
 * for it, and posts a chat-closed event with reason CLOSED_BY_REMOTE.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImChatInformationEvent;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.business.events.information.ImChatClosedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SessionClosedByRemoteTask extends ImComplexTask<Params>{
    private final ISession mSession;
    private final ISessionManager mSessionManager;
    private final IImPersistence mPersistence;
    private final IEventBus mEventBus;
    private final IImItemTranslator mTranslator;
    private final IImInternalTasksHandler mTasksHandler;
    
    @Inject
    public SessionClosedByRemoteTask(
            @Assisted ISession relatedSession,
            ISessionManager sessionManager,
            IImPersistence persistence,
            IEventBus eventBus,
            IImItemTranslator translator,
            IImInternalTasksHandler tasksHandler) {
        // Each dependency is null-checked here, so a missing binding fails at construction with
        // NullPointerException rather than partway through the task.
        mSession = Preconditions.checkNotNull(relatedSession);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mPersistence = Preconditions.checkNotNull(persistence);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mTranslator = Preconditions.checkNotNull(translator);
        mTasksHandler = Preconditions.checkNotNull(tasksHandler);
    }

    @Override
    protected Params preExecute() {
        Params params = new Params();
        
        // Pausing is tried first. Only if the current state rejects it does the session fall back
        // to closed-by-remote.
        try {
            mSession.setStatePaused();
        } catch (IllegalSessionStateException e1) {
            try {
                mSession.setStateClosedByRemote();
            } catch (IllegalSessionStateException e2){
                // Both transitions were refused, so the later stages see this error and skip their
                // database and notification work.
                params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
                e2.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected Params executeInBackground(Params params) {
        if(params.error == null){
            try {
                List <? extends IParticipant> participants = mPersistence.getSessionParticipants(mSession);
                Set <IParticipant> participantsToUpdate = new HashSet <>();
                for(IParticipant participant : participants){
                    // Declined participants keep their status. Every other status, for example
                    // INITIAL, is overwritten with GONE.
                    if(participant.getStatus() != IParticipantData.Status.DECLINED){
                        participant.setStatus(IParticipantData.Status.GONE);
                        participantsToUpdate.add(participant);
                        
                    }
                }
                // Only the changed participants are written, followed by the session whose state
                // preExecute changed. A PersistenceException from either call becomes
                // DATABASE_EXCEPTION, which suppresses postExecute.
                mPersistence.updateParticipants(participantsToUpdate);
                mPersistence.updateSession(mSession);
            } catch (PersistenceException e) {
                e.printStackTrace();
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            }
        }
        return params;
    }

    @Override
    protected void postExecute(Params params) {
        if(params.error == null){
            // The chat view is built from the session before the session is removed from the
            // manager below, and it is then carried in the event.
            IChat chat= mTranslator.translateToIChat(mSession);
            mSessionManager.removeSession(mSession.getChatId(), mSession.getId());
            // The same session object is still passed to the tasks handler after its removal from
            // the manager.
            mTasksHandler.sendNextMessage(mSession);
            ImChatClosedEvent event = new ImChatClosedEvent(chat, IImChatInformationEvent.Reason.CLOSED_BY_REMOTE);
            mEventBus.post(event);
        }
    }
}
