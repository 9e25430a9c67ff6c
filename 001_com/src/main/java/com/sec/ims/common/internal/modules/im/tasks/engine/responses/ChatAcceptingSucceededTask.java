/*
 * Completes the accepting of a chat after the engine reports success. preExecute finds the session
 * and sets it to established. executeInBackground persists the session and collects the URIs of
 * its stored participants. postExecute tells the caller it succeeded, then resolves those URIs to
 * network URIs and asks the internal tasks handler to invite the stored participants. Each stage
 * is skipped once params.error is set.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine.responses;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatAcceptingSucceededTask extends ImComplexTask <ChatAcceptingSucceededTask.TParams> {

    private final IImEngineSession mEngineSession;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersistence;
    private final ISessionManager mSessionManager;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IRcsCore.IImsUris mUrisUtils;

    @Inject
    public ChatAcceptingSucceededTask(
            @Assisted IImEngineSession session, 
            @Assisted INotificationCallback callback,
            IImPersistence persistence,
            ISessionManager manager,
            IImInternalTasksHandler internalTaskHandler,
            IRcsCore.IImsUris urisUtils) {
        mEngineSession = Preconditions.checkNotNull(session);
        mCallback = Preconditions.checkNotNull(callback);
        mPersistence = Preconditions.checkNotNull(persistence);
        mSessionManager = Preconditions.checkNotNull(manager);
        mInternalTasksHandler = Preconditions.checkNotNull(internalTaskHandler);
        mUrisUtils = Preconditions.checkNotNull(urisUtils);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        
        params.session = mSessionManager.getSession(mEngineSession);
        // The URI set is created before the session check, so it is never null, even on the error
        // path.
        params.sessionParticipants = new HashSet <URI>();
        if(params.session == null){
            params.error = new ImError(ImErrorReason.NO_SESSION);
        } else{
            try {
                // A session in a state that cannot become established produces
                // ILLEGAL_SESSION_STATE, which skips the database work.
                params.session.setStateEstablished();
            } catch (IllegalSessionStateException e) {
                params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        if(params.error == null){
            try {
                // The session is saved before participants are read. A failure in either call
                // gives DATABASE_EXCEPTION and leaves the set partly filled or empty.
                mPersistence.updateSession(params.session);
                List <? extends IParticipant> participants = mPersistence.getSessionParticipants(params.session);
                for(IParticipant p : participants) {
                    // Only the URIs are kept, and the HashSet drops duplicate participant URIs.
                    params.sessionParticipants.add(p.getUri());
                }
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    protected void postExecute(final TParams params) {
        if(params.error == null){
            // Success is reported before the network URIs are fetched, so a later failure in the
            // invitation path is not passed to this callback.
            mCallback.onSuccess();
            
            // params is final so the anonymous callback can use its session when the URI mapping
            // arrives.
            mUrisUtils.getNetworkUris(params.sessionParticipants, new IRcsCore.IImsUris.IGetNetworkUrisCallback() {
                @Override
                public void urisFetched(Map <URI, URI> networkUriMapping) {
                    // The invitation runs inside the callback and is passed the mapping from each
                    // participant URI to its network URI.
                    mInternalTasksHandler.inviteDbParticipantsToSession(params.session, networkUriMapping);
                }
            });
        } else {
            mCallback.onError(params.error);
        }
    }
    
    /**
     * Carries the resolved active session and the participant URIs from the background stage into
     * postExecute.
     */
    public static class TParams extends Params{
        IActiveSession session;
        Set <URI> sessionParticipants; 
    }
}
