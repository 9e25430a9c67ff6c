/*
 * Reacts to the engine reporting that a chat session is now established. preExecute finds the
 * matching session through the session manager, sets it to established and copies the engine's
 * session URI onto it. executeInBackground persists the session. postExecute sends the next queued
 * message. Any error recorded in TParams stops the later stages.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.events.ImEngineSessionEstablished;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class SessionEstablishedTask extends ImComplexTask<SessionEstablishedTask.TParams> {

    private final ImEngineSessionEstablished mEvent;
    private final ISessionManager mSessionManager;
    private final IImPersistence mPersistence;

    @Inject
    public SessionEstablishedTask(@Assisted ImEngineSessionEstablished event,
            ISessionManager manager,
            IImPersistence persister) {
        mEvent = Preconditions.checkNotNull(event);
        mSessionManager = Preconditions.checkNotNull(manager);
        mPersistence = Preconditions.checkNotNull(persister);
    }

    @Override
    protected TParams preExecute() {
        TParams params = new TParams();
        
        IImEngineSession engineSession = mEvent.getSession();
        // The engine session is mapped to the module's session. A null result means the manager no
        // longer tracks it, which gives NO_SESSION.
        params.session = mSessionManager.getSession(engineSession);
        if(params.session == null){
            params.error = new ImError(ImErrorReason.NO_SESSION);
        }
        else {
            try {
                // The state change comes first, so if it throws, the URI is left unset and the
                // error path is taken.
                params.session.setStateEstablished();
                params.session.setUri(engineSession.getSessionUri()); //session URI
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
                // The state and URI set in preExecute reach storage here, and a
                // PersistenceException is turned into DATABASE_EXCEPTION.
                mPersistence.updateSession(params.session);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }
        
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if(params.error == null){
            // Queued messages are only sent once the established state has been stored without
            // error.
            params.session.sendNextMessageFromQueue();
        }
    }
    
    /**
     * Extends the shared Params with the resolved session, so that the lookup done in preExecute
     * is reused by the later stages.
     */
    public static class TParams extends Params{
        ISession session;
    }
}
