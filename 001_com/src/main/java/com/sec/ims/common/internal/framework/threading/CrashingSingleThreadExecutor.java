/*
 * Executor with exactly one thread and an unbounded LinkedBlockingQueue, so submitted tasks run
 * one at a time in submission order; after each task, it and any throwable go to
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
public class CrashingSingleThreadExecutor extends ThreadPoolExecutor {
    public CrashingSingleThreadExecutor(ThreadFactory threadFactory) {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    protected void afterExecute(final Runnable r, final Throwable throwable) {
        ExecutorCrashSupport.rethrowException(r, throwable);
    }
}
