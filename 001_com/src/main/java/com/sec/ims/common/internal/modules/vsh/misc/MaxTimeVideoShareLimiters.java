/*
 * Groups the two ITicketLimiter strategies for capping session length. Incoming sessions get a
 * limiter that only logs. Outgoing ones forward both calls to an injected
 * IMaxTimeVideoShareOutgoingLimiter, which does the actual work. Neither class keeps any state of
 * its own.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMaxTimeVideoShareOutgoingLimiter;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * Strategies for capping video sessions length in various scenarios.
 * Capping functionality is implemented separately for incoming and outgoing sessions.
 * <br/>
 */
public class MaxTimeVideoShareLimiters {
    /**
     * cancelTimer takes no session, so it acts on whatever state the implementation holds rather
     * than on a particular ticket.
     */
    @InvokableIn(thread = ThreadType.BUSINESS)
    public static interface ITicketLimiter {

        /**
         * Enables the limitation.
         * @param session Ticket to the session which the limitation will be applied to.
         */
        void startTimer(IVsh.IVshSessionTicket session);

        /**
         * Cancels or disables the limitation.
         */
        void cancelTimer();
    }

    /**
     * Incoming session limiter; it only logs the calls and applies no limitation.
     * <br/>
     */
    public static class IncomingLimiter implements ITicketLimiter {
        final private String LOG_TAG = IncomingLimiter.class.getSimpleName();

        @Inject
        public IncomingLimiter() {

        }

        @Override
        public void startTimer(IVsh.IVshSessionTicket session) {
            // The ticket is only logged, so incoming sessions run without any time cap.
            Log.vf(LOG_TAG, "startTimer on session:%s", session);
        }

        @Override
        public void cancelTimer() {
            Log.v(LOG_TAG, "cancelTimer");
        }
    }

    /**
     * Max time limitations for outgoing video share sessions,
     * delegated to an {@link IMaxTimeVideoShareOutgoingLimiter}.
     * <br/>
     */
    public static class OutgoingLimiter implements ITicketLimiter {
        private final String LOG_TAG = OutgoingLimiter.class.getSimpleName();
        private final IMaxTimeVideoShareOutgoingLimiter mDelegate;

        @Inject
        public OutgoingLimiter(IMaxTimeVideoShareOutgoingLimiter delegate) {
            // Null is rejected here, so a missing binding fails at construction rather than on the
            // first startTimer.
            mDelegate = Preconditions.checkNotNull(delegate);
        }

        @Override
        public void startTimer(IVsh.IVshSessionTicket session) {
            Log.vf(LOG_TAG, "startTimer with session:%s", session);
            // Logging comes before forwarding, so the log records the call even if the delegate
            // throws.
            mDelegate.startTimer(session);
        }

        @Override
        public void cancelTimer() {
            Log.v(LOG_TAG, "cancelTimer");
            mDelegate.cancelTimer();
        }
    }
}
