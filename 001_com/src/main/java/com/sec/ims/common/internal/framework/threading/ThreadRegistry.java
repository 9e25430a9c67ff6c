/*
 * Keeps a per-thread registration in two ThreadLocals of one shared instance: register() stores a
 * call-stack logger named after the current thread plus its ThreadType, and getLogger() hands that
 * logger back on the same thread. Each thread sees only its own entries, so a thread must call
 * register() itself before getLogger().
 */
package com.sec.ims.common.internal.framework.threading;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.framework.logging.CallStackLogger;
import com.sec.ims.common.internal.framework.logging.ILoggers;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ThreadType;

@Singleton
public class ThreadRegistry implements IThreadRegistry {

    private static final String TAG = ThreadRegistry.class.getSimpleName();
    private final ThreadLocal<CallStackLogger> mThreadLogger = new ThreadLocal<>();
    private final ThreadLocal<ThreadType> mThreadType = new ThreadLocal<>();

    private final ILoggers mLoggingFactory;

    @Inject
    public ThreadRegistry(ILoggers loggingFactory) throws NullPointerException {
        mLoggingFactory = Preconditions.checkNotNull(loggingFactory);
    }

    @Override
    public void register(ThreadType threadType) throws IllegalStateException {
        String threadName = Thread.currentThread().getName();
        // Presence of the logger is the registration marker, so a second register() on the same
        // thread throws, whatever ThreadType it passes.
        Preconditions.checkState(mThreadLogger.get() == null, "thread %s already registered", threadName);

        Log.i(TAG, String.format("thread registered: %s", threadName));
        mThreadLogger.set(mLoggingFactory.createCallStackLogger(threadName));
        mThreadType.set(threadType);
    }

    @Override
    public ThreadType getThreadType() {
        // Returns null on a thread that never registered.
        return mThreadType.get();
    }

    @Override
    public CallStackLogger getLogger() throws IllegalStateException {
        CallStackLogger logger = mThreadLogger.get();
        Preconditions.checkState(logger != null, "thread %s not registered", Thread.currentThread().getName());
        return logger;

    }

    @Override
    public boolean isRegistered() {
        return mThreadLogger.get() != null;
    }
}
