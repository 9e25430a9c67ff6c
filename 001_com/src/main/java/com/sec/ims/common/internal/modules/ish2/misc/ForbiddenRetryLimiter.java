/*
 * Limits retries of an action with a five-second countdown built as a two-state machine. mDelegate
 * points at either the asleep or the countdown delegate, and each public method only stores its
 * argument and forwards to whichever delegate is current. startTimer, when asleep, schedules a
 * timeout task on the business executor and switches to countdown; when that task fires it
 * switches back and calls the stored callback. The delegate interface is annotated for the
 * business thread, and mDelegate and the stored fields are read and written without locking.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.ish2.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IScheduled;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.concurrent.TimeUnit;

/**
 * This class helps to limit number of attempts to retry some action:
 * - timer initial state is ASLEEP, in which #cancelTimer and #retry have no effect
 * - #startTimer schedules an internal task and the timer is COUNTDOWNING
 * - as soon as time expires, timer wakes up, its internal task calls callback #onTimeout and timer FALLS ASLEEP back
 * - if #retry is called while timer is COUNTDOWNING, he aborts countdown, FALLS ASLEEP and runs the retry task
 * - if #cancelTimer is called while timer is COUNTDOWNING, he aborts countdown and FALLS ASLEEP
 */
public class ForbiddenRetryLimiter implements IRetryLimiter {

  /**
   * Together with TIMEOUT_UNIT this gives five seconds between startTimer and onTimeout.
   */
  private static final Long TIMEOUT_DELAY = 5L;
  private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

  private final IBusinessExecutor mBusinessExecutor;

  private IRetryLimiter.ITimeoutCallback mCallback;

  private Runnable mRetryTask;

  private IScheduled mTimeoutTask;

  /**
   * Both delegates are created once and reused; the only state is which one mDelegate refers to.
   */
  private final IRetryDelegate mCountdownDelegate = new CountdownDelegate();

  private final IRetryDelegate mAsleepDelegate = new AsleepDelegate();

  /**
   * Starting asleep means cancelTimer and retry do nothing until startTimer has been called.
   */
  private IRetryDelegate mDelegate = mAsleepDelegate;

  @Inject
  public ForbiddenRetryLimiter(IBusinessExecutor businessExecutor) {
    mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
  }

  @Override
  public void startTimer(IRetryLimiter.ITimeoutCallback callback) {
    // The callback is replaced even during a countdown, where start does nothing; the pending
    // timeout then calls this newer callback.
    mCallback = Preconditions.checkNotNull(callback);
    mDelegate.start();
  }

  @Override
  public void cancelTimer() {
    mDelegate.cancel();
  }

  @Override
  public void retry(Runnable task) {
    // The task is stored even when asleep, where it is kept but not run.
    mRetryTask = Preconditions.checkNotNull(task);
    mDelegate.retry();
  }

  @InvokableIn(thread = ThreadType.BUSINESS)
  private interface IRetryDelegate {

    void start();

    void cancel();

    void retry();
  }

  private class AsleepDelegate implements IRetryDelegate {

    private final String LOG_TAG = AsleepDelegate.class.getSimpleName();

    @Override
    public void start() {
      // schedule wakeup task
      mTimeoutTask = mBusinessExecutor.scheduleForBusinessThread(new Runnable() {
        @Override
        public void run() {
          Log.v(LOG_TAG, "mTimeoutTask");

          // Falling asleep before calling the callback lets the callback call startTimer and begin
          // a fresh countdown.
          mDelegate = mAsleepDelegate;
          mCallback.onTimeout();
        }
      }, TIMEOUT_DELAY, TIMEOUT_UNIT);

      // mTimeoutTask is assigned before this switch, so the countdown delegate's cancel always has
      // a task to cancel.
      mDelegate = mCountdownDelegate;
      Log.v(LOG_TAG, "start:: exit");
    }

    @Override
    public void cancel() {
      Log.v(LOG_TAG, "cancel:: exit");
    }

    @Override
    public void retry() {
      Log.v(LOG_TAG, "retry:: exit");
    }
  }

  private class CountdownDelegate implements IRetryDelegate {

    private final String LOG_TAG = CountdownDelegate.class.getSimpleName();

    @Override
    public void start() {
      Log.v(LOG_TAG, "start:: exit");
    }

    @Override
    public void cancel() {
      Log.v(LOG_TAG, "cancel");
      mDelegate = mAsleepDelegate;
      mTimeoutTask.cancel();
    }

    @Override
    public void retry() {
      Log.v(LOG_TAG, "retry");
      // cancel leaves the limiter asleep before the task runs, so a retry task that calls
      // startTimer schedules a new countdown.
      cancel();
      mRetryTask.run();
    }
  }
}
