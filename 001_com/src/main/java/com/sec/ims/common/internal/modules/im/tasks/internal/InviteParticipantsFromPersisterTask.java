/*
 * Invites to a session every stored participant still marked TO_INVITE. The background step reads
 * the session's participants from persistence, switches each such participant to INVITED, saves
 * them in one batch, and collects each one's URI by looking it up in the participants map.
 * postExecute then asks the engine session to add those URIs. A persistence failure is recorded as
 * a DATABASE_EXCEPTION error in TParams, which stops the engine call, and the engine's own outcome
 * is only logged.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InviteParticipantsFromPersisterTask extends ImComplexTask<InviteParticipantsFromPersisterTask.TParams> {

    private final IActiveSession mSession;
    /**
     * Keyed by the URI stored for each participant; the value is the URI that is passed to
     * addParticipants.
     */
    private final Map<URI, URI> mParticipants;
    private final IImPersistence mPersistence;

    @Inject
    public InviteParticipantsFromPersisterTask(@Assisted IActiveSession session,
        @Assisted Map<URI, URI> participants, IImPersistence persistence) {

        Preconditions.checkNotNull(session, "session is null");
        Preconditions.checkNotNull(persistence, "persistence is null");

        mSession = session;
        mParticipants = participants;
        mPersistence = persistence;
    }

    @Override
    protected TParams preExecute() {
        return new TParams();
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            List<? extends IParticipant> participants = mPersistence.getSessionParticipants(mSession);
            Set<IParticipant> participantsToInvite = new HashSet<IParticipant>();
            for (IParticipant participant : participants) {
                // Only TO_INVITE participants are picked. Their status is set to INVITED on the
                // in-memory objects here, and updateParticipants writes all of them back together.
                if (participant.getStatus() == IParticipantData.Status.TO_INVITE) {
                    participant.setStatus(IParticipantData.Status.INVITED);
                    participantsToInvite.add(participant);
                    // uris is a set, so two participants that map to the same engine URI produce a
                    // single entry.
                    params.uris.add(mParticipants.get(participant.getUri()));
                }
            }
            mPersistence.updateParticipants(participantsToInvite);
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            // An empty set means no participant was TO_INVITE, and the engine is not called.
            if (!params.uris.isEmpty()) {
                // The callback only logs; neither outcome changes the INVITED status already
                // written.
                mSession.getEngineSession().addParticipants(params.uris, new IImStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "participants invited to session");
                    }

                    @Override
                    public void onFailure(ImEngineError reason) {
                        Log.d(TAG, "participants were NOT invited to session, error : " + reason.toString());
                    }
                });
            }
        } else {
            Log.d(TAG, "error : " + params.error.getReason());
        }
    }

    public static class TParams extends Params {
        /**
         * Starts empty, so postExecute can call isEmpty without a null test even when nothing was
         * added.
         */
        Set<URI> uris = new HashSet<URI>();
    }
}
