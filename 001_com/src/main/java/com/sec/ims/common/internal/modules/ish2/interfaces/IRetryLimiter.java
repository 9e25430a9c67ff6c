package com.sec.ims.common.internal.modules.ish2.interfaces;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This interface represents the contract of retry limiting mechanism.
 * <br>
 * The limiting mechanism allows to try certain actions in limited specific amount of
 * times, even if the further trials have succeeded, until certain timeout elapses.
 * This is a transactional-closed mechanism, therefore the actions are being launched
 * immediately until the timer is set, and then after timeout has elapsed the sequence is being
 * reset to the first step until the utilizing object explicitly cancels the timer.
 * cancelTimer() also resets the sequence to the first step.
 * <br>
 * In order to major work consequently, no trials should be made until the timer signals to
 * indicate the timer phase is complete.
 * <br>
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IRetryLimiter {

  /**
   * Starts the limiting timer.
   * This method has to be called before the first trial (using {@link IRetryLimiter#retry(Runnable)}
   * shall take place. Result of timer elapsing is indicated via callback to the {@link ITimeoutCallback}
   * interface, which should be provider by utilizing class.
   * <br>
   * Method calling is safe to be called several times consequently and assures no side effect.
   * Only the first method call launches the actual timer.
   *
   * @param callback The callback to inform about timeout result.
   */
  void startTimer(ITimeoutCallback callback);

  /**
   * Reset the limiter and stops the timer. Then, next time startTimer() is called, it must again
   * fully reset the limiter even if the previous timer has not elapsed.
   */
  void cancelTimer();

  /**
   * Launches the execution of a certain action. The actual execution might be delayed
   * or complete immediately based on the actual set of launched actions until timer elapsed
   * and the current trial order. For example, action can be executed immediately if set amount
   * of trials has not been yet performed. When timer elapsed, the limiter waits for an impulse
   * to make a further try which should be explicitly carried out by the application which
   * could make more trials even after the timeout period.
   *
   * @param action The action to perform.
   */
  void retry(Runnable action);

  /**
   * The callback containing the result of timer elapsing.
   */
  @InvokableIn(thread = ThreadType.BUSINESS)
  interface ITimeoutCallback {

    /**
     * Is called when timer has elapsed since timer started until cancelTimer() call.
     */
    void onTimeout();
  }
}
