/*
 * Checks that a repeating task resumed after many missed intervals runs once at the next interval,
 * not once for each missed one. The executor subclass records each scheduled command in mHanded
 * instead of running it. drain() then runs those commands one by one on the test thread, so every
 * run happens under the test's control and the clock is moved only by ShadowSystemClock.
 */
package com.sec.ims.android.threading;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sec.ims.android.platform.PlatformTime;
import com.sec.ims.common.internal.framework.threading.ITaskScheduler;
import com.sec.ims.common.internal.utils.task.IRepeating;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AndroidTaskSchedulerTest {
    /** The commands handed to the executor, run by drain() on the test's thread. */
    private final List<Runnable> mHanded = new ArrayList<>();
    private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(1) {
        @Override
        public ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
            mHanded.add(command);
            // Returns a future for a no-op a day away, which never fires during the test, so the
            // caller still gets a ScheduledFuture to hold or cancel.
            return super.schedule(() -> { }, 1, TimeUnit.DAYS);
        }
    };

    @After
    public void stop() {
        // Drops the pending no-ops and ends the executor's single thread.
        mExecutor.shutdownNow();
    }

    private void drain() {
        // Loops until the list is empty because a command that runs may schedule further commands.
        while (!mHanded.isEmpty()) {
            mHanded.remove(0).run();
        }
    }

    @Test
    public void aRepeatingTaskResumedAfterManyIntervalsRunsAtTheNextOneOnly() {
        Context app = RuntimeEnvironment.getApplication();
        AndroidTaskScheduler scheduler = new AndroidTaskScheduler(mExecutor, new PlatformTime(), new Alarm(app),
                new WakeLockManager(app));
        AtomicInteger runs = new AtomicInteger();
        // Starts after a delay of 0, then repeats every 10 seconds; the cancel callbacks do
        // nothing.
        IRepeating task = scheduler.repeat(runs::incrementAndGet, 0, 10, TimeUnit.SECONDS,
                new ITaskScheduler.ICancelCallback() {
                    @Override
                    public void onCanceled(Runnable command) {
                    }

                    @Override
                    public void onCancelFailed(Runnable command) {
                    }
                });
        drain();
        task.pause();
        // 91 seconds is nine full 10-second intervals plus one second, all passing while the task
        // is paused.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(91));
        task.resume();
        drain();
        // Exactly one run so far: none of the nine intervals missed while paused is caught up on
        // resume.
        assertEquals(1, runs.get());
        // Nine more seconds bring the clock to 100 seconds after the start, a multiple of the
        // interval, so the alarm that follows must add exactly one run, giving 2.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
        scheduler.onAlarm();
        drain();
        assertEquals(2, runs.get());
    }
}
