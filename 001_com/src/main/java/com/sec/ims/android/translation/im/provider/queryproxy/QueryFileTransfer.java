/*
 * Looks up the file transfer sessions for one transfer id through an IFtDataProvider, exposing
 * them as query rows and counting them. getCount() and call() issue the same getSession request.
 * getCount() runs it on the business thread and blocks on its own ISync, while call() is invoked
 * from BaseQueryProxy.query() on that thread. offset and limit are not used, so every page holds
 * all sessions returned for the id.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.ft.IAsyncDataLoad;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public class QueryFileTransfer extends BaseQueryProxy<IFtInfo> {

    @Inject
    public QueryFileTransfer(final IFtDataProvider ftService, final Long transferId,
            final ISync.IFactory factory, final IBusinessExecutor executor) {
        super(factory, executor);
        this.mFtService = checkNotNull(ftService, "ftService null");
        this.mTransferId = checkNotNull(transferId, "chat id null");
        this.mFactory = checkNotNull(factory, "factory null");
        this.mExecutor = checkNotNull(executor);
    }

    @Override
    public Long getCount() {
        final AtomicReference<Long> result = new AtomicReference<>();

        final ISync sync = mFactory.createSync();

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mFtService.getSession(mTransferId, new IAsyncDataLoad<IFtInfo>() {

                    @Override
                    public void onDataReady(Collection<IFtInfo> sessions) {
                        // The count is the size of the returned collection, so one session gives 1
                        // and none gives 0; a null collection counts as a failed load.
                        result.set(sessions == null ? -1L : (long) sessions.size());
                        sync.unlock();
                    }

                    @Override
                    public void onDataLoadFailure(String reason) {
                        // -1 separates a failed load from a transfer that has no sessions.
                        result.set(-1L);
                        sync.unlock();
                    }
                });
            }
        });
        sync.lock();

        return result.get();
    }

    @Override
    protected void call(final Long offset, final Long limit, final Callback<IFtInfo> callback) {
        mFtService.getSession(mTransferId, new IAsyncDataLoad<IFtInfo>() {

            @Override
            public void onDataReady(Collection<IFtInfo> sessions) {
                if (sessions == null) {
                    callback.onCompleted(null);
                } else {
                    // Copied into an ArrayList because Callback expects a List and the provider
                    // supplies only a Collection.
                    callback.onCompleted(new ArrayList<>(sessions));
                }
            }

            @Override
            public void onDataLoadFailure(String reason) {
                // The failure reason is dropped, so the caller sees only null rows.
                callback.onCompleted(null);
            }
        });
    }

    private final IBusinessExecutor mExecutor;
    private IFtDataProvider mFtService;
    private Long mTransferId;
    private final ISync.IFactory mFactory;
}
