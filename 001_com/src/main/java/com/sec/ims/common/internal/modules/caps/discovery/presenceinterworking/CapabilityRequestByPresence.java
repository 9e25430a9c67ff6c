/*
 * Paces capability requests raised by presence interworking through two repeating task queues, one
 * for queries and one for polls, both run on the given executor. The queues are built lazily by
 * init from the discovery decision's rate settings the first time any public method finds them
 * missing, so callers need no separate setup step. Start and stop switch both queues together and
 * record the processing flag, while screen changes and configure recompute one shared delay and
 * push it to both queues.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.TimeUnit;

/**
 * Capability request by presence
 * Gather PresenceInterworkingTask which was created by Presence Interworking
 * - Capability Query/ Carry out Presence Interworking
 * - Capability Poll / Carry out Channel Interworking
 */
@Singleton
public class CapabilityRequestByPresence {


    /**
     * Executor handed to both queues when init creates them.
     */
    private IBusinessExecutor mExecutor;
    private IDiscoveryDecision mDiscoveryDecision;

    @Inject
    private RepeatingTaskQueue mQueryTaskQueue;
    @Inject
    private RepeatingTaskQueue mPollTaskQueue;

    /**
     * Period used for the screen-off delay; it is multiplied by 1000 there, so it is treated as
     * seconds while the delay is in milliseconds.
     */
    private int mPeriod;
    private int mMaxTicksPerPeriod;
    private int mMinTimeBetweenTicks;
    private int mDelay;

    /**
     * Remembered so that configure can pick the same delay rule as the last screen change.
     */
    private boolean mIsScreenOn;

    private boolean mIsProcessing;

    public CapabilityRequestByPresence(IBusinessExecutor executor,
                                       IDiscoveryDecision discoveryDecision) {
        this.mExecutor = Preconditions.checkNotNull(executor);
        this.mDiscoveryDecision = Preconditions.checkNotNull(discoveryDecision);

        mQueryTaskQueue = null;
        mPollTaskQueue = null;
        mIsScreenOn = true; // default screen is ON
        mIsProcessing = false;
    }

    public void init() {
        mPeriod = mDiscoveryDecision.getCapabilityExchangeRatePeriod();
        mMinTimeBetweenTicks = mDiscoveryDecision
                .getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests();
        mMaxTicksPerPeriod = mDiscoveryDecision
                .getCapabilityExchangeRate();

        // Both queues start at the screen-on delay, regardless of the current screen flag.
        mDelay = mMinTimeBetweenTicks;
        mQueryTaskQueue = new RepeatingTaskQueue(mExecutor, mDelay,
                TimeUnit.MILLISECONDS);
        mPollTaskQueue = new RepeatingTaskQueue(mExecutor, mDelay,
                TimeUnit.MILLISECONDS);
    }


    /*
     * Add Request into TaskQueue - Task : a Runnable to be executed
     * To carry out Query, add into Query TaskQueue
     * To carry out Poll, add into Poll TaskQueue
     */
    public void addRequestQueue(PresenceInterworkingTask task) {
        // init creates both queues together, so both being null marks the not-yet-initialised
        // state.
        if (mQueryTaskQueue == null && mPollTaskQueue == null) {
            init();
        }

        // Tasks that are neither query nor poll types are dropped without notice.
        if (task instanceof RequsetCapabilityByPresenceTask) {
            mQueryTaskQueue.add(task);
        } else if (task instanceof RequestPollingByPresenceTask) {
            mPollTaskQueue.add(task);
        }
    }

    public boolean isProcessing(){
        return mIsProcessing;
    }

    /*
     * Start Task Queue for Capability Exchange
     * Once Task Queue is started, the task(s) is/are executed
     * every 'mDelay' interval
     * By default, mDelay is the minimum time between ticks
     */
    public void startRequestQueue() {
        // The flag only mirrors the last start or stop call; it is not read back from the queues.
        mIsProcessing = true;
        if (mQueryTaskQueue == null && mPollTaskQueue == null) {
            init();
        }

        mQueryTaskQueue.startProcessing();
        mPollTaskQueue.startProcessing();
    }

    /*
     * Finish Task Queue for Capability Exchange
     */
    public void stopRequestQueue() {
        mIsProcessing = false;
        if (mQueryTaskQueue == null && mPollTaskQueue == null) {
            init();
        }

        mQueryTaskQueue.stopProcessing();
        mPollTaskQueue.stopProcessing();
    }

    /**
     * Change delay time when screen of device is ON or OFF
     * Screen ON - minimum time between ticks
     * Screen OFF - period spread evenly over the maximum ticks per period
     */
    public void onChangeDelayTime(boolean isScreenOn) {
        mIsScreenOn = isScreenOn;

        if (mQueryTaskQueue == null && mPollTaskQueue == null) {
            init();
        }

        if (isScreenOn) {
            mDelay = mMinTimeBetweenTicks;
        } else {
            // Spreads the period evenly over the allowed ticks: a period of 60 with 30 ticks gives
            // 60*1000/30 = 2000 ms between tasks, and integer division drops any remainder.
            mDelay = (mPeriod * 1000) / mMaxTicksPerPeriod;
        }

        mQueryTaskQueue.onChangeDelayTime(mDelay, TimeUnit.MILLISECONDS);
        mPollTaskQueue.onChangeDelayTime(mDelay, TimeUnit.MILLISECONDS);
    }

    /*
     * Configure value from discovery decision
     * If discovery decision is changed, TasksQueue's delay value is changed
     */
    public void configure(int period, int minTimeBetweenTicks,
            int maxTicksPerPeriod) {
        // All three values must be positive, so the screen-off division below cannot divide by
        // zero.
        Preconditions.checkArgument(maxTicksPerPeriod > 0,
                "maxTicksPerPeriod is always greater than zero");
        Preconditions.checkArgument(minTimeBetweenTicks > 0,
                "minTimeBetweenTicks is always greater than zero");
        Preconditions.checkArgument(period > 0,
                "period is always greater than zero");

        if (mQueryTaskQueue == null && mPollTaskQueue == null) {
            init();
        }

        mPeriod = period;
        mMinTimeBetweenTicks = minTimeBetweenTicks;
        mMaxTicksPerPeriod = maxTicksPerPeriod;

        // Uses the last screen state, so a new configuration keeps the current pacing mode instead
        // of reverting to screen-on.
        if (mIsScreenOn) {
            mDelay = mMinTimeBetweenTicks;
        } else {
            mDelay = (mPeriod * 1000) / mMaxTicksPerPeriod;
        }

        mQueryTaskQueue.onChangeDelayTime(mDelay, TimeUnit.MILLISECONDS);
        mPollTaskQueue.onChangeDelayTime(mDelay, TimeUnit.MILLISECONDS);
    }
}
