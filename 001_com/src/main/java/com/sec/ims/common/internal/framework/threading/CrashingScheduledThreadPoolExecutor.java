/*
 * Thread pool that runs delayed and scheduled tasks on threads from the given factory, and hands
 * every finished task and any throwable it raised to ExecutorCrashSupport.rethrowException.
 */
package com.sec.ims.common.internal.framework.threading;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * FOR INTERNAL USE ONLY
 */
public class CrashingScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    public CrashingScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    @Override
    protected void afterExecute(final Runnable r, final Throwable throwable) {
        ExecutorCrashSupport.rethrowException(r, throwable);
    }
}
