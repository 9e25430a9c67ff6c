/*
 * Pages through the chat list of an IIm and counts its chats, blocking the caller in both cases
 * until the asynchronous IIm reply arrives. getCount() repeats the base class pattern itself: it
 * posts getChatsCount onto the business thread and waits on its own ISync. call() is run by
 * BaseQueryProxy.query() on that same thread. The executor and factory are stored in this class as
 * well, because the base class keeps its copies private.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class QueryChatObjects extends BaseQueryProxy<IChat> {

    @Inject
    public QueryChatObjects(final IIm im, final ISync.IFactory factory, final IBusinessExecutor executor) {
        super(factory, executor);
        mIm = checkNotNull(im);
        mFactory = checkNotNull(factory);
        mExecutor = checkNotNull(executor);
    }

    @Override
    public Long getCount() {
        final AtomicReference<Long> result = new AtomicReference<>();

        final ISync sync = mFactory.createSync();

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mIm.getChatsCount(true, new IImDataReceivedCallback<IImData.IImDataCount>() {

                    @Override
                    public void notify(IImData.IImDataCount data) throws NullPointerException {
                        checkNotNull(data);
                        result.set(data.getCount());
                        sync.unlock();
                    }

                    @Override
                    public void notifyError(IImError error) throws NullPointerException {
                        Log.e(TAG, "getCount(), error : " + error.toString());
                        // -1 marks a failed count, so callers can tell it apart from a chat list
                        // that is merely empty and reports 0.
                        result.set(-1L);
                        sync.unlock();
                    }
                });
            }
        });
        // Blocks the calling thread until notify or notifyError unlocks; both branches unlock, so
        // a failure still releases the caller.
        sync.lock();

        return result.get();
    }

    @Override
    protected void call(final Long offset, final Long limit, final Callback<IChat> callback) {
        // offset and limit are passed through unchanged, so the IIm does the paging and this class
        // slices nothing.
        mIm.getChatsList(true, offset, limit, new IImDataReceivedCallback<IImData.IImDataList<IChat>>() {

            @Override
            public void notify(IImData.IImDataList<IChat> data) throws NullPointerException {
                List<IChat> result = data.getList();
                callback.onCompleted(result);
            }

            @Override
            public void notifyError(IImError error) throws NullPointerException {
                Log.e(TAG, "call(), error : " + error.toString());
                // Errors become a null list, which query() hands back as a Result with null rows.
                callback.onCompleted(null);
            }
        });
    }

    private final IIm mIm;
    private final IBusinessExecutor mExecutor;
    private final ISync.IFactory mFactory;

    private static final String TAG = QueryChatObjects.class.getSimpleName();
}
