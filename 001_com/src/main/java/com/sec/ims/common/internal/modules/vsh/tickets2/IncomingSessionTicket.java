/*
 * Client-facing ticket for an incoming video-share session, built on SessionTicket's phase
 * machine. The behaviour for each phase lives in a delegate held in mTicketDelegate. The ticket
 * starts with the pending delegate. From there, accept moves it to progressing, hands the session
 * to the session manager and starts the duration timer, while finish from pending or progressing
 * moves it to prestopped. Every delegate here also implements accept, which succeeds only in the
 * pending phase. The messages listener can be set once through a dispatcher function that swaps
 * itself for a no-op after first use.
 */
package com.sec.ims.common.internal.modules.vsh.tickets2;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshErrorReason;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ISessionManager;
import com.sec.ims.common.internal.modules.vsh.misc.MaxTimeVideoShareLimiters;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class IncomingSessionTicket extends SessionTicket implements IVsh.IVshIncomingSessionTicket {

    /**
     * One instance per phase is created with the ticket and reused; a phase change only swaps
     * which one mTicketDelegate points to.
     */
    private final ITicketAcceptDelegate mPendingDelegate = new AcceptablePendingDelegate();
    private final ITicketAcceptDelegate mProgressingDelegate = new AcceptableProgressingDelegate();
    private final ITicketAcceptDelegate mPrestoppedDelegate = new AcceptablePrestopppedDelegate();
    private final ITicketAcceptDelegate mStoppedDelegate = new AcceptableStoppedDelegate();

    /** {@inheritDoc} */
    @Override
    protected ITicketDelegate getTicketPendingDelegate() {
        return mPendingDelegate;
    }

    /** {@inheritDoc} */
    @Override
    protected ITicketDelegate getTicketProgressingDelegate() {
        return mProgressingDelegate;
    }

    /** {@inheritDoc} */
    @Override
    protected ITicketDelegate getTicketPrestoppedDelegate() {
        return mPrestoppedDelegate;
    }

    /** {@inheritDoc} */
    @Override
    protected ITicketDelegate getTicketStoppedDelegate() {
        return mStoppedDelegate;
    }

    /** {@inheritDoc} */
    @Override
    protected void closeSession() {
        // Closing is handed to the session bunch, passing this ticket.
        this.mSessionBunch.closeSession(this);
    }

    /**
     * Dependency injected constructor.
     */
    @Inject
    public IncomingSessionTicket(@Named("dummy") IRetryLimiter retryLimiter,
                                 ISessionManager sessionManager,
                                 @Assisted URI contactUri,
                                 @Assisted String streamSource,
                                 IMessageFactory messageFactory,
                                 IVsh.ISessionMessagesListener messagesListener,
                                 @Assisted ICsh.IToken token,
                                 @Assisted IVsh.IVideoDescriptor videoDescriptor,
                                 ICsh tokenTreasury,
                                 ISessionBunch sessionBunch,
                                 ISessionBench sessionBench,
                                 @Named("incomingLimiter") MaxTimeVideoShareLimiters.ITicketLimiter incomingDurationLimiter,
                                 IEventBus eventBus) {
        super(sessionManager, eventBus, streamSource, messageFactory, messagesListener, videoDescriptor,
                tokenTreasury, token, sessionBunch, incomingDurationLimiter, contactUri, sessionBench, retryLimiter);
        // This runs in the constructor body after field initializers, so getTicketPendingDelegate
        // returns the already created instance rather than null.
        initIncomingDelegate();
        // mSetListenerFunction is a field initializer and is already set here; installing it lets
        // the first setMessagesListener call take effect.
        this.mSetListenerDispatcher = mSetListenerFunction;
    }

    /**
     * Set ticket's delegate to pending.
     */
    protected void initIncomingDelegate() {
        this.mTicketDelegate = getTicketPendingDelegate();
    }



    /* IVshIncomingSessionTicket implementation */

    @Override
    public boolean accept() throws IVsh.ServiceNotresponsiveException {
        // The cast holds because every delegate this class assigns implements
        // ITicketAcceptDelegate; the result is true only when accept runs in the pending phase.
        return ((ITicketAcceptDelegate)mTicketDelegate).accept();
    }

    /** Function used to lazy initialize ISessionMessagesListener */
    private final Function<IVsh.ISessionMessagesListener, Void> mSetListenerFunction
            = new Function<IVsh.ISessionMessagesListener, Void>() {

        @Override
        public Void apply(IVsh.ISessionMessagesListener input) {
            // Stores the listener and replaces the dispatcher with the no-op, so the first
            // non-null listener wins and later calls are ignored.
            mListener = input;
            mSetListenerDispatcher = mDontSetListenerFunction;
            return null;
        }
    };

    /** Used to prevent from setting ISessionMessagesListener more than once */
    private final Function<IVsh.ISessionMessagesListener, Void> mDontSetListenerFunction
            = new Function<IVsh.ISessionMessagesListener, Void>() {
        private static final String F_LOG_TAG = "mDontSetListenerFunction";
        @Override
        public Void apply(IVsh.ISessionMessagesListener input) {
            // Reached on every call after the first; the listener passed in is dropped.
            Log.w(F_LOG_TAG,":: exit");
            return null;
        }
    };

    private Function<IVsh.ISessionMessagesListener, Void> mSetListenerDispatcher;

    @Override
    public void setMessagesListener(IVsh.ISessionMessagesListener messagesListener) {
        // A null listener is rejected with NullPointerException before it reaches either
        // dispatcher function, so it never uses up the single allowed set.
        mSetListenerDispatcher.apply(Preconditions.checkNotNull(messagesListener));
    }

    /**
     * Delegate of pending phase
     */
    protected class AcceptablePendingDelegate extends PendingDelegate implements ITicketAcceptDelegate {

        /** {@inheritDoc} */
        @Override
        public boolean finish() throws IVsh.ServiceNotresponsiveException {
            // Finishing before acceptance rejects the invitation: the state becomes TERMINATED and
            // the delegate switches to prestopped before the session manager is asked to reject.
            setState(VshState.TERMINATED);
            mTicketDelegate = getTicketPrestoppedDelegate();
            mSessionManager.handleRejectSession(IncomingSessionTicket.this);
            return true;
        }

        /** {@inheritDoc} */
        @Override
        public boolean accept() throws IVsh.ServiceNotresponsiveException {
            // The delegate switches to progressing before the manager is called, so a later accept
            // on this ticket returns false; the duration timer starts only after the manager has
            // handled the accept.
            setState(VshState.IN_PROGRESS);
            mTicketDelegate = getTicketProgressingDelegate();
            mSessionManager.handleAcceptSession(IncomingSessionTicket.this);
            mDurationLimiter.startTimer(IncomingSessionTicket.this);
            return true;
        }
    }

    /**
     * Delegate of progressing phase
     */
    protected class AcceptableProgressingDelegate extends ProgressingLifeDelegate implements ITicketAcceptDelegate {
        private final String LOG_TAG = AcceptableProgressingDelegate.class.getSimpleName();

        /** {@inheritDoc} */
        @Override
        public boolean finish() throws IVsh.ServiceNotresponsiveException {
            // If close throws ServiceNotresponsiveException, the method exits before any delegate
            // changes, so the ticket stays in the progressing phase; otherwise the descriptor
            // delegate becomes the turned-off one and the manager stops the incoming session.
            mDescriptorDelegate.close();
            mTicketDelegate = getTicketPrestoppedDelegate();
            mDescriptorDelegate = mTurnedOffDelegate;
            mSessionManager.handleStopIncomingSession(IncomingSessionTicket.this);
            return true;
        }

        /** {@inheritDoc} */
        @Override
        public void onEstablished(int width, int height) {
            // The descriptor delegate is swapped before the listener is called; the established
            // message carries the reported width and height.
            mDescriptorDelegate = mDisconnectedDelegate;
            mListener.onSessionEstablished(mMessageFactory.createEstablished(width, height));
        }

        /** {@inheritDoc} */
        @Override
        public boolean accept() throws IVsh.ServiceNotresponsiveException {
            Log.w(LOG_TAG,"state different than PENDING while accepting!");
            return false;
        }

        /** {@inheritDoc} */
        @Override
        public boolean switchCameras() throws IVsh.ServiceNotresponsiveException {
            Log.w(LOG_TAG,"incoming session!");
            // Camera switching is not supported for incoming sessions, so this always throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void onTerminated(VshErrorReason error) {
            try {
                // A failure to close the descriptor is only logged at verbose level, so the base
                // termination handling in super.onTerminated still runs.
                mDescriptorDelegate.close();
            } catch (IVsh.ServiceNotresponsiveException e) {
                Log.v(LOG_TAG,"onTerminated:: reset failed");
            }
            super.onTerminated(error);
        }
    }

    /**
     * Delegate of prestopped phase
     */
    protected class AcceptablePrestopppedDelegate extends PrestoppedDelegate implements ITicketAcceptDelegate {
        private final String LOG_TAG = AcceptablePrestopppedDelegate.class.getSimpleName();

        /** {@inheritDoc} */
        @Override
        public boolean accept() throws IVsh.ServiceNotresponsiveException {
            // Both stopping phases refuse acceptance: they log a warning and return false.
            Log.w(LOG_TAG,"state different than PENDING while accepting!");
            return false;
        }
    }

    /**
     * Delegate of stopped phase
     */
    protected class AcceptableStoppedDelegate extends StoppedDelegate implements ITicketAcceptDelegate {
        private final String LOG_TAG = AcceptableStoppedDelegate.class.getSimpleName();

        /** {@inheritDoc} */
        @Override
        public boolean accept() throws IVsh.ServiceNotresponsiveException {
            Log.w(LOG_TAG,"state different than PENDING while accepting!");
            return false;
        }
    }

    /**
     * Adds accept to the phase delegate contract; the annotation marks it for the business thread.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    private interface ITicketAcceptDelegate extends ITicketDelegate {
        /** Accept session */
        boolean accept() throws IVsh.ServiceNotresponsiveException;
    }
}
