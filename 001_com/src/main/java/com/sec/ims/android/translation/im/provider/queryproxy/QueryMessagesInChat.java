/*
 * Pages and counts the messages of one chat taken from an IImCache. getCount() resolves the chat
 * on the calling thread, returns -1 if the cache has none, and otherwise posts getMessagesCount
 * onto the business thread and blocks on its own ISync. call(), run by BaseQueryProxy.query() on
 * the business thread, resolves the chat again, passes offset and limit to getMessagesList and
 * copies the returned list before handing it to the callback. Because each method reads the cache
 * separately, the chat may be present for one and gone for the other.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class QueryMessagesInChat extends BaseQueryProxy<IChatMessage> {

    @Inject
    public QueryMessagesInChat(final IImCache cache, final String chatId,
            final ISync.IFactory factory, final IBusinessExecutor executor) {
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

        // Looked up before anything is posted, so a missing chat costs no thread hop and no wait.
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
                        checkNotNull(data);
                        result.set(data.getCount());
                        sync.unlock();
                    }

                    @Override
                    public void notifyError(IImError error) throws NullPointerException {
                        Log.e(TAG, "getCount(), error : " + error.toString());
                        // -1 is also the value returned for a missing chat, so callers cannot
                        // separate the two cases.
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
    protected void call(final Long offset, final Long limit, final Callback<IChatMessage> callback) {
        // Resolved again rather than reused from getCount(), because query() can call this without
        // any prior count.
        IChat chat = mCache.getChat(mChatId);

        if (chat == null) {
            Log.e(TAG, "IChat is null");
            // A missing chat still completes the callback, so query() is released with null rows
            // instead of waiting forever.
            callback.onCompleted(null);
            return;
        }

        chat.getMessagesList(offset, limit, new IImDataReceivedCallback<IImData.IImDataList<IChatMessage>>() {

            @Override
            public void notify(IImData.IImDataList<IChatMessage> data) throws NullPointerException {
                // A null list from the chat passes through as null. Otherwise it is copied, so
                // later changes to the chat's list do not alter the rows handed back.
                List<IChatMessage> result = data.getList();
                if (result == null) {
                    callback.onCompleted(null);
                } else {
                    callback.onCompleted(new ArrayList<>(result));
                }
            }

            @Override
            public void notifyError(IImError error) throws NullPointerException {
                Log.e(TAG, "call(), error : " + error.toString());
                // Errors reach query() as null rows, the same as a missing chat.
                callback.onCompleted(null);
            }
        });
    }

    private IImCache mCache;
    private String mChatId;
    private final IBusinessExecutor mExecutor;
    private final ISync.IFactory mFactory;

    private static final String TAG = QueryMessagesInChat.class.getSimpleName();
}
