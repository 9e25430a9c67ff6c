/*
 * Hands a signal from one thread to another: lock blocks until some thread calls unlock, because
 * the fair semaphore starts with zero permits.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.sec.ims.common.internal.utils.ISync;

import java.util.concurrent.Semaphore;

/**
 * Realizes locking and unlocking synchronization based on semaphore.
 *
 */
public class SemaphoreSync implements ISync {

    /**
     * Semaphore that realizes synchronization
     */
    private final Semaphore mSemaphore = new Semaphore(0, true);

    /* (non-Javadoc)
    * @see com.sec.ims.common.internal.utils.ISync#lock()
    */
    @Override
    public void lock() throws IllegalStateException {
        // Waits without reacting to interrupts. If unlock ran first, its permit is taken and this
        // returns at once.
        mSemaphore.acquireUninterruptibly();
    }

    /* (non-Javadoc)
     * @see com.sec.ims.common.internal.utils.ISync#unlock()
     */
    @Override
    public void unlock() throws IllegalStateException {
        // Each call adds one permit, so unlocks without a matching lock add up and let that many
        // later locks pass.
        mSemaphore.release();
    }
}
