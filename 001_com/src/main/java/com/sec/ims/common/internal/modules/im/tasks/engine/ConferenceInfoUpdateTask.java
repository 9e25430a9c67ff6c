/*
 * Applies a conference-info update from the engine to the stored participants of a group session.
 * preExecute finds the session and indexes the reported participants by normalized URI.
 * executeInBackground loads the stored participants, drops the local user from the report, and
 * lets the participant utils sort the rest into sets to insert, participants who left and
 * participants just invited, or, when the own entry reports DISCONNECTED, has them mark the stored
 * participants gone instead. It then writes updates and inserts, plus one system message each for
 * invitations and for departures. The sets and the loaded list are instance state filled during
 * one run, and postExecute does nothing.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.IImConferenceParticipantInfo;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus;
import com.sec.ims.common.external.engine.im.events.ImSessionConferenceInfoUpdateEvent;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This task is triggered, when some conference info receives. <br/>
 * For example, if someone adds or removes from conference, this task processes the events and update database.
 */
public class ConferenceInfoUpdateTask extends ImComplexTask<ConferenceInfoUpdateTask.TParams> {

    public final static String LOG_TAG = ConferenceInfoUpdateTask.class.getSimpleName();

    private final ImSessionConferenceInfoUpdateEvent mEvent;
    private final ISessionManager mSessionManager;
    private final IImPersistence mPersister;
    private final IImObjectsFactory mImObjectsFactory;
    private final FtImGenerator mGenerator;
    private final IImParticipantsUtils mParticipantsUtils;
    private final IRcsCore.IImsUris mUriUtils;
    /**
     * Null until executeInBackground loads it; it stays null when loading fails, which skips the
     * rest of that phase.
     */
    private List<? extends IParticipant> mParticipants;

    private boolean mIsLocalParticipantDisconnected;
    /**
     * Separate set of the reported entries; removeLocalParticipant works on this set, while the
     * URI map is trimmed afterwards.
     */
    private final Set<IImConferenceParticipantInfo> mParticipantsInfo;

    private HashSet<IParticipant> mParticipantsJustLeft;
    private HashSet<IParticipant> mParticipantsJustInvited;
    private HashSet<IParticipant> mParticipantsToBeAdded;

    @Inject
    public ConferenceInfoUpdateTask(@Assisted ImSessionConferenceInfoUpdateEvent event,
        ISessionManager sessionManager, IImPersistence persister,
        IImObjectsFactory imObjectsFactory, FtImGenerator generator,
        IImParticipantsUtils participantsUtils, IRcsCore.IImsUris uriUtils
    ) throws NullPointerException {
        mEvent = Preconditions.checkNotNull(event, "Passed reference to ConferenceInfoUpdateEvent is null.");
        mSessionManager = Preconditions.checkNotNull(sessionManager, "sessionManager is null.");
        mPersister = Preconditions.checkNotNull(persister, "persister is null.");
        mImObjectsFactory = Preconditions.checkNotNull(imObjectsFactory, "imObjectsFactory is null.");
        mGenerator = Preconditions.checkNotNull(generator, "ftImGenerator is null.");
        mParticipantsUtils = Preconditions.checkNotNull(participantsUtils);
        mUriUtils = Preconditions.checkNotNull(uriUtils);

        // Sets.newHashSet builds a new set, so removing the local entry later leaves the event's
        // own collection alone, and equal entries collapse into one.
        mParticipantsInfo = Sets.newHashSet(mEvent.getParticipantsInfo());
        mIsLocalParticipantDisconnected = false;

        mParticipantsJustLeft = Sets.newHashSet();
        mParticipantsJustInvited = Sets.newHashSet();
        mParticipantsToBeAdded = Sets.newHashSet();
    }

    @Override
    protected TParams preExecute() {
        final TParams params = new TParams();
        // Keys are normalized URIs. If two reported entries normalize to the same URI, the one
        // iterated last replaces the earlier one.
        params.participantsInfo = new HashMap<URI, IImConferenceParticipantInfo>();

        final IImEngineSession engineSession = mEvent.getSession();
        params.session = mSessionManager.getSession(engineSession);
        // Without a session, NO_SESSION is recorded and the background phase does nothing.
        if (params.session == null) {
            params.error = new ImError(ImErrorReason.NO_SESSION);
        } else {
            for (IImConferenceParticipantInfo p : mParticipantsInfo) {
                URI uri = mUriUtils.normalize(p.getUri());
                params.participantsInfo.put(uri, p);
            }
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        if (params.error == null) {
            try {
                // On failure DATABASE_EXCEPTION is set and mParticipants stays null, so the whole
                // block below is skipped.
                mParticipants = mPersister.getSessionParticipants(params.session);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }

            if (mParticipants != null) {
                // The local user's own entry is taken out of both the set and the map so it is not
                // handled as a remote participant; its DISCONNECTED status sets the flag below.
                IImConferenceParticipantInfo ownParticipantInfo = mParticipantsUtils.removeLocalParticipant(mParticipantsInfo);
                if (ownParticipantInfo != null) {
                    params.participantsInfo.remove(mUriUtils.normalize(ownParticipantInfo.getUri()));
                    mIsLocalParticipantDisconnected =
                        ownParticipantInfo.getParticipantStatus() == ImConferenceParticipantStatus.DISCONNECTED;
                }

                // With the flag false, the utils compare the report with the stored list and fill
                // the three output sets; otherwise the stored participants are only updated for
                // disconnection and no sets are filled.
                if (!mIsLocalParticipantDisconnected) {
                    mParticipantsUtils.prepareCollectionsToOperationsOnDB(
                        params.session, params.participantsInfo, mParticipants,
                        mParticipantsToBeAdded, mParticipantsJustLeft, mParticipantsJustInvited
                    );
                } else {
                    mParticipantsUtils.updateParticipantsWhenDisconnected(mParticipants);
                }

                try {
                    // Writes run in a fixed order: updates, inserts, invited message, left
                    // message. A PersistenceException stops the remaining writes and sets
                    // DATABASE_EXCEPTION, while writes already done are kept.
                    if (!mParticipants.isEmpty()) {
                        mPersister.updateParticipants(Sets.newHashSet(mParticipants));
                    }

                    if (!mParticipantsToBeAdded.isEmpty()) {
                        mPersister.insertSessionParticipants(params.session, mParticipantsToBeAdded);
                    }

                    if (!mParticipantsJustInvited.isEmpty()) {
                        insertSystemMessage(params.session, mParticipantsJustInvited, IMessageData.Type.SYSTEM_USER_INVITED);
                    }

                    if (!mParticipantsJustLeft.isEmpty()) {
                        insertSystemMessage(params.session, mParticipantsJustLeft, IMessageData.Type.SYSTEM_USER_LEFT);
                    }
                } catch (PersistenceException e) {
                    params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                    e.printStackTrace();
                }
            }
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
    }

    /**
     * The body lists the participants' URIs joined by ";", with the trailing separator removed.
     * Two participants with URIs uriA and uriB give "uriA;uriB". Each message gets a new IMDN id
     * from the generator before it is stored in the session.
     */
    private void insertSystemMessage(ISession session, HashSet<IParticipant> participants, IMessageData.Type type)
        throws PersistenceException
    {
        StringBuilder body = new StringBuilder("");
        for (IParticipant participant : participants) {
            body.append(participant.getUri().toString()).append(";");
        }
        if (body.length() > 0) {
            body.deleteCharAt(body.length() - 1);
        }
        final String imdnMessageId = mGenerator.generateImdn();
        final IMessage message = mImObjectsFactory.createSystemMessage(body.toString(), session, type, imdnMessageId);
        mPersister.insertSessionMessage(session, message);
    }

    /**
     * Internal Param class used in tasks operation.
     */
    public static class TParams extends Params {
        /**
         * Reported participant info keyed by normalized URI, without the local user after the
         * background phase.
         */
        public Map<URI, IImConferenceParticipantInfo> participantsInfo;
        public ISession session;
    }
}
