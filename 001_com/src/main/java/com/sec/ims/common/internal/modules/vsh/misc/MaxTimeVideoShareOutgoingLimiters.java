/*
 * Two outgoing-session limiters driven by configuration events on the event bus. SisoLimiter never
 * caps anything; on each configuration change it wraps the max-time value into an IConfiguration
 * and posts a config-updated message. FullLimiter extends it with delegate state machines. The
 * configured limit chooses a start delegate and a cancel delegate; startTimer then schedules
 * session.finish() after the limit in seconds, and cancelTimer or the task's own run clears the
 * pending task. A configuration event must arrive after registerForChanges and before startTimer,
 * otherwise the null delegate stays in place and no cap applies.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.internal.modules.vsh.interfaces.IConfigurationSettingsFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMaxTimeVideoShareOutgoingLimiter;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IScheduled;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.concurrent.TimeUnit;

/**
 * Strategies for capping Video Share max time.
 * 
 * All code here running on Business thread.
 * <br/>
 */
public class MaxTimeVideoShareOutgoingLimiters {

    @InvokableIn(thread=ThreadType.BUSINESS)
    public interface ILimiterExtension extends IMaxTimeVideoShareOutgoingLimiter {
        /**
         * Subscriber for configuration changes; implementations receive it from the event bus once
         * registered.
         */
        void onConfigChanged(IImsApplicationExtCharacteristic imsExtension);
    }

    @Singleton
    public static class SisoLimiter implements ILimiterExtension {
        private final String LOG_TAG = SisoLimiter.class.getSimpleName();
        protected final IEventBus mEventBus;
        protected final IConfigurationSettingsFactory mConfSettingsFactory;
        protected final IMessageFactory mMessageFactory;

        @Inject
        public SisoLimiter(IConfigurationSettingsFactory confSettingsFactory,
                           IMessageFactory messageFactory,
                           IEventBus eventBus) {
            mEventBus = Preconditions.checkNotNull(eventBus);
            mConfSettingsFactory = Preconditions.checkNotNull(confSettingsFactory);
            mMessageFactory = Preconditions.checkNotNull(messageFactory);
        }

        @Override
        public void startTimer(IVsh.IVshSessionTicket session) {
            Log.v(LOG_TAG, "startTimer");
            // session tick ignored
        }

        @Override
        public void cancelTimer() {
            Log.v(LOG_TAG, "cancelTimer");
            // Do nothing
        }

        /**
         * Registration is what lets the event bus deliver onConfigChanged; without it no
         * configuration update is received or reposted.
         */
        @Override
        public void registerForChanges() {
            mEventBus.register(this);
        }

        @Override
        public void unregisterForChanges() {
            mEventBus.unregister(this);
        }

        @Override
        @Subscribe
        public void onConfigChanged(IImsApplicationExtCharacteristic imsApplicationExtCharacteristic) {
            // The max-time value goes to the factory as is, possibly null, and the resulting
            // configuration is broadcast to other subscribers.
            IConfiguration conf = mConfSettingsFactory.create(imsApplicationExtCharacteristic.getMaxTimeVideoShare());

            mEventBus.post(mMessageFactory.createConfigUpdated(conf));
        }
    }

    /**
     * Fully implemented limiter for video share maximum call time.
     * Uses business task executor to schedule termination tasks.
     * Each session gets its own task instance, the session being bound to the task:
     * {@link IVsh.IVshSessionTicket#finish()}.
     * On configuration updates, a configuration updated message
     * is posted on the event bus.
     * All operations rely on the internal {@link ThreadType#BUSINESS business thread}.
     * <br/>
     */
    @Singleton
    public static class FullLimiter extends SisoLimiter {
        /**
         * Declared before the fields that read it because instance fields initialize in textual
         * order; below them, both null delegate fields would be null.
         */
        private final Null0Delegate NULL0_INSTANCE = new Null0Delegate();

        protected final IStartDelegate mFullStartDelegate = new FullStartDelegate();
        protected final IStartDelegate mNull0StartDelegate = NULL0_INSTANCE;
        protected IStartDelegate mStartDelegate = mNull0StartDelegate;

        protected final ICancelDelegate mFullCancelDelegate = new FullCancelDelegate();
        protected final ICancelDelegate mDeadCancelDelegate = new DeadCancelDelegate();
        protected final ICancelDelegate mNull0CancelDelegate = NULL0_INSTANCE;
        protected ICancelDelegate mCancelDelegate = mNull0CancelDelegate;

        // An absent or zero limit selects the null delegate
        protected final Function<Optional<Integer>, IStartDelegate> mStartDelegateSelector =
            Functions.forMap(ImmutableMap.of(
                    Optional.<Integer>absent(), mNull0StartDelegate,
                    Optional.<Integer>of(0), mNull0StartDelegate),
                mFullStartDelegate);

        /**
         * Same keys as the start selector, but any other limit maps to the dead delegate, which
         * only checks that no stop task is pending. ImmutableMap rejects null values, so every
         * delegate field used here must already be initialized above.
         */
        protected final Function<Optional<Integer>, ICancelDelegate> mCancelDelegateSelector =
            Functions.forMap(ImmutableMap.of(
                Optional.<Integer>absent(), mNull0CancelDelegate,
                Optional.<Integer>of(0), mNull0CancelDelegate),
            mDeadCancelDelegate);

        protected final IBusinessExecutor mBusinessExecutor;
        /**
         * Non-null only between a full start and the stop task either running or being cancelled;
         * the delegates check it to allow one pending task at a time.
         */
        protected IScheduled mStopTask;

        @InvokableIn(thread=ThreadType.BUSINESS)
        protected interface IStartDelegate {
            void startTimer(IVsh.IVshSessionTicket session);
            void setLimit(Integer limit);
        }

        @InvokableIn(thread=ThreadType.BUSINESS)
        protected interface ICancelDelegate {
            void cancelTimer();
        }

        protected class FullStartDelegate implements IStartDelegate {
            private final String LOG_TAG = FullStartDelegate.class.getSimpleName();
            /**
             * One delegate instance serves all sessions, so a new limit applies to every later
             * startTimer.
             */
            protected int mLimit;

            protected Runnable getStopTask(final IVsh.IVshSessionTicket session) {
                return new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.v(LOG_TAG, "startTimer: execute");
                            // Ends the session when the limit expires; an unresponsive service is
                            // logged and ignored, so the state below is still reset.
                            session.finish();
                        } catch (IVsh.ServiceNotresponsiveException serviceNotresponsiveException) {
                            Log.w(LOG_TAG, "getStopTask:service off");
                        }
                        mStopTask = null;
                        // After the task has fired, a later cancelTimer only checks that nothing
                        // is pending.
                        mCancelDelegate = mDeadCancelDelegate;
                    }
                };
            }

            @Override
            public void startTimer(IVsh.IVshSessionTicket session) {
                Log.vf(LOG_TAG, "startTimer:%s", session);

                // checkArgument throws IllegalArgumentException if a stop task is still pending,
                // so a second startTimer needs a cancelTimer or an expiry in between. With limit
                // 30, startTimer schedules finish in 30 seconds; a cancelTimer at 10 seconds
                // cancels it, and a new startTimer is then allowed.
                Preconditions.checkArgument(mStopTask == null);
                mStopTask = FullLimiter.this.mBusinessExecutor.scheduleForBusinessThread(
                        getStopTask(session), this.mLimit, TimeUnit.SECONDS);

                // From here cancelTimer cancels the scheduled task instead of merely checking.
                mCancelDelegate = mFullCancelDelegate;
            }

            @Override
            public void setLimit(Integer limit) {
                Log.vf(LOG_TAG, "setLimit:%s", limit);

                // Unboxed here; the selector sends only non-null, non-zero limits to this
                // delegate, so null never reaches this line.
                this.mLimit = limit;
            }
        }

        protected class FullCancelDelegate implements ICancelDelegate {
            private final String LOG_TAG = FullCancelDelegate.class.getSimpleName();

            @Override
            public void cancelTimer() {
                Log.v(LOG_TAG, "cancelTimer");

                // Throws NullPointerException if this delegate is active without a pending task.
                Preconditions.checkNotNull(mStopTask);
                mStopTask.cancel();
                mStopTask = null;

                mCancelDelegate = mDeadCancelDelegate;
            }
        }

        protected class DeadCancelDelegate implements ICancelDelegate {
            private final String LOG_TAG = DeadCancelDelegate.class.getSimpleName();

            @Override
            public void cancelTimer() {
                Log.v(LOG_TAG, "cancelTimer");

                // Throws IllegalArgumentException if a stop task is still pending.
                Preconditions.checkArgument(mStopTask == null);
            }
        }

        /**
         * One object serves as both start and cancel delegate for an absent or zero limit; every
         * call only logs.
         */
        protected class Null0Delegate implements IStartDelegate, ICancelDelegate {
            private final String LOG_TAG = Null0Delegate.class.getSimpleName();

            @Override
            public void startTimer(IVsh.IVshSessionTicket session) {
                Log.v(LOG_TAG, "startTimer");
            }

            @Override
            public void setLimit(Integer limit) {
                Log.v(LOG_TAG, "setLimit(Integer)");
            }

            @Override
            public void cancelTimer() {
                Log.v(LOG_TAG, "cancelTimer");
            }
        }

        @Inject
        public FullLimiter(IEventBus eventBus, IBusinessExecutor businessExecutor,
                           IConfigurationSettingsFactory confSettingsFactory,
                           IMessageFactory messageFactory) {
            super(confSettingsFactory, messageFactory, eventBus);

            this.mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        }

        @Override
        public void startTimer(IVsh.IVshSessionTicket session) {
            mStartDelegate.startTimer(session);
        }

        @Override
        public void cancelTimer() {
            // Until the first configuration event both delegates are the null one, so startTimer
            // and cancelTimer do nothing.
            mCancelDelegate.cancelTimer();
        }

        @Override
        public void registerForChanges() {
            mEventBus.register(this);
        }

        @Override
        public void unregisterForChanges() {
            mEventBus.unregister(this);
        }

        @Override
        @Subscribe
        public void onConfigChanged(IImsApplicationExtCharacteristic imsApplicationExtCharacteristic) {
            Integer limit = imsApplicationExtCharacteristic.getMaxTimeVideoShare();
            Optional<Integer> optionalLimit = Optional.fromNullable(limit);
            // A limit of 30 selects the full start delegate, stores 30 and pairs it with the dead
            // cancel delegate; null or 0 selects the null delegate for both.
            this.mStartDelegate = mStartDelegateSelector.apply(optionalLimit);
            // Runs on whichever delegate was just selected, so the full one stores the new value
            // and the null one ignores it.
            mStartDelegate.setLimit(limit);

            // A pending stop task keeps the full cancel delegate so it can still be cancelled.
            if (mStopTask == null) {
                this.mCancelDelegate = mCancelDelegateSelector.apply(optionalLimit);
            }

            // Delegates are updated first, so the new limit is in force by the time the
            // config-updated message is posted.
            super.onConfigChanged(imsApplicationExtCharacteristic);
        }
    }

}
