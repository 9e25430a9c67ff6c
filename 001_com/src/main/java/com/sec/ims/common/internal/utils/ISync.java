/*
 * Lock abstraction with lock and unlock, plus a factory that creates instances.
 */
package com.sec.ims.common.internal.utils;

public interface ISync {
    void lock() throws IllegalStateException;
    void unlock() throws IllegalStateException;

    public interface IFactory {
        ISync createSync();
    }
}
