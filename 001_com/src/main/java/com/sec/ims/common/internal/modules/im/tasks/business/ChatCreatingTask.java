/*
 * Creates a chat for an existing session record. Pending outgoing messages are loaded on the
 * background thread. Then, for a conference that is not SnF, an active session is looked up or
 * created and an invitation is sent. Other sessions skip the engine step. The caller is notified
 * once at the end, with the session translated to an IChat or with the error recorded by either
 * phase.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;

import java.net.URI;
import java.util.List;
import java.util.Set;

public class ChatCreatingTask extends ImComplexTask<ChatCreatingTask.TParams> {
    private final IChatCreatingCallback mNotifier;
    private final ISessionManager mSessionManager;
    private final IImItemTranslator mTranslator;
    private final IImPersistence mPersistence;
    private Set<URI> mParticipants;

    private ISession mSession;

    /**
     * Holds the messages loaded in the background and the active session found or created in
     * postExecute.
     */
    static class TParams extends Params {
        IActiveSession activeSession;
        List<? extends IMessage> messages;
    }

    @Inject
    public ChatCreatingTask(
            @Assisted ISession session,
            @Assisted Set<URI> participants,
            @Assisted IChatCreatingCallback notifier,

            ISessionManager sessionManager,
            IImItemTranslator translator,
            IImPersistence persistence) throws NullPointerException, IllegalArgumentException {

        // A null participants set throws NullPointerException and an empty one throws
        // IllegalArgumentException. The set is kept by reference, so later changes by the caller
        // are seen when a session is created.
        Preconditions.checkNotNull(participants, "participants is NULL");
        Preconditions.checkArgument(!participants.isEmpty(), "Passed Set<URI> is empty");

        mSession = Preconditions.checkNotNull(session);

        mNotifier = Preconditions.checkNotNull(notifier, "notifier is NULL");
        mSessionManager = Preconditions.checkNotNull(sessionManager, "sessionManager is NULL");
        mTranslator = Preconditions.checkNotNull(translator, "translator is NULL");
        mPersistence = Preconditions.checkNotNull(persistence, "persistence is NULL");


        this.mParticipants = participants;
    }

    @Override
    protected TParams preExecute() {
        // Nothing is prepared on the calling thread; params starts with no error.
        return new TParams();
    }

    /**
     * Executed in background thread
     */
    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            // Loaded for every session, but the messages are used only when a new outgoing session
            // has to be created.
            params.messages = mPersistence.getSessionMessagesToSend(mSession);
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if(params.error == null) {
            if (mSession.isConference() && !mSession.isSnF()) {
                // An active session already known for this record is reused, and a new outgoing
                // session with the participants and loaded messages is created only when none
                // exists.
                params.activeSession = mSessionManager.getSession(mSession);

                if (params.activeSession == null) {
                    params.activeSession = mSessionManager.createOutgoingSession(mSession, mParticipants, params.messages);
                }

                // A null from createOutgoingSession is reported as ENGINE_ERROR, and no invitation
                // is attempted.
                if (params.activeSession != null) {
                    try {
                        params.activeSession.sendInvitation();
                    } catch (IllegalSessionStateException e) {
                        // A session that refuses to send its invitation ends in
                        // ILLEGAL_SESSION_STATE; this exception is not printed.
                        params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
                    }
                } else {
                    params.error = new ImError(ImErrorReason.ENGINE_ERROR);
                }
            }
        }

        // The single exit point: an error from either phase goes to notifyError, and otherwise the
        // session record itself is translated and delivered.
        if(params.error == null) {
            final IChat chat = mTranslator.translateToIChat(mSession);
            mNotifier.notify(chat);

        } else {
            mNotifier.notifyError(params.error);
        }
    }
}
