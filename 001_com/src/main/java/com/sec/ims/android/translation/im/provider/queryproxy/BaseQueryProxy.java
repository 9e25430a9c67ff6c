/*
 * Turns asynchronous, callback-based lookups into blocking calls that return a page of rows.
 * Subclasses implement call(), which starts a lookup and reports its rows once through the
 * Callback. query() posts call() onto the business thread with the executor and then waits on an
 * ISync from the factory, which the callback unlocks. The rows cross threads through an
 * AtomicReference, so the calling thread reads them only after the unlock.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseQueryProxy<T> {

    /**
     * Holder for one query's rows; the subclasses here set rows to null when a lookup fails.
     */
    public static class Result<T> {
        public List<T> rows;
    }

    public interface Callback<T> {
        void onCompleted(final List<T> result);
    }

    @Inject
    public BaseQueryProxy(final ISync.IFactory factory, final IBusinessExecutor executor) {
        mFactory = checkNotNull(factory);
        mExecutor = checkNotNull(executor);
    }

    // Runs the query on the business thread and blocks until its callback delivers the rows.
    public Result<T> query(final Long offset, final Long limit) {
        // Written on the business thread and read here after lock returns; a fresh holder per call
        // keeps concurrent queries apart.
        final AtomicReference<Result<T>> result = new AtomicReference<>();

        final ISync sync = mFactory.createSync();

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                call(offset, limit, new Callback<T>() {
                    @Override
                    public void onCompleted(final List<T> rows) {
                        final Result<T> value = new Result<T>();
                        value.rows = rows;
                        result.set(value);
                        sync.unlock();
                    }
                });
            }
        });
        // Must come after the task is posted; if call() never completes its callback, query() does
        // not return.
        sync.lock();
        return result.get();
    }

    public abstract Long getCount();

    protected abstract void call(final Long offset, final Long limit, final Callback<T> callback);

    private final IBusinessExecutor mExecutor;
    private final ISync.IFactory mFactory;
}
