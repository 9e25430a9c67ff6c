/*
 * Takes a Runnable and arranges for it to run in queue order.
 */
package com.sec.ims.android.translation.csh.utils;

public interface ICshProviderTaskQueue {
    void addAndExecute(Runnable task);
}
