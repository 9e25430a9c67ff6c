/*
 * Runs video sharing sessions as the duplex-level delegate: it starts outgoing sessions, admits or
 * auto-rejects incoming ones, accepts, rejects, cancels and stops them, and reacts to engine
 * events for establishment, termination and remote media changes. Most decisions are made by
 * looking up a Guava Function or callable in an ImmutableMap keyed by a boolean, a state, an
 * Optional or a ticket class, and then applying the one it returns. Work that touches storage or
 * the engine is wrapped in tasks from mTaskFactory and put on mTaskQueue, with failure fallbacks
 * placed at the front of the queue. Tickets are looked up in two registries, mSessionBench and
 * mSessionBunch, and each finished change notifies the ticket and often posts a level signal
 * saying whether incoming and outgoing sessions are in progress.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.ICsh.IToken;
import com.sec.ims.common.external.business.ICsh.IToken.Direction;
import com.sec.ims.common.external.business.IVsh.ISessionMessagesListener;
import com.sec.ims.common.external.business.IVsh.IVideoDescriptor;
import com.sec.ims.common.external.business.IVsh.IVshIncomingSessionTicket;
import com.sec.ims.common.external.business.IVsh.IVshSessionTicket;
import com.sec.ims.common.external.business.IVsh.ServiceNotresponsiveException;
import com.sec.ims.common.external.business.rcscore.IRcsCore.IImsUris;
import com.sec.ims.common.external.business.rcscore.IRcsCore.IImsUris.IGetNetworkUriCallback;
import com.sec.ims.common.external.business.vsh.VshErrorReason;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.business.vsh.VshRotationDirection;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.external.business.vsh.VshSyncCallType;
import com.sec.ims.common.external.business.vsh.messages.IVshIncomingSessionMessage;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingLiveSession;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.IVshSynchInvocationCallback;
import com.sec.ims.common.external.engine.vsh.VshResolution;
import com.sec.ims.common.external.engine.vsh.VshStreamingType;
import com.sec.ims.common.external.engine.vsh.VshViewType;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.engine.vsh.events.VshRemoteMediaChanged;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDescriptorFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IFileFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IIncomingInvitationTaskCallback;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.INativeFile;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISimpleTaskCallback;
import com.sec.ims.common.internal.modules.vsh.interfaces.IStartSessionTaskCallback;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVideoDisplayFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshController;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.misc.EngineResolutionExtractor;
import com.sec.ims.common.internal.modules.vsh.misc.ErrorReasonTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.PhoneOrientationBusinessTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.RotationDirectionEngineTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.VideoDescriptor;
import com.sec.ims.common.internal.modules.vsh.misc.VideoOrientationEngineTranslator;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.tasks.AcceptInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.AutoRejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.CancelInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.ForceCancelInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.ForceRejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.ForceStopSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.IncomingInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.NotifyEstablishedSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.NotifyTerminatedSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.RejectInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.StartSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.StopSessionTask;
import com.sec.ims.common.internal.modules.vsh.tasks.UndoIncomingInvitationTask;
import com.sec.ims.common.internal.modules.vsh.tasks.UndoStartSessionTask;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One instance per injector, so every caller shares the lookup functions below, including the slay
 * functions that keep the last ticket they were given in a field.
 */
@Singleton
public class LevelDoubleDuplex extends BasicLevelDelegate {

    private final String LOG_TAG = LevelDoubleDuplex.class.getSimpleName();

    /**
     * Immutable bundle passed to the set and reset video display functions; handle is null when no
     * engine session was found, and only the absent branch receives it in that case.
     */
    protected static class VideoDisplayParams {
        public final SessionTicket ticket;
        public final IVshSession handle;
        public final VideoDescriptor descriptor;
        protected VideoDisplayParams(
                SessionTicket ticket
                , IVshSession handle
                , VideoDescriptor descriptor) {
            this.ticket = ticket;
            this.handle = handle;
            this.descriptor = descriptor;
        }
        /**
         * Static factory used instead of the constructor; it passes the three values through
         * unchanged, nulls included.
         */
        public static VideoDisplayParams createNew(
                SessionTicket ticket
                , IVshSession handle
                , VideoDescriptor descriptor) {
            return new VideoDisplayParams(
                    ticket, handle, descriptor);
        }
    }

    /**
     * Carries a remote media change event together with the ticket found for its session; ticket
     * may be null, and then the absent function, which never reads it, handles the event.
     */
    protected static class RemoteMediaParams {
        public final VshRemoteMediaChanged event;
        public final IVshSessionTicket ticket;
        protected RemoteMediaParams(
                VshRemoteMediaChanged event
                , IVshSessionTicket ticket) {
            this.event = event;
            this.ticket = ticket;
        }
        public static RemoteMediaParams createNew(
                VshRemoteMediaChanged event
                , IVshSessionTicket ticket) {
            return new RemoteMediaParams(
                    event, ticket);
        }
    }

    /**
     * Inputs for building a notify-established task: the ticket to update, its stored record for
     * the task, and the engine resolution later split into width and height.
     */
    protected static class PresentSessionEstablishedParams {
        public final SessionTicket ticket;
        public final IDbSession dbHandle;
        public final VshResolution resolution;
        protected PresentSessionEstablishedParams(
                SessionTicket ticket
                , IDbSession dbHandle
                , VshResolution resolution) {
            this.ticket = ticket;
            this.dbHandle = dbHandle;
            this.resolution = resolution;
        }
        public static PresentSessionEstablishedParams createNew(
                SessionTicket ticket
                , IDbSession dbHandle
                , VshResolution resolution) {
            return new PresentSessionEstablishedParams(
                    ticket, dbHandle, resolution);
        }
    }

    /**
     * Pairs an established event with the ticket looked up for its engine session; ticket is null
     * when the lookup missed, and the absent branches that get it then never read it.
     */
    protected static class SessionEstablishedParams {
        public final VshEngineSessionEstablished event;
        public final IVshSessionTicket ticket;
        protected SessionEstablishedParams(
                VshEngineSessionEstablished event
                , IVshSessionTicket ticket) {
            this.event = event;
            this.ticket = ticket;
        }
        public static SessionEstablishedParams createNew(
                VshEngineSessionEstablished event
                , IVshSessionTicket ticket) {
            return new SessionEstablishedParams(
                    event, ticket);
        }
    }

    /**
     * Inputs for building a notify-terminated task: the ticket to finish, its stored record, and
     * the already translated error reason handed to onTerminated.
     */
    protected static class PresentSessionTerminatedParams {
        public final SessionTicket ticket;
        public final IDbSession dbHandle;
        public final VshErrorReason reason;
        protected PresentSessionTerminatedParams(
                SessionTicket ticket
                , IDbSession dbHandle
                , VshErrorReason reason) {
            this.ticket = ticket;
            this.dbHandle = dbHandle;
            this.reason = reason;
        }
        public static PresentSessionTerminatedParams createNew(
                SessionTicket ticket
                , IDbSession dbHandle
                , VshErrorReason reason) {
            return new PresentSessionTerminatedParams(
                    ticket, dbHandle, reason);
        }
    }

    /**
     * Carries everything a termination path needs; remote is the peer URI as a string, used for
     * the capability exchange after the notify task is queued, and handle allows a second lookup
     * in mSessionBunch when mSessionBench had no ticket.
     */
    protected static class SessionTerminatedParams {
        public final SessionTicket ticket;
        public final String remote;
        public final VshErrorReason reason;
        public final IVshSession handle;
        protected SessionTerminatedParams(
                SessionTicket ticket
                , String remote
                , VshErrorReason reason
                , IVshSession handle) {
            this.ticket = ticket;
            this.remote = remote;
            this.reason = reason;
            this.handle = handle;
        }
        public static SessionTerminatedParams createNew(
                SessionTicket ticket
                , String remote
                , VshErrorReason reason
                , IVshSession handle) {
            return new SessionTerminatedParams(
                    ticket, remote, reason, handle);
        }
    }

    /**
     * Inputs for queuing a start task; ticket must be a SessionTicket at run time because
     * mAddStartTaskFunction casts it, and contact is swapped for the network URI before the task
     * is created.
     */
    private static final class StartSessionParams {
        public final IVshSessionTicket ticket;
        public final String source;
        public final URI contact;
        private StartSessionParams(
                IVshSessionTicket ticket
                , String source
                , URI contact) {
            this.ticket = ticket;
            this.source = source;
            this.contact = contact;
        }
        public static StartSessionParams createNew(
                IVshSessionTicket ticket
                , String source
                , URI contact) {
            return new StartSessionParams(ticket, source, contact);
        }
    }

    /**
     * Raw arguments of handleNewSession, kept together so the chosen slot function can build the
     * ticket and start parameters from them.
     */
    protected static final class OutgoingSessionParams {
        public final ISessionMessagesListener listener;
        public final String source;
        public final URI contact;
        private OutgoingSessionParams(
                ISessionMessagesListener listener
                , String source
                , URI contact) {
            this.listener = listener;
            this.source = source;
            this.contact = contact;
        }
        public static OutgoingSessionParams createNew(
                ISessionMessagesListener listener
                , String source
                , URI contact) {
            return new OutgoingSessionParams(listener, source, contact);
        }
    }

    /**
     * All collaborators are set once in the constructor and null-checked there; the anonymous
     * functions declared below read them only when applied, because field initializers run before
     * the constructor body assigns these fields.
     */
    protected final PhoneOrientationBusinessTranslator mBusinessOrientationTranslator;
    protected final ICsh mCshController;
    protected final IDescriptorFactory mDescriptorFactory;
    protected final VideoOrientationEngineTranslator mEngineOrientationTranslator;
    protected final Provider<IVshEngine> mEngineProvider;
    protected final RotationDirectionEngineTranslator mEngineRotationTranslator;
    protected final ErrorReasonTranslator mErrorReasonEngineTranslator;
    protected final IFileFactory mFileFactory;
    protected final IImsUris mImsUris;
    protected final IMessageFactory mMessageFactory;
    protected final IVshController mPlatformController;
    protected final EngineResolutionExtractor mResolutionExtractor;
    /**
     * mSessionBench is consulted first for established and terminated engine events; mSessionBunch
     * serves the other lookups and is the fallback when the bench has no ticket for a session.
     */
    protected final ISessionBench mSessionBench;
    protected final ISessionBunch mSessionBunch;
    protected final ITaskFactory mTaskFactory;
    protected final IVshTaskQueue mTaskQueue;
    protected final ITicketFactory mTicketFactory;
    protected final IVideoDisplayFactory mVideoDisplayFactory;

    /**
     * Narrows call() so it throws only IOException, letting handleNewSession declare that one
     * checked type instead of the Exception of Callable.
     */
    protected interface IOFailCallable<V> extends Callable<V> {
        V call() throws IOException;
    }

    /**
     * Narrows call() so it throws only ServiceNotresponsiveException, which the level callbacks
     * and handle methods can catch or declare directly.
     */
    protected interface ServiceFailCallable<V> extends Callable<V> {
        V call() throws ServiceNotresponsiveException;
    }

    /**
     * Checks the stream source: the outer Function is selected by streamSource (live content path or not),
     * the inner one by whether the source is a non-empty file.
     */
    protected final Function<String, IOFailCallable<Void>> mIsFileOutgoingSessionEntryMapper =
            new Function<String, IOFailCallable<Void>>() {

                // Chosen when the source is neither the live marker nor a non-empty file; it logs
                // and throws, which aborts handleNewSession before any token is taken.
                private final IOFailCallable<Void> mIOOutgoingSessionCall = new IOFailCallable<Void>() {
                    @Override public Void call() throws IOException {
                        Log.w(LOG_TAG, "streamSource must point to a valid file!");
                        throw new IOException();
                    }
                };

                // Chosen when the source is an existing file with data, so the check passes with
                // no side effect.
                private final IOFailCallable<Void> mExistingOutgoingSessionCall = new IOFailCallable<Void>() {
                    @Override public Void call() throws IOException {
                        // do nothing!
                        return null;
                    }
                };

                // Must stay below the two callables it maps, since they are read when this map is
                // built; true maps to the no-op, and false, the only other key, falls to the
                // throwing default.
                protected final Function<Boolean, IOFailCallable<Void>> mPassiveMapper =
                        Functions.forMap(ImmutableMap.<Boolean, IOFailCallable<Void>>of(true, mExistingOutgoingSessionCall)
                                , mIOOutgoingSessionCall);

                private final IOFailCallable<Void> mLifeOutgoingSessionCall = new IOFailCallable<Void>() {
                    @Override public Void call() throws IOException {
                        // do nothing! a live call needs no file on the disc
                        return null;
                    }
                };

                // Ignores the string: once the outer map has matched the live marker, no file
                // check is done.
                private final Function<String, IOFailCallable<Void>> mLifeFunction =
                        new Function<String, IOFailCallable<Void>>() {
                    @Override public IOFailCallable<Void> apply(final String input) {
                        return mLifeOutgoingSessionCall;
                    }
                };

                private final Function<String, IOFailCallable<Void>> mPassiveFunction =
                        new Function<String, IOFailCallable<Void>>() {
                    @Override public IOFailCallable<Void> apply(final String input) {
                        // Passes only for a regular file with at least one byte; for example a
                        // path to a directory, a missing path or a zero-length file all yield
                        // false and so the throwing callable.
                        INativeFile file = mFileFactory.create(input);
                        boolean exist = file.isFile() && file.length() > 0L;
                        return mPassiveMapper.apply(exist);
                    }
                };

                // Keyed by exact string equality on the live content path constant; every other
                // value, including one differing only in case, takes the file-checking function.
                protected final Function<String, Function<String, IOFailCallable<Void>>> mMainMapper =
                        Functions.forMap(ImmutableMap.of(
                                "com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH", mLifeFunction), mPassiveFunction);

                @Override
                public IOFailCallable<Void> apply(String input) {
                    // Two-step dispatch: the outer lookup picks a strategy by the string, then the
                    // strategy is applied to the same string; the live marker yields a no-op, a
                    // file with 10 bytes yields a no-op, an empty file yields the throwing
                    // callable.
                    return mMainMapper.apply(input).apply(input);
                }
            };

    /**
     * Chosen when no outgoing token is free; throwing here means handleNewSession creates no
     * ticket and queues nothing.
     */
    private final ServiceFailCallable<Function<OutgoingSessionParams, IVshSessionTicket>> mSlotsBusyOutgoingSessionCall =
            new ServiceFailCallable<Function<OutgoingSessionParams, IVshSessionTicket>>() {
        @Override
        public Function<OutgoingSessionParams, IVshSessionTicket> call()
                throws ServiceNotresponsiveException {
            Log.w(LOG_TAG, "unable to create a new outgoing VSH session!");
            throw new ServiceNotresponsiveException();
        }
    };

    /**
     * Creates the start task whose callbacks decide the ticket's fate, then appends it to the task
     * queue; it returns null and gives no result of its own.
     */
    private final Function<StartSessionParams, Void> mAddStartTaskFunction =
            new Function<StartSessionParams, Void>() {
        @Override
        public Void apply(final StartSessionParams input) {
            Log.v(LOG_TAG, "mAddStartTaskFunction");
            // Relies on every ticket that reaches here being a SessionTicket; another ITicket
            // implementation would make this cast throw ClassCastException.
            final SessionTicket ticket = (SessionTicket) input.ticket;
            StartSessionTask task = mTaskFactory.createStart(
                    new IStartSessionTaskCallback() {
                // A resource error leaves nothing to roll back here, so the ticket is only
                // terminated with INTERNAL_ERROR.
                @Override public void onResourceError(Exception e) {
                    Log.v(LOG_TAG, ":onResourceError");
                    ticket.onTerminated(VshErrorReason.INTERNAL_ERROR);
                }
                @Override public void onBusinessError(
                        Exception e, IDbSession dbSession) {
                    Log.v(LOG_TAG, ":onBusinessError");
                    // the session was stored, so undo the start
                    IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
                        @Override
                        public void onSuccess() {
                            Log.v(LOG_TAG, "::onSuccess");
                        }
                        @Override
                        public void onResourceError(Exception e) {
                            Log.v(LOG_TAG, "::onResourceError");
                        }
                    };
                    // The session record already exists, so an undo task is built with a callback
                    // that only logs its outcome.
                    UndoStartSessionTask undoTask = mTaskFactory.createUndoStart(dbSession, complexCallback);
                    // Placed at the front so the undo runs before any task queued later that could
                    // see the half-started session.
                    mTaskQueue.addAtFront(undoTask);
                    // The ticket is terminated right after queuing, without waiting for the undo
                    // to finish.
                    ticket.onTerminated(VshErrorReason.INTERNAL_ERROR);
                }
                @Override public void onSuccess(
                        IVshOutgoingSession engineSession, IDbSession dbSession) {
                    Log.v(LOG_TAG, "IStartSessionTaskCallback::onSuccess");
                    Log.v(LOG_TAG, "::onSuccess");
                    // Registering the ticket with its engine and stored sessions is what lets
                    // later lookups in mSessionBunch, such as cancel or stop, find them.
                    mSessionBunch.putSession(ticket, engineSession, dbSession);
                }
            }, input.source, input.contact);
            // Appended at the tail, so the start runs after tasks already queued.
            mTaskQueue.add(task);
            return null;
        }
    };

    /**
     * Resolves the contact to its network URI and only then queues the start task;
     * handleNewSession and handleRenewSession both enter here.
     */
    private final Function<StartSessionParams, Void> mTaskWithNetworkUriFunction =
            new Function<StartSessionParams, Void>() {

                private final String LOG_TAG = "mTaskWithNetworkUriFunction";
                @Override
                public Void apply(final StartSessionParams input) {
                    // Despite the name, this is the contact exactly as passed in; the network form
                    // arrives in the callback.
                    URI normalized = input.contact;
                    Log.vf(LOG_TAG, "src:%s", normalized);
                    // The start task is queued from inside the callback, so no task exists until
                    // the URI is delivered, and apply may return before that happens.
                    mImsUris.getNetworkUri(normalized, new IGetNetworkUriCallback() {
                        @Override
                        public void uriFetched(URI networkUri) {
                            Log.vf(LOG_TAG, "-> dst:%s", networkUri);
                            // Builds fresh parameters that keep the ticket and source but replace
                            // the contact with the resolved network URI.
                            mAddStartTaskFunction.apply(StartSessionParams.createNew(
                                    input.ticket, input.source, networkUri));
                        }
                    });
                    return null;
                }
            };

    /**
     * Runs when a free outgoing token exists: takes the token, builds the ticket with a local view
     * descriptor, and starts URI resolution.
     */
    private final Function<OutgoingSessionParams, IVshSessionTicket> mSlotsFreeOutgoingSessionFunction =
            new Function<OutgoingSessionParams, IVshSessionTicket>() {
        @Override
        public IVshSessionTicket apply(OutgoingSessionParams input) {
            // Taken before the ticket is built, since the ticket factory receives it.
            IToken token = mCshController.acquireToken(Direction.OUT);
            // The factory result is cast to SessionTicket, which mAddStartTaskFunction relies on
            // later.
            SessionTicket ticket = (SessionTicket) mTicketFactory.create(token, input.listener,
                    input.source, mDescriptorFactory.create(VshViewType.LOCAL), input.contact);
            StartSessionParams params = StartSessionParams.createNew(ticket, input.source, input.contact);
            // Starting the network URI lookup here means the caller gets the ticket while the
            // start task is still pending or not yet queued.
            mTaskWithNetworkUriFunction.apply(params);
            return ticket;
        }
    };

    /**
     * Chosen when a free outgoing token exists; call() just hands back the function that builds
     * the ticket.
     */
    private final ServiceFailCallable<Function<OutgoingSessionParams, IVshSessionTicket>> mSlotsFreeOutgoingSessionCall =
            new ServiceFailCallable<Function<OutgoingSessionParams, IVshSessionTicket>>() {
        @Override
        public Function<OutgoingSessionParams, IVshSessionTicket> call()
                throws ServiceNotresponsiveException {
            return mSlotsFreeOutgoingSessionFunction;
        }
    };

    /**
     * Both boolean keys are present, so no default is needed; true gives the free path, false the
     * throwing busy path.
     */
    protected final Function<Boolean, ServiceFailCallable<Function<OutgoingSessionParams, IVshSessionTicket>>>
            mSlotsOutgoingSessionEntryMapper = Functions.forMap(ImmutableMap.<Boolean,
            ServiceFailCallable<Function<OutgoingSessionParams, IVshSessionTicket>>>of(
            true, mSlotsFreeOutgoingSessionCall, false, mSlotsBusyOutgoingSessionCall));

    /**
     * Picks the finishing action for a ticket: the outer Function is selected by the concrete
     * implementation of IVshSessionTicket, the inner Function by its business state.
     */
    private final Function<IVshSessionTicket, ServiceFailCallable<Void>> mSlayIncomingTicketFunction =
            new Function<IVshSessionTicket, ServiceFailCallable<Void>>() {

        // Set by apply and read by the callables below, so the callable returned by apply must be
        // called before apply runs again for another ticket.
        private IncomingSessionTicket mTicket;

        // Used for a pending incoming ticket; the action is the same finish call as for an
        // in-progress one.
        private final ServiceFailCallable<Void> mRejectCall = new ServiceFailCallable<Void>() {
            @Override public Void call() throws ServiceNotresponsiveException {
                mTicket.finish();
                return null;
            }
        };

        private final ServiceFailCallable<Void> mStopCall = new ServiceFailCallable<Void>() {
            @Override public Void call() throws ServiceNotresponsiveException {
                mTicket.finish();
                return null;
            }
        };

        // nothing to do
        private final ServiceFailCallable<Void> mUnknownActionCall = new ServiceFailCallable<Void>() {
            // Covers every state except PENDING and IN_PROGRESS; it only logs the state and leaves
            // the ticket as it is.
            @Override public Void call() throws ServiceNotresponsiveException {
                Log.vf(LOG_TAG, "mUnknownActionCall I:%s", mTicket.getState());
                return null;
            }
        };

        // Maps PENDING and IN_PROGRESS to finish calls; any other state, for example one that has
        // already ended, gets the logging callable.
        protected final Function<VshState, ServiceFailCallable<Void>> mMapper =
                Functions.forMap(ImmutableMap.<VshState, ServiceFailCallable<Void>>of(
                        VshState.PENDING, mRejectCall, VshState.IN_PROGRESS, mStopCall)
                , mUnknownActionCall);

        @Override
        public ServiceFailCallable<Void> apply(final IVshSessionTicket input) {
            // Stores the cast ticket first so the callable chosen next finishes this ticket and
            // not the one from a previous call.
            mTicket = (IncomingSessionTicket) input;
            return mMapper.apply(input.getState());
        }
    };

    private final Function<IVshSessionTicket, ServiceFailCallable<Void>> mSlayOutgoingTicketFunction =
            new Function<IVshSessionTicket, ServiceFailCallable<Void>>() {

        // Same shared-field rule as the incoming variant: the returned callable reads this field
        // when called.
        private SessionTicket mTicket;

        private final ServiceFailCallable<Void> mCancelCall = new ServiceFailCallable<Void>() {
            @Override public Void call() throws ServiceNotresponsiveException {
                mTicket.finish();
                return null;
            }
        };

        private final ServiceFailCallable<Void> mStopCall = new ServiceFailCallable<Void>() {
            @Override public Void call() throws ServiceNotresponsiveException {
                mTicket.finish();
                return null;
            }
        };

        // nothing to do
        private final ServiceFailCallable<Void> mUnknownActionCall = new ServiceFailCallable<Void>() {
            @Override public Void call() throws ServiceNotresponsiveException {
                // Only logs the state of the outgoing ticket; no finish is done for states outside
                // PENDING and IN_PROGRESS.
                Log.vf(LOG_TAG, "mUnknownActionCall O:%s", mTicket.getState());
                return null;
            }
        };

        // PENDING maps to the cancel callable and IN_PROGRESS to the stop callable; both end in
        // finish on the ticket.
        protected final Function<VshState, ServiceFailCallable<Void>> mMapper =
                Functions.forMap(ImmutableMap.<VshState, ServiceFailCallable<Void>>of(
                        VshState.PENDING, mCancelCall, VshState.IN_PROGRESS, mStopCall)
                , mUnknownActionCall);

        @Override
        public ServiceFailCallable<Void> apply(final IVshSessionTicket input) {
            // The state lookup happens after the field is set, so both the choice and the later
            // finish use the same ticket.
            mTicket = (SessionTicket) input;
            return mMapper.apply(input.getState());
        }
    };

    /**
     * Default for ticket classes that are neither of the two keys; it throws instead of returning
     * a callable.
     */
    private final Function<IVshSessionTicket, ServiceFailCallable<Void>> mSlayUnknownTicketFunction =
            new Function<IVshSessionTicket, ServiceFailCallable<Void>>() {
        @Override
        public ServiceFailCallable<Void> apply(final IVshSessionTicket input) {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * Keyed by the exact runtime class, not by instanceof: IncomingSessionTicket goes to the
     * incoming function, a plain SessionTicket to the outgoing one, and any other subclass to the
     * throwing default.
     */
    protected final Function<Class<? extends SessionTicket>, Function<IVshSessionTicket, ServiceFailCallable<Void>>>
    mHandleSlayEntryMapper = Functions.forMap(ImmutableMap.<Class<? extends SessionTicket>
            , Function<IVshSessionTicket, ServiceFailCallable<Void>>>of(
                    IncomingSessionTicket.class, mSlayIncomingTicketFunction
                    , SessionTicket.class, mSlayOutgoingTicketFunction), mSlayUnknownTicketFunction);

    /**
     * Runs when a free incoming token exists: builds an incoming ticket, queues the invitation
     * task, and returns true to say the session was taken on.
     */
    private final Function<VshEngineIncomingSession, Boolean> mSlotsFreeIncomingSessionFunction =
            new Function<VshEngineIncomingSession, Boolean>() {

        private final String LOG_TAG = "mSlotsFreeIncomingSessionFunction";

        // For live streams the stream source is the live content path constant rather than a file.
        private final Function<IVshIncomingSession, String> mLifeFunction = new Function<IVshIncomingSession, String>() {
            @Override
            public String apply(final IVshIncomingSession input) {
                return "com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH";
            }
        };

        // For any other streaming type the source is the path of the file the engine records into.
        private final Function<IVshIncomingSession, String> mPassiveFunction = new Function<IVshIncomingSession, String>() {
            @Override
            public String apply(final IVshIncomingSession input) {
                return input.getVideoRecorder().getRecordedVideo().getFilePath();
            }
        };

        protected final Function<IVshIncomingSession, String> mStreamSourceSelector =
                new Function<IVshIncomingSession, String>() {
            @Override
            public String apply(final IVshIncomingSession input) {
                // Selects by streaming type: VSH_LIVE yields the constant, every other type reads
                // the recorded file path from the session.
                return Functions.forMap(ImmutableMap.of(
                        VshStreamingType.VSH_LIVE, mLifeFunction), mPassiveFunction)
                        .apply(input.getStreamingType())
                        .apply(input);
            }
        };

        @Override
        public Boolean apply(VshEngineIncomingSession input) {
            final IVshIncomingSession engineSession = input.incomingSession;
            // Computed before the token is taken, so a failure while reading the recorder leaves
            // the tokens unchanged.
            String streamSource = mStreamSourceSelector.apply(engineSession);
            Log.vf(LOG_TAG, "new incoming event:%s, session:%s", input, engineSession);
            // An incoming token is taken here and given back only through the undo callback below.
            final IToken token = mCshController.acquireToken(Direction.IN);
            final IVideoDescriptor descriptor = mDescriptorFactory.create(VshViewType.REMOTE);
            // The ticket is created from the session's remote URI, the stream source, the token
            // and a remote view descriptor.
            final IVshIncomingSessionTicket ticket = mTicketFactory.createIncoming(engineSession.getRemoteUri(),
                    streamSource, token, descriptor);

            IIncomingInvitationTaskCallback callback = new IIncomingInvitationTaskCallback() {

                // Builds the rollback of the invitation; its callback returns the incoming token
                // once the undo succeeds.
                private UndoIncomingInvitationTask getUndoTask() {
                    ISimpleTaskCallback undoCallback = new ISimpleTaskCallback() {
                        @Override public void onSuccess() {
                            Log.d(LOG_TAG, "IUSSTCE");
                            Log.d(LOG_TAG, "...::onSuccess");
                            mCshController.releaseToken(token);
                        }
                    };
                    return mTaskFactory.createUndoIncoming(undoCallback, engineSession);
                }

                // On a resource error the undo goes to the front of the queue so it runs before
                // other pending work.
                @Override public void onResourceError(Exception e) {
                    UndoIncomingInvitationTask undoTask = getUndoTask();
                    mTaskQueue.addAtFront(undoTask);
                }
                // Registration comes before posting, so a listener reacting to the message can
                // already find the ticket in mSessionBunch.
                @Override public void onSuccess(IDbSession dbSession) {
                    Log.w(LOG_TAG, "incoming: onSuccess, post it!");
                    mSessionBunch.putSession(ticket, engineSession, dbSession);
                    IVshIncomingSessionMessage message = mMessageFactory.createIncoming(ticket);
                    mEventBus.post(message);
                }
            };
            // The task is appended, so the incoming ticket is stored and announced only after
            // earlier tasks have run.
            IncomingInvitationTask task = mTaskFactory.createIncoming(callback, ticket);
            mTaskQueue.add(task);
            // True tells the caller the session was accepted for handling, even though the
            // invitation task has not run yet.
            return true;
        }
    };

    /**
     * Runs when no incoming token is free: the engine session is auto-rejected and false is
     * returned, with no ticket created.
     */
    private final Function<VshEngineIncomingSession, Boolean> mSlotsBusyIncomingSessionFunction =
            new Function<VshEngineIncomingSession, Boolean>() {

        private final String LOG_TAG = "mSlotsBusyIncomingSessionFunction";

        @Override
        public Boolean apply(final VshEngineIncomingSession input) {
            IVshIncomingSession handle = input.incomingSession;
            Log.wf(LOG_TAG, "unable to handle incomingSession=%s", handle);
            ISimpleTaskCallback callback = new ISimpleTaskCallback() {
                @Override public void onSuccess() {
                    Log.v(LOG_TAG, "success for auto-rejecting");
                }
            };
            AutoRejectInvitationTask task = mTaskFactory.createAutoReject(handle, callback);
            // Placed at the front so the rejection is not held up behind other queued tasks.
            mTaskQueue.addAtFront(task);
            return false;
        }
    };

    /**
     * Both boolean keys are present; handleIncomingSession feeds it the result of the free-token
     * check.
     */
    protected final Function<Boolean, Function<VshEngineIncomingSession, Boolean>>
    mSlotsIncomingSessionEntryMapper = Functions.forMap(
            ImmutableMap.<Boolean, Function<VshEngineIncomingSession, Boolean>>of(true
                    , mSlotsFreeIncomingSessionFunction
                    , false
                    , mSlotsBusyIncomingSessionFunction
            ));

    /**
     * Counts a ticket as active only in IN_PROGRESS, so pending invitations do not raise the level
     * signal.
     */
    private final Predicate<? super IVshSessionTicket> PROGRESSING_FILTER = new Predicate<IVshSessionTicket>() {
        @Override
        public boolean apply(final IVshSessionTicket input) {
            return input.getState() == VshState.IN_PROGRESS;
        }
    };

    /**
     * Builds, but does not queue, a notify-established task; the caller decides where it goes.
     */
    private final Function<PresentSessionEstablishedParams, NotifyEstablishedSessionTask> mGetNotifyEstablishedTaskFunction =
            new Function<PresentSessionEstablishedParams, NotifyEstablishedSessionTask>() {

        private final String LOG_TAG = "mGetNotifyEstablishedTaskFunction";

        @Override
        public NotifyEstablishedSessionTask apply(final PresentSessionEstablishedParams input) {
            IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
                @Override public void onSuccess() {
                    Log.v(LOG_TAG, "onSuccess");
                    // Width and height come from the engine resolution, for example a resolution
                    // read as 640 by 480 is passed on as 640 and 480.
                    int width = mResolutionExtractor.getWidth(input.resolution);
                    int height = mResolutionExtractor.getHeight(input.resolution);
                    input.ticket.onEstablished(width, height);
                    // Sent after the ticket is updated, because the signal is computed from the
                    // states of the active tickets.
                    sendLevelDelegateSignal();
                }
                @Override public void onResourceError(Exception e) {
                    // On a resource error the ticket is not told it is established and no level
                    // signal is sent; only a warning is logged.
                    Log.w(LOG_TAG, "notify established: onResourceError");
                }
            };
            return mTaskFactory.createEstablished(input.dbHandle, complexCallback);
        }
    };

    /**
     * Fallback used when mSessionBench had no ticket: it repeats the lookup in mSessionBunch and
     * handles the event from there.
     */
    private final Function<SessionEstablishedParams, Void> mSessionEstablishedFromBunchFunction =
            new Function<SessionEstablishedParams, Void>() {

        private final Function<SessionEstablishedParams, Void> mAbsentFunction =
                new Function<SessionEstablishedParams, Void>() {

            private final String LOG_TAG = "mAbsentFunction";
            @Override
            public Void apply(final SessionEstablishedParams input) {
                // Neither registry knows the session, so the event is dropped after a warning.
                Log.w(LOG_TAG, "unhandled VshEngineSessionEstablished event");
                return null;
            }
        };

        private final Function<SessionEstablishedParams, Void> mPresentFunction =
                new Function<SessionEstablishedParams, Void>() {
            @Override
            public Void apply(final SessionEstablishedParams input) {
                SessionTicket concreteTicket = (SessionTicket) input.ticket;
                VshResolution res = input.event.resolution;
                // Uses mSessionBunch for the stored record, matching where this ticket was found.
                IDbSession dbSession = mSessionBunch.getPersistenceSession(concreteTicket);
                NotifyEstablishedSessionTask notifyTask = mGetNotifyEstablishedTaskFunction
                        .apply(PresentSessionEstablishedParams.createNew(concreteTicket, dbSession, res));
                mTaskQueue.add(notifyTask);
                // The capability exchange is requested right after queuing, without waiting for
                // the notify task to run.
                URI remoteUri = input.event.session.getRemoteUri();
                mPlatformController.requestCapsExchange(remoteUri.toString());
                return null;
            }
        };

        // Only Optional.absent() is a key; any present Optional is unequal to it and falls to the
        // default, so a found ticket always takes mPresentFunction.
        protected final Function<Optional<IVshSessionTicket>, Function<SessionEstablishedParams, Void>> mEntryMapper =
                Functions.forMap(ImmutableMap.<Optional<IVshSessionTicket>
                        , Function<SessionEstablishedParams, Void>>of(
                        Optional.<IVshSessionTicket>absent(), mAbsentFunction), mPresentFunction);

        @Override
        public Void apply(final SessionEstablishedParams input) {
            // The ticket may be null here; fromNullable turns that into absent for the lookup.
            IVshSessionTicket ticket = mSessionBunch.getBusinessSession(input.event.session);
            Optional<IVshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
            // Params are rebuilt with the ticket from mSessionBunch, since the incoming params
            // carry the null one from the bench lookup.
            SessionEstablishedParams params = SessionEstablishedParams.createNew(input.event, ticket);
            mEntryMapper.apply(optionalTicket).apply(params);
            return null;
        }
    };

    /**
     * Handles an established event whose ticket mSessionBench knew; it reads the stored record
     * from the bench as well.
     */
    private final Function<SessionEstablishedParams, Void> mSessionEstablishedPresentFunction =
            new Function<SessionEstablishedParams, Void>() {
        @Override
        public Void apply(final SessionEstablishedParams input) {
            SessionTicket concreteTicket = (SessionTicket) input.ticket;
            VshResolution res = input.event.resolution;
            IDbSession dbSession = mSessionBench.getPersistenceSession(concreteTicket);
            NotifyEstablishedSessionTask notifyTask = mGetNotifyEstablishedTaskFunction
                    .apply(PresentSessionEstablishedParams.createNew(concreteTicket, dbSession, res));
            mTaskQueue.add(notifyTask);
            URI remoteUri = input.event.session.getRemoteUri();
            mPlatformController.requestCapsExchange(remoteUri.toString());
            return null;
        }
    };

    /**
     * Absent tickets take the fallback into mSessionBunch; any present ticket takes the
     * bench-based function.
     */
    protected final Function<Optional<IVshSessionTicket>, Function<SessionEstablishedParams, Void>>
            mSessionEstablishedEntryMapper = Functions.forMap(ImmutableMap
            .<Optional<IVshSessionTicket>, Function<SessionEstablishedParams, Void>>of(
                    Optional.<IVshSessionTicket>absent(), mSessionEstablishedFromBunchFunction)
            , mSessionEstablishedPresentFunction);

    /**
     * Used when mSessionBunch has no ticket for the changed session; the event is only logged.
     */
    private final Function<RemoteMediaParams, Void> mRemoteMediaAbsentFunction =
            new Function<RemoteMediaParams, Void>() {

        private final String LOG_TAG = "mRemoteMediaAbsentFunction";

        @Override
        public Void apply(final RemoteMediaParams input) {
            Log.w(LOG_TAG, "unhandled VshRemotedMediaChanged event");
            return null;
        }
    };

    private final Function<RemoteMediaParams, Void> mRemoteMediaPresentFunction =
            new Function<RemoteMediaParams, Void>() {

        private final String LOG_TAG = "mRemoteMediaPresentFunction";

        @Override
        public Void apply(final RemoteMediaParams input) {
            Log.d(LOG_TAG, "remote's media changed");
            SessionTicket concreteTicket = (SessionTicket) input.ticket;
            VshRemoteMediaChanged event = input.event;
            VshResolution resolution = event.resolution;
            // Engine orientation and rotation values are translated into their business enums
            // before building the descriptor.
            final VshOrientation orientation =
                    mEngineOrientationTranslator.translate(event.orientation);
            final VshRotationDirection rotation =
                    mEngineRotationTranslator.translate(event.rotationDirection);
            final int width = mResolutionExtractor.getWidth(resolution);
            final int height = mResolutionExtractor.getHeight(resolution);
            // The last two descriptor arguments are passed as null; only orientation, size and
            // rotation are set from the event.
            IVideoDescriptor descriptor = mDescriptorFactory.create(
                    orientation, width, height, rotation, null, null);
            // The ticket gets a new descriptor object on each change rather than an update of an
            // earlier one.
            concreteTicket.onMediaChanged(descriptor);
            return null;
        }
    };

    /**
     * Same Optional dispatch as for established events, but the ticket comes only from
     * mSessionBunch.
     */
    protected final Function<Optional<IVshSessionTicket>, Function<RemoteMediaParams, Void>>
            mRemoteMediaEntryMapper = Functions.forMap(
            ImmutableMap.<Optional<IVshSessionTicket>
                    , Function<RemoteMediaParams, Void>>of(Optional.<IVshSessionTicket>absent(),
                    mRemoteMediaAbsentFunction), mRemoteMediaPresentFunction);

    /**
     * Builds, but does not queue, a notify-terminated task whose success finishes the ticket and
     * refreshes the level signal.
     */
    private final Function<PresentSessionTerminatedParams, NotifyTerminatedSessionTask> mGetNotifyTerminatedTaskFunction =
            new Function<PresentSessionTerminatedParams, NotifyTerminatedSessionTask>() {

        private final String LOG_TAG = "mGetNotifyTerminatedTaskFunction";
        @Override
        public NotifyTerminatedSessionTask apply(final PresentSessionTerminatedParams input) {
            IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
                @Override public void onSuccess() {
                    Log.v(LOG_TAG, "onSuccess");
                    // The ticket is terminated before the signal so the filter no longer sees it
                    // as IN_PROGRESS, assuming onTerminated moves it out of that state.
                    input.ticket.onTerminated(input.reason);
                    sendLevelDelegateSignal();
                }
                @Override public void onResourceError(Exception e) {
                    // On a resource error the ticket is not terminated and no level signal is
                    // sent.
                    Log.w(LOG_TAG, "notify completed: onResourceError");
                }
            };
            return mTaskFactory.createTerminated(input.dbHandle, complexCallback);
        }
    };

    /**
     * Fallback used when mSessionBench had no ticket for a terminated session: it looks in
     * mSessionBunch and queues the notify task from there.
     */
    private final Function<SessionTerminatedParams, Void> mTransferFailedFromBunchFunction =
            new Function<SessionTerminatedParams, Void>() {

        private final String LOG_TAG = "mTransferFailedFromBunchFunction";
        private final Function<SessionTerminatedParams, Void> mAbsentFunction;
        private final Function<SessionTerminatedParams, Void> mPresentFunction;
        protected final Function<Optional<SessionTicket>, Function<SessionTerminatedParams, Void>> mEntryMapper;

        {
            // The functions are built in this initializer block so mEntryMapper, assigned last,
            // can refer to both of them.
            mAbsentFunction = new Function<SessionTerminatedParams, Void>() {
                @Override
                public Void apply(final SessionTerminatedParams input) {
                    Log.v(LOG_TAG, "unhandled VshEngineSessionTerminated event");
                    return null;
                }
            };
            mPresentFunction = new Function<SessionTerminatedParams, Void>() {

                private final Function<SessionTerminatedParams, NotifyTerminatedSessionTask> mIncomingFunction =
                        new Function<SessionTerminatedParams, NotifyTerminatedSessionTask>() {
                    @Override
                    public NotifyTerminatedSessionTask apply(final SessionTerminatedParams input) {
                        IncomingSessionTicket ticket = (IncomingSessionTicket) input.ticket;
                        // For an incoming ticket the stored record comes from the incoming lookup
                        // of mSessionBunch.
                        IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(ticket);
                        PresentSessionTerminatedParams params = PresentSessionTerminatedParams.createNew(
                                ticket, dbSession, input.reason);
                        return mGetNotifyTerminatedTaskFunction.apply(params);
                    }
                };

                private final Function<SessionTerminatedParams, NotifyTerminatedSessionTask> mOutgoingFunction =
                        new Function<SessionTerminatedParams, NotifyTerminatedSessionTask>() {
                    @Override
                    public NotifyTerminatedSessionTask apply(final SessionTerminatedParams input) {
                        // For an outgoing ticket the stored record comes from the outgoing lookup
                        // of mSessionBunch.
                        IDbSession dbSession = mSessionBunch.getPersistenceOutgoingSession(input.ticket);
                        PresentSessionTerminatedParams params = PresentSessionTerminatedParams.createNew(
                                input.ticket, dbSession, input.reason);
                        return mGetNotifyTerminatedTaskFunction.apply(params);
                    }
                };

                // No default here: a ticket class other than these two exact classes makes the
                // lookup throw IllegalArgumentException.
                protected final Function<Class<? extends SessionTicket>
                        , Function<SessionTerminatedParams, NotifyTerminatedSessionTask>> mMapper =
                        Functions.forMap(ImmutableMap.<Class<? extends SessionTicket>
                                , Function<SessionTerminatedParams, NotifyTerminatedSessionTask>>of(
                                IncomingSessionTicket.class, mIncomingFunction, SessionTicket.class,
                                mOutgoingFunction));

                @Override
                public Void apply(final SessionTerminatedParams input) {
                    final String remote = input.remote;
                    // The notify task is chosen by the ticket's exact class, built and appended in
                    // one step.
                    mTaskQueue.add(mMapper.apply(input.ticket.getClass()).apply(input));
                    // Requested as soon as the task is queued, not after it has run.
                    mPlatformController.requestCapsExchange(remote);
                    return null;
                }
            };

            // Absent maps to the logging function; every present Optional falls to the default,
            // mPresentFunction.
            mEntryMapper = Functions.forMap(ImmutableMap.
                    <Optional<SessionTicket>, Function<SessionTerminatedParams, Void>>of(
                            Optional.<SessionTicket>absent(), mAbsentFunction), mPresentFunction);
        }

        @Override
        public Void apply(final SessionTerminatedParams input) {
            IVshSession handle = input.handle;
            // Looks up the ticket again, this time in mSessionBunch; a miss produces absent and
            // only a log line.
            SessionTicket ticket = (SessionTicket) mSessionBunch.getBusinessSession(handle);
            Optional<SessionTicket> optionalTicket = Optional.fromNullable(ticket);
            // Params are rebuilt because the incoming ones carry the null ticket from the bench
            // lookup.
            SessionTerminatedParams params = SessionTerminatedParams.createNew(
                    ticket, input.remote, input.reason, input.handle);
            mEntryMapper.apply(optionalTicket).apply(params);
            return null;
        }
    };

    /**
     * Handles a termination whose ticket mSessionBench knew; only outgoing tickets are supported
     * on this path.
     */
    private final Function<SessionTerminatedParams, Void> mTransferFailedPresentFunction =
            new Function<SessionTerminatedParams, Void>() {

        private final Function<SessionTerminatedParams, NotifyTerminatedSessionTask> mIncomingFunction =
                new Function<SessionTerminatedParams, NotifyTerminatedSessionTask>() {

            private final String LOG_TAG = "mTransferFailedIncomingFunction";

            @Override
            public NotifyTerminatedSessionTask apply(final SessionTerminatedParams input) {
                // An IncomingSessionTicket found in the bench is not handled here; this throws
                // UnsupportedOperationException out of handleEngineSessionTerminated.
                Log.w(LOG_TAG, "unrecognized type of the ticket!");
                throw new UnsupportedOperationException();
            }
        };

        private final Function<SessionTerminatedParams, NotifyTerminatedSessionTask> mOutgoingFunction =
                new Function<SessionTerminatedParams, NotifyTerminatedSessionTask>() {
            @Override
            public NotifyTerminatedSessionTask apply(final SessionTerminatedParams input) {
                // The stored record is taken from mSessionBench, matching where the ticket was
                // found.
                IDbSession dbSession = mSessionBench.getPersistenceSession(input.ticket);
                PresentSessionTerminatedParams params = PresentSessionTerminatedParams.createNew(
                        input.ticket, dbSession, input.reason);
                return mGetNotifyTerminatedTaskFunction.apply(params);
            }
        };

        // As in the bunch path, the two exact classes are the only keys and other classes throw
        // IllegalArgumentException.
        protected final Function<Class<? extends SessionTicket>
                , Function<SessionTerminatedParams, NotifyTerminatedSessionTask>> mMapper =
                Functions.forMap(ImmutableMap.<Class<? extends SessionTicket>
                        , Function<SessionTerminatedParams, NotifyTerminatedSessionTask>>of(
                        IncomingSessionTicket.class, mIncomingFunction, SessionTicket.class, mOutgoingFunction));

        @Override
        public Void apply(final SessionTerminatedParams input) {
            final String remote = input.remote;
            // The task is appended at the tail, so termination is announced after earlier tasks.
            mTaskQueue.add(mMapper.apply(input.ticket.getClass()).apply(input));
            mPlatformController.requestCapsExchange(remote);
            return null;
        }
    };

    /**
     * Absent tickets take the bunch fallback; present ones stay on the bench path.
     */
    protected final Function<Optional<SessionTicket>, Function<SessionTerminatedParams, Void>>
            mTransferFailedEntryMapper = Functions.forMap(ImmutableMap.
            <Optional<SessionTicket>, Function<SessionTerminatedParams, Void>>of(
                    Optional.<SessionTicket>absent(), mTransferFailedFromBunchFunction)
            , mTransferFailedPresentFunction);

    /**
     * Used when mSessionBunch has no engine session for the ticket; the request is dropped after a
     * warning.
     */
    private final Function<VideoDisplayParams, Void> mSetVideoDisplayAbsentFunction =
            new Function<VideoDisplayParams, Void>() {

        private final String LOG_TAG = "mSetVideoDisplayAbsentFunction";

        @Override
        public Void apply(final VideoDisplayParams input) {
            Log.w(LOG_TAG, "session handle not found");
            return null;
        }
    };

    /**
     * Hands the view type and a display built from the descriptor to the engine session and
     * reports the outcome through the ticket.
     */
    private final Function<VideoDisplayParams, Void> mSetVideoDisplayPresentFunction =
            new Function<VideoDisplayParams, Void>() {

        private final String LOG_TAG = "mSetVideoDisplayPresentFunction";

        @Override
        public Void apply(final VideoDisplayParams input) {
            VideoDescriptor descriptor = input.descriptor;
            VshViewType viewType = descriptor.getViewType();
            final IVshSession handle = input.handle;
            final SessionTicket ticket = input.ticket;
            IVshSynchInvocationCallback callback = new IVshSynchInvocationCallback() {
                @Override
                public void onResult(boolean result) {
                    // The boolean from the engine is passed to the ticket unchanged, tagged as a
                    // SET_VIDEO_DISPLAY result.
                    Log.df(LOG_TAG, "result:%s", result);
                    ticket.onMediaResult(VshSyncCallType.SET_VIDEO_DISPLAY, result);
                }
            };
            // The call returns before the result is known; the outcome arrives later through the
            // callback.
            handle.setVideoDisplay(viewType, mVideoDisplayFactory.create(descriptor), callback);
            return null;
        }
    };

    /**
     * Only absent is a key; any present engine session falls to the default, the present function.
     */
    protected final Function<Optional<IVshSession>, Function<VideoDisplayParams, Void>> mSetVideoDisplayEntryFunction =
            Functions.forMap(ImmutableMap
                    .<Optional<IVshSession>, Function<VideoDisplayParams, Void>>of(Optional
                    .<IVshSession>absent(), mSetVideoDisplayAbsentFunction)
                    , mSetVideoDisplayPresentFunction);

    /**
     * Blank final assigned in the initializer block further down, after the two reset functions it
     * maps to have been initialized.
     */
    protected final Function<Optional<IVshSession>, Function<VideoDisplayParams, Void>>
            mResetVideoDisplayEntryFunction;

    private final Function<VideoDisplayParams, Void> mResetVideoDisplayAbsentFunction =
            new Function<VideoDisplayParams, Void>() {

        private final String LOG_TAG = "mResetVideoDisplayAbsentFunction";

        @Override
        public Void apply(final VideoDisplayParams input) {
            Log.w(LOG_TAG, "session handle not found");
            return null;
        }
    };

    /**
     * Asks the engine session to release the display for the view type, passing the canvas handle
     * from the descriptor.
     */
    private final Function<VideoDisplayParams, Void> mResetVideoDisplayPresentFunction =
            new Function<VideoDisplayParams, Void>() {

        private static final String F_LOG_TAG = "mResetVideoDisplayPresentFunction";
        @Override
        public Void apply(final VideoDisplayParams input) {
            VideoDescriptor descriptor = input.descriptor;
            VshViewType viewType = descriptor.getViewType();
            final IVshSession handle = input.handle;
            final SessionTicket ticket = input.ticket;
            IVshSynchInvocationCallback callback = new IVshSynchInvocationCallback() {
                @Override
                public void onResult(boolean result) {
                    Log.df(F_LOG_TAG, "result:%s", result);
                    // The boolean from the engine is passed to the ticket as a RESET_VIDEO_DISPLAY
                    // result.
                    ticket.onMediaResult(VshSyncCallType.RESET_VIDEO_DISPLAY, result);
                }
            };
            handle.resetVideoDisplay(viewType, descriptor.getCanvasHandle(), callback);
            return null;
        }
    };
    {
        // Runs after the field initializers above it, so both reset functions exist when the map
        // is built.
        mResetVideoDisplayEntryFunction = Functions.forMap(ImmutableMap
                .<Optional<IVshSession>, Function<VideoDisplayParams, Void>>of(Optional
                        .<IVshSession>absent(), mResetVideoDisplayAbsentFunction)
                , mResetVideoDisplayPresentFunction);
    }

    /**
     * Every dependency is injected here; the signal factory and event bus are handed to the base
     * class, the rest are null-checked into the fields.
     */
    @Inject
    public LevelDoubleDuplex(final EngineResolutionExtractor resolutionExtractor
            , final ErrorReasonTranslator errorReasonEngineTranslator
            , final ICsh tokenTreasury
            , final IDescriptorFactory descriptorFactory
            , final IEventBus eventBus
            , final IFileFactory fileFactory
            , final IMessageFactory messageFactory
            , final ISessionBench sessionBench
            , final ISessionBunch sessionBunch
            , final ISignalFactory signalFactory
            , final ITaskFactory taskFactory
            , final ITicketFactory ticketFactory
            , final IVideoDisplayFactory videoDisplayFactory
            , final IVshController platformController
            , final IVshTaskQueue taskQueue
            , final PhoneOrientationBusinessTranslator businessOrientationTranslator
            , final Provider<IVshEngine> engineProvider
            , final IImsUris imsUris
            , final RotationDirectionEngineTranslator engineRotationTranslator
            , final VideoOrientationEngineTranslator engineOrientationTranslator) {
        // The base class receives the signal factory and event bus that this class later uses as
        // mSignalFactory and mEventBus.
        super(signalFactory, eventBus);
        // A null argument makes checkNotNull throw NullPointerException, so no instance is built
        // with a missing collaborator.
        mBusinessOrientationTranslator = checkNotNull(businessOrientationTranslator);
        mCshController = checkNotNull(tokenTreasury);
        mDescriptorFactory = checkNotNull(descriptorFactory);
        mEngineOrientationTranslator = checkNotNull(engineOrientationTranslator);
        mEngineProvider = checkNotNull(engineProvider);
        mEngineRotationTranslator = checkNotNull(engineRotationTranslator);
        mErrorReasonEngineTranslator = checkNotNull(errorReasonEngineTranslator);
        mFileFactory = checkNotNull(fileFactory);
        mImsUris = checkNotNull(imsUris);
        mMessageFactory = checkNotNull(messageFactory);
        mPlatformController = checkNotNull(platformController);
        mResolutionExtractor = checkNotNull(resolutionExtractor);
        mSessionBench = checkNotNull(sessionBench);
        mSessionBunch = checkNotNull(sessionBunch);
        mTaskFactory = checkNotNull(taskFactory);
        mTaskQueue = checkNotNull(taskQueue);
        mTicketFactory = checkNotNull(ticketFactory);
        mVideoDisplayFactory = checkNotNull(videoDisplayFactory);
    }

    @Override
    public void onLevelDuplex() {
        Log.v(LOG_TAG, "onLevelDuplex");
        // Entering duplex posts a level signal with both flags true, without touching any session.
        mEventBus.post(mSignalFactory.createLevelDelegate(true, true));
    }

    @Override
    public void onLevelSimplex() {
        Log.v(LOG_TAG, "onLevelSimplex");
        // Only outgoing sessions are finished when dropping to simplex; incoming ones keep
        // running.
        try {
            // If one finish throws, the loop in handleSlaySessions stops, so later sessions in the
            // list are not finished.
            handleSlaySessions(mSessionBunch.getActiveOutgoingSessions());
        } catch (ServiceNotresponsiveException e) {
            // ignored, the level signal is posted anyway
        }
        // The posted flags are incoming true and outgoing false.
        mEventBus.post(mSignalFactory.createLevelDelegate(true, false));
    }

    @Override
    public void onLevelZero() {
        Log.v(LOG_TAG, "onLevelZero");
        try {
            // All active sessions are finished, incoming and outgoing alike.
            handleSlaySessions(mSessionBunch.getActiveSessions());
        } catch (ServiceNotresponsiveException e) {
            // ignored, the level signal is posted anyway
        }
        // Both flags false, whether or not every session could be finished.
        mEventBus.post(mSignalFactory.createLevelDelegate(false, false));
    }

    /**
     * True when at least one incoming token is free; the result selects the free or busy incoming
     * path.
     */
    protected boolean canCreateNewIncomingSession() {
        return mCshController.isAnyTokenFree(Direction.IN);
    }

    /**
     * True when at least one outgoing token is free; the result selects the free or busy outgoing
     * path.
     */
    protected boolean canCreateNewOutgoingSession() {
        return mCshController.isAnyTokenFree(Direction.OUT);
    }

    @Override
    public IVshSessionTicket handleNewSession(
            ISessionMessagesListener messagesListener, String streamSource, URI contactUri)
            throws NullPointerException, IOException, ServiceNotresponsiveException {
        // The source is checked first, so a bad file throws IOException before any token or ticket
        // is created.
        mIsFileOutgoingSessionEntryMapper.apply(streamSource).call();
        OutgoingSessionParams params = OutgoingSessionParams
                .createNew(messagesListener, streamSource, contactUri);
        // The free check picks a callable, calling it yields the slot function or throws
        // ServiceNotresponsiveException, and applying that function returns the new ticket.
        return mSlotsOutgoingSessionEntryMapper
                .apply(canCreateNewOutgoingSession()).call().apply(params);
    }

    @Override
    public void handleRenewSession(
            IVshSessionTicket ticket, String streamSource, URI contactUri)
            throws IOException, ServiceNotresponsiveException {
        // No file check and no new token here: the existing ticket is reused for a new start.
        StartSessionParams params = StartSessionParams
                .createNew(ticket, streamSource, contactUri);
        // Queues a new start for the ticket once the network URI is resolved; the outcome reaches
        // the ticket through the start task callbacks.
        mTaskWithNetworkUriFunction.apply(params);
    }

    @Override
    public void handleAcceptSession(final IncomingSessionTicket ticket)
            throws ServiceNotresponsiveException {
        // Both the stored record and the engine session come from mSessionBunch, so the ticket
        // must have been registered there by the invitation task.
        IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(ticket);
        final IVshIncomingSession engineSession = mSessionBunch.getEngineIncomingSession(ticket);
        IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
            @Override public void onSuccess() {
                // The engine session is accepted only after the accept task succeeds, then the
                // ticket is told it is established.
                engineSession.accept();
                // Zero is passed for width and height because no resolution is known at this
                // point.
                int invalid = 0;
                ticket.onEstablished(invalid, invalid);
            }
            @Override public void onResourceError(Exception e) {
                Log.w(LOG_TAG, "::onResourceError during session accepting!");
                // If the accept task fails on a resource, the invitation is force-rejected and the
                // ticket ends with INTERNAL_ERROR once that succeeds.
                ISimpleTaskCallback forceAcceptSimpleCallback = new ISimpleTaskCallback() {
                    @Override public void onSuccess() {
                        Log.d(LOG_TAG, "FRITC::onSuccess");
                        ticket.onTerminated(VshErrorReason.INTERNAL_ERROR);
                    }
                };
                // Placed at the front so the rejection runs before other queued tasks.
                ForceRejectInvitationTask forceTask = mTaskFactory.createForceReject(engineSession, forceAcceptSimpleCallback);
                mTaskQueue.addAtFront(forceTask);
            }
        };
        // The normal accept task is appended at the tail.
        AcceptInvitationTask task = mTaskFactory.createAccept(ticket, complexCallback, dbSession);
        mTaskQueue.add(task);
    }

    @Override
    public void handleCancelSession(final SessionTicket session)
            throws ServiceNotresponsiveException {
        // Looks up the outgoing record and engine handle in mSessionBunch, which the start task
        // fills on success.
        IDbSession dbSession = mSessionBunch.getPersistenceOutgoingSession(session);
        final IVshSession engineHandle = mSessionBunch.getEngineOutgoingSession(session);
        IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
            @Override public void onSuccess() {
                Log.d(LOG_TAG, "ICancelSessionTaskCallback::onSuccess");
                session.onTerminated(VshErrorReason.CANCELED);
            }
            @Override public void onResourceError(Exception e) {
                ISimpleTaskCallback simpleCallback = new ISimpleTaskCallback() {
                    @Override public void onSuccess() {
                        Log.d(LOG_TAG, "IFCSTC::onSuccess Enter");
                        session.onTerminated(VshErrorReason.CANCELED);
                    }
                };
                // If the cancel task fails on a resource, a forced cancel is queued at the front;
                // both paths end the ticket with CANCELED.
                ForceCancelInvitationTask forceCancelTask = mTaskFactory.createForceCancel(engineHandle, simpleCallback);
                mTaskQueue.addAtFront(forceCancelTask);
            }
        };
        // The regular cancel task is appended at the tail.
        CancelInvitationTask task = mTaskFactory.createCancel(engineHandle, dbSession, complexCallback);
        mTaskQueue.add(task);
    }

    @Override
    public void handleRejectSession(final IncomingSessionTicket session)
            throws ServiceNotresponsiveException {
        // Looks up the incoming record and engine handle in mSessionBunch before building the
        // reject task.
        IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(session);
        final IVshIncomingSession engineHandle = mSessionBunch.getEngineIncomingSession(session);
        IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
            @Override public void onSuccess() {
                Log.d(LOG_TAG, "IRejectSessionTaskCallback::onSuccess Enter");
                session.onTerminated(VshErrorReason.REJECTED);
            }
            @Override public void onResourceError(Exception e) {
                ISimpleTaskCallback simpleCallback = new ISimpleTaskCallback() {
                    @Override public void onSuccess() {
                        Log.d(LOG_TAG, "IFRSTC::onSuccess");
                        session.onTerminated(VshErrorReason.REJECTED);
                    }
                };
                // If the reject task fails on a resource, a forced reject goes to the front; both
                // paths end the ticket with REJECTED.
                ForceRejectInvitationTask forceRejectTask = mTaskFactory.createForceReject(engineHandle, simpleCallback);
                mTaskQueue.addAtFront(forceRejectTask);
            }
        };
        // The regular reject task is appended at the tail.
        RejectInvitationTask task = mTaskFactory.createReject(engineHandle, dbSession, complexCallback);
        mTaskQueue.add(task);
    }

    @Override
    public void handleSlaySessions(final List<? extends IVshSessionTicket> sessions)
            throws ServiceNotresponsiveException {
        // An empty list does nothing; otherwise tickets are handled in list order.
        for (IVshSessionTicket session: sessions) {
            // The class cast is unchecked, so a ticket of another class reaches the map and hits
            // the throwing default; call() runs right after apply, before the shared ticket field
            // can be overwritten.
            mHandleSlayEntryMapper.apply((Class<? extends SessionTicket>) session.getClass()).apply(session).call();
        }
    }

    @Override
    public void handleStopIncomingSession(
            final IncomingSessionTicket session) throws ServiceNotresponsiveException {
        // Looks up the incoming record and engine handle in mSessionBunch.
        IDbSession dbSession = mSessionBunch.getPersistenceIncomingSession(session);
        final IVshSession engineHandle = mSessionBunch.getEngineIncomingSession(session);
        IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
            @Override public void onSuccess() {
                Log.d(LOG_TAG, "IStopSessionTaskCallback::onSuccess Enter");
                // On normal success a terminated signal is posted before the ticket is ended and
                // the level signal refreshed.
                mEventBus.post(mSignalFactory.createTerminated());
                session.onTerminated(VshErrorReason.CANCELED);
                // force changed signal
                sendLevelDelegateSignal();
            }
            // The forced-stop fallback ends the ticket and refreshes the level signal but posts no
            // terminated signal.
            @Override public void onResourceError(Exception e) {
                ISimpleTaskCallback simpleCallback = new ISimpleTaskCallback() {
                    @Override public void onSuccess() {
                        Log.d(LOG_TAG, "IFSSTC::onSuccess Enter");
                        session.onTerminated(VshErrorReason.CANCELED);
                        // force changed signal
                        sendLevelDelegateSignal();
                    }
                };
                // Placed at the front so the forced stop runs before other queued tasks.
                ForceStopSessionTask forceStopTask = mTaskFactory.createForceStop(engineHandle, simpleCallback);
                mTaskQueue.addAtFront(forceStopTask);
            }
        };
        StopSessionTask task = mTaskFactory.createStop(engineHandle, dbSession, complexCallback);
        mTaskQueue.add(task);
    }

    @Override
    public void handleStopOutgoingSession(
            final SessionTicket session) throws ServiceNotresponsiveException {
        // Same as the incoming stop, but the record and handle come from the outgoing lookups of
        // mSessionBunch.
        IDbSession dbSession = mSessionBunch.getPersistenceOutgoingSession(session);
        final IVshSession engineHandle = mSessionBunch.getEngineOutgoingSession(session);
        IComplexTaskCallback complexCallback = new IComplexTaskCallback() {
            @Override public void onSuccess() {
                Log.d(LOG_TAG, "IStopSessionTaskCallback::onSuccess Enter");
                mEventBus.post(mSignalFactory.createTerminated());
                session.onTerminated(VshErrorReason.CANCELED);
                // force changed signal
                sendLevelDelegateSignal();
            }
            @Override public void onResourceError(Exception e) {
                ISimpleTaskCallback simpleCallback = new ISimpleTaskCallback() {
                    @Override public void onSuccess() {
                        Log.d(LOG_TAG, "IFSSTC::onSuccess Enter");
                        session.onTerminated(VshErrorReason.CANCELED);
                        // force changed signal
                        sendLevelDelegateSignal();
                    }
                };
                ForceStopSessionTask forceStopTask = mTaskFactory.createForceStop(engineHandle, simpleCallback);
                mTaskQueue.addAtFront(forceStopTask);
            }
        };
        StopSessionTask task = mTaskFactory.createStop(engineHandle, dbSession, complexCallback);
        mTaskQueue.add(task);
    }

    @Override
    public boolean handleIncomingSession(final VshEngineIncomingSession event) {
        // Returns true when a free token allowed the session to be taken on and false when it was
        // auto-rejected.
        return mSlotsIncomingSessionEntryMapper.apply(canCreateNewIncomingSession()).apply(event);
    }

    /**
     * Posts a level signal built from the current tickets rather than from fixed flags.
     */
    private void sendLevelDelegateSignal() {
        Log.v(LOG_TAG, "sendLevelDelegateSignal");
        // Only IN_PROGRESS tickets count; for example one in-progress incoming ticket and only
        // pending outgoing ones give incoming true and outgoing false.
        boolean hasActiveIncomingSessions =
                Collections2.filter(mSessionBunch.getActiveIncomingSessions(), PROGRESSING_FILTER).size() > 0;
        boolean hasActiveOutgoingSessions =
                Collections2.filter(mSessionBunch.getActiveOutgoingSessions(), PROGRESSING_FILTER).size() > 0;
        mEventBus.post(mSignalFactory.createLevelDelegate(hasActiveIncomingSessions, hasActiveOutgoingSessions));
    }

    @Override
    public void handleEngineSessionEstablished(final VshEngineSessionEstablished event) {
        IVshSession handle = event.session;
        // The first lookup is in mSessionBench; a null result leads to the fallback into
        // mSessionBunch.
        IVshSessionTicket ticket = mSessionBench.getBusinessSession(handle);
        Optional<IVshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
        SessionEstablishedParams params = SessionEstablishedParams.createNew(event, ticket);
        // Absent goes to the bunch fallback; a present ticket is handled with the bench's stored
        // record.
        mSessionEstablishedEntryMapper
                .apply(optionalTicket).apply(params);
    }

    @Override
    public void handleEngineRemoteMediaChanged(final VshRemoteMediaChanged event) {
        IVshSession handle = event.session;
        // Remote media changes are looked up only in mSessionBunch, with no bench step.
        IVshSessionTicket ticket = mSessionBunch.getBusinessSession(handle);
        Optional<IVshSessionTicket> optionalTicket = Optional.fromNullable(ticket);
        RemoteMediaParams params = RemoteMediaParams.createNew(event, ticket);
        mRemoteMediaEntryMapper.apply(optionalTicket).apply(params);
    }

    @Override
    public void handleEngineSessionTerminated(final VshEngineSessionTerminated event) {
        IVshSession handle = event.session;
        // The bench result is cast to SessionTicket; null stays null and becomes absent below.
        SessionTicket ticket = (SessionTicket) mSessionBench.getBusinessSession(handle);
        // The engine reason is translated once here and reused on both lookup paths.
        VshErrorReason reason = mErrorReasonEngineTranslator.translate(event.reason);
        // Read from the engine handle before the lookups, so the capability exchange target is
        // known even when no ticket is found.
        String remote = handle.getRemoteUri().toString();
        Optional<SessionTicket> optionalTicket = Optional.fromNullable(ticket);
        SessionTerminatedParams params = SessionTerminatedParams.createNew(
                ticket, remote, reason, handle);
        // Absent goes to the bunch fallback; a present ticket uses the bench path, which throws
        // for incoming tickets.
        mTransferFailedEntryMapper.apply(optionalTicket).apply(params);
    }

    /**
     * Only forwards the phone orientation to the engine; no feedback is sent.
     */
    @Override
    public boolean handleSetPhoneOrientation(final VshOrientation orientation)
            throws NullPointerException, ServiceNotresponsiveException {
        // A null orientation makes checkNotNull throw NullPointerException before the engine is
        // reached.
        Log.df(LOG_TAG, "UI's phone orientation=%s", orientation);
        boolean ret;
        try {
            // The engine is fetched from the provider on each call, and the orientation is
            // translated into the engine's form.
            mEngineProvider.get().setPhoneOrientation(
                    mBusinessOrientationTranslator.translate(checkNotNull(orientation)));
            ret = true;
        } catch (TranslationException e) {
            // An orientation the translator cannot map yields false instead of an exception.
            Log.v(LOG_TAG, "unknown phone orientation");
            ret = false;
        } catch (InternalEngineException e) {
            // An engine failure is rethrown as ServiceNotresponsiveException, the only checked
            // exception callers have to handle.
            Log.v(LOG_TAG, "service not responsive for setPhoneOrientation");
            throw new ServiceNotresponsiveException();
        }
        return ret;
    }

    @Override
    public boolean handleSwitchCameras(
            final SessionTicket session) throws NullPointerException
            , IllegalStateException
            , ServiceNotresponsiveException {
        // The handle comes from mSessionBunch's outgoing lookup.
        final IVshOutgoingSession handle = mSessionBunch.getEngineOutgoingSession(session);
        // The session must be a live outgoing session; any other kind makes this cast throw
        // ClassCastException.
        final IVshOutgoingLiveSession lifeHandle = (IVshOutgoingLiveSession) handle;
        IVshSynchInvocationCallback callback = new IVshSynchInvocationCallback() {
            @Override
            public void onResult(boolean result) {
                session.onMediaResult(VshSyncCallType.SWITCH_CAMERAS, result);
            }
        };
        // The switch result arrives later through the callback as a SWITCH_CAMERAS result.
        lifeHandle.switchCameras(callback);
        // True only says the request was sent, not that the cameras were switched.
        return true;
    }

    @Override
    public boolean handleSetVideoDisplay(
            final SessionTicket session
            , final IVideoDescriptor videoDescriptor) throws NullPointerException
            , ServiceNotresponsiveException {
        // A missing engine session becomes absent, which picks the logging function.
        Optional<IVshSession> engineHandle =
                Optional.fromNullable(mSessionBunch.getEngineSession(session));
        // A null descriptor throws NullPointerException here, before any lookup result is used.
        VideoDescriptor concreteDescriptor = (VideoDescriptor) checkNotNull(videoDescriptor);
        VideoDisplayParams params =
                VideoDisplayParams.createNew(session, engineHandle.orNull(), concreteDescriptor);
        // True is returned below even when the session was absent and only a warning was logged.
        mSetVideoDisplayEntryFunction.apply(engineHandle).apply(params);
        return true;
    }

    @Override
    public boolean handleResetVideoDisplay(
            final SessionTicket session, final IVideoDescriptor videoDescriptor)
            throws NullPointerException, ServiceNotresponsiveException {
        Optional<IVshSession> engineHandle =
                Optional.fromNullable(mSessionBunch.getEngineSession(session));
        // Cast without a null check; the present reset function reads the view type and canvas
        // handle from it.
        VideoDescriptor concreteDescriptor = (VideoDescriptor) videoDescriptor;
        VideoDisplayParams params =
                VideoDisplayParams.createNew(session, engineHandle.orNull(), concreteDescriptor);
        // As with set, true is returned whether or not an engine session was found.
        mResetVideoDisplayEntryFunction.apply(engineHandle).apply(params);
        return true;
    }
}
