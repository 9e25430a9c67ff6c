/*
 * Contract for running a Runnable or Callable on the platform thread and waiting for it to finish.
 */
package com.sec.ims.android.platform;

import java.util.concurrent.Callable;

public interface IBlockingPlatformExecutor {
    void executeInPlatformThread(Runnable runnable) throws IllegalArgumentException;

    <T> T callInPlatformThread(Callable<T> callable) throws IllegalArgumentException;
}
