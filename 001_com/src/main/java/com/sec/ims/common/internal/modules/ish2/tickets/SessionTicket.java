/*
 * Drives one outgoing transfer ticket as a state machine: each public call (finish, onFailed,
 * progress, complete) goes to mDelegate, one of six per-state delegates, and that delegate swaps
 * mDelegate, sets mState, and notifies mListener. Terminal paths release mToken to mTokenTreasury
 * and close the session. The live session sits in mSessionBunch, but a DISALLOWED failure while
 * pending parks its engine and persistence handles in mSessionBench. It then subscribes the ticket
 * to mEventBus and starts an mRetryLimiter timer. A ServiceOnSignal retries the session, while a
 * ConfigurationLostSignal or the timeout fails it.
 */
package com.sec.ims.common.internal.modules.ish2.tickets;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshErrorReason;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.ish2.signals.ConfigurationLostSignal;
import com.sec.ims.common.internal.modules.ish2.signals.ServiceOnSignal;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class SessionTicket implements IIsh.IIshSessionTicket {

    private static final String LOG_TAG = SessionTicket.class.getSimpleName();

    /**
     * One instance per state is built per ticket and reused on every transition;
     * TmpOfflineDelegate extends PendingDelegate and inherits its complete().
     */
    private final IDelegate mPendingDelegate;
    private final IDelegate mTmpOfflineDelegate;
    private final IDelegate mProgressingDelegate;
    private final IDelegate mCompletedDelegate;
    private final IDelegate mPrestoppedDelegate;
    private final IDelegate mFailedDelegate;
    private final IRegistrationDelegate mRegisteredDelegate;
    private final IRegistrationDelegate mUnregisteredDelegate;

    /**
     * mState is the value seen through getState(); mDelegate decides how calls behave, and the two
     * are set separately by each transition.
     */
    protected IshState mState;
    protected IDelegate mDelegate;
    /**
     * Starts as mUnregisteredDelegate, so the first register() really subscribes to mEventBus and
     * repeated calls do nothing.
     */
    protected IRegistrationDelegate mRegistrationDelegate;

    protected final ISessionManager mSessionManager;
    protected final ICsh.IToken mToken;
    protected final URI mContactUri;
    protected String mContentPath;
    protected final IMessageFactory mMessageFactory;
    /**
     * Taken as given and never changed; ProgressingDelegate.progress uses it as the base of its
     * logged percentage.
     */
    protected final int mSize;
    protected final ICsh mTokenTreasury;
    protected final ISessionBunch mSessionBunch;
    protected final ISessionBench mSessionBench;
    /**
     * Owns the timeout started on a DISALLOWED failure and runs the retry on ServiceOnSignal;
     * cancelTimer stops a pending timeout.
     */
    protected final IRetryLimiter mRetryLimiter;
    protected final IEventBus mEventBus;
    protected IIsh.ISessionMessagesListener mListener;

    /**
     * The delegates are created first because initDelegate() reads mPendingDelegate. The state
     * precondition runs before any null check, so a bad state throws IllegalArgumentException even
     * if other arguments are null.
     */
    @Inject
    public SessionTicket(
            @Assisted final IshState state,
            @Assisted final int size,
            @Assisted final URI contactUri,
            @Assisted final IIsh.ISessionMessagesListener messagesListener,
            @Assisted final ICsh.IToken token,
            @Assisted final String contentPath,
            final ISessionManager sessionManager,
            final IMessageFactory messageFactory,
            final ICsh tokenTreasury,
            final ISessionBunch sessionBunch,
            @Named("forbidden") final IRetryLimiter retryLimiter,
            final ISessionBench sessionBench,
            final IEventBus eventBus
    ) {
        mPendingDelegate = new PendingDelegate();
        mTmpOfflineDelegate = new TmpOfflineDelegate();
        mProgressingDelegate = new ProgressingDelegate();
        mCompletedDelegate = new CompletedDelegate();
        mPrestoppedDelegate = new PrestoppedDelegate();
        mFailedDelegate = new FailedDelegate();
        mUnregisteredDelegate = new UnregisteredDelegate();
        mRegisteredDelegate = new RegisteredDelegate();
        mRegistrationDelegate = mUnregisteredDelegate;
        // Both PENDING and PRE_REJECTED start with the pending delegate; only mState differs.
        Preconditions.checkArgument(state == IshState.PENDING || state == IshState.PRE_REJECTED);
        setState(state);
        initDelegate();
        Preconditions.checkArgument(size >= 0);
        mSize = size;
        mContactUri = Preconditions.checkNotNull(contactUri);
        mContentPath = Preconditions.checkNotNull(contentPath);
        mListener = Preconditions.checkNotNull(messagesListener);
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mToken = Preconditions.checkNotNull(token);
        mMessageFactory = Preconditions.checkNotNull(messageFactory);
        mTokenTreasury = Preconditions.checkNotNull(tokenTreasury);
        mSessionBunch = Preconditions.checkNotNull(sessionBunch);
        mSessionBench = Preconditions.checkNotNull(sessionBench);
        mRetryLimiter = Preconditions.checkNotNull(retryLimiter);
        mEventBus = Preconditions.checkNotNull(eventBus);
    }

    protected IDelegate getPendingDelegate() {
        return mPendingDelegate;
    }

    protected IDelegate getTmpOfflineDelegate() {
        return mTmpOfflineDelegate;
    }

    protected IDelegate getProgressingDelegate() {
        return mProgressingDelegate;
    }

    protected IDelegate getCompletedDelegate() {
        return mCompletedDelegate;
    }

    protected IDelegate getPrestoppedDelegate() {
        return mPrestoppedDelegate;
    }

    protected IDelegate getFailedDelegate() {
        return mFailedDelegate;
    }

    /**
     * Removes this ticket from the bunch only; a ticket parked on the bench is closed by
     * TmpOfflineDelegate.cleanUp instead.
     */
    protected void closeSession() {
        mSessionBunch.closeSession(this);
    }

    /**
     * Both handles are read before the bench entry is closed, so the bunch gets the same engine
     * and persistence sessions.
     */
    protected void moveToBunch() {
        Log.v(LOG_TAG, "moveToBunch");
        IIshOutgoingSession handle = mSessionBench.getEngineSession(this);
        IDbSession dbHandle = mSessionBench.getPersistenceSession(this);
        mSessionBench.closeSession(this);
        mSessionBunch.putSession(this, handle, dbHandle);
    }

    /**
     * Reverse of moveToBunch. It is used when a pending session fails with DISALLOWED, so that
     * session leaves the active bunch while it waits.
     */
    protected void moveToBench() {
        Log.v(LOG_TAG, "moveToBench");
        IIshOutgoingSession handle = mSessionBunch.getEngineOutgoingSession(this);
        IDbSession dbHandle = mSessionBunch.getPersistenceOutgoingSession(this);
        mSessionBunch.closeSession(this);
        mSessionBench.putSession(this, handle, dbHandle);
    }

    /**
     * Overridable hook called from the constructor; it sets which delegate the ticket starts in.
     */
    protected void initDelegate() {
        mDelegate = getPendingDelegate();
    }

    @Override
    public IshState getState() {
        return mState;
    }

    public URI getContactUri() {
        return mContactUri;
    }

    public String getContentPath() {
        return mContentPath;
    }

    /**
     * A null state throws NullPointerException from checkNotNull and leaves mState unchanged.
     */
    public void setState(IshState state) throws NullPointerException {
        mState = Preconditions.checkNotNull(state);
    }

    @Override
    public int getSize() {
        return mSize;
    }

    /**
     * Pending cancels the session, progressing stops it, tmp-offline moves it back to the bunch
     * first; terminal states only log.
     */
    @Override
    public void finish() throws IIsh.ServiceNotresponsiveException {
        mDelegate.finish();
    }

    public void onFailed(IshErrorReason error) {
        mDelegate.onFailed(error);
    }

    public void progress(int bytes) {
        mDelegate.progress(bytes);
    }

    public void complete() {
        mDelegate.complete();
    }

    /**
     * Delivered only while registered on the bus, that is after a DISALLOWED park. It unregisters
     * first so no further signals arrive, and cancels the timer so onTimeout cannot fail the
     * ticket a second time. Then it fails through the current delegate, normally
     * TmpOfflineDelegate, which closes the bench entry.
     */
    @Subscribe
    public void onConfigurationLost(ConfigurationLostSignal signal) {
        Log.v(LOG_TAG, "onConfigurationLost");
        mRegistrationDelegate.unregister();
        mRetryLimiter.cancelTimer();
        onFailed(IshErrorReason.INTERNAL_ERROR);
    }

    /**
     * Unregisters before retrying so a repeated ServiceOnSignal cannot start a second retry.
     */
    @Subscribe
    public void onServiceOn(ServiceOnSignal signal) {
        Log.v(LOG_TAG, "onServiceOn");
        mRegistrationDelegate.unregister();
        mRetryLimiter.retry(new Runnable() {
            @Override
            public void run() {
                final SessionTicket thiz = SessionTicket.this;
                // The delegate is reset to pending before renewal so that engine callbacks for the
                // renewed session are handled as a fresh pending session.
                mDelegate = getPendingDelegate();
                try {
                    mSessionManager.handleRenewSession(thiz, getContentPath(), getContactUri());
                } catch (Exception e) {
                    // On any renewal exception the session is still parked, so
                    // TmpOfflineDelegate's cleanUp closes the bench entry and the listener gets
                    // INTERNAL_ERROR.
                    mDelegate = getTmpOfflineDelegate();
                    mDelegate.onFailed(IshErrorReason.INTERNAL_ERROR);
                    return;
                }
                // Reached only when renewal returned normally; the parked bench entry is then
                // dropped.
                mSessionBench.closeSession(thiz);
            }
        });
    }

    @InvokableIn(thread = ThreadType.BUSINESS)
    protected interface IDelegate {
        void finish() throws IIsh.ServiceNotresponsiveException;
        void onFailed(IshErrorReason error);
        void progress(int bytes);
        void complete();
    }

    /**
     * Default failure handling: cleanUp runs before the listener call, so mDelegate is already
     * FailedDelegate if the listener reports another failure, and that one is only logged.
     */
    protected abstract class DelegateAdapter implements IDelegate {

        @Override
        public void onFailed(IshErrorReason error) {
            cleanUp();
            mListener.onTransferFailed(mMessageFactory.createFailed(error));
        }

        /**
         * Moves the ticket to the failed state, gives back the token and closes the bunch entry;
         * subclasses that hold the session elsewhere override it.
         */
        protected void cleanUp() {
            mDelegate = getFailedDelegate();
            setState(IshState.FAILED);
            mTokenTreasury.releaseToken(mToken);
            closeSession();
        }
    }

    /**
     * Handles a session whose transfer has not started yet; failures are split by reason through
     * mOnFailedEntryMapper.
     */
    protected class PendingDelegate extends DelegateAdapter {

        private final String LOG_TAG = PendingDelegate.class.getSimpleName();

        /**
         * DISALLOWED path: parks the session on the bench, subscribes to signals, switches to
         * TmpOfflineDelegate, and arms the retry timer.
         */
        private final Function<IshErrorReason, Void> mDisallowedFunction = new Function<IshErrorReason, Void>() {

            private static final String LOG_TAG = "mPendingDisallowedFunction";

            @Override
            public Void apply(final IshErrorReason input) {
                Log.v(LOG_TAG, "onFailed");
                moveToBench();
                mRegistrationDelegate.register();
                mDelegate = getTmpOfflineDelegate();
                mRetryLimiter.startTimer(new IRetryLimiter.ITimeoutCallback() {
                    @Override
                    public void onTimeout() {
                        Log.v(LOG_TAG, "onTimeout");
                        mRegistrationDelegate.unregister();
                        // mDelegate is read when the timeout fires, not when it is armed, so the
                        // failure goes to whatever state the ticket is in then, normally
                        // TmpOfflineDelegate, with the original reason.
                        mDelegate.onFailed(input);
                    }
                });
                return null;
            }
        };

        /**
         * Any other reason ends the ticket at once; cleanUp is called through PendingDelegate.this
         * so a subclass override is used.
         */
        private final Function<IshErrorReason, Void> mNotdisallowedFunction = new Function<IshErrorReason, Void>() {

            private static final String LOG_TAG = "mPendingNotdisallowedFunction";

            @Override
            public Void apply(final IshErrorReason input) {
                Log.v(LOG_TAG, "onFailed");
                PendingDelegate.this.cleanUp();
                mListener.onTransferFailed(mMessageFactory.createFailed(input));
                return null;
            }
        };

        /**
         * Lookup with a default: DISALLOWED maps to mDisallowedFunction, and every other reason,
         * e.g. INTERNAL_ERROR, is absent from the map and gets mNotdisallowedFunction.
         */
        protected final Function<IshErrorReason, Function<IshErrorReason, Void>> mOnFailedEntryMapper =
                Functions.forMap(ImmutableMap.<IshErrorReason, Function<IshErrorReason, Void>>of(
                        IshErrorReason.DISALLOWED, mDisallowedFunction), mNotdisallowedFunction);

        protected PendingDelegate() {
            // nop
        }

        /**
         * Switches to prestopped before asking for the cancel, so callbacks raised by the cancel
         * meet the prestopped delegate.
         */
        @Override
        public void finish() throws IIsh.ServiceNotresponsiveException {
            mDelegate = getPrestoppedDelegate();
            mSessionManager.handleCancelSession(SessionTicket.this);
        }

        /**
         * A transfer cannot complete before its first progress call has moved the ticket to
         * in-progress.
         */
        @Override
        public void complete() {
            Log.e(LOG_TAG, "illegal call to complete from pending state!");
            throw new UnsupportedOperationException();
        }

        /**
         * The first progress report means the session is up: bytes is ignored and only an
         * established message is sent.
         */
        @Override
        public void progress(int bytes) {
            mDelegate = getProgressingDelegate();
            setState(IshState.IN_PROGRESS);
            mListener.onSessionEstablished(mMessageFactory.createEstablished());
        }

        @Override
        public void onFailed(IshErrorReason error) {
            // Picks the handler by reason, then runs it with the same reason.
            mOnFailedEntryMapper.apply(error).apply(error);
        }
    }

    /**
     * Used while the session is parked on the bench waiting for a retry; progress is rejected
     * because no transfer is running.
     */
    protected class TmpOfflineDelegate extends PendingDelegate {

        private final String LOG_TAG = TmpOfflineDelegate.class.getSimpleName();

        protected TmpOfflineDelegate() {
            // nop
        }

        /**
         * Moves the handles back to the bunch before the inherited cancel, so the cancel and any
         * later cleanUp act on the bunch entry. The timer is cancelled last.
         */
        @Override
        public void finish() throws IIsh.ServiceNotresponsiveException {
            Log.v(LOG_TAG, "finish");
            mRegistrationDelegate.unregister();
            moveToBunch();
            super.finish();
            mRetryLimiter.cancelTimer();
        }

        @Override
        public void progress(int bytes) {
            Log.e(LOG_TAG, "illegal call to progress from tmp offline state!");
            throw new UnsupportedOperationException();
        }

        /**
         * Same steps as the inherited cleanUp, but the session is closed on the bench, where it is
         * parked.
         */
        @Override
        protected void cleanUp() {
            mDelegate = getFailedDelegate();
            setState(IshState.FAILED);
            mTokenTreasury.releaseToken(mToken);
            mSessionBench.closeSession(SessionTicket.this);
        }

        /**
         * Bypasses mOnFailedEntryMapper, so a second DISALLOWED does not park the session again;
         * every reason fails the ticket.
         */
        @Override
        public void onFailed(IshErrorReason error) {
            cleanUp();
            mListener.onTransferFailed(mMessageFactory.createFailed(error));
        }
    }

    /**
     * Handles a running transfer: reports progress, finishes to completed, or stops on finish.
     */
    protected class ProgressingDelegate extends DelegateAdapter {

        private final String LOG_TAG = ProgressingDelegate.class.getSimpleName();

        private final Function<Integer, Void> mEstablishedFunction = new Function<Integer, Void>() {
            @Override
            public Void apply(Integer input) {
                mListener.onSessionEstablished(mMessageFactory.createEstablished());
                return null;
            }
        };

        private final Function<Integer, Void> mProgressingFunction = new Function<Integer, Void>() {
            @Override
            public Void apply(Integer input) {
                mListener.onTransferProgress(mMessageFactory.createProgress(input));
                return null;
            }
        };

        /**
         * Exactly 0 bytes maps to a fresh established message, any other count to a progress
         * message, e.g. progress(512) gives createProgress(512).
         */
        protected final Function<Integer, Function<Integer, Void>> mProgressMapper = Functions.forMap(
                ImmutableMap.<Integer, Function<Integer, Void>>of(
                        0, mEstablishedFunction
                ), mProgressingFunction);

        protected ProgressingDelegate() {
            // nop
        }

        /**
         * A running session is stopped rather than cancelled; later callbacks meet the prestopped
         * delegate.
         */
        @Override
        public void finish() throws IIsh.ServiceNotresponsiveException {
            mDelegate = getPrestoppedDelegate();
            mSessionManager.handleStopOutgoingSession(SessionTicket.this);
        }

        /**
         * Success path: state and token are settled and the bunch entry closed before the listener
         * hears of completion.
         */
        @Override
        public void complete() {
            mDelegate = getCompletedDelegate();
            setState(IshState.FINISHED);
            mTokenTreasury.releaseToken(mToken);
            closeSession();
            mListener.onTransferCompleted(mMessageFactory.createCompleted());
        }

        @Override
        public void progress(int bytes) {
            // Integer percentage, e.g. bytes 512 of mSize 2048 gives 51200 / 2048 = 25.
            Log.vf(LOG_TAG, "progressing for in_progress state: %s%%", (mSize == 0 ? 0 : bytes * 100 / mSize));
            mProgressMapper.apply(bytes).apply(bytes);
        }
    }

    /**
     * Terminal success state: finish and onFailed are only logged, while complete and progress
     * throw.
     */
    protected class CompletedDelegate extends DelegateAdapter {

        private final String LOG_TAG = CompletedDelegate.class.getSimpleName();

        protected CompletedDelegate() {
            // nop
        }

        @Override
        public void finish() throws IIsh.ServiceNotresponsiveException {
            Log.w(LOG_TAG, "finish call in completed state");
        }

        @Override
        public void onFailed(IshErrorReason error) {
            Log.wf(LOG_TAG, "onFailed call in completed state:%s", error);
        }

        @Override
        public void complete() {
            Log.e(LOG_TAG, "illegal call to complete in completed state!");
            throw new UnsupportedOperationException();
        }

        @Override
        public void progress(int bytes) {
            Log.e(LOG_TAG, "illegal call to progress in completed state!");
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Entered after finish; complete and progress are only logged, but onFailed is inherited, so a
     * failure still releases the token, closes the session and notifies the listener.
     */
    protected class PrestoppedDelegate extends DelegateAdapter {

        private final String LOG_TAG = PrestoppedDelegate.class.getSimpleName();

        protected PrestoppedDelegate() {
            // nop
        }

        @Override
        public void finish() throws IIsh.ServiceNotresponsiveException {
            Log.w(LOG_TAG, "finish call in prestopped state!");
        }

        @Override
        public void complete() {
            Log.w(LOG_TAG, "complete call in prestopped state!");
        }

        @Override
        public void progress(int bytes) {
            Log.w(LOG_TAG, "progress call in prestopped state!");
        }
    }

    /**
     * Terminal failure state; onFailed is overridden so the listener hears of the failure only
     * once.
     */
    protected class FailedDelegate extends DelegateAdapter {

        private final String LOG_TAG = FailedDelegate.class.getSimpleName();

        protected FailedDelegate() {
            // nop
        }

        @Override
        public void finish() throws IIsh.ServiceNotresponsiveException {
            Log.w(LOG_TAG, "finish call in failed state!");
        }

        @Override
        public void onFailed(IshErrorReason error) {
            Log.v(LOG_TAG, "one more call to listener::onTransferFailed");
        }

        @Override
        public void complete() {
            Log.w(LOG_TAG, "complete call in failed state!");
        }

        @Override
        public void progress(int bytes) {
            Log.w(LOG_TAG, "progress call in failed state!");
        }
    }

    /**
     * Two-state guard for the event-bus subscription, so register and unregister each take effect
     * only once per transition.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    protected interface IRegistrationDelegate {

        void register();
        void unregister();
    }

    protected class UnregisteredDelegate implements IRegistrationDelegate {

        private final String LOG_TAG = UnregisteredDelegate.class.getSimpleName();

        @Override
        public void register() {
            Log.v(LOG_TAG, "register");
            mEventBus.register(SessionTicket.this);
            mRegistrationDelegate = mRegisteredDelegate;
        }

        @Override
        public void unregister() {
            Log.v(LOG_TAG, "unregister:: exit");
        }
    }

    /**
     * Mirror of UnregisteredDelegate: register() does nothing, while unregister() removes the
     * ticket from the bus and switches back.
     */
    protected class RegisteredDelegate implements IRegistrationDelegate {

        private final String LOG_TAG = RegisteredDelegate.class.getSimpleName();

        @Override
        public void register() {
            Log.v(LOG_TAG, "register:: exit");
        }

        @Override
        public void unregister() {
            Log.v(LOG_TAG, "unregister");
            mEventBus.unregister(SessionTicket.this);
            mRegistrationDelegate = mUnregisteredDelegate;
        }
    }
}
