/*
 * Shuts down every session of a group chat container after the remote side ended the chat.
 * preExecute moves each session to a paused state, or to closed-by-remote when pausing is refused.
 * executeInBackground marks each session's participants as gone, except those who declined, and
 * saves the participants and the session. postExecute stops each engine session, drops it from the
 * session manager, and posts one chat-closed event built from the container's latest session. A
 * persistence failure skips postExecute entirely, so in that case no engine session is stopped or
 * removed.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.events.IImChatInformationEvent;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.ImEngineSessionStopReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.business.events.information.ImChatClosedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Task that closes all sessions of a group chat container after they were closed by the remote side
 * and posts a {@link ImChatClosedEvent}.
 */
public class MultipleSessionsClosedByRemoteTask extends ImComplexTask<MultipleSessionsClosedByRemoteTask.TParams> {

    private IGCSessionContainer mContainer;
    private ISessionManager mSessionManager;
    private IImPersistence mPersistence;
    private IImItemTranslator mTranslator;
    private IEventBus mEventBus;

    @Inject
    public MultipleSessionsClosedByRemoteTask(@Assisted final IGCSessionContainer container, final ISessionManager sessionManager,
                                              final IImPersistence persistence, final IImItemTranslator translator, final IEventBus eventBus) {
        mContainer = Preconditions.checkNotNull(container);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mPersistence = Preconditions.checkNotNull(persistence);
        mTranslator = Preconditions.checkNotNull(translator);
        mEventBus = Preconditions.checkNotNull(eventBus);
    }

    public static class TParams extends Params {
        /**
         * List returned by the container in preExecute and walked by both later steps.
         */
        List<IActiveSession> sessions;
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        params.sessions = mContainer.getAll();
        for (IActiveSession s : params.sessions) {
            try {
                // A session whose state does not allow pausing is moved to closed-by-remote
                // instead. If that is refused too, the exception is only printed and the session
                // keeps its state, but it still goes through the later steps.
                s.setStatePaused();
            } catch (IllegalSessionStateException e) {
                try {
                    s.setStateClosedByRemote();
                } catch (final IllegalSessionStateException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {

        try {
            // One try covers all sessions, so a failure partway through leaves the earlier
            // sessions already saved and the later ones untouched.
            for (IActiveSession s: params.sessions) {
                final List<? extends IParticipant> participants = mPersistence.getSessionParticipants(s);
                final Set<IParticipant> participantsToUpdate = new HashSet<>();

                for (IParticipant participant : participants) {
                    // DECLINED participants keep their status; every other participant becomes
                    // GONE and is collected for one batch update per session.
                    if (participant.getStatus() != IParticipantData.Status.DECLINED) {
                        participant.setStatus(IParticipantData.Status.GONE);
                        participantsToUpdate.add(participant);
                    }
                }
                mPersistence.updateParticipants(participantsToUpdate);
                // The session is saved after its participants, once per session.
                mPersistence.updateSession(s);
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            // The latest session is fetched before any session is stopped, and it is the one the
            // closed event describes.
            final ISession latestSession = mContainer.get();
            for (IActiveSession s: params.sessions) {
                IImEngineSession engineSession = s.getEngineSession();
                // The stop uses reason NONE and ignores its result. Removal from the session
                // manager follows at once, without waiting for the callback.
                engineSession.stop(ImEngineSessionStopReason.NONE, new IImStatusCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(final ImEngineError error) {
                    }
                });
                // Each session is removed by its chat id and session id, once per session in the
                // list.
                mSessionManager.removeSession(s.getChatId(), s.getId());
            }
            final IChat chat = mTranslator.translateToIChat(latestSession);
            ImChatClosedEvent event = new ImChatClosedEvent(chat, IImChatInformationEvent.Reason.CLOSED_BY_REMOTE);
            // One event is posted for the whole chat, not one per session, with reason
            // CLOSED_BY_REMOTE.
            mEventBus.post(event);
        }
    }
}
