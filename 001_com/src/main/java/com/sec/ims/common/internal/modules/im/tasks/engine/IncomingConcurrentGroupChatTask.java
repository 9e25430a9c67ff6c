/*
 * Merges an incoming group chat invitation into a group chat already running under the same chat
 * id. preExecute applies the invitation's subject to both sessions and moves the incoming session
 * to pending invite. executeInBackground saves both sessions and gives the incoming session the
 * running chat's participants plus any new remote ones. postExecute accepts the incoming session
 * only when the running chat is not itself still waiting for an invite. An error set in any step
 * makes the later steps do nothing but log it.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class IncomingConcurrentGroupChatTask extends ImComplexTask<IncomingConcurrentGroupChatTask.TParams> {
    public static final String LOG_TAG = IncomingConcurrentGroupChatTask.class.getSimpleName();

    private final IImPersistence mPersister;
    private final IncomingChatParams mIncomingParams;

    private final IActiveSession mIncomingSession;
    private final IActiveSession mConcurrentSession;

    private final IImObjectsFactory mImObjectsFactory;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IImParticipantsUtils mParticipantUtils;

    /**
     * State shared by the three steps; participantsToAdd starts as the running chat's stored
     * participants and then gains the newcomers.
     */
    public static class TParams extends Params {
        IActiveSession incomingSession;
        IActiveSession concurrentSession;
        Set<IParticipant> participantsToAdd;
        IncomingChatParams incomingParams;
    }

    @Inject
    public IncomingConcurrentGroupChatTask(
            @Assisted("incomingSession") IActiveSession incomingSession,
            @Assisted("concurrentSession") IActiveSession concurrentSession,
            @Assisted IncomingChatParams incomingParams,
            IImPersistence persister,
            IImObjectsFactory imObjectsFactory,
            IImInternalTasksHandler internalTasksHandler,
            IImParticipantsUtils participantUtils) {
        mIncomingSession = Preconditions.checkNotNull(incomingSession);
        mConcurrentSession = Preconditions.checkNotNull(concurrentSession);
        mIncomingParams = Preconditions.checkNotNull(incomingParams);

        mPersister = Preconditions.checkNotNull(persister);
        mImObjectsFactory = Preconditions.checkNotNull(imObjectsFactory);
        mInternalTasksHandler = Preconditions.checkNotNull(internalTasksHandler);
        mParticipantUtils = Preconditions.checkNotNull(participantUtils);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();

        params.concurrentSession = mConcurrentSession;
        // Both sessions receive the invitation's subject, but the change is stored only by the
        // updateSession calls in executeInBackground.
        params.concurrentSession.setSubject(mIncomingParams.subject);

        params.incomingSession = mIncomingSession;
        params.incomingSession.setSubject(mIncomingParams.subject);

        params.incomingParams = mIncomingParams;

        try {
            // If the incoming session cannot move to pending invite, ILLEGAL_SESSION_STATE is
            // recorded and executeInBackground skips all database work.
            params.incomingSession.setStatePendingInvite();
        } catch (IllegalSessionStateException e) {
            e.printStackTrace();
            params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
        }

        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        if (params.error == null) {
            try {
                // Both sessions are written first, so the subject and pending state set in
                // preExecute are stored before any participants are.
                mPersister.updateSession(params.concurrentSession);
                mPersister.updateSession(params.incomingSession);

                // participantsToAdd must hold the running chat's participants before
                // getNewIncomingParticipants runs, because that method drops URIs already in this
                // set. Its result is then added on top, so the incoming session gets the full
                // merged list.
                params.participantsToAdd = new HashSet<>(mPersister.getSessionParticipants(params.concurrentSession));
                params.participantsToAdd.addAll(getNewIncomingParticipants(params));

                final Set<URI> incomingParticipants = new HashSet<>(params.incomingParams.remoteUris);
                // Only the invitation's remote URIs are marked to invite, not the whole merged
                // participant list.
                mParticipantUtils.markParticipantsToInvite(params.incomingSession, incomingParticipants);
                mPersister.insertSessionParticipants(params.incomingSession, params.participantsToAdd);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            final IImEngineSession engineSession = params.incomingSession.getEngineSession();
            // Acceptance needs a bound engine session and a running chat that is past
            // PENDING_INVITE; otherwise nothing is triggered here and the incoming session stays
            // pending.
            if (engineSession != null
                    && params.concurrentSession.getStatus() != ISessionData.State.PENDING_INVITE) {
                mInternalTasksHandler.acceptConcurrentSession(params.incomingSession);
            }
        } else {
            Log.d(LOG_TAG, "postExecute() error : " + params.error.getReason().getInfo());
        }
    }

    /**
     * Builds participants for remote URIs the running chat does not have yet, each as REGULAR with
     * status INITIAL. For example, remote {alice, bob, me}, own {me} and existing {alice} give one
     * new participant, bob. It reads params.participantsToAdd, so it must run after that set is
     * filled.
     */
    private Set<IParticipant> getNewIncomingParticipants(TParams params) {
        final Set<IParticipant> newParticipants = new HashSet<>();

        final Set<URI> incomingParticipants = new HashSet<>(params.incomingParams.remoteUris);// Disclosed participants of the the session on group chat (without initiator)
        incomingParticipants.removeAll(params.incomingParams.ownUris);// Remove own URIs of the the session on group chat

        // Remove URIs that are already present on group chat
        for (IParticipant p : params.participantsToAdd) {
            incomingParticipants.remove(p.getUri());
        }

        for (URI uri : incomingParticipants) {
            final IParticipant participant = mImObjectsFactory.createIParticipant(
                    uri, IParticipantData.Type.REGULAR, IParticipantData.Status.INITIAL);
            newParticipants.add(participant);
        }

        return newParticipants;
    }

}
