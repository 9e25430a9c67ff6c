/*
 * Models one outgoing video-share session as a set of swappable state objects, and forwards each
 * public call to whichever delegate is current. Three separate delegate slots are kept. The ticket
 * delegate (pending, progressing, temporarily offline, prestopped, stopped) handles finish, camera
 * switching and engine callbacks. The descriptor delegate (turned off, disconnected, armed)
 * handles surface attach and detach through setVideoDescriptor, and the registration delegate
 * decides whether the ticket is subscribed to the event bus. Delegates change state by reassigning
 * these outer fields, and a DISALLOWED termination while pending parks the session on the bench
 * with a retry timer until the service returns, the timer expires or finish is called.
 */
package com.sec.ims.common.internal.modules.vsh.tickets2;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.ICsh.IToken;
import com.sec.ims.common.external.business.IVsh.ISessionMessagesListener;
import com.sec.ims.common.external.business.IVsh.IVideoDescriptor;
import com.sec.ims.common.external.business.IVsh.IVshSessionTicket;
import com.sec.ims.common.external.business.IVsh.ServiceNotresponsiveException;
import com.sec.ims.common.external.business.vsh.VshErrorReason;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.external.business.vsh.VshSyncCallType;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.modules.vsh.interfaces.IRetryLimiter.ITimeoutCallback;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ISessionManager;
import com.sec.ims.common.internal.modules.vsh.misc.MaxTimeVideoShareLimiters;
import com.sec.ims.common.internal.modules.vsh.misc.VideoDescriptor;
import com.sec.ims.common.internal.modules.vsh.misc.VideoDescriptor.SurfaceDestination;
import com.sec.ims.common.internal.modules.vsh.signals.ConfigurationLostSignal;
import com.sec.ims.common.internal.modules.vsh.signals.ServiceOnSignal;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.net.URI;

public class SessionTicket implements IVshSessionTicket {
    
    private static final String LOG_TAG = SessionTicket.class.getSimpleName();

    /**
     * Delegate instances are created once per ticket by field initializers, which run before the
     * constructor body, so initDelegate in the constructor already finds mPendingDelegate set and
     * every state change reuses the same objects.
     */
    private final ITicketDelegate mPendingDelegate = new PendingDelegate();
    
    private final ITicketDelegate mTmpOfflineDelegate = new TmpOfflineDelegate();
    
    private final ITicketDelegate mPrestoppedDelegate = new PrestoppedDelegate();
    
    private final ITicketDelegate mStoppedDelegate = new StoppedDelegate();
    
    protected final IDescriptorDelegate mTurnedOffDelegate = new TurnedOffDelegate();
    
    protected final IDescriptorDelegate mDisconnectedDelegate = new DisconnectedDelegate();
    
    private final IDescriptorDelegate mArmedDelegate = new ArmedDelegate();
        
    /**
     * Chosen once in the constructor from the stream source and never reassigned, so the
     * progressing behaviour (camera switching allowed, or switching rejected) is fixed for the
     * ticket's lifetime.
     */
    private final ITicketDelegate mProgressingDelegate;
    
    private final IRegistrationDelegate mUnregisteredDelegate = new UnregisteredDelegate();
    
    private final IRegistrationDelegate mRegisteredDelegate = new RegisteredDelegate();
    
    protected final String mStreamSource;

    protected final ISessionBunch mSessionBunch;
    
    protected final IToken mToken;
    
    protected final URI mContactUri;
    
    protected final ISessionBench mSessionBench;
    
    protected final ICsh mTokenTreasury;
    
    protected IVideoDescriptor mVideoDescriptor;
    
    protected final ISessionManager mSessionManager;
    
    protected ISessionMessagesListener mListener;
    
    protected final MaxTimeVideoShareLimiters.ITicketLimiter mDurationLimiter;
    
    protected final IRetryLimiter mRetryLimiter;

    private IRegistrationDelegate mRegistrationDelegate = mUnregisteredDelegate;

    /**
     * Current ticket state; every public action and engine callback is forwarded here, and the
     * delegates themselves reassign it to move between states.
     */
    protected ITicketDelegate mTicketDelegate;
    
    /**
     * Starts turned off, so setVideoDescriptor only stores the descriptor and returns false until
     * onEstablished in the pending state switches this to the disconnected delegate.
     */
    protected IDescriptorDelegate mDescriptorDelegate = mTurnedOffDelegate;

    protected final IMessageFactory mMessageFactory;
    
    protected final IEventBus mEventBus;
    
    /**
     * Externally visible state: PENDING from construction, IN_PROGRESS after establishment,
     * TERMINATED after cleanup or after a finish while pending.
     */
    protected VshState mState;
    
    @Inject
    public SessionTicket(ISessionManager sessionManager,
                         IEventBus eventBus,
                         @Assisted String streamSource,
                         IMessageFactory messageFactory,
                         @Assisted ISessionMessagesListener messagesListener,
                         @Assisted IVideoDescriptor videoDescriptor,
                         ICsh tokenTreasury,
                         @Assisted IToken token,
                         ISessionBunch sessionBunch,
                         @Named("outgoingLimiter") MaxTimeVideoShareLimiters.ITicketLimiter durationLimiter,
                         @Assisted URI contactUri,
                         ISessionBench sessionBench,
                         @Named("forbidden") IRetryLimiter retryLimiter) {
        
        // Set first so getState never returns null, even if a later null check in the constructor
        // throws.
        setState(VshState.PENDING);
        
        // Maps the live content path string to the delegate that supports camera switching; any
        // other stream source falls back to the passive delegate given as the default to
        // Functions.forMap.
        ImmutableMap<String,ITicketDelegate> creatorMap =
                ImmutableMap.<String, ITicketDelegate>builder().
            put( "com.sec.rcs.videosharing.LIVE_VIDEO_CONTENTPATH", new ProgressingLifeDelegate() ).build(); 
        
        Function<String,ITicketDelegate> creatorMapFunction = Functions.forMap(creatorMap, new ProgressingPassiveDelegate());
        
        mStreamSource = Preconditions.checkNotNull(streamSource);
        
        // The null check above runs first, so the lookup never sees null. Example: a source equal
        // to the live key gets ProgressingLifeDelegate, while any other path gets
        // ProgressingPassiveDelegate.
        mProgressingDelegate = creatorMapFunction.apply(mStreamSource);
        
        // Every new ticket starts in the pending ticket state.
        initDelegate();
        
        // Any null collaborator makes construction fail with NullPointerException from
        // checkNotNull.
        mListener = Preconditions.checkNotNull(messagesListener);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        
        mToken = Preconditions.checkNotNull(token);
        mMessageFactory = Preconditions.checkNotNull(messageFactory);
        mTokenTreasury = Preconditions.checkNotNull(tokenTreasury);
        mSessionBunch = Preconditions.checkNotNull(sessionBunch);
        
        mVideoDescriptor = Preconditions.checkNotNull(videoDescriptor);
        mDurationLimiter = Preconditions.checkNotNull(durationLimiter);
        mContactUri = Preconditions.checkNotNull(contactUri);
        mSessionBench = Preconditions.checkNotNull(sessionBench);
        mRetryLimiter = Preconditions.checkNotNull(retryLimiter);
        
        mEventBus = Preconditions.checkNotNull(eventBus);
    }
    
    /**
     * Delegate methods
     */

    protected ITicketDelegate getTicketPendingDelegate() {
        return mPendingDelegate;
    }
    
    protected ITicketDelegate getTicketTmpOfflineDelegate() {
        return mTmpOfflineDelegate;
    }
    
    protected ITicketDelegate getTicketProgressingDelegate() {
        return mProgressingDelegate;
    }
    
    protected ITicketDelegate getTicketStoppedDelegate() {
        return mStoppedDelegate;
    }
    
    protected ITicketDelegate getTicketPrestoppedDelegate() {
        return mPrestoppedDelegate;
    }
    
    /**
     * Session service routines
     */
    
    protected void closeSession() {
        // Removes the ticket from the bunch only; a ticket sitting on the bench is closed through
        // mSessionBench instead, as TmpOfflineDelegate.cleanUp does.
        mSessionBunch.closeSession(this);
    }
    
    /**
     * Moves the ticket from the bench back into the bunch together with its engine session and
     * persistence record. Both handles are read before the bench entry is closed, and are then
     * handed to the bunch with the ticket.
     */
    protected void moveToBunch() {
        Log.v(LOG_TAG, "moveToBunch");
        IVshOutgoingSession handle = mSessionBench.getEngineSession(this);
        IDbSession dbHandle = mSessionBench.getPersistenceSession(this);
        mSessionBench.closeSession(this);
        mSessionBunch.putSession(this, handle, dbHandle);
    }
       
    /**
     * Mirror of moveToBunch. It reads the engine outgoing session and the persistence record from
     * the bunch, closes the bunch entry, then puts all three on the bench. It is used when a
     * pending session ends as DISALLOWED and must wait for a retry.
     */
    protected void moveToBench() {
        Log.v(LOG_TAG, "moveToBench");
        IVshOutgoingSession handle = mSessionBunch.getEngineOutgoingSession(this);
        IDbSession dbHandle = mSessionBunch.getPersistenceOutgoingSession(this);
        mSessionBunch.closeSession(this);
        mSessionBench.putSession(this, handle, dbHandle);
    }
    
    protected void initDelegate() {
        mTicketDelegate = getTicketPendingDelegate();
    }

    public String getContentPath() {
        return mStreamSource;
    }

    public URI getContactUri() {
        return mContactUri;
    }
    
    @Override
    public VshState getState() {
        return mState;
    }
    
    @Override
    public IVideoDescriptor getVideoDescriptor() {
        return mVideoDescriptor;
    }
    
    @Override
    public boolean setVideoDescriptor(IVideoDescriptor videoDescriptor) throws NullPointerException, ServiceNotresponsiveException {
        // The descriptor is stored before the delegate runs because the disconnected and armed
        // delegates read mVideoDescriptor. The execute call attaches when disconnected, detaches
        // when armed, and does nothing and returns false when turned off.
        mVideoDescriptor = Preconditions.checkNotNull(videoDescriptor);
        return mDescriptorDelegate.execute();
    }
    
    @Override
    public boolean switchCameras() throws IllegalStateException, ServiceNotresponsiveException {
        // Only ProgressingLifeDelegate forwards this to the session manager; the passive
        // progressing delegate throws UnsupportedOperationException, and every other state logs
        // and returns false.
        return mTicketDelegate.switchCameras();
    }
    
    public void setState(VshState state) throws NullPointerException {
        mState = Preconditions.checkNotNull(state);
    }

    @Override
    public boolean finish() throws ServiceNotresponsiveException {
        // Returns true when a pending, offline or progressing session is being stopped, and false
        // when it was already prestopped or stopped. The value does not reflect whether the
        // surface detach itself succeeded.
        return mTicketDelegate.finish();
    }

    public void onTerminated(VshErrorReason error) {
        // The engine callbacks here have no state checks of their own; the current delegate
        // decides whether they notify the listener, change state or are ignored.
        mTicketDelegate.onTerminated(error);
    }

    public void onEstablished(int width, int height) {
        mTicketDelegate.onEstablished(width, height);
    }

    public void onMediaChanged(IVideoDescriptor remoteMedia) {
        mTicketDelegate.onMediaChanged(remoteMedia);
    }

    public void onMediaResult(VshSyncCallType type, boolean result) {
        mTicketDelegate.onMediaResult(type, result);
    }
    
    /**
     * Signal events
     */
    
    @Subscribe
    public void onConfigurationLost(ConfigurationLostSignal signal) {
        Log.v(LOG_TAG, "onConfigurationLost");
        // Delivered only while the ticket is registered on the bus, which happens while it waits
        // on the bench. It unsubscribes first, stops the retry timer so its timeout no longer
        // fires, then terminates through the current delegate, normally the offline one, which
        // closes the bench entry.
        mRegistrationDelegate.unregister();
        mRetryLimiter.cancelTimer();
        onTerminated(VshErrorReason.INTERNAL_ERROR);
    }
    
    @Subscribe
    public void onServiceOn(ServiceOnSignal signal) {
        Log.v(LOG_TAG, "onServiceOn");
        // Unsubscribes before retrying, so a second ServiceOnSignal does not start another retry
        // for the same ticket.
        mRegistrationDelegate.unregister();
        // The renewal is handed to the retry limiter as a Runnable rather than run inline.
        mRetryLimiter.retry(new Runnable() {
            @Override
            public void run() {
                SessionTicket sessionTicket = SessionTicket.this;
                // Goes back to pending before the renewal request, so callbacks for the renewed
                // session are handled like those of a fresh outgoing session, including another
                // DISALLOWED retry cycle.
                mTicketDelegate = getTicketPendingDelegate();
                try {
                    // If the manager throws, the early return skips closing the bench entry,
                    // because the termination path in sweepTrash closes it instead.
                    mSessionManager.handleRenewSession(sessionTicket, getContentPath(), getContactUri());
                } catch (IOException
                        | ServiceNotresponsiveException e) {
                    sweepTrash();
                    return;
                }
                // Reached only when renewal did not throw; the bench entry is dropped without
                // releasing the token or notifying the listener, since the session goes on under
                // the pending delegate.
                mSessionBench.closeSession(sessionTicket);
            }
            
            // Switches to the offline delegate before terminating, so cleanup releases the token
            // and closes the bench entry rather than the bunch one, and the listener receives an
            // INTERNAL_ERROR termination.
            private void sweepTrash() {
                mTicketDelegate = getTicketTmpOfflineDelegate();
                mTicketDelegate.onTerminated(VshErrorReason.INTERNAL_ERROR);
            }
        });
    }

    /**
     * Listener interaction delegate interface
     */
    
    @InvokableIn(thread = ThreadType.BUSINESS) 
    protected static interface ITicketDelegate {
        /**
         * Per-state behaviour for listener actions and engine callbacks; implementations change
         * state by assigning mTicketDelegate.
         */
        boolean finish() throws ServiceNotresponsiveException;
        void onTerminated(VshErrorReason error);
        void onEstablished(int width, int height);
        void onMediaChanged(IVideoDescriptor remoteMedia);
        void onMediaResult(VshSyncCallType type, boolean result);
        boolean switchCameras() throws ServiceNotresponsiveException;
    }
    
    /**
     * Descriptor interaction delegate interface
     */
    
    @InvokableIn(thread = ThreadType.BUSINESS) 
    protected static interface IDescriptorDelegate {
        /**
         * The open call attaches the surface, close detaches it, and execute does whichever fits
         * the state; each returns true only when a session manager call was made and returned
         * true.
         */
        boolean open() throws ServiceNotresponsiveException;
        boolean close() throws ServiceNotresponsiveException;
        boolean execute() throws ServiceNotresponsiveException;
    }
    
    /**
     * Registration delegate interface
     */
    
    @InvokableIn(thread = ThreadType.BUSINESS) 
    protected static interface IRegistrationDelegate {
        /**
         * Both operations are idempotent: each implementation acts only when the subscription
         * would change, and then swaps mRegistrationDelegate.
         */
        void register();
        void unregister();
    }
    
    /**
     * Abstract implementation of ITicketDelegate
     */
    
    protected abstract class DelegateAdapter implements ITicketDelegate {
        
        private final String LOG_TAG = DelegateAdapter.class.getSimpleName();

        /**
         * Full teardown for a session held in the bunch. The delegate is switched to stopped
         * first, so any further termination callback is only logged by StoppedDelegate; then the
         * token is returned, the duration timer stopped and the bunch entry removed.
         */
        protected void cleanUp() {
            mTicketDelegate = getTicketStoppedDelegate();
            setState(VshState.TERMINATED);
            mTokenTreasury.releaseToken(mToken);
            mDurationLimiter.cancelTimer();
            closeSession();
        }
        
        @Override
        public void onTerminated(VshErrorReason error) {
            // Cleanup runs before the listener is told, so the listener already sees the ticket as
            // TERMINATED.
            cleanUp();
            mListener.onSessionTerminated(
                    mMessageFactory.createTerminated(error)
                    );
        }

        @Override
        public void onMediaChanged(IVideoDescriptor remoteMedia) {
            // Forwarded in every state except prestopped and stopped, which override this to
            // ignore it.
            mListener.onRemoteMediaChanged(
                    mMessageFactory.createChanged(remoteMedia)
                    );
        }

        @Override
        public void onMediaResult(VshSyncCallType type, boolean result) {
            // Not overridden by any delegate, so sync call results reach the listener in every
            // state, even after the session stopped.
            mListener.onSyncCallResult(
                    mMessageFactory.createSyncResult(type, result)
                    );
        }

        @Override
        public boolean switchCameras() throws ServiceNotresponsiveException {
            // Default for every state without a camera to switch: logs and reports failure instead
            // of throwing.
            Log.w(LOG_TAG, "session is not progresing");
            return false;
        }

        @Override
        public boolean finish() throws ServiceNotresponsiveException {
            // The close result is ignored, and finish reports true even when no surface was
            // attached and close returned false.
            mDescriptorDelegate.close();
            return true;
        }
    }
    
    /**
     * Implementation of ITicketDelegate that list pending mode of ticket
     */
    
    protected class PendingDelegate extends DelegateAdapter
    {
        /**
         * Runs for DISALLOWED only. It parks the session on the bench and subscribes to bus
         * signals so onServiceOn can retry it. It switches to the offline delegate before the
         * timer starts, so callbacks during the wait go there.
         */
        private final Function<VshErrorReason, Void> mDisallowedFunction =
                new Function<VshErrorReason, Void>() {
            
            private static final String LOG_TAG = "mPendingDisallowedFunction";

            @Override
            public Void apply(final VshErrorReason input) {
                Log.v(LOG_TAG, "onFailed");
                moveToBench();
                mRegistrationDelegate.register();
                mTicketDelegate = getTicketTmpOfflineDelegate();
                // If no retry completes in time, the timeout unsubscribes and terminates through
                // the delegate current at that moment, normally TmpOfflineDelegate, passing the
                // original DISALLOWED reason.
                mRetryLimiter.startTimer(new ITimeoutCallback() {
                    
                    @Override
                    public void onTimeout() {
                        Log.v(LOG_TAG, "onTimeout");
                        mRegistrationDelegate.unregister();
                        mTicketDelegate.onTerminated(input);
                    }
                });
                return null;
            }
        };
        
        /**
         * Every reason other than DISALLOWED ends the session at once, with the normal bunch
         * cleanup and a termination message carrying that reason.
         */
        private final Function<VshErrorReason, Void> mNotdisallowedFunction =
                new Function<VshErrorReason, Void>() {
            
            private static final String LOG_TAG = "mPendingNotdisallowedFunction";

            @Override
            public Void apply(VshErrorReason input) {
                Log.v(LOG_TAG, "onFailed");
                cleanUp();
                mListener.onSessionTerminated(mMessageFactory.createTerminated(input));
                return null;
            }
        };
        
        /**
         * The map holds only DISALLOWED, and Functions.forMap returns mNotdisallowedFunction for
         * every other key. Example: INTERNAL_ERROR selects the immediate cleanup, while DISALLOWED
         * selects the bench retry path.
         */
        protected final Function<VshErrorReason, Function<VshErrorReason, Void>> mOnTerminatedEntryMapper =
                Functions.<VshErrorReason, Function<VshErrorReason, Void>>forMap(
                        ImmutableMap.<VshErrorReason, Function<VshErrorReason, Void>>of(
                                VshErrorReason.DISALLOWED, mDisallowedFunction),
                            mNotdisallowedFunction
                        );
        
        @Override
        public boolean finish() throws ServiceNotresponsiveException {
            try {
                // The descriptor delegate is normally still turned off here, so the close only
                // logs; the finally block cancels the session even if close throws.
                return super.finish();
            } finally {
                // Marked TERMINATED and prestopped before the cancel request, so a termination
                // callback after the cancel goes to PrestoppedDelegate, which still runs the full
                // cleanup and notifies the listener.
                setState(VshState.TERMINATED);
                mTicketDelegate = getTicketPrestoppedDelegate();
                mSessionManager.handleCancelSession(SessionTicket.this);
            }
        }
        
        @Override
        public void onTerminated(VshErrorReason error) {
            // Two-step dispatch: the first apply picks the handler for this reason, and the second
            // runs it with the same reason.
            mOnTerminatedEntryMapper.apply(error).apply(error);

        }

        @Override
        public void onEstablished(int width, int height) {
            // The ticket and descriptor delegates switch before the listener is called, so a
            // setVideoDescriptor made in response to onSessionEstablished attaches the surface
            // instead of being ignored.
            mTicketDelegate = getTicketProgressingDelegate();
            mDescriptorDelegate = mDisconnectedDelegate;
            setState(VshState.IN_PROGRESS);
            // The limiter gets the ticket itself; the timer is cancelled by cleanUp or by a
            // progressing finish.
            mDurationLimiter.startTimer(SessionTicket.this);
            mListener.onSessionEstablished(
                    mMessageFactory.createEstablished(width, height)
                    );
        }
    }
    
    /**
     * Implementation of ITicket delegate , representing progressing mode of ticket
     */
    
    protected class ProgressingPassiveDelegate extends DelegateAdapter {
        
        private final String LOG_TAG = ProgressingPassiveDelegate.class.getSimpleName();

        @Override
        public boolean finish() throws ServiceNotresponsiveException {
            // Stops an established session. Any attached surface is detached first. The finally
            // block then switches to prestopped, turns surface handling off, asks the manager to
            // stop the outgoing session and cancels the duration timer, even when the close
            // throws.
            try {
                return super.finish();
            } finally {
                mTicketDelegate = getTicketPrestoppedDelegate();
                mDescriptorDelegate = mTurnedOffDelegate;
                mSessionManager.handleStopOutgoingSession(SessionTicket.this);
                mDurationLimiter.cancelTimer();
            }   
        }
        
        @Override
        public boolean switchCameras() throws ServiceNotresponsiveException {
            Log.w(LOG_TAG, "passive session!");
            // Throws the unchecked UnsupportedOperationException, not the declared
            // ServiceNotresponsiveException, so callers must expect it on a passive session.
            throw new UnsupportedOperationException();
        }
        
        @Override
        public void onEstablished(int width, int height) {
            Log.w(LOG_TAG, "onEstablished: invalid call");
            // Establishment is handled only by the pending delegate, so a second onEstablished
            // while progressing throws.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * ProgressingLifeDelegate - used for the live video content path
     */
    
    protected class ProgressingLifeDelegate extends DelegateAdapter {

        private final String LOG_TAG = ProgressingLifeDelegate.class.getSimpleName();

        @Override
        public boolean finish() throws ServiceNotresponsiveException {
            try {
                // Same stop sequence as the passive delegate; the two differ only in switchCameras
                // and in when they are chosen.
                return super.finish();
            } finally {
                mTicketDelegate = getTicketPrestoppedDelegate();
                mDescriptorDelegate = mTurnedOffDelegate;
                mSessionManager.handleStopOutgoingSession(SessionTicket.this);
                mDurationLimiter.cancelTimer();
            }   
        }

        @Override
        public boolean switchCameras() throws ServiceNotresponsiveException {
            // The only state in which a camera switch reaches the session manager; its answer is
            // returned unchanged.
            return mSessionManager.handleSwitchCameras(SessionTicket.this);
        }
        
        @Override
        public void onEstablished(int width, int height) {
            Log.w(LOG_TAG, "onEstablished: invalid call");
            throw new UnsupportedOperationException();
        }
        
    }
    
    /*
     * Delegate used while the session waits on the bench for a retry
     * after a disallowed termination
     */
    
    protected class TmpOfflineDelegate extends PendingDelegate {
        
        private final String LOG_TAG = TmpOfflineDelegate.class.getSimpleName();
        
        @Override
        public boolean finish() throws ServiceNotresponsiveException {
            Log.v(LOG_TAG, "finish");
            // The bench entry returns to the bunch first, because the inherited
            // PendingDelegate.finish then cancels through the manager, and the termination that
            // follows goes through the bunch cleanup in PrestoppedDelegate.
            moveToBunch();
            try {
                return super.finish();
            } finally {
                // Cancelling the retry timer in finally keeps its timeout from terminating the
                // ticket after finish, whether or not the cancel request threw.
                mRegistrationDelegate.unregister();
                mRetryLimiter.cancelTimer();
            }
        }

        @Override
        public void onEstablished(int width, int height) {
            Log.e(LOG_TAG, "illegal call to established from tmp offline state!");
            throw new UnsupportedOperationException();
        }
        
        /**
         * Bench variant of cleanup. This state is reached only from pending, before any duration
         * timer starts, so it releases the token and closes the bench entry instead of the bunch
         * one.
         */
        @Override
        protected void cleanUp() {
            mTicketDelegate = getTicketStoppedDelegate();
            setState(VshState.TERMINATED);
            mTokenTreasury.releaseToken(mToken);
            mSessionBench.closeSession(SessionTicket.this);
        }
        
        /**
         * Overridden so termination here ends the session directly, instead of going through the
         * inherited DISALLOWED mapping, which would park it on the bench again.
         */
        @Override
        public void onTerminated(VshErrorReason error) {
            cleanUp();
            mListener.onSessionTerminated(
                    mMessageFactory.createTerminated(error)
                    );
        }
    }
    
    /**
     * PrestoppedDelegate
     */
    
    protected class PrestoppedDelegate extends DelegateAdapter {
        
        private final String LOG_TAG = PrestoppedDelegate.class.getSimpleName();

        @Override
        public boolean finish() throws ServiceNotresponsiveException {
            // A second finish after the stop request is refused. The inherited onTerminated means
            // the termination that follows the stop still performs cleanup and notifies the
            // listener.
            Log.w(LOG_TAG, "finish call in prestopped state!");
            return false;
        }

        @Override
        public void onEstablished(int width, int height) {
            Log.w(LOG_TAG, "onEstablished: session already prestopped");
        }

        @Override
        public void onMediaChanged(IVideoDescriptor remoteMedia) {
            Log.w(LOG_TAG, "onMediaChanged: session already prestopped");
        }
    }
    
    protected class StoppedDelegate extends DelegateAdapter {
       
        private final String LOG_TAG = StoppedDelegate.class.getSimpleName();

        @Override
        public boolean finish() throws ServiceNotresponsiveException {
            // Everything was already released by cleanUp, so repeated finish calls are refused.
            Log.w(LOG_TAG, "finish call in failed state!");
            return false;
        }
        
        /**
         * Later terminations are only logged, so the listener hears about termination once and the
         * token is released once.
         */
        @Override
        public void onTerminated(VshErrorReason error) {
            Log.v(LOG_TAG, "one more call to listener::onTransferFailed");
        }

        @Override
        public void onMediaChanged(IVideoDescriptor remoteMedia) {
            Log.w(LOG_TAG, "onMediaChanged: session already stopped");
        }

        @Override
        public void onEstablished(int width, int height) {
            Log.w(LOG_TAG, "onEstablished: session already stopped");
        }
    }
    
    /**
     * Implementation of IDescriptorDelegate that lists operations 
     * of state when ITicket waits for surface descriptor
     */
    
    protected class TurnedOffDelegate implements IDescriptorDelegate {
        
        private final String LOG_TAG = TurnedOffDelegate.class.getSimpleName();

        @Override
        public boolean execute() throws ServiceNotresponsiveException {
            // Before establishment no surface can be attached, so setVideoDescriptor stores the
            // descriptor but nothing else happens.
            Log.w(LOG_TAG, "execute: session isn't pending yet");
            return false;
        }

        @Override
        public boolean open() throws ServiceNotresponsiveException {
            Log.w(LOG_TAG, "open: session isn't pending yet");
            return false;
        }

        @Override
        public boolean close() throws ServiceNotresponsiveException {
            Log.w(LOG_TAG, "close: session isn't pending yet");
            return false;
        }
    }
    
    /**
     * Implementation of IDescriptorDelegate that lists operations 
     * of state when ITicket prepared to get surface descriptor
     */
    
    protected class DisconnectedDelegate implements IDescriptorDelegate {
        
        private final String LOG_TAG = DisconnectedDelegate.class.getSimpleName();

        @Override
        public boolean execute() throws ServiceNotresponsiveException {
            // In the disconnected state, execute means attach.
            return open();
        }

        @Override
        public boolean open() throws ServiceNotresponsiveException {
            // Requires mVideoDescriptor to be a VideoDescriptor; any other IVideoDescriptor
            // implementation fails here with ClassCastException.
            VideoDescriptor des = (VideoDescriptor) mVideoDescriptor;
            
            boolean ret = false;
            
            // Attaches only when the canvas destination is SET. The delegate switches to armed and
            // the flag flips to RESET before the manager call, so a later execute detaches; if
            // handleSetVideoDisplay throws, both changes remain.
            if( des.getCanvasDestination() == SurfaceDestination.SET) {
                mDescriptorDelegate = mArmedDelegate;
                des.setCanvasDestination(SurfaceDestination.RESET);
                ret = mSessionManager.handleSetVideoDisplay(SessionTicket.this, mVideoDescriptor);
            } else {
                Log.v(LOG_TAG, ":: exit");
                
            }
            return ret;
        }

        @Override
        public boolean close() throws ServiceNotresponsiveException {
            Log.w(LOG_TAG, "there's no attached surfaces yet");
            return false;
        }
        
    }

    /**
     * Implementation of IDescriptorDelegate that lists operations 
     * of state when video descriptor is connected to surface
     */
    
    protected class ArmedDelegate implements IDescriptorDelegate {
        
        private final String LOG_TAG = ArmedDelegate.class.getSimpleName();

        @Override
        public boolean execute() throws ServiceNotresponsiveException {
            // In the armed state execute means detach, so repeated setVideoDescriptor calls
            // alternate between attaching and detaching.
            return close();
        }

        @Override
        public boolean open() throws ServiceNotresponsiveException {
            Log.w(LOG_TAG, "surface is already attached");
            return false;
        }

        @Override
        public boolean close() throws ServiceNotresponsiveException {
            VideoDescriptor des = (VideoDescriptor) mVideoDescriptor;
            
            boolean ret = false;
            
            // Mirror of DisconnectedDelegate.open: detaches only when the flag is RESET, then sets
            // it back to SET and returns to disconnected before calling the manager. Example: with
            // SET, an open gives RESET and armed, and a close then gives SET and disconnected
            // again.
            if( des.getCanvasDestination() == SurfaceDestination.RESET) {
                mDescriptorDelegate = mDisconnectedDelegate;
                des.setCanvasDestination(SurfaceDestination.SET);
                ret = mSessionManager.handleResetVideoDisplay(SessionTicket.this, mVideoDescriptor);
            } else {
                Log.v(LOG_TAG, ":: exit");
                
            }   
            return ret;
        }
        
    }
    
    /**
     * Implementation of IRegistrationDelegate for registered state
     */
    
    protected class RegisteredDelegate implements IRegistrationDelegate
    {
        private final String LOG_TAG = RegisteredDelegate.class.getSimpleName();

        @Override
        public void register() {
            Log.v(LOG_TAG, "register:: exit");
        }
        
        @Override
        public void unregister() {
            Log.v(LOG_TAG, "unregister");
            // Unsubscribes the ticket so its @Subscribe handlers stop receiving signals, then
            // marks it unregistered so further unregister calls do nothing.
            mEventBus.unregister(SessionTicket.this);
            mRegistrationDelegate = mUnregisteredDelegate;
        }
    }
    
    /**
     * Implementation of IRegistrationDelegate for unregistered state
     */
    
    protected class UnregisteredDelegate implements IRegistrationDelegate
    {
        private final String LOG_TAG = UnregisteredDelegate.class.getSimpleName();
        
        @Override
        public void register() {
            Log.v(LOG_TAG, "register");
            // Subscribes the ticket so ConfigurationLostSignal and ServiceOnSignal reach it, then
            // marks it registered so a repeated register does not subscribe it twice.
            mEventBus.register(SessionTicket.this);
            mRegistrationDelegate = mRegisteredDelegate;
        }
        
        @Override
        public void unregister() {
            Log.v(LOG_TAG, "unregister:: exit");
        }
    }
}
