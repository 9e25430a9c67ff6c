/*
 * Undoes the addition of users to a chat after that operation failed. It rebuilds participant
 * objects for the given URIs, bound to the session's data, and deletes them through persistence.
 * If a callback was supplied, postExecute then reports success or the database error to it.
 * preExecute only creates an empty Params, so the background deletion always runs.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.net.URI;
import java.util.Set;

import javax.annotation.Nullable;

public class AddingUsersToChatFailedTask extends ImComplexTask <Params>{
    public static final String LOG_TAG = AddingUsersToChatFailedTask.class.getSimpleName();

    private final ISession mSession;
    private final Set <URI> mRollbackParticipantsUris;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersister;
    private final IImObjectsFactory mImObjectsFactory;

    @Inject
    public AddingUsersToChatFailedTask(
            @Assisted ISession session,
            @Assisted Set <URI> rollbackParticipantsUris,
            @Assisted @Nullable INotificationCallback callback,
            IImPersistence persister,
            IImObjectsFactory imObjectsFactory
    ) throws NullPointerException, IllegalArgumentException{
        mSession = Preconditions.checkNotNull(session, "Passed reference to ISession is null.");
        // The URI set must be non-null and non-empty. An empty set throws
        // IllegalArgumentException, so there is always at least one participant to delete.
        Preconditions.checkNotNull(rollbackParticipantsUris, "Passed reference to Set<URI> is null.");
        Preconditions.checkArgument(!rollbackParticipantsUris.isEmpty(), "Passed Set<URI> is empty.");
        mRollbackParticipantsUris = rollbackParticipantsUris;
        // The callback may be null. In that case the outcome of the rollback is not reported to
        // anyone.
        mCallback = callback;
        mPersister = Preconditions.checkNotNull(persister, "presister is null.");
        mImObjectsFactory = Preconditions.checkNotNull(imObjectsFactory, "imObjectsFactory is null");
    }

    @Override
    protected Params preExecute() {
        return new Params();
    }

    @Override
    protected Params executeInBackground(Params params) {
        Set <IParticipant> participants = Sets.newHashSet();
        for(URI participantUri : mRollbackParticipantsUris){
            // New participant objects are built rather than loaded. Each gets type REGULAR, status
            // INITIAL and the session's data, and these objects are what get passed to
            // deleteParticipants.
            IParticipant participant = mImObjectsFactory.createIParticipant(participantUri,
                    IParticipantData.Type.REGULAR, IParticipantData.Status.INITIAL);
            participant.setSession(mSession.getSessionData());
            // The set is a HashSet, so any participants that compare equal are kept only once.
            participants.add(participant);
        }
        try {
            // All participants are deleted in one call. A PersistenceException is recorded as
            // DATABASE_EXCEPTION for postExecute to report.
            mPersister.deleteParticipants(participants);
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(Params params) {
        if(mCallback != null){
            if(params.error == null){
                mCallback.onSuccess();
            }
            else{
                // The callback receives the same ImError object that executeInBackground stored.
                mCallback.onError(params.error);
            }
        }
    }
}
