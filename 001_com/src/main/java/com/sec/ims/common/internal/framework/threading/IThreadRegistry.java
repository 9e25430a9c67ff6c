package com.sec.ims.common.internal.framework.threading;

import com.sec.ims.common.internal.framework.logging.CallStackLogger;
import com.sec.ims.common.internal.utils.task.ThreadType;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Per-thread storage of known ThreadId values
 */
@ThreadSafe
public interface IThreadRegistry {

    /**
     * Registers thread for known ThreadID
     * @param threadType - thread type
     * @throws IllegalStateException if caller thread is already registered
     */
    void register(ThreadType threadType) throws IllegalStateException;

    /**
     * Get thread type
     */
    ThreadType getThreadType();

    /**
     * Returns logger for caller thread
     * @return logger
     * @throws IllegalStateException if caller thread is not registered
     */
    CallStackLogger getLogger() throws IllegalStateException;

    /**
     * Tells whether thread is registered
     * @return true if thread is registered
     */
    boolean isRegistered();
}
