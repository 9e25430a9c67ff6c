/*
 * Drives file transfer sessions from creation to a final state, joining engine events from the
 * event bus, a persistent session store, and listener notifications for business-side callers.
 * Incoming invites and outgoing send or attach requests are first inserted into the store through
 * the task manager. They then pass through a chain of asynchronous callbacks (blocked-contact
 * check, chat creation, auto-accept, or the queue/establish decision) before the engine is used.
 * Engine events are matched to ongoing sessions through the session manager, whose ongoing and
 * queued sets are shared with the inherited TransferModule, and they move each session through
 * PENDING, IN_PROGRESS and a final COMPLETED or CANCELED state. Engine events are received only
 * between onServiceAvailable and onServiceUnavailable. A loss of authorization parks outgoing
 * sessions in a guard until service returns.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.Lists.newArrayList;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.caps.CapabilitiesInfo;
import com.sec.ims.common.external.business.caps.CapabilityRefreshType;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.ft.IAsyncDataLoad;
import com.sec.ims.common.external.business.ft.IAttachedFt;
import com.sec.ims.common.external.business.ft.IFileTransfer;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.IFtSessionHandleProvider.ArbitraryDataLoad;
import com.sec.ims.common.external.business.ft.IFtUserSettings;
import com.sec.ims.common.external.business.ft.IStoreObserver;
import com.sec.ims.common.external.business.ft.events.IAttachedFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IFtEventsListener;
import com.sec.ims.common.external.business.ft.events.IOutgoingFtEventsListener;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.engine.ft.IFtIncomingSession;
import com.sec.ims.common.external.engine.ft.events.FtEngineIncomingSession;
import com.sec.ims.common.external.engine.ft.events.FtEngineSessionEstablished;
import com.sec.ims.common.external.engine.ft.events.FtEngineTransferComplete;
import com.sec.ims.common.external.engine.ft.events.FtEngineTransferFailed;
import com.sec.ims.common.external.engine.ft.events.FtEngineTransferProgressEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession.CancelReason;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession.Direction;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession.TransferState;
import com.sec.ims.common.internal.modules.multimediatransfer.ITaskManager;
import com.sec.ims.common.internal.modules.multimediatransfer.SessionManager;
import com.sec.ims.common.internal.modules.multimediatransfer.SessionManager.Command;
import com.sec.ims.common.internal.modules.multimediatransfer.TransferModule;
import com.sec.ims.common.internal.modules.multimediatransfer.business.IOutgoingTransfer.IEstablishCallback;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.FtAbstractExposed;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IFtBusinessNotification;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IFtBusinessRequests;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController.IBusinessRequestStatus;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.FtCancelFailed;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.FtCancelSuccess;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data.FtUpdatedEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPersistence;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtStore;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.DeleteSessionsById;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.DeleteSession;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.InsertSession;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.LoadContactDetails;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task.IAsyncTaskCallback;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IContentManager;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.ITimeLimited;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.InvalidSessionException;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.TransferFailedException;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.TransferNotFoundException;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.WatchDog;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.Collection;

/**
 * Bound as a Guice singleton, so the event bus registration and the inherited ongoing and queued
 * session bookkeeping are shared by everything that injects this module.
 */
@Singleton
public class FtModule extends TransferModule<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession,
        IFtEngine> implements IFtBusinessRequests {

    /**
     * Used both to receive engine events, because this instance registers itself, and to post
     * FtUpdatedEvent progress notices.
     */
    protected IEventBus mEventBus;
    protected FtSessionFactory mFactory;
    /**
     * Delivers per-session callbacks to subscribed listeners; all of a session's subscriptions are
     * dropped once notifySessionFinished has run for it.
     */
    protected IFtBusinessNotification mNotifier;
    protected ICapabilityDiscovery mCapabilityService;
    protected IIm mChatService;
    protected IFtStore mStore;
    /**
     * Maps engine FtFailReason values to CancelReason; a NOT_AUTHORIZED result gets special
     * handling in onTransferFailed.
     */
    protected ITypeTranslator<FtFailReason, ISession.CancelReason> mFailTranslator;
    /**
     * Chooses the storage directory and a target file name for incoming files.
     */
    protected IContentManager mContentManager;
    private IFtConfiguration mConfiguration;
    private IFtPreferenceManager mPreferenceManager;
    /**
     * Minimum gap in milliseconds between two progress notifications for one session, compared
     * against System.currentTimeMillis differences in onProgressUpdate.
     */
    protected Long mProgressNotifLimit;
    /**
     * Holds outgoing sessions parked after an authorization failure; retrieve() hands them back
     * when service returns, and each parked session carries a timeout callback.
     */
    protected ILostRegistrationGuard mLostRegistrationGuard;

    /**
     * Every collaborator is null-checked here, so a missing binding fails at injection time rather
     * than when the first event arrives.
     */
    @Inject
    public FtModule(IEventBus ebus,
                    final SessionManager<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession, IFtEngine> sessManager,
                    final IFtStore store,
                    final IFtPreferenceManager preferenceManager,
                    final ITaskManager<IFtBase> taskManager,
                    final IFtTaskFactory taskFactory,
                    final FtSessionFactory ftFactory,
                    final IFtBusinessNotification notifier,
                    final IContentManager contentManager,
                    final WatchDog dog,
                    final ICapabilityDiscovery capabilityController,
                    final IIm imModule,
                    final ITypeTranslator<FtFailReason, ISession.CancelReason> failureTranslator,
                    final IFtConfiguration configuration,
                    final ILostRegistrationGuard lostRegistrationGuard,
                    @Named("FtCancelTimeout") final ITimeLimited cancelTimeout,
                    @Named("Progress notification frequency limiter") final Long progressLimiter) {
        super(sessManager, taskManager, taskFactory, dog, cancelTimeout);
        mEventBus = Preconditions.checkNotNull(ebus);
        mFactory = Preconditions.checkNotNull(ftFactory);
        mNotifier = Preconditions.checkNotNull(notifier);
        mCapabilityService = Preconditions.checkNotNull(capabilityController);
        mChatService = Preconditions.checkNotNull(imModule);
        mStore = Preconditions.checkNotNull(store);
        mFailTranslator = Preconditions.checkNotNull(failureTranslator);
        mContentManager = Preconditions.checkNotNull(contentManager);
        mConfiguration = Preconditions.checkNotNull(configuration);
        mPreferenceManager = Preconditions.checkNotNull(preferenceManager);
        mProgressNotifLimit = Preconditions.checkNotNull(progressLimiter);
        mLostRegistrationGuard = Preconditions.checkNotNull(lostRegistrationGuard);
    }

    // LISTENERS FOR EVENTS FROM EVENT BUS

    @Subscribe
    public void onInvite(final FtEngineIncomingSession event) {
        // Entry point for a remote invite; the chain below stores the session, checks whether the
        // contact is blocked, ensures a chat exists, and only then decides between reject,
        // auto-accept and user prompt.
        Log.d(TAG, "onInvite() " + event + " module " + this);
        Preconditions.checkNotNull(event);
        final IFtIncomingSession engineSessionHandle = Preconditions.checkNotNull(event.getIncomingSession());
        final String originFileName = Preconditions.checkNotNull(engineSessionHandle.getFile().getName());
        // The storage directory is picked from the name as received, before any path part is
        // stripped.
        final String fileStore = mContentManager.getStoreForMedia(originFileName);
        // Only the last path component of the sender-supplied name is kept, so "a/b/photo.jpg"
        // becomes "photo.jpg"; names that reduce to empty, "." or ".." are dropped before any
        // session exists.
        final String baseFileName = new File(originFileName).getName();
        if (!isPlainFileName(baseFileName)) {
            Log.e(TAG, "invalid file name in " + event);
            return;
        }
        // The target paths of pending invites are passed in so that the proposed name can differ
        // from paths already reserved by other invites, not only from files in the store
        // directory.
        String fixedFileName = mContentManager.proposeFileName(new File(fileStore, baseFileName).getPath(),
                mSessionManager.getPendingInvitesTransferPaths());
        final IncomingFt ft;
        try {
            ft = mFactory.createIncomingFt(engineSessionHandle, fixedFileName);
            Preconditions.checkNotNull(ft);
        } catch (InstantiationException e) {
            e.printStackTrace();
            Log.e(TAG, "failed to create session object for " + event);
            return;
        }
        mFactory.createIncomingFtExposed(ft);
        // Each nested step runs only if the previous one succeeded; a store failure or a blocked
        // contact ends the session inside those helpers, so the inner runnables never run.
        storeSessionAndProceed(ft, new Runnable() {
            @Override
            public void run() {
                checkIfContactIsNotBlockedAndProceed(ft, new Runnable() {
                    @Override
                    public void run() {
                        // A chat is created for the single remote contact; the returned chat
                        // object itself is not used, and success simply continues into
                        // handleIncoming.
                        mChatService.createChat(Sets.newHashSet(ft.getContactUri()), null, new IChatCreatingCallback() {
                            @Override
                            public void notify(IChat chat) {
                                try {
                                    // handleIncoming throws only when adding the session to the
                                    // session manager fails, so in the catch the session was never
                                    // ongoing and is ended as inactive after the engine reject.
                                    handleIncoming(ft);
                                } catch (TransferFailedException e) {
                                    Log.e(TAG, "failed to receive file " + String.valueOf(ft));
                                    e.printStackTrace();
                                    doReject(ft);
                                    terminateInactiveSession(ft, IFtSession.FtState.CANCELED, ft.getReason());
                                }
                            }

                            @Override
                            public void notifyError(IImError error) throws NullPointerException {
                                Log.e(TAG, "error occured while creating chat for " + ft.getPrintOut());
                                // A chat creation failure cancels the stored session with ERROR as
                                // an inactive session, since it was never added to the ongoing
                                // set.
                                terminateInactiveSession(ft, IFtSession.FtState.CANCELED, ISession.CancelReason.ERROR);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Handles the engine's confirmation that an outgoing session is set up; the session must be
     * ongoing and PENDING (the state that establishFt stores on success), otherwise checkState
     * throws IllegalStateException.
     */
    @Subscribe
    public void onTransferEstablished(final FtEngineSessionEstablished event) {
        Log.d(TAG, "onTransferEstablished() " + event);
        Preconditions.checkState(mSessionManager.isOngoing(event.getSession()), "session is not active");
        final IFtBase ft = mSessionManager.getOngoingSession(event.getSession());
        Preconditions.checkState(ft.getState().equals(IFtSession.FtState.PENDING), "session is not in PENDING state");
        // The session is persisted as IN_PROGRESS before listeners hear of progress; a failed
        // store write cancels the active session with ERROR instead of notifying.
        mSessionManager.updateStoreAsync(ft, IFtSession.FtState.IN_PROGRESS, new IAsyncTaskCallback<IFtSession,
                IFtBase>() {
            @Override
            public void onFailed(IFtSession entry, String reason) {
                Log.ef(TAG, "failed to update session %s with state %s. reason: %s", ft, IFtSession.FtState
                        .IN_PROGRESS, reason);
                terminateActiveSession(ft, IFtSession.FtState.CANCELED, ISession.CancelReason.ERROR);
            }

            @Override
            public void onAccomplished(IFtBase result) {
                mNotifier.notifyAboutTransferProgress(ft.getBusinessHandle());
            }
        });
    }

    /**
     * Records every byte-count update but throttles notifications per session by
     * mProgressNotifLimit.
     */
    @Subscribe
    public void onProgressUpdate(final FtEngineTransferProgressEvent event) {
        Log.d(TAG, "onProgressUpdate() " + event);
        Preconditions.checkNotNull(event);
        Preconditions.checkState(mSessionManager.isOngoing(event.getSession()), "session is not active");
        IFtBase session = mSessionManager.getOngoingSession(event.getSession());
        session.updateTransferedBytesCount(event.getTransferredBytes());
        long currentTime = System.currentTimeMillis();
        // Example with a limit of 500 ms: last notice at 1000, event at 1300 gives 300 < 500, so
        // only the byte count changes; an event at 1600 gives 600, which is not below 500, so the
        // timestamp becomes 1600 and both notices fire.
        if (currentTime - session.getLastUpdateTime() < mProgressNotifLimit) {
            Log.i(TAG, "updateTransferBytesCount omitted");
        } else {
            session.setLastUpdateTime(currentTime);
            mEventBus.post(new FtUpdatedEvent(session.getBusinessHandle()));
            mNotifier.notifyAboutTransferProgress(session.getBusinessHandle());
        }
    }

    /**
     * Unlike the other engine handlers, a failure for a session that is no longer ongoing is
     * logged and ignored rather than rejected by checkState.
     */
    @Subscribe
    public void onTransferFailed(final FtEngineTransferFailed event) {
        Log.d(TAG, "onTransferFailed() " + event);
        if (!mSessionManager.isOngoing(event.getSession())) {
            Log.w(TAG, "session is not active therefore this event is ignored");
        } else {
            IFtBase session = mSessionManager.getOngoingSession(event.getSession());
            CancelReason reason = mFailTranslator.translate(event.getReason());
            // On NOT_AUTHORIZED all queued outgoing sessions are parked first; a failing outgoing
            // session is then taken out of the ongoing set, stored as QUEUED, guarded and removed
            // from the watchdog, and the early return skips cancellation so onServiceAvailable can
            // send it again.
            if (reason.equals(CancelReason.NOT_AUTHORIZED)) {
                putQueuedSessionsOnHold();
                if (session.getDirection().equals(Direction.OUTGOING)) {
                    mSessionManager.removeOngoing(session);
                    mSessionManager.updateStoreAsync(session, IFtSession.FtState.QUEUED, null);
                    mLostRegistrationGuard.guard(session, createGuardCallback(session));
                    mWatchDog.revoke(session);
                    return;
                }
            }
            // Incoming sessions with NOT_AUTHORIZED, and every other failure reason, fall through
            // to here and are cancelled with the translated reason.
            terminateActiveSession(session, IFtSession.FtState.CANCELED, reason);
            // A forced capability refresh for the remote is started after the cancel; its result
            // is discarded and only errors are logged.
            requestCapabilityExchange(session.getContactUri());
        }
    }

    /**
     * Completion requires an ongoing session and ends it as COMPLETED, which notifySessionFinished
     * turns into a completed notification rather than a cancel one.
     */
    @Subscribe
    public void onTransferCompleted(final FtEngineTransferComplete event) {
        Log.d(TAG, "onTransferCompleted() " + event);
        Preconditions.checkState(mSessionManager.isOngoing(event.getSession()), "session is not active");
        IFtBase session = mSessionManager.getOngoingSession(event.getSession());
        terminateActiveSession(session, IFtSession.FtState.COMPLETED, CancelReason.NONE);
    }

    // MODULE COMMUNICATION

    @Override
    public void onServiceAvailable() {
        // Registration comes before resending, so engine events for the sessions restarted below
        // are delivered; the task manager switches from queueing to running tasks.
        mEventBus.register(this);
        mTaskManager.startProcessing();
        for (IFtBase session : mLostRegistrationGuard.retrieve()) {
            try {
                // The cast holds because only outgoing sessions are ever handed to the guard, by
                // onTransferFailed and putQueuedSessionsOnHold; anything else would raise
                // ClassCastException here.
                tryToSend(OutgoingFt.class.cast(session));
            } catch (TransferFailedException e) {
                Log.e(TAG, "failed to send file " + session);
                e.printStackTrace();
                terminateInactiveSession(session, IFtSession.FtState.CANCELED, session.getReason());
            }
        }
    }

    /**
     * Stops engine event delivery, makes new tasks queue, and cancels every ongoing and queued
     * session with CANCELED_BY_SYSTEM; sessions parked in the lost registration guard are in
     * neither set, so they are left for onServiceAvailable.
     */
    @Override
    public void onServiceUnavailable() {
        mEventBus.unregister(this);
        mTaskManager.startQueueing();
        for (IFtBase ft : mSessionManager.getAllOngoingSessions()) {
            terminateActiveSession(ft, IFtSession.FtState.CANCELED, CancelReason.CANCELED_BY_SYSTEM);
        }
        for (IFtBase ft : mSessionManager.getAllQueuedSessions()) {
            terminateQueuedSession(ft, IFtSession.FtState.CANCELED, CancelReason.CANCELED_BY_SYSTEM);
        }
    }

    /**
     * The store is cleaned when the user identity goes away; onGotOwnIdentity later supplies a new
     * persister.
     */
    @Override
    public void onLostOwnIdentity() {
        Log.d(TAG, "onLostOwnIdentity()");
        mStore.cleanUp();
    }

    /**
     * Receives FtCancelSuccess events from the event bus and ends the session as CANCELED with the
     * reason carried by the event.
     */
    @Subscribe
    public void onCancelSuccess(final FtCancelSuccess event) {
        Log.d(TAG, "onCancelSuccess() " + event);
        Preconditions.checkNotNull(event);
        terminateActiveSession(event.getFtHandle(), IFtSession.FtState.CANCELED, event.getReason());
    }

    /**
     * A failed cancel still ends the session locally as CANCELED with the reason carried by the
     * event, the same as a successful one.
     */
    @Subscribe
    public void onCancelFailed(final FtCancelFailed event) {
        Log.d(TAG, "onCancelFailed() " + event);
        Preconditions.checkNotNull(event);
        terminateActiveSession(event.getFtHandle(), IFtSession.FtState.CANCELED, event.getReason());
    }

    /**
     * Delegates entirely to the inherited cleanUp.
     */
    @Override
    public void onCleanUp() {
        super.cleanUp();
    }

    // INTERFACE FOR EXPOSED SESSION CONTROLLERS

    @Override
    public void accept(final IIncomingFt session, IBusinessRequestStatus status) {
        // Requires an ongoing session, otherwise checkState throws; a session that reports itself
        // not acceptable is cancelled with its own stored reason.
        Log.d(TAG, "accept() for " + session.getId());
        Preconditions.checkState(mSessionManager.isOngoing(session), "cannot accept not active session");
        if (!session.isAcceptable()) {
            terminateActiveSession(session, IFtSession.FtState.CANCELED, session.getReason());
        } else {
            // IN_PROGRESS is persisted before session.accept() is called, so the engine accept
            // never happens for a session whose state could not be stored; a store failure cancels
            // the session with ERROR.
            mSessionManager.updateStoreAsync(session, TransferState.IN_PROGRESS,
                    new IAsyncTaskCallback<IFtSession, IFtBase>() {
                        @Override
                        public void onAccomplished(IFtBase ft) {
                            Log.d(TAG, "updated state to " + TransferState.IN_PROGRESS);
                            session.accept();
                        }

                        @Override
                        public void onFailed(IFtSession ft, String reason) {
                            Log.ef(TAG, "failed to update session %s to state %s. Reason: %s", ft, TransferState
                                    .IN_PROGRESS, reason);
                            terminateActiveSession(session, TransferState.CANCELED, CancelReason
                                    .ERROR);
                        }
                    });
        }
    }

    /**
     * ATTACHED sessions are allowed through even though attachFile never adds them to the session
     * manager; any other session must be known to the manager, or status.onFailed() is called.
     */
    @Override
    public void cancel(final IFtBase session, IBusinessRequestStatus status) {
        Log.d(TAG, "cancel() for " + session.getId());

        if (!session.getState().isEqual(IFtSession.FtState.ATTACHED) && !mSessionManager.exists(session)) {
            Log.w(TAG, "cannot cancel session which is not active nor attached");
            status.onFailed();
        } else {
            // CANCELLING is written to the store first and doCancel runs only after that write
            // succeeds; if the write fails the failure is logged and no cancel is issued.
            mSessionManager.updateStoreAsync(session, IFtSession.FtState.CANCELLING, new IAsyncTaskCallback<IFtSession,
                    IFtBase>() {
                @Override
                public void onFailed(IFtSession entry, String reason) {
                    Log.ef(TAG, "failed to update session %s with state %s. reason: %s", session, IFtSession
                                    .FtState.CANCELLING,
                            reason);
                }

                @Override
                public void onAccomplished(IFtBase result) {
                    Log.df(TAG, "Session %s updated with state %s.", session, IFtSession.FtState.CANCELLING);
                    doCancel(session, CancelReason.CANCELED_BY_USER);
                }
            });
        }
    }

    /**
     * Requires an ongoing session; the engine reject happens before the session is ended as
     * CANCELED with REJECTED_BY_USER.
     */
    @Override
    public void reject(final IIncomingFt session, IBusinessRequestStatus status) {
        Log.d(TAG, "reject() for " + session.getId());
        Preconditions.checkState(mSessionManager.isOngoing(session), "cannot reject not active session");
        doReject(session);
        terminateActiveSession(session, IFtSession.FtState.CANCELED, CancelReason.REJECTED_BY_USER);
    }

    @Override
    public void resend(IOutgoingFt session) {
    }

    @Override
    public void resume(IIncomingFt session) {
    }

    /**
     * The delete task runs on the session's own task chain, so it is ordered with other tasks
     * queued for the same session; the delete notification uses the handle returned by the task.
     */
    @Override
    public void delete(IFtBase session, IBusinessRequestStatus status) {
        Log.d(TAG, "delete() for " + session.getId());
        final DeleteSession<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession> task =
                mTaskFactory.createTaskDeleteSession(session, new IAsyncTaskCallback<IFtSession, IFtBase>() {
                    @Override
                    public void onAccomplished(IFtBase ft) {
                        Log.d(TAG, "deleted " + session.getId());
                        mNotifier.notifyAboutTransferDelete(ft.getBusinessHandle());
                    }

                    @Override
                    public void onFailed(IFtSession session, String reason) {
                        Log.e(TAG, "delete failed for " + session.getId());
                    }
                });
        mTaskManager.getTaskChainFor(session).execute(task);
    }

    /**
     * Loads the sessions for the given ids, ends the ones found as cancelled by the user, then
     * deletes the stored rows by id.
     */
    @Override
    public void delete(final Collection<Long> transfers, IFtEventsListener listener) throws IllegalArgumentException {
        Log.d(TAG, "delete() for " + transfers);
        getManager().getSessions(transfers, new ArbitraryDataLoad<Collection<? extends IFtBase>>() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onDataReady(final Collection<? extends IFtBase> handles) {
                terminateSessions(handles, IFtSession.FtState.CANCELED, CancelReason.CANCELED_BY_USER);
                final DeleteSessionsById task = mTaskFactory.createTaskDeleteSessionsById(transfers, new
                        IAsyncTaskCallback<Collection<Long>, Collection<? extends IFtSession>>() {
                            @Override
                            public void onAccomplished(Collection<? extends IFtSession> result) {
                                Log.d(TAG, "delete.onAccomplished() for ids " + String.valueOf(transfers));
                                // Delete notifications and cleanUp happen only after the rows are
                                // gone, and only for sessions the load returned; ids with no
                                // loaded session are deleted without any notification.
                                for (IFtBase ft : (Collection<IFtBase>) handles) {
                                    mNotifier.notifyAboutTransferDelete(ft.getBusinessHandle());
                                    ft.cleanUp();
                                }
                            }

                            @Override
                            public void onFailed(Collection<Long> entry, String reason) {
                                Log.e(TAG, "delete.onFailed() for ids " + String.valueOf(transfers));
                            }
                        });
                mTaskManager.executeWithoutQueuing(task);
            }
        });
    }

    /**
     * The persister is set before anything else because the hanging-session load and the data
     * converting task both go through the store.
     */
    @Override
    public void onGotOwnIdentity(final Lazy<IFtPersistence> persister) {
        Log.d(TAG, "onGotOwnIdentity()");
        mStore.setPersister(persister);
        getManager().getHangingSessions(new ArbitraryDataLoad<Collection<? extends IFtSession>>() {
            @Override
            public void onDataReady(final Collection<? extends IFtSession> sessions) {
                for (IFtSession ft : sessions) {
                    Log.w(TAG, "found and loaded hanging session " + ft);
                    try {
                        // Each hanging session gets a business wrapper and is then cancelled with
                        // ERROR as inactive; a session whose wrapper cannot be built is only
                        // logged and stays as it is.
                        IFtBase fwHandle = mFactory.createExposed(ft).getBusinessHandle();
                        terminateInactiveSession(fwHandle, IFtSession.FtState.CANCELED, CancelReason.ERROR);
                    } catch (InstantiationException e) {
                        Log.e(TAG, "failed to instantiate " + ft.getId());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure() {
                Log.e(TAG, "failed with loading hanging sessions");
            }
        });
        mTaskManager.execute(getFtTaskFactory().createDataConvertingTask());
    }

    /**
     * Called when a session has finished processing; a queueable outgoing session that finishes
     * while no similar session is busy lets the next queued outgoing session be established.
     */
    @Override
    protected void onSessionProcessingDone(IFtBase session) {
        Log.d(TAG, "handlingOfTransferFinished() for " + session.getId());
        if (session.isApplied(IFeature.QueueableTransfer.class)) {
            if (!mSessionManager.isBusyWithSimilarSession(session)) {
                if (session.getDirection().equals(Direction.OUTGOING)) {
                    if (mSessionManager.hasInQueue()) {
                        Log.d(TAG, "poll next queued session ");
                        // hasInQueue was checked just above, so the next queued session is
                        // expected to be non-null; checkNotNull turns a null into
                        // NullPointerException.
                        final IOutgoingFt next = Preconditions.checkNotNull(getManager().getNextOutgoingFromQueueu());
                        try {
                            establishFt(next);
                        } catch (TransferFailedException e) {
                            e.printStackTrace();
                            Log.e(TAG, "establish failed for " + next.getId());
                            terminateInactiveSession(next, IFtSession.FtState.CANCELED, CancelReason.ERROR);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only COMPLETED produces a completed notification; every other final state, including
     * CANCELED, produces a cancel notification, after which all listeners for the session are
     * removed.
     */
    @Override
    protected void notifySessionFinished(IFtBase session) {
        Log.d(TAG, "notifySessionFinished() for " + session.getId());
        if (session.getState().isEqual(IFtSession.FtState.COMPLETED)) {
            mNotifier.notifyAboutTransferCompleted(session.getBusinessHandle());
        } else {
            mNotifier.notifyAboutTransferCancel(session.getBusinessHandle());
        }
        mNotifier.unSubscribeAll(session.getBusinessHandle());
    }

    /**
     * The session manager itself serves as the data provider.
     */
    @Override
    public IFtDataProvider getDataProvider() {
        return getManager();
    }

    /**
     * The same preference manager instance is returned here and by getUserPreferences, under two
     * different interfaces.
     */
    @Override
    public IFtUserSettings getUserPreferencesController() {
        return mPreferenceManager;
    }

    @Override
    public IFtPreferenceManager getUserPreferences() {
        return mPreferenceManager;
    }

    /**
     * Unlike sendFile, this neither creates nor stores a session; it wraps the given one and goes
     * straight to tryToSend, and an invalid session only gets a cancel notification.
     */
    @Override
    public void send(final IOutgoingFt session) throws IllegalStateException {
        com.google.common.base.Preconditions.checkNotNull(session);
        Log.d(TAG, "send() for " + session.getId());
        mFactory.createOutgoingFtExposed(session);
        if (!session.isValid()) {
            mNotifier.notifyAboutTransferCancel(session.getBusinessHandle());
        } else {
            try {
                tryToSend(session);
            } catch (TransferFailedException e) {
                Log.e(TAG, "failed to send file " + session);
                e.printStackTrace();
                terminateInactiveSession(session, IFtSession.FtState.CANCELED, session.getReason());
            }
        }
    }

    /**
     * The listener is subscribed before the session is stored, so it already receives the created
     * or cancel notification raised in the runnable.
     */
    @Override
    public void sendFile(String filePath, URI contactUri, int sessionType, final IOutgoingFtEventsListener listener) {
        Log.df(TAG, "sendFile %s to contact %s ", filePath, contactUri);
        final OutgoingFt ft;
        try {
            ft = mFactory.createOutgoingFt(filePath, contactUri);
        } catch (InstantiationException e) {
            Log.ef(TAG, "failed to create session object for %s and %s", filePath, contactUri);
            e.printStackTrace();
            return;
        }
        mNotifier.subscribeForOutgoingFt(ft, listener);
        final com.sec.ims.common.external.business.ft.IOutgoingFt exposedSession = mFactory.createOutgoingFtExposed(ft);
        storeSessionAndProceed(ft, new Runnable() {
            @Override
            public void run() {
                // An invalid session stays stored and only gets a cancel notification; a valid one
                // is announced as created and then handed to tryToSend.
                if (!ft.isValid()) {
                    mNotifier.notifyAboutTransferCancel(exposedSession);
                } else {
                    mNotifier.notifyAboutTransferCreated(exposedSession);
                    try {
                        tryToSend(ft);
                    } catch (TransferFailedException e) {
                        Log.e(TAG, "failed to send file " + String.valueOf(ft));
                        e.printStackTrace();
                        terminateInactiveSession(ft, IFtSession.FtState.CANCELED, ft.getReason());
                    }
                }
            }
        });
    }

    /**
     * Starts one independent session per contact, all reporting to the same listener.
     */
    @Override
    public void sendFile(String filePath, Collection<URI> contactUris, int sessionType, IOutgoingFtEventsListener
            listener) {
        Log.df(TAG, "sendFile %s to contacts %s ", filePath, contactUris.toString());
        for (URI remote : contactUris) {
            sendFile(filePath, remote, sessionType, listener);
        }
    }

    /**
     * Starts one independent session per file for the single contact.
     */
    @Override
    public void sendFiles(Collection<String> filePaths, URI contactUri, int sessionType, IOutgoingFtEventsListener
            listener) {
        Log.df(TAG, "sendFiles %s to contact %s ", filePaths, contactUri);
        for (String filename : filePaths) {
            sendFile(filename, contactUri, sessionType, listener);
        }
    }

    /**
     * Creates one session for every file and contact pair; for example, 2 files sent to 3 contacts
     * gives 6 sessions.
     */
    @Override
    public void sendFiles(Collection<String> filePaths, Collection<URI> contactUris, int sessionType,
                          IOutgoingFtEventsListener listener) {
        Log.df(TAG, "sendFiles %s to contacts %s ", filePaths, contactUris);
        for (String filename : filePaths) {
            for (URI remote : contactUris) {
                sendFile(filename, remote, sessionType, listener);
            }
        }
    }

    /**
     * Builds an outgoing session the same way as sendFile but stores it as ATTACHED instead of
     * sending it, and never adds it to the session manager.
     */
    @Override
    public void attachFile(String filePath, URI contactUri, int sessionType,
                           final IAttachedFtEventsListener listener) {
        Log.df(TAG, "attachFile %s to contact %s ", filePath, contactUri);
        final OutgoingFt ft;
        try {
            ft = mFactory.createOutgoingFt(filePath, contactUri);
        } catch (InstantiationException e) {
            Log.ef(TAG, "failed to create session object for file %s uri %s", filePath, contactUri);
            e.printStackTrace();
            return;
        }
        mNotifier.subscribeForAttachedFt(ft, listener);
        final IAttachedFt clientSessionHandle = mFactory.createAttachedFtExposed(ft);
        storeSessionAndProceed(ft, new Runnable() {
            @Override
            public void run() {
                // Unlike sendFile, an invalid attached session is ended as a cancelled inactive
                // session, not just notified.
                if (!ft.isValid()) {
                    terminateInactiveSession(ft, IFtSession.FtState.CANCELED, ft.getReason());
                } else {
                    mNotifier.notifyAboutTransferCreated(clientSessionHandle);
                    mSessionManager.updateStoreAsync(ft, IFtSession.FtState.ATTACHED, new IAsyncTaskCallback<IFtSession,
                            IFtBase>() {
                                @Override
                                public void onFailed(IFtSession entry, String reason) {
                                    Log.ef(TAG, "failed to update session %s with state %s", ft, IFtSession.FtState
                                            .ATTACHED);
                                    terminateInactiveSession(ft, IFtSession.FtState.CANCELED,
                                            CancelReason.ERROR);
                                }

                                @Override
                                public void onAccomplished(IFtBase result) {
                                    mNotifier.notifyAboutFileAttached(clientSessionHandle);
                                }
                            });
                }
            }
        });
    }

    /**
     * getOrThrow raises TransferNotFoundException for an unknown id; if the wrapper cannot be
     * built, the exception is logged and null is returned.
     */
    @Override
    public IFileTransfer getSession(Long id) throws TransferNotFoundException {
        Log.df(TAG, "getSession of %d module %s ", id, this);
        FtAbstractExposed exposed = null;
        IFtBase session = getManager().getOrThrow(id);
        try {
            exposed = mFactory.createExposed(session);
        } catch (InstantiationException e) {
            Log.e(TAG, "instantiation failed for " + id);
            e.printStackTrace();
        }
        return exposed;
    }

    /**
     * A single id is wrapped in a one-element list so that it shares the same result conversion as
     * the chat query.
     */
    @Override
    public void getSession(Long id, final IAsyncDataLoad<IFileTransfer> listener)
            throws IllegalArgumentException {
        checkNotNull(listener);
        getManager().getSessions(Arrays.asList(id), getAsyncDataLoadCallbackHandler(listener));
    }

    /**
     * index and offset are passed unchanged to the session manager; results are converted to
     * business wrappers before reaching the listener.
     */
    @Override
    public void getSessionsOfChat(String chatId, Long index, Long offset, final IAsyncDataLoad<IFileTransfer> listener)
            throws IllegalArgumentException {
        checkNotNull(listener);
        getManager().getSessions(chatId, index, offset, getAsyncDataLoadCallbackHandler(listener));
    }

    /**
     * Passes the count request and the listener straight to the session manager after
     * null-checking the listener.
     */
    @Override
    public void getCountOfChatSessions(String mChatId, ArbitraryDataLoad<Long> listener)
            throws IllegalArgumentException {
        checkNotNull(listener);
        Log.d(TAG, "getCountOfChatSessions");
        getManager().getCountOfChatSessions(mChatId, listener);
    }

    /**
     * Observers are registered on the session manager, not on this module.
     */
    @Override
    public void register(IStoreObserver<IFtInfo> obs) throws IllegalArgumentException {
        getManager().register(obs);
    }

    @Override
    public IFtConfiguration getConfigurationSettings() {
        return mConfiguration;
    }

    // SUBROUTINE METHODS

    private static boolean isPlainFileName(String name) {
        // Examples: "photo.jpg" and "..jpg" pass; null, "", "." and ".." fail because they name no
        // file or name a directory.
        return name != null && !name.isEmpty() && !".".equals(name) && !"..".equals(name);
    }

    /**
     * Only outgoing queued sessions are parked; incoming ones stay in the queue. Each parked
     * session is removed from the queue before it is guarded, so it belongs to only one of them.
     */
    private void putQueuedSessionsOnHold() {
        for (IFtBase queued : mSessionManager.getAllQueuedSessions()) {
            if (queued.getDirection().equals(Direction.OUTGOING)) {
                mSessionManager.removeQueued(queued);
                mLostRegistrationGuard.guard(queued, createGuardCallback(queued));
            }
        }
    }

    /**
     * On timeout the parked session sits in neither the ongoing nor the queued set, so it is ended
     * as inactive with NOT_AUTHORIZED.
     */
    private ILostRegistrationGuard.IGuardCallback createGuardCallback(final IFtBase session) {
        return new ILostRegistrationGuard.IGuardCallback() {
            @Override
            public void onTimeout() {
                terminateInactiveSession(session, IFtSession.FtState.CANCELED, CancelReason.NOT_AUTHORIZED);
            }
        };
    }

    /**
     * The insert runs through the general task manager; doNext runs from the task's success
     * callback, and a store failure cancels the session as inactive with ERROR, so doNext never
     * runs.
     */
    protected void storeSessionAndProceed(final IFtBase ft, final Runnable doNext) {
        checkNotNull(doNext);
        InsertSession<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession> task = mTaskFactory
                .createTaskInsertSession(ft, new IAsyncTaskCallback<IFtSession, IFtBase>() {
            @Override
            public void onFailed(IFtSession session, String reason) {
                Log.e(TAG, "failed to store session " + String.valueOf(ft));
                terminateInactiveSession(ft, IFtSession.FtState.CANCELED, CancelReason.ERROR);
            }

            @Override
            public void onAccomplished(IFtBase session) {
                Log.d(TAG, "session stored succesfully" + String.valueOf(ft));
                doNext.run();
            }
        });
        mTaskManager.execute(task);
    }

    // controller

    private void tryToSend(IOutgoingFt ft) throws TransferFailedException {
        // The session manager picks the action; ESTABLISH starts the transfer, QUEUE parks it, and
        // any other command cancels it with CANCELED_BY_SYSTEM.
        Log.d(TAG, "tryToSend file within session " + ft.getPrintOut());

        Command command = mSessionManager.proposeActionForOutgoing(ft);

        switch (command) {
            case ESTABLISH:
                establishFt(ft);
                break;
            case QUEUE:
                Log.d(TAG, "queuing session " + ft.getId());
                // The session joins the in-memory queue before the QUEUED state is persisted; if
                // that write fails, it is taken back out through terminateQueuedSession.
                mSessionManager.queue(ft);
                mSessionManager.updateStoreAsync(ft, IFtSession.FtState.QUEUED,
                        new IAsyncTaskCallback<IFtSession, IFtBase>() {
                            @Override
                            public void onFailed(IFtSession entry, String reason) {
                                Log.ef(TAG, "failed to update session because of: %s, /n %s", reason, ft
                                        .getPrintOut());
                                terminateQueuedSession(ft, IFtSession.FtState.CANCELED,
                                        CancelReason.ERROR);
                            }

                            @Override
                            public void onAccomplished(IFtBase result) {
                                mNotifier.notifyAboutTransferQueued(ft.getBusinessHandle());
                            }
                        });
                break;
            default:
                Log.d(TAG, "terminating session " + ft.getId());
                terminateInactiveSession(ft, IFtSession.FtState.CANCELED,
                        CancelReason.CANCELED_BY_SYSTEM);
                break;
        }
    }

    /**
     * The session is added to the ongoing set before establish is called, so engine events for it
     * find it there; a successful establish stores PENDING, the state that onTransferEstablished
     * requires.
     */
    private void establishFt(final IOutgoingFt ft) throws TransferFailedException {
        Log.d(TAG, "establishFt " + ft.getId());
        final IAsyncTaskCallback<IFtSession, IFtBase> updateCallback = new IAsyncTaskCallback<IFtSession, IFtBase>() {
            @Override
            public void onFailed(IFtSession entry, String reason) {
                Log.ef(TAG, "failed to update session because of: %s, /n %s", reason, ft.getPrintOut());
                terminateActiveSession(ft, IFtSession.FtState.CANCELED, CancelReason.ERROR);
            }

            @Override
            public void onAccomplished(IFtBase result) {
                mNotifier.notifyAboutTransferPending(ft.getBusinessHandle());
            }
        };
        IEstablishCallback establishCallback = new IEstablishCallback() {
            @Override
            public void onSuccess() {
                mSessionManager.updateStoreAsync(ft, IFtSession.FtState.PENDING, updateCallback);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                Log.e(TAG, "establish failed for " + ft.getId());
                terminateActiveSession(ft, IFtSession.FtState.CANCELED, CancelReason.ERROR);
            }
        };

        try {
            mSessionManager.add(ft);
            ft.establish(establishCallback);
        } catch (InvalidSessionException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            throw new TransferFailedException();
        }
    }

    /**
     * REJECT ends the session as inactive; otherwise the session is added to the ongoing set
     * first, which satisfies the ongoing check inside accept when auto-accept applies.
     */
    protected void handleIncoming(final IncomingFt ft) throws TransferFailedException {
        Log.d(TAG, "handle incoming session " + ft.getPrintOut());
        Command command = mSessionManager.proposeActionForIncoming(ft);
        switch (command) {
            case REJECT:
                terminateInactiveSession(ft, IFtSession.FtState.CANCELED, CancelReason
                        .CANCELED_BY_SYSTEM);
                break;
            default:
                try {
                    mSessionManager.add(ft);
                } catch (final InvalidSessionException e) {
                    e.printStackTrace();
                    Log.w(TAG, "invalid incoming session " + ft.getPrintOut());
                    throw new TransferFailedException();
                }
                // Auto-accept is decided from content size and file path; when it does not apply,
                // the user is told about the invite instead.
                mConfiguration.isAutoAcceptable(ft.getContentSize(), ft.getFilePath(),
                        new FtConfigurationManager.IAutoAcceptCallback() {
                            @Override
                            public void onAccomplished(Boolean isApplied) {
                                if (isApplied) {
                                    accept(ft, null);
                                } else {
                                    mNotifier.notifyAboutIncomingInvite(ft.getBusinessHandle());
                                }
                            }
                        });
                break;
        }
    }

    // service

    private ArbitraryDataLoad<Collection<? extends IFtBase>> getAsyncDataLoadCallbackHandler(final
                                                                                             IAsyncDataLoad<IFileTransfer> listener) {
        // Converts loaded sessions into business wrappers; a session whose wrapper fails is
        // skipped, so the list can be shorter than the input.
        return new ArbitraryDataLoad<Collection<? extends IFtBase>>() {
            @Override
            public void onFailure() {
                Log.e(TAG, "getAsyncDataLoadCallbackHandler.onFailure");
                listener.onDataLoadFailure("");
            }

            @Override
            public void onDataReady(Collection<? extends IFtBase> sessions) {
                Log.d(TAG, "getAsyncDataLoadCallbackHandler.onDataReady with list " + sessions.toString());
                final Collection<IFileTransfer> list = newArrayList();
                for (IFtBase ft : sessions) {
                    try {
                        list.add(mFactory.createExposed(ft));
                    } catch (InstantiationException e) {
                        Log.e(TAG, "instantiation failed for " + ft.getPrintOut());
                        e.printStackTrace();
                    }
                }
                listener.onDataReady(list);
            }
        };
    }

    /**
     * Relies on the injected session manager being an FtSessionManager; any other type raises
     * ClassCastException.
     */
    private FtSessionManager getManager() {
        return (FtSessionManager) mSessionManager;
    }

    /**
     * Relies on the injected task factory being an IFtTaskFactory, raising ClassCastException
     * otherwise.
     */
    private IFtTaskFactory getFtTaskFactory() {
        return (IFtTaskFactory) mTaskFactory;
    }

    /**
     * The contact lookup runs on the session's task chain. A failed lookup counts as not blocked
     * and proceeds; a blocked contact marks the session and cancels it with REMOTE_BLOCKED.
     */
    private void checkIfContactIsNotBlockedAndProceed(final IFtBase ft, final Runnable doNext) {
        checkNotNull(doNext);
        LoadContactDetails getContactDetailsTask = mTaskFactory.createTaskGetContactDetails(ft.getContactUri(),
                new IAsyncTaskCallback<URI, Boolean>() {
            @Override
            public void onFailed(URI remote, String reason) {
                Log.ef(TAG, "failed to check contact %s because of %s", remote, reason);
                doNext.run();
            }

            @Override
            public void onAccomplished(Boolean isBlocked) {
                if (isBlocked) {
                    ft.setContactBlocked(isBlocked);
                    terminateInactiveSession(ft, IFtSession.FtState.CANCELED,
                            CancelReason.REMOTE_BLOCKED);
                } else {
                    doNext.run();
                }
            }
        });
        mTaskManager.getTaskChainFor(ft).execute(getContactDetailsTask);
    }

    // capabilities

    private void requestCapabilityExchange(URI remote) {
        // FORCE_REFRESH asks for fresh capabilities for the remote; the result callback does
        // nothing, so only errors are visible, in the log.
        mCapabilityService.getRefreshedCapabilitiesInfo(remote, CapabilityRefreshType.FORCE_REFRESH,
                new ICapabilityDiscovery.IGetCapabilitiesInfoCallback() {
                    @Override
                    public void onResult(URI uri, CapabilitiesInfo capabilitiesInfo) {
                        // Intentionally left blank
                    }

                    @Override
                    public void onError(URI uri, Exception e) {
                        Log.e(TAG, "requestCapabilityExchange | getRefreshedCapabilitiesInfo |" +
                                "  | onError | uri: " + uri + " | " + e.getMessage());
                    }
                });
    }
}
