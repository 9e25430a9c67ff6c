/*
 * Accepts an incoming chat on an already active session and then invites the session's stored
 * participants into it. It works as a three-stage pipeline sharing one TParams: preExecute moves
 * the session to the accepting state and takes its incoming engine session, executeInBackground
 * saves the session and reads the participant URIs, and postExecute tells the engine to accept. A
 * success reported by the engine is passed to the responses handler, then the participant URIs are
 * resolved to network URIs and the stored participants are invited. Each stage checks
 * params.error, so a failure recorded earlier skips all later work.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConcurrentSessionAcceptingTask extends ImComplexTask<ConcurrentSessionAcceptingTask.TParams>
{
    /**
     * The session being accepted. It is used in every stage: its state is changed, it is saved,
     * its participants are read, and it is the target of the invitation.
     */
    private final IActiveSession mSession;
    private final IImPersistence mPersister;
    private final IImEngineResponsesHandler mImEngineResponses;
    private final IImInternalTasksHandler mInternalTasksHandler;
    private final IRcsCore.IImsUris mUrisUtils;

    @Inject
    public ConcurrentSessionAcceptingTask(@Assisted IActiveSession session, IImEngineResponsesHandler engineResponses, IImPersistence persistence,
                                          IImInternalTasksHandler internalTaskHandler, IRcsCore.IImsUris urisUtils) throws NullPointerException
    {
        mSession = Preconditions.checkNotNull(session);
        mPersister = Preconditions.checkNotNull(persistence);
        mImEngineResponses = Preconditions.checkNotNull(engineResponses);
        mInternalTasksHandler = Preconditions.checkNotNull(internalTaskHandler);
        mUrisUtils = Preconditions.checkNotNull(urisUtils);
    }

    @Override
    protected TParams preExecute()
    {
        // A fresh participant set is created here so later stages can add to it without a null
        // check, even when this stage fails.
        TParams params = new TParams();
        params.sessionParticipants = new HashSet<>();

        try
        {
            // The state change comes first. If it throws, the engine session is never fetched and
            // stays null, and the recorded error stops every later stage.
            mSession.setStateAccepting();
            // The cast requires the active session to hold an incoming engine session; only
            // incoming sessions offer accept().
            params.engineSession = (IIncomingImEngineSession) mSession.getEngineSession();
        }
        catch (IllegalSessionStateException e)
        {
            params.error = new ImError(ImErrorReason.ILLEGAL_SESSION_STATE);
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params)
    {
        if (params.error == null)
        {
            try
            {
                // The session is saved before its participants are read. If either call throws,
                // the error is recorded and postExecute does nothing.
                mPersister.updateSession(mSession);
                List<? extends IParticipant> participants = mPersister.getSessionParticipants(mSession);

                // The URIs go into a HashSet, so a URI that appears on several stored participants
                // is kept only once.
                for (IParticipant p : participants)
                {
                    params.sessionParticipants.add(p.getUri());
                }
            }
            catch (PersistenceException e)
            {
                params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
                e.printStackTrace();
            }
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params)
    {
        // When an earlier stage recorded an error, no accept is sent and no callback runs.
        if (params.error == null)
        {
            // This is the same object as params.engineSession, copied into a final local so the
            // anonymous callbacks can pass it on.
            final IImEngineSession session = params.engineSession;
            params.engineSession.accept(new IImStatusCallback()
            {
                @Override
                public void onSuccess()
                {
                    // The invitation only starts after the responses handler reports success. If
                    // the handler reports an error, that error is only logged and no participants
                    // are invited.
                    mImEngineResponses.chatAcceptingSucceed(session, new INotificationCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            Log.d(TAG, "chatAcceptingSucceed, success");

                            // The URIs collected in the background stage are resolved to network
                            // URIs. The mapping is then handed with the session to the internal
                            // tasks handler, which invites the stored participants.
                            mUrisUtils.getNetworkUris(params.sessionParticipants, new IRcsCore.IImsUris.IGetNetworkUrisCallback()
                            {
                                @Override
                                public void urisFetched(Map<URI, URI> networkUriMapping)
                                {
                                    mInternalTasksHandler.inviteDbParticipantsToSession(mSession, networkUriMapping);
                                }
                            });
                        }

                        @Override
                        public void onError(IImError error)
                        {
                            Log.d(TAG, "chatAcceptingSucceed, error : " + error.getReason());
                        }
                    });
                }

                @Override
                public void onFailure(ImEngineError error)
                {
                    // The engine error is passed on to the responses handler. Whether that
                    // notification succeeds or fails, the result is only logged.
                    mImEngineResponses.chatAcceptingFailed(session, new INotificationCallback()
                    {
                        @Override
                        public void onSuccess()
                        {
                            Log.d(TAG, "chatAcceptingFailed, success");
                        }

                        @Override
                        public void onError(IImError error)
                        {
                            Log.d(TAG, "chatAcceptingFailed, error : " + error.getReason());
                        }
                    }, error);
                }
            });
        }
    }

    /**
     * Holds the state shared by the three stages: the engine session taken in preExecute and the
     * participant URIs filled in the background.
     */
    public static class TParams extends Params
    {
        public IIncomingImEngineSession engineSession;
        public Set<URI> sessionParticipants;
    }
}
