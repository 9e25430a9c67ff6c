/*
 * Closes an active chat in three phases that share one TParams. First the session is moved to its
 * closing state and its engine session captured, then the session is persisted on a background
 * thread, and last the engine session is stopped with the USER reason. A state or database error
 * recorded in params skips every later step and goes to the caller's callback. The engine's outcome
 * goes to the responses handler's closing methods together with the caller's callback.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.ImEngineSessionStopReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

public class ChatClosingTask extends ImComplexTask<ChatClosingTask.TParams> {

    private final IActiveSession mSession;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersister;
    private final IImEngineResponsesHandler mImEngineResponses;

    /**
     * Holds the engine session read in preExecute; it is the general engine type because stop, not
     * accept or reject, is called on it.
     */
    public static class TParams extends Params {
        public IImEngineSession engineSession;
    }

    @Inject
    public ChatClosingTask(
            @Assisted IActiveSession session,
            @Assisted INotificationCallback callback,
            IImEngineResponsesHandler engineResponses,
            IImPersistence persistence
    ) throws NullPointerException {
        // Every dependency is checked for null here, so the later phases use the fields without
        // checks.
        mSession = Preconditions.checkNotNull(session);
        mCallback = Preconditions.checkNotNull(callback);
        mPersister = Preconditions.checkNotNull(persistence);
        mImEngineResponses = Preconditions.checkNotNull(engineResponses);
    }

    @Override
    protected TParams preExecute() {
        final TParams params = new TParams();

        try {
            // If the session cannot enter the closing state, the engine session is not read and
            // postExecute reports the error.
            mSession.setStateClosing();
            params.engineSession = mSession.getEngineSession();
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
        // Only a session whose state change succeeded is written; a PersistenceException turns
        // into DATABASE_EXCEPTION and blocks the stop.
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
            // Captured as a final local for the anonymous callback, which reports success or the
            // engine's error for this session.
            final IImEngineSession session = params.engineSession;
            params.engineSession.stop(ImEngineSessionStopReason.USER, new IImStatusCallback() {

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
