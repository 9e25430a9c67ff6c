/*
 * Implements the image-sharing session layer that handles both outgoing and incoming sessions. It
 * turns API requests and engine events into tickets and queued tasks. Nearly every branch is a
 * Guava forMap lookup keyed on a boolean, a size, a state, an Optional or a ticket's exact class,
 * and the looked-up value is a call or function that does nothing, throws, or does the work.
 * Outgoing requests pass file, size, max-size and token checks before a PENDING ticket is created;
 * the start task is queued once the contact's network URI is fetched. Engine events find their
 * ticket through the session bench or the session bunch and queue notify tasks whose callbacks
 * update the ticket. Cancel, reject and stop queue a normal task and, on a resource error, put a
 * forced variant at the front of the queue.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshErrorReason;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.business.ish.messages.IIshIncomingSessionMessage;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.ish.IIshFileTransfer;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;
import com.sec.ims.common.internal.modules.ish2.interfaces.IAutoconfigurationHandler;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.interfaces.IIncomingInvitationTaskCallback;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IPlatformController;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISharedImage;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISharedImageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.modules.ish2.interfaces.IStartSessionTaskCallback;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskQueue;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.tasks.AcceptInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.CancelInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.ForceCancelInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.ForceRejectInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.ForceStopSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.IncomingInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.NotifyCompletedSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.NotifyEstablishedSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.NotifyFailedSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.RejectInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.StartSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.StopSessionTask;
import com.sec.ims.common.internal.modules.ish2.tasks.UndoIncomingInvitationTask;
import com.sec.ims.common.internal.modules.ish2.tasks.UndoStartSessionTask;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Allows for duplex ish (both incoming and outgoing sessions).
 */
@Singleton
public class LevelDelegateDuplex extends BasicLevelDelegate {
    /**
     * Tag for the outer methods; several anonymous functions below declare their own LOG_TAG,
     * which shadows this one inside their bodies.
     */
    private static final String LOG_TAG = LevelDelegateDuplex.class.getSimpleName();

    /**
     * Failing branch of the outgoing file checks: it logs, then throws an IOException with no
     * message, which leaves handleNewSession or handleRenewSession unchanged and reaches their
     * caller.
     */
    private final IOFailCallable<Void> mIOOutgoingSessionCall = new IOFailCallable<Void>() {
        @Override
        public Void call() throws IOException {
            Log.w(LOG_TAG, "filePath must point to a valid file!");
            throw new IOException();
        }
    };

    /**
     * Passing branch of the outgoing file checks; calling it has no effect, so the caller just
     * moves on to its next check.
     */
    private final IOFailCallable<Void> mExistingOutgoingSessionCall = new IOFailCallable<Void>() {
        @Override
        public Void call() throws IOException {
            return null;
        }
    };

    /**
     * Maps isFile() to a check: true passes, and since forMap's default covers every other key,
     * false throws the IOException before any size or token work is done. ImmutableMap rejects
     * null values and field initializers run top to bottom, so each mapper here must be declared
     * after the calls it holds, or construction fails.
     */
    protected final Function<Boolean, IOFailCallable<Void>> mIsFileOutgoingSessionEntryMapper =
            Functions.forMap(ImmutableMap.<Boolean, IOFailCallable<Void>>of(
                            true, mExistingOutgoingSessionCall),
                    mIOOutgoingSessionCall);

    /**
     * The reverse of the mapper above: only a size of exactly 0 is a key and throws, and every
     * other value falls to the passing default. Example: a 0-byte file stops handleNewSession
     * here, while a 2048-byte file goes on to the max-size check.
     */
    protected final Function<Integer, IOFailCallable<Void>> mSizeOutgoingSessionEntryMapper =
            Functions.forMap(ImmutableMap.<Integer, IOFailCallable<Void>>of(
                            0, mIOOutgoingSessionCall),
                    mExistingOutgoingSessionCall);

    /**
     * Shared passing branch for the max-size checks, used both when no limit applies and when the
     * size is within the limit.
     */
    private final MaxSizeFailCallable<Void> mMaxSizeOkCall = new MaxSizeFailCallable<Void>() {
        @Override
        public Void call() throws IIsh.MaxSizeLimitExceededException {
            return null;
        }
    };
    /**
     * Chosen when the configured limit is 0. It ignores the over-limit flag and always returns the
     * passing call, so a limit of 0 means no size limit is enforced.
     */
    private final Function<Boolean, MaxSizeFailCallable<Void>> mZeroMaxSizeLimitFunction =
            new Function<Boolean, MaxSizeFailCallable<Void>>() {

                @Override
                public MaxSizeFailCallable<Void> apply(Boolean input) {
                    return mMaxSizeOkCall;
                }
            };

    /**
     * Chosen for any limit other than 0: maps the over-limit flag to either the throwing call or
     * the passing call.
     */
    private final Function<Boolean, MaxSizeFailCallable<Void>> mPositiveMaxSizeLimitFunction =
            /*
             * intermediate dispatcher
             */
            new Function<Boolean, MaxSizeFailCallable<Void>>() {
                // Logs and throws MaxSizeLimitExceededException, which handleNewSession and
                // handleAcceptSession pass on to their callers unchanged.
                private final MaxSizeFailCallable<Void> mExceededCall = new MaxSizeFailCallable<Void>() {
                    @Override
                    public Void call() throws IIsh.MaxSizeLimitExceededException {
                        Log.w(LOG_TAG, "shareImage, the file's size exceeds max size!");
                        throw new IIsh.MaxSizeLimitExceededException();
                    }
                };
                // No default is given, but both boolean values are keys, and the flag always comes
                // from a primitive comparison, so every lookup finds an entry.
                protected Function<Boolean, MaxSizeFailCallable<Void>> mMapper =
                        Functions.forMap(ImmutableMap.<Boolean, MaxSizeFailCallable<Void>>of(
                                        true, mExceededCall,
                                        false, mMaxSizeOkCall));

                @Override
                public MaxSizeFailCallable<Void> apply(Boolean input) {
                    return mMapper.apply(input);
                }

            };

    /**
     * Two-level lookup: the limit picks a function, then the result of fileSize > maxSize picks
     * the call. Example: limit 0 and size 5000 take the zero function and pass; limit 1000 and
     * size 1500 give true and throw; limit 1000 and size 800 give false and pass. A size equal to
     * the limit passes because the test is strict. The key is 0L so that it matches the boxed long
     * limit.
     */
    protected final Function<Long, Function<Boolean, MaxSizeFailCallable<Void>>> mMaxSizeSessionEntryMapper =
            /*
             * dispatcher
             */
            Functions.forMap(ImmutableMap.<Long, Function<Boolean, MaxSizeFailCallable<Void>>>of(
                            0L, mZeroMaxSizeLimitFunction),
                    mPositiveMaxSizeLimitFunction);

    /**
     * Taken when no outgoing token is free: logs and throws ServiceNotresponsiveException before
     * any token is acquired or ticket created.
     */
    private final ServiceFailCallable<Function<OutgoingSessionParams, IIsh.IIshSessionTicket>>
    mSlotsBusyOutgoingSessionCall =
            new ServiceFailCallable<Function<OutgoingSessionParams, IIsh.IIshSessionTicket>>() {
                @Override
                public Function<OutgoingSessionParams, IIsh.IIshSessionTicket> call()
                        throws IIsh.ServiceNotresponsiveException {
                    Log.w(LOG_TAG, "unable to create a new outgoing ISH session!");
                    throw new IIsh.ServiceNotresponsiveException();
                }
            };

    /**
     * Builds and queues the StartSessionTask for an outgoing ticket. On success the callback
     * registers the ticket, engine session and DB session together in the session bunch, which is
     * what later lets engine events keyed by the engine handle find this ticket. On either kind of
     * failure the ticket is failed with INTERNAL_ERROR and nothing is registered.
     */
    private final Function<StartSessionParams, Void> mAddStartTaskFunction = new Function<StartSessionParams, Void>() {
        @Override
        public Void apply(final StartSessionParams input) {
            // warning! use of SessionTicket, not IIshSessionTicket
            final SessionTicket ticket = (SessionTicket)input.ticket;
            // The path, size and contact come from the params; when this is reached through
            // mTaskWithNetworkUriFunction, the contact is already the network URI.
            final StartSessionTask task = mTaskFactory.createStart(
                    new IStartSessionTaskCallback() {
                        @Override
                        public void onBusinessError(Exception e, IDbSession dbSession) {
                            Log.v(LOG_TAG, ":onBusinessError");
                            // server error occurred
                            // don't propagate task, schedule undo and notify ticket!
                            UndoStartSessionTask undoTask = mTaskFactory.createUndoStart(
                                    dbSession, new IComplexTaskCallback() {

                                        @Override
                                        public void onSuccess() {
                                            Log.v(LOG_TAG, "::onSuccess");
                                        }

                                        @Override
                                        public void onResourceError(Exception e) {
                                            Log.v(LOG_TAG, "::onResourceError");
                                        }
                                    });
                            // The undo task goes in ahead of the tasks already queued, and the
                            // ticket is failed only after it has been scheduled.
                            mTaskQueue.addAtFront(undoTask);
                            ticket.onFailed(IshErrorReason.INTERNAL_ERROR);
                        }

                        // Unlike a business error, a resource error schedules no undo task; only
                        // the ticket is failed.
                        @Override
                        public void onResourceError(Exception e) {
                            Log.v(LOG_TAG, ":onResourceError");
                            // resource error (eg. Disk storing problems)
                            ticket.onFailed(IshErrorReason.INTERNAL_ERROR);
                        }

                        @Override
                        public void onSuccess(IIshOutgoingSession engineSession, IDbSession dbSession) {
                            Log.v(LOG_TAG, ":onSuccess");
                            // engineSession shall be used for callbacks from engine, dbSession for DB
                            mSessionBunch.putSession(ticket, engineSession, dbSession);
                        }
                    }, input.path, input.size, input.contact);
            // Queued at the back, behind the tasks already waiting; the function returns null
            // without waiting for the task to run.
            mTaskQueue.add(task);
            return null;
        }
    };

    /**
     * Resolves the contact to its network URI through the IMS URI service and builds the start
     * task only inside the fetched callback. There the network URI replaces the original contact,
     * while the ticket, path and size are carried over. The function itself returns null as soon
     * as the request is issued, so no start task exists until uriFetched is called.
     */
    private final Function<StartSessionParams, Void> mTaskWithNetworkUriFunction = new Function<StartSessionParams, Void>() {
        private final String LOG_TAG = "mTaskWithNetworkUriFunction";
        @Override
        public Void apply(final StartSessionParams input) {
            URI normalized = input.contact;
            Log.vf(LOG_TAG, "src:%s", normalized);
            // The input is captured as final for the callback; if uriFetched is never called, no
            // start task is queued and the ticket keeps the state it was created with.
            mImsUris.getNetworkUri(normalized, new IRcsCore.IImsUris.IGetNetworkUriCallback() {
                @Override
                public void uriFetched(URI networkUri) {
                    Log.vf(LOG_TAG, "-> dst:%s", networkUri);
                    // Example: a ticket created for contact A with path P and size 900 gets a
                    // start task for the network form of A, with the same ticket, P and 900.
                    mAddStartTaskFunction.apply(StartSessionParams.createNew(input.ticket, input.path, networkUri, input.size));
                }
            });
            return null;
        }

    };

    /**
     * Taken when an outgoing token is free. call() only hands back the ticket-creating function,
     * so the token is acquired only when handleNewSession applies that function to its params.
     */
    private final ServiceFailCallable<Function<OutgoingSessionParams, IIsh.IIshSessionTicket>>
    mSlotsFreeOutgoingSessionCall =
            new ServiceFailCallable<Function<OutgoingSessionParams, IIsh.IIshSessionTicket>>() {
                private final Function<OutgoingSessionParams, IIsh.IIshSessionTicket>
                mFunction =
                        new Function<OutgoingSessionParams, IIsh.IIshSessionTicket>() {

                            @Override
                            public IIsh.IIshSessionTicket apply(OutgoingSessionParams input) {
                                // The OUT token is acquired before the ticket exists and is handed
                                // to the ticket factory along with the size, contact, listener and
                                // path.
                                ICsh.IToken token = mCshController.acquireToken(ICsh.IToken.Direction.OUT);
                                // New outgoing tickets start as PENDING. This same object is
                                // returned to the caller and passed to the start task, whose
                                // callbacks later register it or fail it.
                                IIsh.IIshSessionTicket ticket = mTicketFactory.create(IshState.PENDING,
                                        input.size, input.contact, input.listener, token,
                                        input.path);
                                // The original contact is passed here; mTaskWithNetworkUriFunction
                                // swaps in the network URI before the start task is built.
                                mTaskWithNetworkUriFunction.apply(StartSessionParams.createNew(ticket,
                                        input.path, input.contact, input.size));
                                return ticket;
                            }
                        };

                @Override
                public Function<OutgoingSessionParams, IIsh.IIshSessionTicket> call()
                        throws IIsh.ServiceNotresponsiveException {
                    return mFunction;
                }
            };

    /**
     * Maps outgoing token availability to the free or busy branch; both booleans are keys, so no
     * default is needed.
     */
    protected final
    Function<Boolean, ServiceFailCallable<Function<OutgoingSessionParams, IIsh.IIshSessionTicket>>>
    mSlotsOutgoingSessionEntryMapper =
            Functions.forMap(ImmutableMap.<Boolean,
                                    ServiceFailCallable<Function<OutgoingSessionParams, IIsh.IIshSessionTicket>>>of(
                            true, mSlotsFreeOutgoingSessionCall,
                            false, mSlotsBusyOutgoingSessionCall));
    /*
     * resolvers for IIshSessionTicket objects
     */
    private final Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>> mSlayIncomingTicketFunction =
            /*
             * level 2 dispatcher
             */
            new Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>>() {

                // Set by apply() and read by the calls below, so a returned call always acts on
                // the ticket from the latest apply. The call must therefore run before this
                // function is applied to another ticket, which is the order handleSlaySessions
                // follows.
                private IncomingSessionTicket mTicket;
                // PENDING and IN_PROGRESS are kept as separate calls, but both only call finish()
                // on the ticket.
                private final ServiceFailCallable<Void> mRejectCall =
                        new ServiceFailCallable<Void>() {

                            @Override
                            public Void call() throws IIsh.ServiceNotresponsiveException {
                                mTicket.finish();
                                return null;
                            }
                        };
                private final ServiceFailCallable<Void> mStopCall =
                        new ServiceFailCallable<Void>() {

                            @Override
                            public Void call() throws IIsh.ServiceNotresponsiveException {
                                mTicket.finish();
                                return null;
                            }
                        };
                // Any other state fails when the call runs, not when it is looked up, by throwing
                // an IllegalArgumentException.
                private final ServiceFailCallable<Void> mUnknownActionCall =
                        new ServiceFailCallable<Void>() {

                            @Override
                            public Void call() throws IIsh.ServiceNotresponsiveException {
                                throw new IllegalArgumentException();
                            }
                        };
                // forMap with a default: every state other than PENDING and IN_PROGRESS selects
                // mUnknownActionCall.
                protected final
                Function<IshState, ServiceFailCallable<Void>> mMapper =
                        Functions.forMap(ImmutableMap.<IshState, ServiceFailCallable<Void>>of(
                                        IshState.PENDING, mRejectCall,
                                        IshState.IN_PROGRESS, mStopCall),
                                mUnknownActionCall);

                @Override
                public ServiceFailCallable<Void> apply(IIsh.IIshSessionTicket input) {
                    // This cast holds because the level 1 mapper routes only tickets whose exact
                    // class is IncomingSessionTicket to this function.
                    mTicket = (IncomingSessionTicket)input;
                    return mMapper.apply(input.getState());
                }
            };

    /**
     * Outgoing counterpart of the incoming function: PENDING maps to a cancel call and IN_PROGRESS
     * to a stop call, both of which call finish() on the ticket stored by the latest apply.
     */
    private final Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>> mSlayOutgoingTicketFunction =
            /*
             * level 2 dispatcher
             */
            new Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>>() {

                private SessionTicket mTicket;
                private final ServiceFailCallable<Void> mCancelCall =
                        new ServiceFailCallable<Void>() {

                            @Override
                            public Void call() throws IIsh.ServiceNotresponsiveException {
                                mTicket.finish();
                                return null;
                            }
                        };
                private final ServiceFailCallable<Void> mStopCall =
                        new ServiceFailCallable<Void>() {

                            @Override
                            public Void call() throws IIsh.ServiceNotresponsiveException {
                                mTicket.finish();
                                return null;
                            }
                        };
                private final ServiceFailCallable<Void> mUnknownActionCall =
                        new ServiceFailCallable<Void>() {
                            @Override
                            public Void call() throws IIsh.ServiceNotresponsiveException {
                                throw new IllegalArgumentException();
                            }
                        };
                protected final
                Function<IshState, ServiceFailCallable<Void>> mMapper =
                        Functions.forMap(ImmutableMap.<IshState, ServiceFailCallable<Void>>of(
                                        IshState.PENDING, mCancelCall,
                                        IshState.IN_PROGRESS, mStopCall),
                                mUnknownActionCall);

                @Override
                public ServiceFailCallable<Void> apply(IIsh.IIshSessionTicket input) {
                    // This cast holds because only tickets whose exact class is SessionTicket are
                    // routed to this function.
                    mTicket = (SessionTicket)input;
                    return mMapper.apply(input.getState());
                }
            };

    /**
     * Default of the level 1 mapper: any ticket class other than the two exact keys throws
     * UnsupportedOperationException at lookup, before a call is returned.
     */
    private final Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>> mSlayUnknownTicketFunction =
            /*
             * level 2 dispatcher
             */
            new Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>>() {

                @Override
                public ServiceFailCallable<Void> apply(IIsh.IIshSessionTicket input) {
                    throw new UnsupportedOperationException();
                }
            };

    /**
     * Keys are Class objects compared by equality, so a subclass of either ticket type does not
     * match its parent's key and falls to the unknown function. Example: an IncomingSessionTicket
     * in PENDING goes to the incoming function, then to mRejectCall, then to finish().
     */
    protected final Function<Class<? extends SessionTicket>, Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>>>
    mHandleSlayEntryMapper =
            /*
             * level 1 dispatcher (duplex)
             */
            Functions.forMap(
                    ImmutableMap.<Class<? extends SessionTicket>,
                            Function<IIsh.IIshSessionTicket, ServiceFailCallable<Void>>>of(
                            IncomingSessionTicket.class, mSlayIncomingTicketFunction,
                            SessionTicket.class, mSlayOutgoingTicketFunction),
                    mSlayUnknownTicketFunction);

    /*
     * incoming file transfer entry
     */
    private final Function<IshIncomingSessionEvent, Void> mSlotsFreeIncomingSessionFunction =
            new Function<IshIncomingSessionEvent, Void>() {
                private final String LOG_TAG = "mSlotsFreeIncomingSessionFunction";
                // Turns the SD card check for the incoming file's size into the new ticket's
                // state: a good result gives PENDING, anything else PRE_REJECTED. A PRE_REJECTED
                // ticket is still created, persisted and announced just like a PENDING one.
                private final Function<Boolean, IshState> mSdCardIncomingChecker =
                        Functions.forMap(ImmutableMap.of(
                                true, IshState.PENDING,
                                false, IshState.PRE_REJECTED));

                @Override
                public Void apply(final IshIncomingSessionEvent input) {
                    // The engine's incoming session and its file supply the size, remote URI and
                    // path stored in the ticket.
                    final IIshIncomingSession engineSession = input.incomingSession;
                    final IIshFileTransfer engineFile = engineSession.getFile();
                    Log.vf(LOG_TAG, "new incoming event:%s, session:%s",
                            input, engineSession);
                    IshState ticketState = mSdCardIncomingChecker
                            .apply(mPlatformController.isSdCardStateFine(engineFile.getSize()));
                    // The IN token is taken here; in this class it is given back only by the undo
                    // task's success callback below.
                    final ICsh.IToken token = mCshController.acquireToken(ICsh.IToken.Direction.IN);
                    final IIsh.IIshIncomingSessionTicket ticket = mTicketFactory.createIncoming(ticketState,
                            engineFile.getSize(), engineSession.getRemoteUri(),
                            engineFile.getPath(), token);

                    // The invitation task persists the new ticket, and its callback then decides
                    // whether the ticket is registered and announced or undone.
                    final IncomingInvitationTask task = mTaskFactory.createIncoming(
                            new IIncomingInvitationTaskCallback() {

                                // Builds a new undo task for this engine session each time it is
                                // called; its success callback releases the IN token acquired
                                // above.
                                private UndoIncomingInvitationTask getUndoTask() {
                                    return mTaskFactory.createUndoIncoming(new ISimpleTaskCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Log.d(LOG_TAG, "IUSSTCE::onSuccess");
                                            mCshController.releaseToken(token);
                                        }
                                    }, engineSession);
                                }

                                @Override
                                public void onSuccess(IDbSession dbSession) {
                                    // only now, after the persistence has been created, spin the business handle
                                    // to let the handle creator know that this incoming transfer is established,
                                    // otherwise client may not see the handle when receiving ish event
                                    Log.w(LOG_TAG, "incoming: onSuccess, post it!");
                                    // Registration must stay before the post, so that any bunch
                                    // lookup by engine handle made after the message arrives finds
                                    // this ticket.
                                    mSessionBunch.putSession(ticket, engineSession, dbSession);
                                    IIshIncomingSessionMessage message = mMessageFactory.createIncoming(ticket);
                                    mEventBus.post(message);
                                }

                                @Override
                                public void onResourceError(Exception e) {
                                    // admit defeat by back-posting the undo incoming task!
                                    mTaskQueue.addAtFront(getUndoTask());
                                }
                            }, ticket);
                    // Queued at the back; until the task succeeds, the ticket is neither in the
                    // bunch nor announced on the event bus.
                    mTaskQueue.add(task);
                    return null;
                }
            };

    /*
     * incoming file transfer error for busy resources
     */
    private final Function<IshIncomingSessionEvent, Void> mSlotsBusyIncomingSessionFunction =
            new Function<IshIncomingSessionEvent, Void>() {
                private final String LOG_TAG = "mSlotsBusyIncomingSessionFunction";

                @Override
                public Void apply(IshIncomingSessionEvent input) {
                    // Reached when no IN token is free: no ticket is created, no token is taken,
                    // and the engine session is rejected directly.
                    IIshIncomingSession handle = input.incomingSession;
                    Log.wf(LOG_TAG, "unable to handle incomingSession=%s", handle);
                    // The DB session is null because on this path no invitation task was queued
                    // and so nothing was persisted.
                    RejectInvitationTask task = mTaskFactory.createReject(handle, null,
                            new IComplexTaskCallback() {

                                @Override
                                public void onSuccess() {
                                    Log.v(LOG_TAG, "success for auto-rejecting");
                                }

                                @Override
                                public void onResourceError(Exception e) {
                                    Log.w(LOG_TAG, "failure for auto-rejecting");
                                }
                            });
                    // Placed at the front, ahead of the tasks already queued; both outcomes are
                    // only logged.
                    mTaskQueue.addAtFront(task);
                    return null;
                }
            };

    /*
     * Dispatcher for state of incoming file transfer resources.
     */
    protected final Function<Boolean, Function<IshIncomingSessionEvent, Void>>
    mSlotsIncomingSessionEntryMapper =
            Functions.forMap(ImmutableMap.<Boolean, Function<IshIncomingSessionEvent, Void>>of(
                            true, mSlotsFreeIncomingSessionFunction,
                            false, mSlotsBusyIncomingSessionFunction));

    /**
     * Chosen when no ticket matches the engine handle; the progress update is dropped after a
     * warning.
     */
    private final Function<TransferProgressParams, Void> mTransferProgressAbsentFunction =
            new Function<TransferProgressParams, Void>() {
                private static final String LOG_TAG = "mTransferProgressAbsentFunction";

                @Override
                public Void apply(TransferProgressParams input) {
                    Log.w(LOG_TAG, "session not found");
                    return null;
                }
            };

    private final Function<TransferProgressParams, Void> mTransferProgressPresentFunction =
            new Function<TransferProgressParams, Void>() {

                @Override
                public Void apply(TransferProgressParams input) {
                    // The cast to SessionTicket also covers incoming tickets; progress receives
                    // the transferred byte count from the engine event.
                    final SessionTicket concreteTicket = (SessionTicket) input.ticket;
                    concreteTicket.progress(input.progress);
                    return null;
                }
            };

    /**
     * Only Optional.absent() is a key; every present Optional differs from it and so falls to the
     * default, the present function.
     */
    protected final Function<Optional<IIsh.IIshSessionTicket>, Function<TransferProgressParams, Void>>
    mTransferProgressEntryMapper =
            Functions.forMap(ImmutableMap.<Optional<IIsh.IIshSessionTicket>,
                            Function<TransferProgressParams, Void>>of(
                            Optional.<IIsh.IIshSessionTicket>absent(), mTransferProgressAbsentFunction),
                    mTransferProgressPresentFunction);

    /*
     * Completed/Canceled session processor entry
     * null wildcard logic
     */
    private final Function<TransferCompletedParams, Void> mTransferCompletedAbsentFunction =
            new Function<TransferCompletedParams, Void>() {
                private final String LOG_TAG = "mTransferCompletedNullFunction";

                // No ticket was found for the completed engine session, so nothing is queued and
                // no capabilities exchange is requested.
                public Void apply(TransferCompletedParams input) {
                    Log.w(LOG_TAG, "unhandled IshEngineTransferComplete event");
                    return null;
                };
            };

    /*
     * Completed/Canceled session processor entry
     * duplex logic
     */
    private final Function<TransferCompletedParams, Void> mTransferCompletedPresentFunction =
            new Function<TransferCompletedParams, Void>() {
                // Builds the completion task for an incoming ticket, using the ticket's DB session
                // from the bunch. complete() is called only after the task succeeds; a resource
                // error is only logged and leaves the ticket as it was.
                private final Function<IIsh.IIshSessionTicket, NotifyCompletedSessionTask> mIncomingFunction =
                        new Function<IIsh.IIshSessionTicket, NotifyCompletedSessionTask>() {
                            private final String LOG_TAG = "mTransferCompletedIncomingFunction";

                            @Override
                            public NotifyCompletedSessionTask apply(IIsh.IIshSessionTicket input) {
                                final IncomingSessionTicket concreteTicket = (IncomingSessionTicket) input;
                                IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(concreteTicket);
                                return mTaskFactory.createCompleted(new IComplexTaskCallback() {

                                    @Override
                                    public void onSuccess() {
                                        Log.d(LOG_TAG, "onSuccess::complete");
                                        concreteTicket.complete();
                                    }

                                    @Override
                                    public void onResourceError(Exception e) {
                                        Log.w(LOG_TAG, "notify completed: onResourceError");
                                    }
                                }, dbSession);
                            }
                        };
                // Same as the incoming function, except that the DB session is looked up as an
                // outgoing session.
                private final Function<IIsh.IIshSessionTicket, NotifyCompletedSessionTask> mOutgoingFunction =
                        new Function<IIsh.IIshSessionTicket, NotifyCompletedSessionTask>() {
                            private final String LOG_TAG = "mTransferCompletedOutgoingFunction";

                            @Override
                            public NotifyCompletedSessionTask apply(IIsh.IIshSessionTicket input) {
                                final SessionTicket concreteTicket = (SessionTicket) input;
                                IDbSession dbSession = mSessionBunch.getPersistenceOutgoingSession(concreteTicket);
                                return mTaskFactory.createCompleted(new IComplexTaskCallback() {

                                    @Override
                                    public void onSuccess() {
                                        concreteTicket.complete();
                                    }

                                    @Override
                                    public void onResourceError(Exception e) {
                                        Log.w(LOG_TAG, "notify completed: onResourceError");
                                    }
                                }, dbSession);
                            }
                        };
                // forMap without a default: if the ticket's exact class is neither key, the lookup
                // throws IllegalArgumentException before anything is queued.
                protected final
                Function<Class<? extends SessionTicket>, Function<IIsh.IIshSessionTicket, NotifyCompletedSessionTask>>
                mMapper = Functions.forMap(
                        ImmutableMap.<Class<? extends SessionTicket>,
                                Function<IIsh.IIshSessionTicket, NotifyCompletedSessionTask>>of(
                                IncomingSessionTicket.class, mIncomingFunction,
                                SessionTicket.class, mOutgoingFunction));

                public Void apply(TransferCompletedParams input) {
                    SessionTicket ticket = (SessionTicket) input.ticket;
                    String remote = input.remote;
                    // Dispatches on the ticket's exact runtime class. Example: a plain
                    // SessionTicket selects mOutgoingFunction, which fetches its outgoing DB
                    // session.
                    NotifyCompletedSessionTask task = mMapper.apply(ticket.getClass()).apply(ticket);
                    mTaskQueue.add(task);
                    // The capabilities exchange is requested right after queuing, whatever the
                    // task's later outcome.
                    mPlatformController.requestCapsExchange(remote);
                    return null;
                };
            };

    /**
     * Entry for completed transfers: an absent ticket is only logged, and a present one goes
     * through the class dispatch above.
     */
    protected final Function<Optional<IIsh.IIshSessionTicket>, Function<TransferCompletedParams, Void>>
    mTransferCompletedEntryMapper =
            Functions.forMap(ImmutableMap.<Optional<IIsh.IIshSessionTicket>,
                            Function<TransferCompletedParams, Void>>of(
                            Optional.<IIsh.IIshSessionTicket>absent(), mTransferCompletedAbsentFunction),
                    mTransferCompletedPresentFunction);

    /*
     * Established session
     * The ticket is to be searched in bunch.
     */
    private final Function<SessionEstablishedParams, Void> mSessionEstablishedFromBunchFunction =
            new Function<SessionEstablishedParams, Void>() {
                // Reached only when neither the bench nor the bunch knows the engine handle; the
                // event is logged and dropped.
                private final Function<Optional<IIsh.IIshSessionTicket>, Void> mAbsentFunction =
                        new Function<Optional<IIsh.IIshSessionTicket>, Void>() {
                            private final String LOG_TAG = "mAbsentFunction";

                            @Override
                            public Void apply(Optional<IIsh.IIshSessionTicket> input) {
                                Log.w(LOG_TAG, "unhandled IshEngineSessionEstablished event");
                                return null;
                            }
                        };
                private final Function<Optional<IIsh.IIshSessionTicket>, Void> mPresentFunction =
                        new Function<Optional<IIsh.IIshSessionTicket>, Void>() {
                            private final String LOG_TAG = "mPresentFunction";

                            @Override
                            public Void apply(Optional<IIsh.IIshSessionTicket> input) {
                                // get() cannot fail here, because the entry mapper routes only
                                // present Optionals to this function.
                                final SessionTicket concreteTicket = (SessionTicket) input.get();
                                // The DB session is taken from the bunch, the same store the
                                // ticket was found in.
                                IDbSession dbSession = mSessionBunch.getPersistenceSession(concreteTicket);
                                NotifyEstablishedSessionTask task = mTaskFactory.createEstablished(dbSession, new IComplexTaskCallback() {

                                    @Override
                                    public void onSuccess() {
                                        // After the established notification succeeds, the ticket
                                        // reports progress 0, the same first report that
                                        // handleAcceptSession makes after accepting.
                                        concreteTicket.progress(0);
                                    }

                                    @Override
                                    public void onResourceError(Exception e) {
                                        Log.w(LOG_TAG, "notify established: onResourceError");
                                        /*
                                         * TODO: what to do when not working??
                                         */
                                    }
                                });
                                mTaskQueue.add(task);
                                return null;
                            }
                        };
                // Only absent is a key, so any ticket found in the bunch falls to
                // mPresentFunction.
                protected final
                Function<Optional<IIsh.IIshSessionTicket>, Function<Optional<IIsh.IIshSessionTicket>, Void>>
                mEntryMapper = Functions.forMap(
                        ImmutableMap.<Optional<IIsh.IIshSessionTicket>, Function<Optional<IIsh.IIshSessionTicket>, Void>>of(
                                Optional.<IIsh.IIshSessionTicket>absent(), mAbsentFunction),
                        mPresentFunction);

                // Used when the session bench had no ticket: the handle is looked up again in the
                // session bunch, and the Optional result both selects the branch and is passed to
                // it.
                public Void apply(SessionEstablishedParams input) {
                    IIsh.IIshSessionTicket ticket = mSessionBunch.getBusinessSession(input.handle);
                    Optional<IIsh.IIshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
                    mEntryMapper.apply(optionalTicket).apply(optionalTicket);
                    return null;
                };
            };

    /*
     * Established session
     * The ticket is known externally.
     */
    private final Function<SessionEstablishedParams, Void> mSessionEstablishedPresentFunction =
            new Function<SessionEstablishedParams, Void>() {
                private final String LOG_TAG = "mSessionEstablishedPresentFunction";

                public Void apply(SessionEstablishedParams input) {
                    final SessionTicket concreteTicket = (SessionTicket) input.ticket;
                    // The ticket was found in the bench, so its DB session is also taken from the
                    // bench rather than the bunch.
                    IDbSession dbSession = mSessionBench.getPersistenceSession(concreteTicket);
                    NotifyEstablishedSessionTask task = mTaskFactory.createEstablished(dbSession,
                            new IComplexTaskCallback() {

                                @Override
                                public void onSuccess() {
                                    concreteTicket.progress(0);
                                }

                                @Override
                                public void onResourceError(Exception e) {
                                    Log.w(LOG_TAG, "notify established: onResourceError");
                                    /*
                                     * TODO: what to do when not working??
                                     */
                                }
                            });
                    mTaskQueue.add(task);
                    return null;
                };
            };

    /**
     * Here the absent key does not mean the event is ignored: it sends the event to the bunch
     * lookup, and only a second miss is logged and dropped.
     */
    protected final
    Function<Optional<IIsh.IIshSessionTicket>, Function<SessionEstablishedParams, Void>>
    mSessionEstablishedEntryMapper =
            Functions.forMap(ImmutableMap.<Optional<IIsh.IIshSessionTicket>, Function<SessionEstablishedParams, Void>>of(
                            Optional.<IIsh.IIshSessionTicket>absent(),
                            mSessionEstablishedFromBunchFunction),
                    mSessionEstablishedPresentFunction);

    /*
     * Failed session processor entry
     * null wildcard logic
     */
    private final Function<TransferFailedParams, Void> mTransferFailedFromBunchFunction =
            new Function<TransferFailedParams, Void>() {
                private final String LOG_TAG = "mTransferFailedFromBunchFunction";

                // Handles a ticket found in the bunch: dispatches on its exact class to build a
                // failure-notification task, queues it and requests a capabilities exchange.
                private final Function<TransferFailedParams, Void> mPresentFunction =
                        new Function<TransferFailedParams, Void>() {
                            private final Function<TransferFailedParams, NotifyFailedSessionTask> mIncomingFunction =
                                    new Function<TransferFailedParams, NotifyFailedSessionTask>() {
                                        private final String LOG_TAG = "mTransferFailedIncomingFunction";

                                        @Override
                                        public NotifyFailedSessionTask apply(final TransferFailedParams input) {
                                            // input.ticket is non-null here, because the outer
                                            // apply rebuilt the params with the ticket found in
                                            // the bunch.
                                            final IncomingSessionTicket concreteTicket = (IncomingSessionTicket) input.ticket;
                                            IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(concreteTicket);
                                            return mTaskFactory.createFailed(new IComplexTaskCallback() {

                                                @Override
                                                public void onSuccess() {
                                                    // The reason was translated from the engine's code
                                                    // in handleEngineTransferFailed, and it reaches the
                                                    // ticket only after the failure task succeeds.
                                                    concreteTicket.onFailed(input.reason);
                                                }

                                                @Override
                                                public void onResourceError(Exception e) {
                                                    Log.w(LOG_TAG, "notify completed: onResourceError");
                                                    /*
                                                     * TODO: what to do when not working??
                                                     */
                                                }
                                            }, dbSession);
                                        }
                                    };
                            private final Function<TransferFailedParams, NotifyFailedSessionTask> mOutgoingFunction =
                                    new Function<TransferFailedParams, NotifyFailedSessionTask>() {
                                        private static final String F_LOG_TAG = "mTransferFailedOutgoingFunction";

                                        @Override
                                        public NotifyFailedSessionTask apply(final TransferFailedParams input) {
                                            final SessionTicket concreteTicket = (SessionTicket) input.ticket;
                                            IDbSession dbSession = mSessionBunch.getPersistenceOutgoingSession(concreteTicket);
                                            return mTaskFactory.createFailed(new IComplexTaskCallback() {

                                                @Override
                                                public void onSuccess() {
                                                    concreteTicket.onFailed(input.reason);
                                                }

                                                @Override
                                                public void onResourceError(Exception e) {
                                                    Log.w(F_LOG_TAG, "notify completed: onResourceError");
                                                    /*
                                                     * TODO: what to do when not working??
                                                     */
                                                }
                                            }, dbSession);
                                        }
                                    };
                            // No default: a ticket of any other exact class makes the lookup throw
                            // IllegalArgumentException, and no task is queued.
                            protected final
                            Function<Class<? extends SessionTicket>, Function<TransferFailedParams, NotifyFailedSessionTask>>
                            mMapper =
                            Functions.forMap(ImmutableMap.<Class<? extends SessionTicket>, Function<TransferFailedParams, NotifyFailedSessionTask>>of(
                                            IncomingSessionTicket.class, mIncomingFunction,
                                            SessionTicket.class, mOutgoingFunction));

                            @Override
                            public Void apply(TransferFailedParams input) {
                                SessionTicket ticket = (SessionTicket) input.ticket;
                                String remote = input.remote;
                                // The whole params object is passed, not just the ticket, because
                                // the task callbacks also need the reason.
                                NotifyFailedSessionTask task = mMapper.apply(ticket.getClass()).apply(input);
                                mTaskQueue.add(task);
                                mPlatformController.requestCapsExchange(remote);
                                return null;
                            }
                        };
                // Second miss after the bench: the failure is logged and dropped, with no task and
                // no capabilities exchange.
                private final Function<TransferFailedParams, Void> mAbsentFunction =
                        new Function<TransferFailedParams, Void>() {

                            public Void apply(TransferFailedParams input) {
                                Log.w(LOG_TAG, "unhandled IshEngineSessionEstablished event");
                                return null;
                            }
                        };
                protected final Function<Optional<IIsh.IIshSessionTicket>, Function<TransferFailedParams, Void>>
                mEntryMapper =
                Functions.forMap(ImmutableMap.<Optional<IIsh.IIshSessionTicket>, Function<TransferFailedParams, Void>>of(
                                Optional.<IIsh.IIshSessionTicket>absent(), mAbsentFunction),
                        mPresentFunction);

                @Override
                public Void apply(TransferFailedParams input) {
                    IIshSession handle = input.handle;
                    IIsh.IIshSessionTicket ticket = mSessionBunch.getBusinessSession(handle);
                    Optional<IIsh.IIshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
                    // input.ticket is always null on this path, so the params are rebuilt with the
                    // ticket from the bunch, keeping the remote, reason and handle. When nothing
                    // is found, the null ticket goes to the absent function, which ignores it.
                    mEntryMapper.apply(optionalTicket).apply(TransferFailedParams.createNew(
                            ticket, input.remote, input.reason, handle));
                    return null;
                }
            };

    /*
     * Failed session processor entry
     * duplex logic
     */
    private final Function<TransferFailedParams, Void> mTransferFailedPresentFunction =
            new Function<TransferFailedParams, Void>() {

                @Override
                public Void apply(TransferFailedParams input) {
                    final SessionTicket concreteTicket = (SessionTicket) input.ticket;
                    // The ticket came from the bench, so its DB session is looked up there too.
                    IDbSession dbSession = mSessionBench.getPersistenceSession(concreteTicket);
                    NotifyFailedSessionTask task = mTaskFactory.createFailed(new IComplexTaskCallback() {

                        @Override
                        public void onSuccess() {
                            concreteTicket.onFailed(input.reason);
                        }

                        @Override
                        public void onResourceError(Exception e) {
                            Log.w(LOG_TAG, "notify completed: onResourceError");
                            /*
                             * TODO: what to do when not working??
                             */
                        }
                    }, dbSession);
                    mTaskQueue.add(task);
                    // Requested whatever the task's later outcome, as in the bunch path.
                    mPlatformController.requestCapsExchange(input.remote);
                    return null;
                }
            };

    /**
     * A miss in the bench goes to the bunch lookup; a hit in the bench is handled directly by
     * mTransferFailedPresentFunction.
     */
    protected final Function<Optional<IIsh.IIshSessionTicket>, Function<TransferFailedParams, Void>>
    mTransferFailedEntryMapper =
            Functions.forMap(ImmutableMap.<Optional<IIsh.IIshSessionTicket>, Function<TransferFailedParams, Void>>of(
                            Optional.<IIsh.IIshSessionTicket>absent(),
                            mTransferFailedFromBunchFunction),
                    mTransferFailedPresentFunction);

    private final ITaskQueue mTaskQueue;
    /**
     * Supplies the max size limit that is read on every new and accepted session; a limit of 0
     * turns the size check off.
     */
    private final IAutoconfigurationHandler mAutoconfigurationHandler;
    /**
     * Hands out and takes back the per-direction tokens; whether one is free decides between the
     * free and busy branches for both directions.
     */
    private final ICsh mCshController;
    private final ITaskFactory mTaskFactory;
    private final ITicketFactory mTicketFactory;
    private final IMessageFactory mMessageFactory;
    private final IEventBus mEventBus;
    private final IPlatformController mPlatformController;
    /**
     * Creates the ISharedImage used to check an outgoing file's existence and length.
     */
    private final ISharedImageFactory mFileFactory;
    /**
     * Holds the ticket, engine session and DB session registered after a start or incoming
     * invitation succeeds; engine events look tickets up here by engine handle.
     */
    private final ISessionBunch mSessionBunch;
    /**
     * Converts the engine's failure reason into the IshErrorReason that tickets report.
     */
    private final ErrorReasonEngineTranslator mErrorReasonTranslator;
    /**
     * Consulted first for established and failed events; on a miss, those events fall back to
     * mSessionBunch.
     */
    private final ISessionBench mSessionBench;
    /**
     * Resolves a contact URI to its network form through a callback before a start task is built.
     */
    private final IRcsCore.IImsUris mImsUris;

    /**
     * Every dependency is checked for null, so a missing one fails here with a
     * NullPointerException. The functions built by the field initializers read these fields only
     * when they are invoked, which is always after this body has run.
     */
    @Inject
    public LevelDelegateDuplex(ITaskQueue taskQueue, IAutoconfigurationHandler autoconfigurationHandler,
                               ICsh cshController, ITaskFactory taskFactory, ITicketFactory ticketFactory,
                               IMessageFactory messageFactory, IEventBus eventBus, IPlatformController platformController,
                               ISharedImageFactory fileFactory, ISessionBunch sessionBunch, ErrorReasonEngineTranslator errorTranslator,
                               ISessionBench sessionBench, IRcsCore.IImsUris imsUris) {
        mTaskQueue = Preconditions.checkNotNull(taskQueue);
        mAutoconfigurationHandler = Preconditions.checkNotNull(autoconfigurationHandler);
        mCshController = Preconditions.checkNotNull(cshController);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mTicketFactory = Preconditions.checkNotNull(ticketFactory);
        mMessageFactory = Preconditions.checkNotNull(messageFactory);
        mEventBus = Preconditions.checkNotNull(eventBus);
        mPlatformController = Preconditions.checkNotNull(platformController);
        mFileFactory = Preconditions.checkNotNull(fileFactory);
        mErrorReasonTranslator = Preconditions.checkNotNull(errorTranslator);
        mSessionBench = Preconditions.checkNotNull(sessionBench);
        mSessionBunch = Preconditions.checkNotNull(sessionBunch);
        mImsUris = Preconditions.checkNotNull(imsUris);
    }

    /**
     * True while at least one IN token is free; checked before any incoming ticket is created.
     */
    protected boolean canCreateNewIncomingSession() {
        return mCshController.isAnyTokenFree(ICsh.IToken.Direction.IN);
    }

    /**
     * True while at least one OUT token is free; checked only after the file and size checks have
     * passed.
     */
    protected boolean canCreateNewOutgoingSession() {
        return mCshController.isAnyTokenFree(ICsh.IToken.Direction.OUT);
    }

    /**
     * Runs the outgoing checks in a fixed order: the file exists, its size is not 0, its size is
     * within the limit, and an outgoing token is free. Any failing check throws before a token is
     * acquired or a ticket created. When all pass, a PENDING ticket is returned at once, and its
     * start task is queued later, when the network URI arrives.
     */
    @Override
    public IIsh.IIshSessionTicket handleNewSession(
            IIsh.ISessionMessagesListener messagesListener, String filePath, URI contactUri)
                    throws NullPointerException, IOException, IIsh.ServiceNotresponsiveException,
                    IIsh.MaxSizeLimitExceededException {
        // TODO: introduce different exceptions for file size, fix it for sync/async IIsh API
        ISharedImage f = mFileFactory.create(filePath);
        mIsFileOutgoingSessionEntryMapper
        .apply(f.isFile())
        .call();

        // The length is narrowed to int, and this one value feeds the size checks, the ticket and
        // the start task.
        int fileSize = (int) f.length();
        mSizeOutgoingSessionEntryMapper
        .apply(fileSize)
        .call();

        // Compared as a long against the int size; mMaxSizeSessionEntryMapper shows worked cases.
        long maxSize = mAutoconfigurationHandler.getMaxSizeLimit();
        mMaxSizeSessionEntryMapper
        .apply(maxSize)
        .apply(fileSize > maxSize)
        .call();

        OutgoingSessionParams params = OutgoingSessionParams.createNew(
                messagesListener, filePath, contactUri, fileSize);

        // call() either throws ServiceNotresponsiveException or returns the ticket-creating
        // function, which is then applied to the params to produce the returned ticket.
        return mSlotsOutgoingSessionEntryMapper
        .apply(canCreateNewOutgoingSession())
        .call()
        .apply(params);
    }

    /**
     * Starts an existing ticket again with a new file and contact. Only the file existence check
     * runs: there is no zero-size or max-size check, no token is taken and no ticket is created,
     * and the existing ticket goes into the start task once the network URI is fetched.
     */
    @Override
    public void handleRenewSession(
            IIsh.IIshSessionTicket ticket, String filePath, URI contactUri)
                    throws IOException, IIsh.ServiceNotresponsiveException {
        //TODO: add some checks! check for the renewal time?
        ISharedImage f = mFileFactory.create(filePath);
        mIsFileOutgoingSessionEntryMapper
        .apply(f.isFile())
        .call();

        int fileSize = (int) f.length();
        // The ticket is passed as it is; mAddStartTaskFunction casts it to SessionTicket when it
        // builds the task.
        mTaskWithNetworkUriFunction.apply(StartSessionParams.createNew(ticket, filePath, contactUri, fileSize));
    }

    /**
     * Checks the incoming size against the current limit first, so an over-limit ticket throws
     * before its DB or engine session is looked up. The engine is told to accept only after the
     * accept task succeeds.
     */
    @Override
    public void handleAcceptSession(final IncomingSessionTicket ticket) throws IIsh.MaxSizeLimitExceededException, IIsh.ServiceNotresponsiveException {
        int fileSize = ticket.getSize();
        long maxSize = mAutoconfigurationHandler.getMaxSizeLimit();
        mMaxSizeSessionEntryMapper
        .apply(maxSize)
        .apply(fileSize > maxSize)
        .call();
        // tell the db about it
        IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(ticket);
        // tell the engine about it
        final IIshIncomingSession engineSession = mSessionBunch.getEngineIncomingSession(ticket);
        AcceptInvitationTask task =
                mTaskFactory.createAccept(ticket, new IComplexTaskCallback() {
                    @Override
                    public void onSuccess() {
                        // The engine accepts into the ticket's content path, and only then does
                        // the ticket report progress 0.
                        engineSession.accept(ticket.getContentPath());
                        ticket.progress(0);
                    }

                    @Override
                    public void onResourceError(Exception exc) {
                        Log.w(
                                LOG_TAG,
                                "::onResourceError during session accepting!");
                        // On this path the engine is never told to accept; only the ticket is
                        // failed.
                        ticket.onFailed(IshErrorReason.INTERNAL_ERROR);
                    }
                }, dbSession);
        mTaskQueue.add(task);
    }

    /**
     * Cancels a pending outgoing session. The cancel task is queued at the back; if it reports a
     * resource error, a force-cancel that gets only the engine handle is put at the front. Either
     * success reports CANCELED on the ticket.
     */
    @Override
    public void handleCancelSession(final SessionTicket session)
            throws IIsh.ServiceNotresponsiveException {
        // tell the db about it
        IDbSession dbSession = mSessionBunch.getPersistenceOutgoingSession(session);
        // tell the engine about it
        final IIshSession engineHandle = mSessionBunch.getEngineOutgoingSession(session);
        CancelInvitationTask task =
                mTaskFactory.createCancel(engineHandle, dbSession, new IComplexTaskCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(LOG_TAG, "ICancelSessionTaskCallback::onSuccess");
                        session.onFailed(IshErrorReason.CANCELED);
                    }

                    @Override
                    public void onResourceError(Exception exc) {
                        // The forced task's callback has only a success path, so a failure of the
                        // forced task does not reach the ticket from here.
                        ForceCancelInvitationTask forceTask = mTaskFactory
                                .createForceCancel(engineHandle, new
                                        ISimpleTaskCallback() {

                                            @Override
                                            public void onSuccess() {
                                                Log.d(LOG_TAG, "IFCSTC::onSuccess Enter");
                                                session.onFailed(IshErrorReason.CANCELED);
                                            }
                                        });
                        mTaskQueue.addAtFront(forceTask);
                    }
                });
        mTaskQueue.add(task);
    }

    /**
     * Same pattern as handleCancelSession, but for an incoming invitation: the reject task is
     * queued at the back, a force-reject goes in at the front after a resource error, and either
     * success reports REJECTED.
     */
    @Override
    public void handleRejectSession(final IncomingSessionTicket session) throws IIsh.ServiceNotresponsiveException {
        // tell the db about it
        IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(session);
        // tell the engine about it
        final IIshIncomingSession engineHandle = mSessionBunch.getEngineIncomingSession(session);
        RejectInvitationTask task = mTaskFactory
                .createReject(engineHandle, dbSession, new IComplexTaskCallback() {
                    @Override
                    public void onSuccess() {
                        Log.d(LOG_TAG, "IRejectSessionTaskCallback::onSuccess Enter");
                        session.onFailed(IshErrorReason.REJECTED);
                    }

                    @Override
                    public void onResourceError(Exception exc) {
                        ForceRejectInvitationTask forceTask = mTaskFactory
                                .createForceReject(engineHandle, new ISimpleTaskCallback() {

                                    @Override
                                    public void onSuccess() {
                                        Log.d(LOG_TAG, "IFRSTC::onSuccess");
                                        session.onFailed(IshErrorReason.REJECTED);
                                    }
                                });
                        mTaskQueue.addAtFront(forceTask);
                    }
                });
        mTaskQueue.add(task);
    }

    /**
     * Finishes each ticket in list order. For each ticket, the class lookup, the state lookup and
     * the call run back to back before the next ticket starts, which the level 2 functions depend
     * on because they keep the latest ticket in a field. An unknown class or state throws and ends
     * the loop, so later tickets are left as they were.
     */
    @Override
    public void handleSlaySessions(List<? extends IIsh.IIshSessionTicket> sessions)
            throws IIsh.ServiceNotresponsiveException {
        for (IIsh.IIshSessionTicket session : sessions) {
            mHandleSlayEntryMapper.apply((Class<? extends SessionTicket>) session.getClass()).apply(session).call();
        }
    }

    /**
     * Same stop and force-stop pattern as handleStopOutgoingSession, but it fetches the incoming
     * DB and engine sessions; both success paths report CANCELED.
     */
    @Override
    public void handleStopIncomingSession(final IncomingSessionTicket session)
            throws IIsh.ServiceNotresponsiveException {
        // tell the db about it
        IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(session);
        // tell the engine about it
        final IIshSession engineHandle = mSessionBunch.getEngineIncomingSession(session);
        StopSessionTask task = mTaskFactory.createStop(
                engineHandle, dbSession, new IComplexTaskCallback() {

                    @Override
                    public void onSuccess() {
                        Log.d(LOG_TAG, "IStopSessionTaskCallback::onSuccess Enter");
                        session.onFailed(IshErrorReason.CANCELED);
                    }

                    @Override
                    public void onResourceError(Exception e) {
                        // Put at the front, ahead of other queued tasks, and given only the engine
                        // handle.
                        ForceStopSessionTask forceTask = mTaskFactory
                                .createForceStop(engineHandle, new ISimpleTaskCallback() {

                                    @Override
                                    public void onSuccess() {
                                        Log.d(LOG_TAG, "IFSSTC::onSuccess Enter");
                                        session.onFailed(IshErrorReason.CANCELED);
                                    }
                                });
                        mTaskQueue.addAtFront(forceTask);
                    }
                });
        mTaskQueue.add(task);
    }

    /**
     * Stops an outgoing session with the stop task at the back and, after a resource error, a
     * force-stop at the front; both success paths report CANCELED.
     */
    @Override
    public void handleStopOutgoingSession(final SessionTicket session)
            throws IIsh.ServiceNotresponsiveException {
        // tell the db about it
        IDbSession dbSession = mSessionBunch.getPersistenceOutgoingSession(session);
        // tell the engine about it
        final IIshSession engineHandle = mSessionBunch.getEngineOutgoingSession(session);
        StopSessionTask task = mTaskFactory.createStop(
                engineHandle, dbSession, new IComplexTaskCallback() {

                    @Override
                    public void onSuccess() {
                        Log.d(LOG_TAG, "IStopSessionTaskCallback::onSuccess Enter");
                        session.onFailed(IshErrorReason.CANCELED);
                    }

                    @Override
                    public void onResourceError(Exception e) {
                        ForceStopSessionTask forceTask = mTaskFactory
                                .createForceStop(engineHandle, new ISimpleTaskCallback() {

                                    @Override
                                    public void onSuccess() {
                                        Log.d(LOG_TAG, "IFSSTC::onSuccess Enter");
                                        session.onFailed(IshErrorReason.CANCELED);
                                    }
                                });
                        mTaskQueue.addAtFront(forceTask);
                    }
                });
        mTaskQueue.add(task);
    }

    /**
     * If no IN token is free, the invitation is rejected automatically; otherwise a ticket is
     * created and an invitation task is queued.
     */
    @Override
    public void handleIncomingSession(IshIncomingSessionEvent event) {
        mSlotsIncomingSessionEntryMapper
        .apply(canCreateNewIncomingSession())
        .apply(event);
    }

    @Override
    public void handleEngineTransferProgress(IshEngineTransferProgress event) {
        IIshSession handle = event.session;
        // Progress events are looked up only in the session bunch, unlike established and failed
        // events, which try the bench first.
        IIsh.IIshSessionTicket ticket = mSessionBunch.getBusinessSession(handle);
        Optional<IIsh.IIshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
        mTransferProgressEntryMapper
        .apply(optionalTicket)
        .apply(TransferProgressParams.createNew(ticket, event.transferedBytes));
    }

    @Override
    public void handleEngineTransferComplete(IshEngineTransferComplete event) {
        IIshSession handle = event.session;
        IIsh.IIshSessionTicket ticket = mSessionBunch.getBusinessSession(handle);
        // The remote is read from the engine handle before the ticket check, so getRemoteUri() is
        // called even when no ticket matches.
        String remote = handle.getRemoteUri().toString();

        Optional<IIsh.IIshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
        mTransferCompletedEntryMapper
        .apply(optionalTicket)
        .apply(TransferCompletedParams.createNew(ticket, remote));
    }

    @Override
    public void handleEngineSessionEstablished(IshEngineSessionEstablished event) {
        IIshSession handle = event.session;
        // The bench is searched first, and the ticket it returns, or null, travels in the params:
        // the present branch uses it, and the absent branch searches the bunch by handle.
        IIsh.IIshSessionTicket ticket = mSessionBench.getBusinessSession(handle);
        Optional<IIsh.IIshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
        mSessionEstablishedEntryMapper
        .apply(optionalTicket)
        .apply(SessionEstablishedParams.createNew(handle, ticket));
    }

    @Override
    public void handleEngineTransferFailed(IshEngineTransferFailed event) {
        IIshSession handle = event.session;
        IIsh.IIshSessionTicket ticket = mSessionBench.getBusinessSession(handle);
        // Translated once here, so both the bench and the bunch branches report the same
        // IshErrorReason.
        IshErrorReason reason = mErrorReasonTranslator.translate(event.reason);
        String remote = handle.getRemoteUri().toString();

        Optional<IIsh.IIshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
        mTransferFailedEntryMapper
        .apply(optionalTicket)
        .apply(TransferFailedParams.createNew(ticket, remote, reason, handle));
    }

    /**
     * Adds the translated reason and the engine handle to the completion params; the handle lets
     * the bunch branch look the ticket up again.
     */
    private static final class TransferFailedParams extends TransferCompletedParams {
        public final IshErrorReason reason;
        public final IIshSession handle;        // engine's

        private TransferFailedParams(IIsh.IIshSessionTicket ticket, String remote, IshErrorReason reason, IIshSession handle) {
            super(ticket, remote);
            this.reason = reason;
            this.handle = handle;
        }

        public static TransferFailedParams createNew(IIsh.IIshSessionTicket ticket, String remote, IshErrorReason reason, IIshSession handle) {
            return new TransferFailedParams(ticket, remote, reason, handle);
        }
    }

    /**
     * The ticket is null when the bunch had no match; progress is the transferred byte count from
     * the engine event.
     */
    private static final class TransferProgressParams {
        public final IIsh.IIshSessionTicket ticket;
        public final int progress;

        protected TransferProgressParams(IIsh.IIshSessionTicket ticket, int progress) {
            this.ticket = ticket;
            this.progress = progress;
        }

        public static TransferProgressParams createNew(IIsh.IIshSessionTicket ticket, int progress) {
            return new TransferProgressParams(ticket, progress);
        }
    }

    private static class SessionEstablishedParams {
        public final IIshSession handle;        // engine's
        /**
         * Null when the bench had no ticket; in that case the handle is used for the bunch lookup.
         */
        public final IIsh.IIshSessionTicket ticket;  // optional

        protected SessionEstablishedParams(IIshSession handle, IIsh.IIshSessionTicket ticket) {
            this.handle = handle;
            this.ticket = ticket;
        }

        public static SessionEstablishedParams createNew(IIshSession handle, IIsh.IIshSessionTicket ticket) {
            return new SessionEstablishedParams(handle, ticket);
        }
    }

    /**
     * Used for completed transfers and as the base of the failed params; remote is the engine
     * handle's remote URI as text, used for the capabilities exchange.
     */
    private static class TransferCompletedParams {
        public final IIsh.IIshSessionTicket ticket;
        public final String remote;

        protected TransferCompletedParams(IIsh.IIshSessionTicket ticket, String remote) {
            this.ticket = ticket;
            this.remote = remote;
        }

        public static TransferCompletedParams createNew(IIsh.IIshSessionTicket ticket, String remote) {
            return new TransferCompletedParams(ticket, remote);
        }
    }

    /**
     * Inputs for one start task; by the time the task is built, the contact has been replaced by
     * the network URI.
     */
    private static final class StartSessionParams {
        public final IIsh.IIshSessionTicket ticket;
        public final String path;
        public final URI contact;
        public final int size;

        private StartSessionParams(IIsh.IIshSessionTicket ticket, String path, URI contact, int size) {
            this.ticket = ticket;
            this.path = path;
            this.contact = contact;
            this.size = size;
        }

        public static StartSessionParams createNew(IIsh.IIshSessionTicket ticket, String path, URI contact, int size) {
            return new StartSessionParams(ticket, path, contact, size);
        }
    }

    /**
     * Inputs from handleNewSession that become a new ticket and then its start parameters.
     */
    private static final class OutgoingSessionParams {
        public final IIsh.ISessionMessagesListener listener;
        public final String path;
        public final URI contact;
        public final int size;

        private OutgoingSessionParams(IIsh.ISessionMessagesListener listener, String path, URI contact, int size) {
            this.listener = listener;
            this.path = path;
            this.contact = contact;
            this.size = size;
        }

        public static OutgoingSessionParams createNew(IIsh.ISessionMessagesListener listener, String path, URI contact, int size) {
            return new OutgoingSessionParams(listener, path, contact, size);
        }
    }

    /**
     * Narrows the throws clause of Callable.call to a single checked exception, so code calling
     * call() needs to declare only ServiceNotresponsiveException.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    private static interface ServiceFailCallable<V> extends Callable<V> {
        @Override
        V call() throws IIsh.ServiceNotresponsiveException;
    }

    /**
     * Narrows call() to MaxSizeLimitExceededException, which is the only checked exception the
     * max-size checks can throw.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    private static interface MaxSizeFailCallable<V> extends Callable<V> {
        @Override
        V call() throws IIsh.MaxSizeLimitExceededException;
    }

    /**
     * Narrows call() to IOException, the exception handleNewSession and handleRenewSession declare
     * for the file checks.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    private static interface IOFailCallable<V> extends Callable<V> {
        @Override
        V call() throws IOException;
    }
}
