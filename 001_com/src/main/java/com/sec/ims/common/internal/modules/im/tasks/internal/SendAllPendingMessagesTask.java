/*
 * Resumes delivery of every message that persistence reports as pending. executeInBackground
 * groups those messages by session id, loads each session and its participants' URIs, and stores
 * the three maps in one TParams object. postExecute walks the loaded sessions and reuses the
 * session manager's active session, or creates an outgoing one from the stored participants and
 * messages. It then asks that session to send its next message. A database failure while loading
 * is recorded as an error, and postExecute then sends nothing.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SendAllPendingMessagesTask extends ImComplexTask<SendAllPendingMessagesTask.TParams> {

    private final IImPersistence mPersistence;
    private final ISessionManager mSessionManager;

    /**
     * Carries the loaded state from the background step to postExecute. All three maps use the
     * same session id as key, and the session and participant maps hold only ids whose stored
     * session was found.
     */
    public static class TParams extends Params {
        Map<Long, List<IMessage>> mSessIdToIMessageMap;
        Map<Long, ISession>       mSessIdToISessionMap;
        Map<Long, Set<URI>>       mSessIdToIParticipantMap;
    }

    /**
     * Build SendAllPendingMessages task, it will send all pending IMessages found in the persistence layer
     *
     * @param persistence    to read existing pending IMessage-s from there
     */
    @Inject
    public SendAllPendingMessagesTask(ISessionManager sessionManager, IImPersistence persistence) {
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mPersistence = Preconditions.checkNotNull(persistence);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        // Only the session and participant maps are created here; the message map is assigned
        // later from sortMessagesById.
        params.mSessIdToISessionMap = new HashMap<>();
        params.mSessIdToIParticipantMap = new HashMap<>();
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            List<? extends IMessage> msgList = mPersistence.getPendingMessages();
            // When the pending list is null, nothing is loaded, so the session map stays empty and
            // postExecute has no session to send for.
            if (msgList != null && params != null) {
                // Regroup messages by session ID
                params.mSessIdToIMessageMap = sortMessagesById(msgList);

                // Get all iSessions and iParticipants corresponding
                Set<Long> sessionIds = params.mSessIdToIMessageMap.keySet();
                ISession session;
                for (Long id : sessionIds) {
                    session = mPersistence.getSessionById(id);
                    // An id with no stored session gets no entry in the session map, so its
                    // grouped messages are not sent in this run.
                    if (session != null) {
                        params.mSessIdToISessionMap.put(id, session);
                        params.mSessIdToIParticipantMap.put(id, getParticipantsUrisSet(mPersistence.getSessionParticipants(session)));
                    }
                }
            }
        } catch (PersistenceException e) {
            // A PersistenceException, even after some sessions were already loaded, marks the
            // whole task failed, so postExecute skips every session.
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {

        if (params != null && params.error == null && params.mSessIdToISessionMap != null) {

            Long id;
            ISession activeSession, session;
            for (Map.Entry<Long, ISession> entry : params.mSessIdToISessionMap.entrySet()) {

                session = entry.getValue();
                // The session's own id selects its participant set and message list from the other
                // two maps.
                id = session.getId();
                activeSession = mSessionManager.getSession(session);

                // With no active session for it, a new outgoing session is created from the stored
                // participant URIs and that session's pending messages.
                if (activeSession == null) {
                    activeSession = mSessionManager.createOutgoingSession(session,
                            params.mSessIdToIParticipantMap.get(id),
                            params.mSessIdToIMessageMap.get(id));
                }
                // Called once per loaded session, whether the active session was reused or just
                // created.
                activeSession.sendNextMessageFromQueue();

            }
        }
    }

    /**
     * @param list if list is empty the method will return empty map
     * @return map of messages grouped by session id
     */
    protected final Map<Long, List<IMessage>> sortMessagesById(List<? extends IMessage> list) {
        // Messages keep their list order within each group. For example, messages for sessions 7,
        // 3 and 7 give {7: [first, third], 3: [second]}, and an empty list gives an empty map.
        Long sessionId;
        Map<Long, List<IMessage>> result = new HashMap<>();

        for (IMessage m : list) {
            sessionId = m.getSessionId();
            if (result.containsKey(sessionId)) {
                List<IMessage> listForId = result.get(sessionId);
                listForId.add(m);
            } else {
                List<IMessage> listForId = new LinkedList<>();
                listForId.add(m);
                result.put(sessionId, listForId);
            }
        }

        return result;
    }

    /**
     * Participants sharing a URI collapse into one set entry, so two participants with the same
     * URI yield a set of size one.
     */
    protected final Set<URI> getParticipantsUrisSet(List<? extends IParticipant> list) {
        Set<URI> result = new HashSet<>();
        for (IParticipant p : list) {
            result.add(p.getUri());
        }
        return result;
    }
}
