/*
 * Runs work on the application's main thread and blocks the calling thread until that work
 * finishes. Each call creates a fresh ISync from the injected factory, posts a wrapper to a
 * Handler bound to the main looper, and waits on the sync. The wrapper unlocks the sync in a
 * finally block, so the caller is released even when the work throws. callInPlatformThread also
 * hands back the result through an AtomicReference.
 */
package com.sec.ims.android.platform;

import android.content.Context;
import android.os.Handler;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.ISync;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@Singleton
public class BlockingPlatformExecutor implements IBlockingPlatformExecutor {
    private final Handler mHandler;
    private final ISync.IFactory mSyncFactory;

    @Inject
    public BlockingPlatformExecutor(Context context, ISync.IFactory syncFactory) {
        Preconditions.checkArgument(context != null, "context can't be null");
        Preconditions.checkArgument(syncFactory != null, "syncFactory can't be null");

        this.mHandler = new Handler(context.getMainLooper());
        this.mSyncFactory = syncFactory;
    }

    @Override
    public void executeInPlatformThread(final Runnable runnable) throws IllegalArgumentException {
        Preconditions.checkArgument(runnable != null, "runnable can't be null");

        // A new sync per call means one caller's completed work can never release another caller.
        final ISync sync = mSyncFactory.createSync();

        boolean posted = mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    sync.unlock();
                }
            }
        });

        // If the post fails, the wrapper never runs and the sync is never unlocked, so throwing
        // here avoids waiting forever.
        if (!posted) {
            throw new RuntimeException("Could not post runnable to handler!");
        }

        // Blocks until the wrapper's finally has run; calling this from the main thread itself
        // would wait on work that can only run after this call returns.
        sync.lock();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T callInPlatformThread(final Callable<T> callable) throws IllegalArgumentException {
        Preconditions.checkArgument(callable != null, "callable can't be null");

        final ISync sync = mSyncFactory.createSync();
        final AtomicReference<T> returnValueHolder = new AtomicReference<T>();

        boolean posted = mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    T val = callable.call();

                    returnValueHolder.set(val);
                } catch (Exception ignored) {
                    // Checked exceptions from the Callable are rethrown on the main thread, not
                    // delivered to the caller, which then receives null because the holder was
                    // never set.
                    throw new RuntimeException("BlockingPlatformExecutor does not" +
                            " support exceptions in Callable!", ignored);
                } finally {
                    sync.unlock();
                }
            }
        });

        if (!posted) {
            throw new RuntimeException("Could not post runnable to handler!");
        }

        sync.lock();

        // The callable may have returned null.
        return returnValueHolder.get();
    }
}
