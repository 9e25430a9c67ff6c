/*
 * The crash policy of the framework's executors: a task that ended with an exception, thrown or kept
 * in its Future, is rethrown from afterExecute so that it ends the worker thread as an uncaught
 * exception instead of being lost. A cancelled or still running task (a periodic one) is left alone.
 */
package com.sec.ims.common.internal.framework.threading;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

final class ExecutorCrashSupport {

    private ExecutorCrashSupport() {
    }

    static void rethrowException(Runnable r, Throwable throwable) {
        if (throwable == null && r instanceof Future<?> && ((Future<?>) r).isDone()) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException e) {
                // a cancelled task is no failure
            } catch (ExecutionException e) {
                throwable = e.getCause();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        if (throwable != null) {
            throw new RuntimeException(throwable);
        }
    }
}
