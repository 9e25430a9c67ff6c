/*
 * Debounces a runnable onto the business thread. Each request schedules the runnable one interval
 * ahead and cancels the pending run if it has not yet come due, so a burst of requests gives one
 * run an interval after the last. Guice assisted injection supplies the executor and clock, while
 * each instance gets its own runnable, interval and unit. State is unsynchronized and relies on
 * business-thread use.
 */
package com.sec.ims.common.internal.utils.task;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.platform.IPlatformTime;

import java.util.concurrent.TimeUnit;

public class HysteresisTask implements IHysteresisTask {

	private final IBusinessExecutor mBusinessExecutor;

	private final IPlatformTime mPlatformTime;

	private final Runnable mRunnable;

	private final long mInterval;

	private final TimeUnit mTimeUnit;

	private final long mIntervalMillis;

	/**
	 * Holds the due time of the previous request, not when the runnable actually ran.
	 */
	private long mLastExecutionTime = 0;

	private long mScheduledTime = 0;

	/**
	 * Null before the first request and after cancel().
	 */
	private IScheduled mScheduledTask;

	@Inject
	public HysteresisTask(final IBusinessExecutor businessExecutor, final IPlatformTime platformTime,
			@Assisted final Runnable runnable, @Assisted final long interval, @Assisted final TimeUnit timeUnit) {

		this.mBusinessExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor");
		this.mPlatformTime = Preconditions.checkNotNull(platformTime, "platformTime");
		this.mRunnable = Preconditions.checkNotNull(runnable, "runnable");
		this.mInterval = Preconditions.checkNotNull(interval, "interval");
		this.mTimeUnit = Preconditions.checkNotNull(timeUnit, "timeUnit");

		Preconditions.checkArgument(interval > 0, "interval must be > 0");

		// Milliseconds are needed to compare against the platform timestamp, while the scheduler
		// takes the original interval and unit.
		this.mIntervalMillis = mTimeUnit.toMillis(mInterval);
	}

	@Override
	public void requestExecution() {

		mLastExecutionTime = mScheduledTime;
		// For example, with a 500 ms interval, requests at 1000 and 1200 give due times 1500 and
		// 1700. Since 1700 < 1500+500, the first run is cancelled and only the 1700 run happens.
		mScheduledTime = mPlatformTime.getAbsolutMilisecondTimestamp() + mIntervalMillis;

		// drop the pending run when the new request falls within one interval of the previous schedule
		if (mScheduledTask != null && mScheduledTime < (mLastExecutionTime + mIntervalMillis)) {
			mScheduledTask.cancel();
		}

		mScheduledTask = mBusinessExecutor.scheduleForBusinessThread(mRunnable, mInterval, mTimeUnit);
	}

	/**
	 * Timestamps are left as they are, so the next request compares against the cancelled
	 * schedule.
	 */
	@Override
	public void cancel() {
		if (mScheduledTask != null) {
			mScheduledTask.cancel();
			mScheduledTask = null;
		}
	}
}
