/*
 * Gets the next queued outgoing message of a session sent. preExecute looks for an in-memory
 * session for the chat. If none is found, executeInBackground loads the session's pending
 * messages, reloads the session and collects its participant URIs. postExecute then asks the
 * session manager to create an outgoing session for those messages, and tells whichever session it
 * holds to send the next message from its queue. mSession is replaced by the reloaded copy during
 * the background step, so postExecute sees that copy.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SendingNextMessageTask extends ImComplexTask<SendingNextMessageTask.TParams> {

    private static final String LOG_TAG = SendingNextMessageTask.class.getSimpleName();
    private final ISessionManager mSessionManager;
    private final IImPersistence mPersister;
    /**
     * Not final, because executeInBackground replaces it with the stored copy, which is null if no
     * session has this ID.
     */
    private ISession mSession;

    @Inject
    public SendingNextMessageTask(@Assisted ISession session, ISessionManager sessionProvider, IImPersistence persister) {
        mSession = Preconditions.checkNotNull(session);
        mSessionManager = Preconditions.checkNotNull(sessionProvider);
        mPersister = Preconditions.checkNotNull(persister);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        // The container is keyed by chat ID and the session inside it by session ID. When either
        // is missing, activeSession stays null and the background step takes over.
        ISessionContainer container = mSessionManager.getSessionContainer(mSession.getChatId());
        if (container != null) {
            params.activeSession = container.get(mSession.getId());
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            // With an active session the database is not read at all, and messagesToSend stays as
            // the empty list from TParams.
            if (params.activeSession == null) {
                params.messagesToSend = mPersister.getSessionMessagesToSend(mSession);
                // When nothing is pending there is no reload and no participant lookup, so
                // postExecute neither creates a session nor sends.
                if (!params.messagesToSend.isEmpty()) {
                    mSession = mPersister.getSessionById(mSession.getId());
                    if (mSession != null) {
                        List<? extends IParticipant> participantsList = mPersister.getSessionParticipants(mSession);

                        params.participants = new HashSet<>();
                        // Participant rows are reduced to their URIs, and the set drops duplicate
                        // URIs.
                        for (IParticipant participant : participantsList) {
                            params.participants.add(participant.getUri());
                        }
                    } else {
                        Log.d(LOG_TAG, "executeInBackground(): No session found for provided ID.");
                    }
                }
            }
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            // Relies on messagesToSend never being null, which the TParams initializer ensures.
            // Example: no active session and two pending messages give a new outgoing session
            // built from them, which is then told to send.
            if (!params.messagesToSend.isEmpty() && mSession != null) {
                params.activeSession = mSessionManager.createOutgoingSession(mSession, params.participants,
                        params.messagesToSend);
            }
            if (params.activeSession != null) {
                params.activeSession.sendNextMessageFromQueue();
            }
        } else {
            Log.e(TAG, "Task processing failed because of: " + params.error);
        }
    }

    public static class TParams extends Params {
        ISession activeSession;
        Set<URI> participants;
        /**
         * Initialized to an empty list so postExecute can call isEmpty even when the background
         * step skipped loading.
         */
        List<? extends IMessage> messagesToSend = new LinkedList<>();
    }
}
