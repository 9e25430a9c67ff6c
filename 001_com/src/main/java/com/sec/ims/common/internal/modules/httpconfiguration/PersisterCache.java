/*
 * Keeps two pairs of values in memory in front of a persister: configuration metadata (version and
 * validity) and request counters (last request time and failure count). Each pair has its own read
 * strategy. It starts as a persister read run as a task on the business executor, and is swapped
 * to a read of in-memory fields by the first successful persister read or by any write. After the
 * swap, reads never reach the persister again. Writes update the fields at once and then queue a
 * persister write whose outcome is only logged. A failed persister read reports zero defaults, or
 * version "0", without swapping, so the next read tries the persister again.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

public class PersisterCache implements IPersisterCache {
    private final static String LOG_TAG = HttpConfigurationWorkflow.class.getSimpleName();
    private static final long DEFAULT_FAILURE_REQUEST_COUNT = 0L;
    private static final long DEFAULT_LAST_REQUEST_TIME = 0L;
    private static final long DEFAULT_VALIDITY = 0L;
    private static final String DEFAULT_VERSION = "0";

    /**
     * Config read strategies; mReadStrategy begins as the persister one and only
     * writeToCache(long, String) replaces it.
     */
    private IReadStrategy mReadFromPersisterStrategy = new ReadFromPersisterStrategy();
    private IReadStrategy mReadFromCacheStrategy = new ReadFromCacheStrategy();
    private IReadStrategy mReadStrategy = mReadFromPersisterStrategy;
    /**
     * Meaningful only after mReadStrategy has been swapped to the cache strategy; before that
     * these fields are never read.
     */
    private String mCachedVersion;
    private long mCachedValidity;

    /**
     * Asks the persister for the counters through a cross-thread task, so the callback fires later
     * and not inside readCounterData.
     */
    private IReadCounterStrategy mReadCounterFromPersisterStrategy = new IReadCounterStrategy() {
        @Override
        public void readCounter(final IPersisterCounterCacheCallback callback) {
            ICrossThreadTask task = mTaskFactory
                    .createPersisterCounterReadTask(new ITaskFactory.IHttpPersisterCounterReadCallback() {
                        @Override
                        public void onSuccess(final long lastRequestTime, final long failureRequestCount) {
                            // The cache is filled before the callback runs, so a readCounterData
                            // issued from inside the callback is answered from memory.
                            if (mReadCounterStrategy != mReadCounterCacheStrategy) {
                                writeToCache(lastRequestTime, failureRequestCount);
                            }
                            callback.onResult(mLastRequestTime, mFailureRequestCount);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.w(LOG_TAG, "Failed to get old configuration version from persister. Using values: "
                                    + DEFAULT_LAST_REQUEST_TIME + "," + DEFAULT_FAILURE_REQUEST_COUNT);
                            // Defaults are handed out but not cached, so the strategy stays on the
                            // persister and a later read retries it.
                            callback.onResult(DEFAULT_LAST_REQUEST_TIME, DEFAULT_FAILURE_REQUEST_COUNT);
                        }
                    });
            mBusinessExecutor.execute(task);
        }
    };

    /**
     * Answers at once on the calling thread with the cached counters, unlike the config cache
     * strategy, which goes through the executor.
     */
    private IReadCounterStrategy mReadCounterCacheStrategy = new IReadCounterStrategy() {
        @Override
        public void readCounter(IPersisterCounterCacheCallback callback) {
            callback.onResult(mLastRequestTime, mFailureRequestCount);
        }
    };

    /**
     * Starts on the persister and is switched by writeToCache(long, long), either after a
     * successful read or on writeCounterData.
     */
    private IReadCounterStrategy mReadCounterStrategy = mReadCounterFromPersisterStrategy;
    /**
     * Valid only once mReadCounterStrategy points at the cache strategy.
     */
    private long mLastRequestTime;
    private long mFailureRequestCount;

    private static interface IReadStrategy {
        public void readConfig(IPersisterCacheCallback callback);
    }

    private static interface IReadCounterStrategy {
        public void readCounter(IPersisterCounterCacheCallback callback);
    }

    private IBusinessExecutor mBusinessExecutor;
    private ITaskFactory mTaskFactory;

    @Inject
    public PersisterCache(IBusinessExecutor businessExecutor, ITaskFactory taskFactory) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
    }

    @Override
    public void readConfigMetaData(IPersisterCacheCallback callback) throws NullPointerException {
        // A null callback throws NullPointerException before any strategy runs, so no task is
        // queued for it.
        mReadStrategy.readConfig(Preconditions.checkNotNull(callback));
    }

    @Override
    public void writeConfigMetaData(long newValidTillDate, String newVersion) throws NullPointerException {
        // Only the version needs a check; validity is a primitive and any value, including 0, is
        // accepted.
        Preconditions.checkNotNull(newVersion);
        // Cache first, then persister: a read right after this call sees the new values even while
        // the persister write is still queued or fails.
        writeToCache(newValidTillDate, newVersion);
        writeToPersister(newValidTillDate, newVersion);
    }

    @Override
    public void readCounterData(IPersisterCounterCacheCallback callback) throws NullPointerException {
        mReadCounterStrategy.readCounter(Preconditions.checkNotNull(callback));
    }

    @Override
    public void writeCounterData(long lastRequestTime, long failureRequestCount) throws NullPointerException {
        // Same order as the config write: memory is updated synchronously, and the persister write
        // is only queued.
        writeToCache(lastRequestTime, failureRequestCount);
        writeToPersister(lastRequestTime, failureRequestCount);
    }

    /**
     * Overload chosen by the (long, String) signature; the counter overload takes (long, long).
     */
    private void writeToCache(long validity, String version) {
        mCachedValidity = validity;
        mCachedVersion = version;
        // Nothing here ever switches back to the persister strategy, so the cache becomes the sole
        // source for later reads.
        mReadStrategy = mReadFromCacheStrategy;
    }

    private class ReadFromPersisterStrategy implements IReadStrategy {
        @Override
        public void readConfig(final IPersisterCacheCallback callback) {
            ICrossThreadTask task = mTaskFactory
                    .createPersisterReadTask(new ITaskFactory.IHttpPersisterReadCallback() {
                        @Override
                        public void onSuccess(final long validity, final String version) {
                            if (mReadStrategy != mReadFromCacheStrategy) {
                                writeToCache(validity, version);
                            }
                            callback.onResult(mCachedVersion, mCachedValidity);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.w(LOG_TAG, "Failed to get old configuration version from persister. Using values: "
                                    + DEFAULT_VERSION + " " + DEFAULT_VALIDITY);
                            callback.onResult(DEFAULT_VERSION, DEFAULT_VALIDITY);
                        }

                    });
            mBusinessExecutor.execute(task);
        }
    }

    private class ReadFromCacheStrategy implements IReadStrategy {
        @Override
        public void readConfig(final IPersisterCacheCallback callback) {
            // Goes through executeInBusinessThread instead of calling the callback inline, so
            // config reads are answered through the executor in both strategies.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(mCachedVersion, mCachedValidity);
                }
            });
        }
    }

    /**
     * A failed write is only logged: the cache keeps the new values while the persister may still
     * hold the old ones.
     */
    private void writeToPersister(long validity, String version) {
        ICrossThreadTask task = mTaskFactory.createPersisterWriteTask(new ITaskFactory.IHttpPersisterWriteCallback() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "New config values written successfully to the persister.");
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(LOG_TAG, "Failed to write new config values to the persister.", e);
            }
        }, validity, version);
        mBusinessExecutor.execute(task);
    }

    /**
     * Also called from the persister read's success path, so a successful read and a write both
     * end with the cache strategy in place.
     */
    private void writeToCache(long lastRequestTime, long failureRequestCount) {
        mLastRequestTime = lastRequestTime;
        mFailureRequestCount = failureRequestCount;
        mReadCounterStrategy = mReadCounterCacheStrategy;
    }

    /**
     * As with the config write, errors are only logged and the in-memory counters stay
     * authoritative for this instance.
     */
    private void writeToPersister(long lastRequestTime, long failureRequestCount) {
        ICrossThreadTask task = mTaskFactory.createPersisterCounterWriteTask(new ITaskFactory.IHttpPersisterWriteCallback() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "New config values written successfully to the persister.");
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(LOG_TAG, "Failed to write new config values to the persister.", e);
            }
        }, lastRequestTime, failureRequestCount);
        mBusinessExecutor.execute(task);
    }
}
