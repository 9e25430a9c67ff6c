/*
 * Pages and counts the file transfer sessions belonging to one chat through an IFtDataProvider.
 * getCount() posts getCountOfChatSessions onto the business thread and blocks on its own ISync
 * until a result or a failure arrives. call() is run by BaseQueryProxy.query() on that thread and
 * forwards offset and limit to getSessionsOfChat. Rows are copied into an ArrayList before they
 * are handed back.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.ft.IAsyncDataLoad;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.IFtSessionHandleProvider;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

public class QueryFileTransfersInChat extends BaseQueryProxy<IFtInfo> {

    @Inject
    public QueryFileTransfersInChat(final IFtDataProvider ftService, final String chatId,
            final ISync.IFactory factory, final IBusinessExecutor executor) {
        super(factory, executor);
        checkNotNull(ftService, "ftService null");
        this.mFtService = checkNotNull(ftService, "ftService null");
        this.mChatId = checkNotNull(chatId, "chat id null");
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
                mFtService.getCountOfChatSessions(mChatId, new IFtSessionHandleProvider.ArbitraryDataLoad<Long>() {

                    @Override
                    public void onFailure() {
                        Log.w(QueryFileTransfersInChat.class.getSimpleName(),
                                "failed for " + mChatId);
                        // A failure is reported as 0, the same value as a chat with no transfers,
                        // while the other proxies in this package use -1 for a failed count.
                        result.set(0L);
                        sync.unlock();
                    }

                    @Override
                    public void onDataReady(Long data) {
                        result.set(data);
                        sync.unlock();
                    }
                });
            }
        });
        // Returns only after one of the two callbacks has unlocked.
        sync.lock();

        return result.get();
    }

    @Override
    protected void call(final Long offset, final Long limit, final Callback<IFtInfo> callback) {
        // offset and limit go through unchanged, so the provider does the paging and this class
        // slices nothing itself.
        mFtService.getSessionsOfChat(mChatId, offset, limit, new IAsyncDataLoad<IFtInfo>() {

            @Override
            public void onDataReady(Collection<IFtInfo> sessions) {
                if (sessions == null) {
                    callback.onCompleted(null);
                } else {
                    callback.onCompleted(new ArrayList<>(sessions));
                }
            }

            @Override
            public void onDataLoadFailure(String reason) {
                // Failure reaches query() as null rows, and the reason string is not kept.
                callback.onCompleted(null);
            }
        });
    }

    private IFtDataProvider mFtService;
    private String mChatId;
    private final ISync.IFactory mFactory;
    private final IBusinessExecutor mExecutor;
}
