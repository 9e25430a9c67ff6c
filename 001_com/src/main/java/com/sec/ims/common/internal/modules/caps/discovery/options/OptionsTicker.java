/*
 * Drains the discovery requests queue at a throttled rate by running two repeating tasks on the
 * business thread. Once the ticker is resumed, trigger() starts a periodic check whose period is
 * in seconds. Each check that finds pending requests books one more processing period and, if no
 * tick task exists, starts one that fires every time-between-ticks milliseconds. Each tick peeks
 * the head URI, resolves it to a network URI, asks the OPTIONS engine for an exchange and marks
 * the URI as awaiting response. configure must come before pause or resume, and setOptionsEngine
 * must be called before the first tick fires.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IRepeating;

import java.net.URI;
import java.util.concurrent.TimeUnit;

/**
 * The responsibility of this class is to perform the OPTIONS exchanges in
 * given period by taking the URI's from the queue and passing them to the OPTIONS module.
 * 
 * This class handles the following configuration values:
 * <ol>
 * <li> Ticker period
 * <li> Time between ticks
 * <li> Maximum number of ticks per ticker period
 * </ol>
 */
@Singleton
public class OptionsTicker implements IOptionsTicker {
    
    /* Implementation note:
     * 
     * The field named 'bundle' means the set of queued URI's to be processed.
     * 
     * The 'time between ticks' is some amount of time between consecutive processing of one URI.
     * 
     * The 'maximum number of ticks per ticker period' is the configured number of ticks a bundle starts with.
     * 
     * Two Tasks are used. One of them checks every ticker period if there are any URI's to be processed.
     * If there are, then the tick task processes one URI per tick. When there are no more URI's to be
     * processed, both tasks are canceled.
     */
    
    private static final String LOG_TAG = OptionsTicker.class.getSimpleName();
    
    // This is the number of bundle processing cycles that are expected to be performed.
    // When there are no more bundles to be processed then this value becomes zero.
    private int mExpectedNumberOfPeriodsForBundleProcessing = 0;
    /**
     * Tick budget for the current period, set to the configured maximum when a tick task starts or
     * a new period begins; while it is zero, a tick consumes a period instead of sending a
     * request.
     */
    private int mExpectedNumberOfTicksInBundle = 0;

    //Saving configured value of maximum number of ticks per ticker period.
    private int mMaxNumberOfTicksPerPeriod = 0;

    /**
     * Given to the scheduler in seconds, both in trigger and in configure.
     */
    private int mPeriodicCheckTaskPeriod;
    /**
     * Given to the scheduler in milliseconds, so ticks are far finer than periods.
     */
    private int mTicksTaskPeriod = 0;
    
    /**
     * configure moves NOT_CONFIGURED to PAUSED only once, and only RESUMED lets trigger start the
     * periodic check.
     */
    private State mTickerState = State.NOT_CONFIGURED;

    /*
     * Injected fields.
     */
    private final IBusinessExecutor mExecutor;

    private final IDiscoveryRequestsQueue mRequestsQueue;
    
    private final IRcsCore.IImsUris mUriUtils;
    
    /**
     * Not injected, so it stays null until setOptionsEngine is called, yet the network URI
     * callback uses it directly.
     */
    private IOptionsEngine mOptionsEngine;

    /**
     * Each task is non-null only while scheduled; cancelTasks nulls both so trigger and the
     * periodic check can create them again.
     */
    private IRepeating mPeriodicCheckTask;
    private IRepeating mTicksTask;

    @Inject
    public OptionsTicker(IBusinessExecutor executor, IDiscoveryRequestsQueue requestsQueue, IRcsCore.IImsUris uriUtils) {
        mExecutor = checkNotNull(executor);
        mRequestsQueue = checkNotNull(requestsQueue);
        mUriUtils = checkNotNull(uriUtils);
    }

    /**
     * An empty queue stops both tasks; otherwise a period is booked. A tick task that is already
     * running gets no budget refill here, only the extra period it may later consume.
     */
    private Runnable mPeriodicBundleCheck = new Runnable() {
        @Override
        public void run() {
            if(mRequestsQueue.isEmptyWithNewRequests()){
                cancelTasks();
            } else {
                mExpectedNumberOfPeriodsForBundleProcessing++;
                if (mTicksTask == null) {
                    mExpectedNumberOfTicksInBundle = mMaxNumberOfTicksPerPeriod;
                    mTicksTask = mExecutor.scheduleRepeatingForBusinessThread(mBundleProcessing, mTicksTaskPeriod, TimeUnit.MILLISECONDS);
                }
            }
        }
    };

    /**
     * Runs once per tick; every branch either sends one OPTIONS request, consumes a period, or
     * stops both tasks.
     */
    private Runnable mBundleProcessing = new Runnable() {
        @Override
        public void run() {
            if(mExpectedNumberOfTicksInBundle > 0){
                if(mRequestsQueue.isEmptyWithNewRequests()){
                    cancelTasks();
                } else {
                    URI uri = mRequestsQueue.peek();
                    doOptionsExchange(uri);
                    // The head is only peeked, never removed here; marking it as awaiting response
                    // leaves it to the queue's own bookkeeping whether the next peek returns
                    // another URI.
                    mRequestsQueue.awaitingResponse(uri);
                    mExpectedNumberOfTicksInBundle--;
                }
            } else {
                // Pre-decrement: with two periods booked, one remains, so the budget is refilled
                // and run() re-enters at once to use this tick instead of wasting it; with one
                // booked, zero remains and the ticks stop until the periodic check books the next
                // period.
                if(--mExpectedNumberOfPeriodsForBundleProcessing > 0) {
                    mExpectedNumberOfTicksInBundle = mMaxNumberOfTicksPerPeriod;
                    run();
                } else {
                    mTicksTask.cancel();
                    mTicksTask = null;
                }
            }
        }
    };

    /**
     * Network URI lookup is asynchronous, so the exchange is requested with the fetched network
     * URI inside the callback, not with the queued URI.
     */
    private void doOptionsExchange(final URI originURI) {
        checkNotNull(originURI);
        Log.d(LOG_TAG, "doOptionsExchange for URI: " + originURI);
        mUriUtils.getNetworkUri(originURI, new IRcsCore.IImsUris.IGetNetworkUriCallback() {
            @Override
            public void uriFetched(URI uri) {
                Log.d(LOG_TAG, "doOptionsExchange for networkUri: " + uri);
                mOptionsEngine.requestExchange(uri);
            }
        });
    }

    /**
     * The counters are zeroed as well as the tasks cancelled, so a later trigger starts counting
     * from scratch.
     */
    private void cancelTasks(){
        mExpectedNumberOfTicksInBundle = 0;
        mExpectedNumberOfPeriodsForBundleProcessing = 0;
        if(mPeriodicCheckTask != null){
            mPeriodicCheckTask.cancel();
            mPeriodicCheckTask = null;
        }
        if(mTicksTask != null){
            mTicksTask.cancel();
            mTicksTask = null;
        }
    }

    @Override
    public void trigger() {
        // Repeated triggers are ignored while a check is scheduled, and all triggers are ignored
        // while paused or not configured.
        if((mPeriodicCheckTask == null) && (State.RESUMED == mTickerState)) {
            mPeriodicCheckTask = mExecutor.scheduleRepeatingForBusinessThread(
                    mPeriodicBundleCheck, mPeriodicCheckTaskPeriod, TimeUnit.SECONDS);
        }
    }
    
    /**
     * Zero is accepted for every value. New periods are pushed into running tasks through
     * resetRepeatTime, while the new maximum only takes effect at the next budget refill.
     */
    @Override
    public void configure(int period, int timeBetweenTicks, int maxTicksPerPeriod) throws NullPointerException, IllegalArgumentException {
        checkArgument(period >= 0, "period cannot be negative");
        checkArgument(timeBetweenTicks >= 0, "time between ticks cannot be negative");
        checkArgument(maxTicksPerPeriod >= 0, "maximum number of ticks per period cannot be negative");

        if (State.NOT_CONFIGURED == mTickerState) {
            mTickerState = State.PAUSED;
        }

        mPeriodicCheckTaskPeriod = period;
        mTicksTaskPeriod = timeBetweenTicks;
        mMaxNumberOfTicksPerPeriod = maxTicksPerPeriod;
        
        if(mTicksTask != null){
            mTicksTask.resetRepeatTime(timeBetweenTicks, TimeUnit.MILLISECONDS);
        }

        if(mPeriodicCheckTask != null){
            mPeriodicCheckTask.resetRepeatTime(mPeriodicCheckTaskPeriod, TimeUnit.SECONDS);
        }
    }
    
    /**
     * Tasks are paused rather than cancelled, so their counters and schedule survive until resume.
     */
    @Override
    public void pauseProcessing() {
        checkState(mTickerState != State.NOT_CONFIGURED, "Options ticker not configured!");
        if(mTicksTask != null){
            mTicksTask.pause();
        }
        if (mPeriodicCheckTask != null) {
            mPeriodicCheckTask.pause();
        }
        mTickerState = State.PAUSED;
    }
    
    /**
     * Calling trigger after resuming starts a periodic check for requests queued while the ticker
     * was paused, if none is scheduled.
     */
    @Override
    public void resumeProcessing() {
        checkState(mTickerState != State.NOT_CONFIGURED, "Options ticker not configured!");
        if(mTicksTask != null){
            mTicksTask.resume();
        }
        if (mPeriodicCheckTask != null) {
            mPeriodicCheckTask.resume();
        }
        mTickerState = State.RESUMED;
        trigger();
    }
    
    private enum State {
        NOT_CONFIGURED, PAUSED, RESUMED
    }

    @Override
    public void setOptionsEngine(IOptionsEngine optionsEngine) {
        mOptionsEngine = optionsEngine;
    }
}
