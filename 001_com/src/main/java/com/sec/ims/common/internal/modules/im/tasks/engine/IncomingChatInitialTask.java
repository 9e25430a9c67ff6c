/*
 * Handles the first step of an incoming chat invitation. On the caller's side, preExecute
 * normalizes the URIs and derives a chat id. executeInBackground then finds or creates the
 * persisted session and stores it. Finally, postExecute registers the live session and queues the
 * follow-up task that fits the invitation type. The three steps share state through a TParams
 * object that each step fills in turn, and a database failure recorded in params.error stops the
 * chain before any follow-up task is queued.
 */
package com.sec.ims.common.internal.modules.im.tasks.engine;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.im.IIncomingImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineSessionType;
import com.sec.ims.common.external.engine.im.ImIncomingSessionType;
import com.sec.ims.common.external.engine.im.events.ImEngineIncomingSessionEvent;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.utils.FtImGenerator;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

public class IncomingChatInitialTask extends ImComplexTask<IncomingChatInitialTask.TParams> {
    private final ISessionManager mSessionManager;
    private final IImPersistence mPersister;

    private final IIncomingImEngineSession mEngineSession;
    private final ITaskQueue mTaskQueue;
    private final IImEngineTasksFactory mFactory;
    private final IRcsCore.IImsUris mUriUtils;
    private final IImConfigurationHandler mConfigurationHandler;
    private final FtImGenerator mImGenerator;
    private final IImObjectsFactory mImObjectsFactory;

    /**
     * Carries state between the three steps. preExecute fills the URIs, chat id and engine type,
     * executeInBackground sets session and possibly concurrentSession, and postExecute sets
     * activeSession.
     */
    public static class TParams extends Params {
        URI initiatorUri;
        Set<URI> remoteUris;
        Set<URI> ownUris;
        String chatId;
        ImEngineSessionType engineSessionType;

        ISession session;
        IActiveSession activeSession;
        /**
         * Set only when the contribution id matches a stored session whose chat is held by a group
         * chat container; it makes postExecute choose the concurrent group chat task.
         */
        IActiveSession concurrentSession;
    }

    @Inject
    public IncomingChatInitialTask(@Assisted ImEngineIncomingSessionEvent engineIncomingSessionEvent,
                                   @AImTaskQueue ITaskQueue taskQueue,
                                   IImEngineTasksFactory businessFactory, ISessionManager sessionManager,
                                   IImPersistence persister,
                                   IRcsCore.IImsUris uriUtils,
                                   IImConfigurationHandler configurationHandler,
                                   FtImGenerator imGenerator,
                                   IImObjectsFactory imObjectsFactory) throws NullPointerException {
        // Precondition
        Preconditions.checkNotNull(engineIncomingSessionEvent);
        // Every null check here throws NullPointerException during construction, so a task is
        // never built with a missing incoming session or collaborator.
        mEngineSession = Preconditions.checkNotNull(engineIncomingSessionEvent.getIncomingSession());
        mTaskQueue = Preconditions.checkNotNull(taskQueue);
        mFactory = Preconditions.checkNotNull(businessFactory);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mPersister = Preconditions.checkNotNull(persister);
        mUriUtils = Preconditions.checkNotNull(uriUtils);
        mConfigurationHandler = Preconditions.checkNotNull(configurationHandler);
        mImGenerator = Preconditions.checkNotNull(imGenerator);
        mImObjectsFactory = Preconditions.checkNotNull(imObjectsFactory);

        // Only NORMAL sessions must carry a Contribution-Id, and a failed check throws
        // IllegalArgumentException. Other incoming types, such as store-and-forward, may have
        // none, which is why executeInBackground checks it for null before the lookup.
        if (mEngineSession.getIncomingSessionType() == ImIncomingSessionType.NORMAL) {
            Preconditions.checkArgument(mEngineSession.getContributionId() != null,
                    "Contribution-Id of incoming session can't be NULL as this isn't Store'n'Forward session!");
        }
    }

    @Override
    protected TParams preExecute() {
        final TParams params = new TParams();
        // Own, remote and initiator URIs are all normalized the same way, so the set difference
        // below compares like with like.
        params.ownUris = mUriUtils.normalize(new HashSet<URI>(mConfigurationHandler.getOwnUris()));

        params.remoteUris = mUriUtils.normalize(mEngineSession.getRemoteUris());
        params.initiatorUri = mUriUtils.normalize(mEngineSession.getInitiatorUri());

        // The chat id is built from every party except the local user. For remote {me, bob},
        // initiator bob and own {me}, the set is {bob}. Because own URIs are removed last, the
        // initiator is also dropped when it is one of them.
        final Set<URI> urisFotChatIdGeneration = new HashSet<>();
        urisFotChatIdGeneration.addAll(params.remoteUris);
        urisFotChatIdGeneration.add(params.initiatorUri);
        urisFotChatIdGeneration.removeAll(params.ownUris);

        params.engineSessionType = mEngineSession.getType();
        params.chatId = mImGenerator.generateChatId(urisFotChatIdGeneration);

        // For one-to-one chats, any session already active under the same chat id is removed from
        // the session manager, so the session added in postExecute replaces it rather than sitting
        // beside it.
        if (ImEngineSessionType.SINGLE == params.engineSessionType) {
            // The cast expects a SINGLE chat id to map to a single-chat container; any other
            // container type under that id would throw ClassCastException.
            final ISCSessionContainer container = (ISCSessionContainer) mSessionManager.getSessionContainer(params.chatId);

            if (container != null && container.hasSession()) {
                final IActiveSession activeSession = container.getSession();
                mSessionManager.removeSession(params.chatId, activeSession.getId());
            }
        }

        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            // A matching contribution id ties this invitation to a stored conversation. With no
            // contribution id the lookup is skipped and a new session is always created.
            final String contributionId = mEngineSession.getContributionId();
            if (contributionId != null) {
                params.session = mPersister.getSessionByContributionId(contributionId);
            }

            if (params.session != null) {
                Log.d(TAG, "Session found in DB. Session is in state: " + params.session.getStatus());

                final ISessionContainer container = mSessionManager.getSessionContainer(params.session.getChatId());
                // If the stored session's chat is held by a group chat container, the invitation
                // joins that running group chat. The active group session is kept as
                // concurrentSession, and a fresh GROUP session with the same chat id is created
                // and stored for the new invitation. Otherwise the stored session is reused
                // unchanged and nothing is written.
                if (container != null && container.isGroupChat()) {
                    params.concurrentSession = container.get();

                    params.session = mImObjectsFactory.createSession(
                            params.concurrentSession.getChatId(), mEngineSession.getContributionId(),
                            ISessionData.Type.GROUP);

                    mPersister.insertSession(params.session);
                    Log.d(TAG, "params.session id: " + params.session.getId());
                }
            } else {
                Log.d(TAG, "Session not found in DB");

                // With no stored session, the session type follows the engine type. A SINGLE
                // NORMAL invite gives a SINGLE session with the contribution id, any other SINGLE
                // invite gives a SINGLE_SF session without one, and everything else gives a GROUP
                // session.
                if (params.engineSessionType == ImEngineSessionType.SINGLE) {

                    if (mEngineSession.getIncomingSessionType() == ImIncomingSessionType.NORMAL) {
                        params.session = mImObjectsFactory.createSession(
                                params.chatId, mEngineSession.getContributionId(), ISessionData.Type.SINGLE);
                    } else {
                        params.session = mImObjectsFactory.createIncomingSnFSession(
                                params.chatId, ISessionData.Type.SINGLE_SF);
                    }
                } else {
                    params.session = mImObjectsFactory.createSession(
                            params.chatId, mEngineSession.getContributionId(), ISessionData.Type.GROUP);
                }
                mPersister.insertSession(params.session);
            }
        } catch (PersistenceException e) {
            // A database failure is kept in params.error rather than thrown, so postExecute only
            // logs it and queues no follow-up task.
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        ImTask task = null;
        if (params.error == null) {
            Log.d(TAG, "Add session with id: " + params.session.getId());

            // The persisted session is bound to the engine session here, and the returned active
            // session is what every follow-up task works on.
            params.activeSession = mSessionManager.addIncomingSession(params.session, mEngineSession);
            // The engine session's welcome message is carried as the received message of the
            // invitation.
            final IncomingChatParams incomingParams = new IncomingChatParams(mEngineSession,
                    mEngineSession.getWelcomeMessage(),
                    params.ownUris,
                    params.remoteUris,
                    params.initiatorUri,
                    mEngineSession.getSubject());

            // SINGLE with DEFERRED_MESSAGE uses the store-and-forward single task, and other
            // SINGLE types use the plain single task. Group invites use the concurrent task when
            // executeInBackground found a running group chat, and the plain group task otherwise.
            if (ImEngineSessionType.SINGLE == params.engineSessionType) {
                if (ImIncomingSessionType.DEFERRED_MESSAGE == mEngineSession.getIncomingSessionType()) {
                    task = mFactory.createIncomingSFSingleChatTask(params.activeSession, incomingParams);
                } else {
                    task = mFactory.createIncomingSingleChatTask(params.activeSession, incomingParams);
                }
            } else {
                if (params.concurrentSession != null) {
                    task = mFactory.createIncomingConcurrentGroupChatTask(params.activeSession,
                            params.concurrentSession, incomingParams);
                } else {
                    task = mFactory.createIncomingGroupChatTask(params.activeSession, incomingParams);
                }
            }
        } else {
            Log.d(TAG, "postExecute(), error : " + params.error.getReason());
        }

        if (task != null) {
            // Added at the front of the queue, so the follow-up task runs before tasks that were
            // already waiting.
            mTaskQueue.addAtFront(task);
        } else {
            Log.d(TAG, "postExecute(), task in null");
        }
    }
}
