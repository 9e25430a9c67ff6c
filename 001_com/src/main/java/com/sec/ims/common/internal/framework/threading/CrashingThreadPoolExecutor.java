/*
 * Thread pool with minThreads core threads, up to maxThreads, a 60-second idle timeout for threads
 * above the core and an unbounded queue; after each task, it and any throwable go to
 * ExecutorCrashSupport.rethrowException.
 */
package com.sec.ims.common.internal.framework.threading;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * FOR INTERNAL USE ONLY
 */
public class CrashingThreadPoolExecutor extends ThreadPoolExecutor {
    public CrashingThreadPoolExecutor(int minThreads, int maxThreads, ThreadFactory threadFactory) {
        super(minThreads, maxThreads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    protected void afterExecute(final Runnable r, final Throwable throwable) {
        ExecutorCrashSupport.rethrowException(r, throwable);
    }
}
