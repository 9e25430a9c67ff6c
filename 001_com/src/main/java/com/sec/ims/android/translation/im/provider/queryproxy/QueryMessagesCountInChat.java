/*
 * Reports the number of messages in one chat held in an IImCache. getCount() looks the chat up in
 * the cache on the calling thread and returns -1 at once if it is absent. Otherwise it asks the
 * chat for its message count on the business thread while blocking on its own ISync. call()
 * delivers null without any lookup, so query() on this proxy yields a Result with null rows, and
 * only the count is served here.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.android.translation.im.interfaces.IImCache;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicReference;

public class QueryMessagesCountInChat extends BaseQueryProxy<IChatMessage> {

    @Inject
    public QueryMessagesCountInChat(final IImCache cache, final String chatId, final ISync.IFactory factory, final IBusinessExecutor executor) {
        super(factory, executor);
        this.mChatId = checkNotNull(chatId, "chat id null");
        this.mCache = checkNotNull(cache, "cache null");
        this.mFactory = checkNotNull(factory, "factory null");
        this.mExecutor = checkNotNull(executor);
    }

    @Override
    public Long getCount() {
        final AtomicReference<Long> result = new AtomicReference<>();

        final ISync sync = mFactory.createSync();

        // The cache lookup happens before anything is posted to the business thread, so a missing
        // chat returns without waiting on the lock.
        final IChat chat = mCache.getChat(mChatId);

        if (chat == null) {
            return -1L;
        }

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                chat.getMessagesCount(new IImDataReceivedCallback<IImData.IImDataCount>() {

                    @Override
                    public void notify(IImData.IImDataCount data) throws NullPointerException {
                        result.set(data.getCount());
                        sync.unlock();
                    }

                    @Override
                    public void notifyError(IImError error) throws NullPointerException {
                        Log.e(TAG, "call(), error : " + error.toString());
                        // -1 is shared by a missing chat and a failed count, so callers see both
                        // cases the same way.
                        result.set(-1L);
                        sync.unlock();
                    }
                });
            }
        });
        // Reached only when the chat exists; waits until notify or notifyError unlocks.
        sync.lock();

        return result.get();
    }

    @Override
    protected void call(final Long offset, final Long limit, final Callback<IChatMessage> callback) {
        // Completes at once with no rows, which still releases the lock in BaseQueryProxy.query().
        callback.onCompleted(null);
    }

    private IImCache mCache;
    private String mChatId;
    private final IBusinessExecutor mExecutor;
    private final ISync.IFactory mFactory;

    private static final String TAG = QueryMessagesCountInChat.class.getSimpleName();
}
