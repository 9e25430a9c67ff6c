/*
 * Runs a Callable or Runnable on the business or resource thread of an IBusinessExecutor and
 * blocks the calling thread until it has finished. Each call creates a fresh ISync, posts a
 * wrapper that runs the command and unlocks the sync in a finally block, then waits on lock(). For
 * Callables, the wrapper stores the outcome in a Wrapper, and the caller replays it after waking,
 * returning the value or rethrowing the exception on its own thread.
 */
package com.sec.ims.common.internal.framework.utilimpl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.task.IBlockingExecutor;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.Callable;

@Singleton
public class BlockingExecutor implements IBlockingExecutor {

    private final IBusinessExecutor mExecutor;
    private final ISync.IFactory mSyncFactory;

    @Inject
    public BlockingExecutor(
            IBusinessExecutor executor,
            ISync.IFactory syncFactory) {
        this.mExecutor = Preconditions.checkNotNull(executor);
        this.mSyncFactory = Preconditions.checkNotNull(syncFactory);
    }

    @Override
    public <V> V executeInBusinessThread(Callable<V> command)
            throws Exception, NullPointerException {

        Wrapper<V> ret = new Wrapper<V>();
        // A new sync per call keeps concurrent blocking calls from releasing one another.
        ISync sync = mSyncFactory.createSync();

        Runnable unlockCommand =
                createUnlockRunnable(Preconditions.checkNotNull(command), ret, sync);

        mExecutor.executeInBusinessThread(unlockCommand);
        // Returns once the posted task has reached its finally block, so mReturner is already set
        // before the next line reads it.
        sync.lock();
        // Either returns the command's value or rethrows the exception it raised, on the calling
        // thread.
        return ret.mReturner.call();
    }

    @Override
    public <V> V executeInResourceThread(Callable<V> command)
            throws Exception, NullPointerException {

        Wrapper<V> ret = new Wrapper<V>();
        ISync sync = mSyncFactory.createSync();

        Runnable unlockCommand =
                createUnlockRunnable(Preconditions.checkNotNull(command), ret, sync);

        mExecutor.executeInResourceThread(unlockCommand);
        sync.lock();
        return ret.mReturner.call();
    }

    @Override
    public void executeInBusinessThread(Runnable command) throws NullPointerException {
        ISync sync = mSyncFactory.createSync();

        Runnable unlockCommand = createUnlockRunnable(Preconditions.checkNotNull(command),  sync);

        mExecutor.executeInBusinessThread(unlockCommand);
        // Exceptions thrown by a Runnable stay on the executor thread. The caller is still
        // released because unlock() runs in finally.
        sync.lock();
    }

    @Override
    public void executeInResourceThread(Runnable command) throws NullPointerException {
        ISync sync = mSyncFactory.createSync();

        Runnable unlockCommand = createUnlockRunnable(Preconditions.checkNotNull(command), sync);

        mExecutor.executeInResourceThread(unlockCommand);
        sync.lock();
    }

    private static Runnable createUnlockRunnable(final Runnable command, final ISync sync) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    command.run();
                } finally {
                    // Unlocking in finally guarantees the blocked caller wakes up even if the
                    // command throws.
                    sync.unlock();
                }
            }
        };
    }

    private static <V> Runnable createUnlockRunnable(final Callable<V> command,
            final Wrapper<V> returner, final ISync sync) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Both the value and any Exception are captured as a Callable, so one field
                    // carries either outcome back to the caller.
                    final V retVal = command.call();
                    returner.mReturner = new Callable<V>() {
                        @Override
                        public V call() throws Exception {
                            return retVal;
                        }
                    };
                } catch (final Exception e) {
                    returner.mReturner = new Callable<V>() {
                        @Override
                        public V call() throws Exception {
                            throw e;
                        }
                    };
                } finally {
                    sync.unlock();
                }
            }
        };
    }

    /**
     * A mutable holder shared between the caller and the posted task, written by the task and read
     * by the caller after lock() returns.
     */
    private static class Wrapper<V> {
        Callable<V> mReturner;
    }
}
