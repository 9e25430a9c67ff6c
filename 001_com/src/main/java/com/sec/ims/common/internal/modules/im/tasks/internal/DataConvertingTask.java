/*
 * Repairs stored chat sessions that have an empty chat id. For each such session it normalizes the
 * participant URIs, deletes the participant that is the user's own URI, and builds a chat id from
 * the remaining normalized URIs. It fills in a contribution id if one is missing. The
 * participants, the session and all of the session's messages are then written back with the new
 * chat id. Only the background stage does any work; the other stages and TParams are empty.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DataConvertingTask extends ImComplexTask<DataConvertingTask.TParams> {

    private final IImPersistence mPersistence;
    private final IRcsCore.IImsUris mUriUtils;
    private final FtImGenerator mImGenerator;

    @Inject
    public DataConvertingTask(IImPersistence persistence, IRcsCore.IImsUris uriUtils, FtImGenerator generator) {
        Log.i(TAG, "created");
        mPersistence = Preconditions.checkNotNull(persistence);
        mUriUtils = Preconditions.checkNotNull(uriUtils);
        mImGenerator = Preconditions.checkNotNull(generator);
    }

    @Override
    protected TParams preExecute() {
        return new TParams();
    }

    @Override
    protected TParams executeInBackground(TParams params) {

        try {
            // If any persistence call throws, the catch below ends the whole loop. Sessions
            // already processed keep their saved changes, and the remaining sessions are left as
            // they were.
            List<ISession> im_sessions = mPersistence.getSessionsWithEmptyChatId();
            if(im_sessions.size() == 0) {
                Log.w(TAG, "no sessions with empty chat id");
            }
            else {
                Log.i(TAG, "im_sessions with empty chat id count : " + im_sessions.size());
                // These two collections are reused for every session and cleared at the end of
                // each pass. The TreeSet hands the generator the URIs in sorted order, whatever
                // order the database returns them in.
                Set<URI> normalizedUris = new TreeSet<>();
                Set<IParticipant> participantsSet = new HashSet<>();
                String generatedChatId;

                sessionLoop:
                for (ISession session : im_sessions) {
                    List<? extends IParticipant> participantList = mPersistence.getSessionParticipants(session);

                    for (IParticipant participant : participantList) {
                        Log.d(TAG, "session : " + session.getId() + " NOT normalized uri : " + participant.getUri());
                        // Normalization happens outside the try, so only exceptions from the
                        // own-URI check are caught below.
                        URI normalizedUri = mUriUtils.normalize(participant.getUri());
                        try {
                            // Example: a session with participants A, the own URI and B. The own
                            // row is deleted, and the chat id is generated from the sorted set {A,
                            // B} only.
                            if (mUriUtils.isOwnUri(normalizedUri)) {
                                Log.d(TAG, "session : " + session.getId() + " delete own on participant : " + normalizedUri);
                                mPersistence.deleteParticipant(participant);
                                continue;
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            normalizedUris.clear();
                            participantsSet.clear();
                            continue sessionLoop;
                        } catch (IRcsCore.IImsUris.OwnUriUnknownException e) {
                            e.printStackTrace();
                            normalizedUris.clear();
                            participantsSet.clear();
                            continue sessionLoop;
                        }

                        Log.d(TAG, "session : " + session.getId() + " normalized uri : " + normalizedUri);
                        participant.setUri(normalizedUri);
                        normalizedUris.add(normalizedUri);
                        participantsSet.add(participant);
                    }

                    generatedChatId = mImGenerator.generateChatId(normalizedUris); //set chatId

                    session.setChatId(generatedChatId);

                    // A contribution id that is null or empty is replaced by a newly generated
                    // one; an existing one is kept.
                    if (session.getContributionId() == null || session.getContributionId().isEmpty()) {
                        String contributionId = mImGenerator.generateContributionId();
                        Log.i(TAG, "contributionId : " + contributionId);
                        session.setContributionId(contributionId);
                    }

                    // The participants are written before the session, and the new chat id is then
                    // copied onto all of the session's messages so they stay linked to the
                    // session.
                    mPersistence.updateParticipants(participantsSet);
                    mPersistence.updateSession(session);
                    mPersistence.setChatIdForSessionMessages(session, generatedChatId);

                    Log.i(TAG, "sessionMessagesCount : " + mPersistence.getSessionMessagesCount(session));
                    Log.i(TAG, "session : " + session.getId() + " setChatId - " + generatedChatId);

                    normalizedUris.clear();
                    participantsSet.clear();
                }
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
    }

    public static class TParams extends Params {
    }
}
