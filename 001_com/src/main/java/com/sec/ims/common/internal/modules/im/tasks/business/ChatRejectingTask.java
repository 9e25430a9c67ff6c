/*
 * Rejects an incoming chat invitation in three phases that share one TParams. First the session is
 * moved to its closing state and its incoming engine session captured, then the session is
 * persisted on a background thread, and last the engine session is told to reject. An error
 * recorded in either earlier phase skips the reject and goes to the caller's callback. The engine
 * outcome goes to the same closing methods of the responses handler that ChatClosingTask uses.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class ChatRejectingTask extends ImComplexTask<ChatRejectingTask.TParams> {

    private final IActiveSession mSession;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersister;
    private final IImEngineResponsesHandler mImEngineResponses;

    /**
     * Typed as incoming because reject is called on it in postExecute.
     */
    public static class TParams extends Params {
        public IIncomingImEngineSession engineSession;
    }

    @Inject
    public ChatRejectingTask(
            @Assisted IActiveSession session,
            @Assisted INotificationCallback callback,
            IImEngineResponsesHandler engineResponses,
            IImPersistence persistence
    ) throws NullPointerException {
        // Null dependencies fail here with NullPointerException rather than in a later phase.
        mSession = Preconditions.checkNotNull(session);
        mCallback = Preconditions.checkNotNull(callback);
        mPersister = Preconditions.checkNotNull(persistence);
        mImEngineResponses = Preconditions.checkNotNull(engineResponses);
    }

    @Override
    protected TParams preExecute() {
        final TParams params = new TParams();

        try {
            // Rejecting moves the session to the closing state; there is no separate rejecting
            // state. A refusal skips reading and casting the engine session.
            mSession.setStateClosing();
            // The cast relies on the session holding an incoming engine session; a mismatch throws
            // an uncaught ClassCastException.
            params.engineSession = (IIncomingImEngineSession) mSession.getEngineSession();
        } catch (IllegalSessionStateException e) {
            params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Executed in background thread
     */
    @Override
    protected TParams executeInBackground(TParams params) {
        // A state failure in preExecute skips the write; a database failure becomes
        // DATABASE_EXCEPTION and blocks the reject.
        if(params.error == null) {
            try {
                mPersister.updateSession(mSession);
            } catch (PersistenceException e) {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if(params.error == null) {
            // Kept final so both callback branches report on this same engine session.
            final IIncomingImEngineSession session = params.engineSession;
            params.engineSession.reject(new IImStatusCallback() {

                @Override
                public void onSuccess() {
                    mImEngineResponses.chatClosingSucceed(session, mCallback);
                }

                @Override
                public void onFailure(ImEngineError error) {
                    mImEngineResponses.chatClosingFailed(session, mCallback, error);
                }
            });
        } else {
            mCallback.onError(params.error);
        }
    }
}
