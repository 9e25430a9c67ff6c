/*
 * Accepts an incoming chat invitation in three phases that share one TParams. First the session is
 * moved to its accepting state and its engine session captured, then the session is written to
 * persistence on a background thread, and last the engine session is told to accept. Each phase
 * does its work only when no earlier phase stored an error, so a state or database failure never
 * reaches the engine. The engine's answer goes to the responses handler together with the caller's
 * callback, while an error recorded in params goes to the callback.
 */
package com.sec.ims.common.internal.modules.im.tasks.business;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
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

public class ChatAcceptingTask extends ImComplexTask<ChatAcceptingTask.TParams> {

    private final IActiveSession mSession;
    private final INotificationCallback mCallback;
    private final IImPersistence mPersister;
    private final IImEngineResponsesHandler mImEngineResponses;

    /**
     * Carries the engine session from preExecute to postExecute; it is typed as incoming because
     * accept is only called on that type.
     */
    public static class TParams extends Params {
        public IIncomingImEngineSession engineSession;
    }

    @Inject
    public ChatAcceptingTask(
            @Assisted IActiveSession session,
            @Assisted INotificationCallback callback,
            IImEngineResponsesHandler engineResponses,
            IImPersistence persistence
    ) throws NullPointerException {
        // The assisted session and callback come from the caller through the factory, and the
        // other two arguments are injected; any null throws NullPointerException during
        // construction.
        mSession = Preconditions.checkNotNull(session);
        mCallback = Preconditions.checkNotNull(callback);
        mPersister = Preconditions.checkNotNull(persistence);
        mImEngineResponses = Preconditions.checkNotNull(engineResponses);
    }

    @Override
    protected TParams preExecute() {
        final TParams params = new TParams();

        try {
            // The state change runs before the engine session is read. If the session refuses the
            // accepting state, the exception skips the cast, engineSession stays null and the
            // error is set instead.
            this.mSession.setStateAccepting();
            // The cast relies on the session holding an incoming engine session; a
            // ClassCastException is not caught here.
            params.engineSession = (IIncomingImEngineSession) this.mSession.getEngineSession();
            if (params.engineSession == null) {
                params.error = new ImError(ImErrorReason.NO_SESSION);
            }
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
        // Skipped when preExecute failed, so a session whose state never changed is not written.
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
          // Copied into a final local so the anonymous callback passes the same engine session to
          // the handler on either outcome.
          final IImEngineSession session = params.engineSession;
          params.engineSession.accept(new IImStatusCallback() {

              @Override
              public void onSuccess() {
                  mImEngineResponses.chatAcceptingSucceed(session, mCallback);
              }

              @Override
              public void onFailure(ImEngineError error) {
                  mImEngineResponses.chatAcceptingFailed(session, mCallback, error);
              }
          });
      } else {
          mCallback.onError(params.error);
      }
    }
}
