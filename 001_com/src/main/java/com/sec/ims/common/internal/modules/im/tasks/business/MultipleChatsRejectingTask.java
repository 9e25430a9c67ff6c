/*
 * Rejects the invitations of every session of a group chat container, the way ChatRejectingTask
 * rejects one: each session moves to its closing state, is written to persistence, and then its
 * engine session is told to reject, with the outcome going to the responses handler.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.util.ArrayList;
import java.util.List;

/**
 * Rejects every invitation of a group chat container in three steps. First it changes session
 * state, then it writes the sessions to the database in the background, and only then does it make
 * the engine calls. A failure in either of the first two steps reports one error and no invitation
 * is rejected.
 */
public class MultipleChatsRejectingTask extends ImComplexTask<MultipleChatsRejectingTask.TParams> {

    /**
     * Source of the sessions. getAll is read once, in preExecute; later changes to the container
     * do not affect this run.
     */
    private final IGCSessionContainer mContainer;
    /**
     * Gets a single onError when the task fails before the engine is reached. It is also passed to
     * the responses handler with each engine outcome.
     */
    private final INotificationCallback mCallback;
    private final IImPersistence mPersister;
    private final IImEngineResponsesHandler mImEngineResponses;

    /**
     * The sessions whose state changed, and their engine sessions in the same order.
     */
    public static class TParams extends Params {
        /**
         * Sessions that accepted the closing state. executeInBackground writes each of them to
         * persistence.
         */
        public List<IActiveSession> sessions = new ArrayList<IActiveSession>();
        /**
         * Engine sessions cast to the incoming kind, which offers reject, at the same index as
         * their session in sessions.
         */
        public List<IIncomingImEngineSession> engineSessions = new ArrayList<IIncomingImEngineSession>();
    }

    @Inject
    public MultipleChatsRejectingTask(
            @Assisted IGCSessionContainer sessionContainer,
            @Assisted INotificationCallback callback,
            IImEngineResponsesHandler engineResponses,
            IImPersistence persistence
    ) throws NullPointerException {
        mContainer = Preconditions.checkNotNull(sessionContainer);
        mCallback = Preconditions.checkNotNull(callback);
        mPersister = Preconditions.checkNotNull(persistence);
        mImEngineResponses = Preconditions.checkNotNull(engineResponses);
    }

    @Override
    protected TParams preExecute() {
        final TParams params = new TParams();

        // A session that refuses the state change is left out; the task fails only when every
        // session of the container refuses.
        for (IActiveSession session : mContainer.getAll()) {
            try {
                // Rejecting uses the same closing state as a close. If the change throws, neither
                // list gets an entry, so both lists stay in step.
                session.setStateClosing();
                params.engineSessions.add((IIncomingImEngineSession) session.getEngineSession());
                params.sessions.add(session);
            } catch (IllegalSessionStateException e) {
                e.printStackTrace();
            }
        }
        // An empty container also ends here with ILLEGAL_SESSION_STATE, since no session could be
        // added.
        if (params.sessions.isEmpty()) {
            params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
        }

        return params;
    }

    /**
     * Executed in background thread
     */
    @Override
    protected TParams executeInBackground(TParams params) {
        // A state error from preExecute skips all database work and is passed straight on to
        // postExecute.
        if (params.error == null) {
            try {
                for (IActiveSession session : params.sessions) {
                    // Sessions are written one at a time. On a PersistenceException the loop
                    // stops: sessions already written stay written, and no session's state is
                    // undone.
                    mPersister.updateSession(session);
                }
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        // Invitations are rejected only after every session was stored without error.
        if (params.error == null) {
            for (final IIncomingImEngineSession session : params.engineSessions) {
                // Each engine session gets its own callback that captures that session. The result
                // of a reject goes to the closing handlers, the same ones a close uses.
                session.reject(new IImStatusCallback() {

                    @Override
                    public void onSuccess() {
                        mImEngineResponses.chatClosingSucceed(session, mCallback);
                    }

                    @Override
                    public void onFailure(ImEngineError error) {
                        mImEngineResponses.chatClosingFailed(session, mCallback, error);
                    }
                });
            }
        } else {
            // Reported once for the whole container, carrying either ILLEGAL_SESSION_STATE or
            // DATABASE_EXCEPTION.
            mCallback.onError(params.error);
        }
    }
}
