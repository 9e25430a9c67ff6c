/*
 * Fetches the unread messages of one chat from the cache, both as a count and as a page of
 * messages. getCount asks the chat for its unread count on the business executor and reads the
 * value after sync.lock(), which the callback releases, giving -1 when the chat is missing or the
 * request fails. call passes offset and limit straight to the chat's unread-message list request
 * and gives the callback a copy of the returned list, or null for a missing chat, a null list or
 * an error.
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

/**
 * Query proxy for the unread messages in a chat.
 *
 */
public class QueryUnreadMessagesInChat extends BaseQueryProxy<IChatMessage>
{
    private static final String TAG = QueryUnreadMessagesInChat.class.getSimpleName();
    private final ISync.IFactory mFactory;
    private final IBusinessExecutor mExecutor;
    private IImCache mCache;
    private String mChatId;

    @Inject
    public QueryUnreadMessagesInChat(final IImCache cache,
                                     final String chatId,
                                     final ISync.IFactory factory,
                                     final IBusinessExecutor executor) {
        super(factory, executor);

        mChatId = checkNotNull(chatId, "chat id null");
        mCache = checkNotNull(cache, "cache null");
        mFactory = checkNotNull(factory, "factory null");
        mExecutor = checkNotNull(executor);
    }

    /**
     * Uses the chat's unread count rather than the size of the unread list, so no messages are
     * fetched; a chat with 4 unread messages returns 4, and a chat not in the cache returns -1.
     */
    @Override
    public Long getCount() {
        final Long[] result = new Long[1];
        final ISync sync = mFactory.createSync();

        final IChat chat = mCache.getChat(mChatId);
        if (null == chat) {
            return -1L;
        }

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                chat.getUnreadMessagesCount(new IImDataReceivedCallback<IImData.IImDataCount>() {

                    @Override
                    public void notify(final IImData.IImDataCount data)
                            throws NullPointerException {
                        checkNotNull(data);
                        result[0] = data.getCount();
                        sync.unlock();
                    }

                    @Override
                    public void notifyError(final IImError error)
                            throws NullPointerException {
                        Log.e(TAG, "getCount(), error : " + error.toString());
                        result[0] = -1L;
                        sync.unlock();
                    }
                });
            }
        });

        // result[0] is read only after lock(), which each callback path releases with unlock()
        // after writing the value.
        sync.lock();

        return result[0];
    }

    /**
     * Unlike getCount, this makes the chat request without the executor, on the calling thread,
     * and completes the callback from the response.
     */
    @Override
    protected void call(final Long offset, final Long limit, final Callback<IChatMessage> callback)
    {
        final IChat chat = mCache.getChat(mChatId);
        if(chat==null) {
            Log.e(TAG, "IChat is null");
            callback.onCompleted(null);
            return;
        }

        // get the list of unread messages
        chat.getUnreadMessagesList(offset, limit,
                new IImDataReceivedCallback<IImData.IImDataList<IChatMessage>>() {

                    @Override
                    public void notify(final IImData.IImDataList<IChatMessage> list)
                            throws NullPointerException {

                        List<IChatMessage> result = list.getList();
                        if (result == null) {
                            callback.onCompleted(null);
                        } else {
                            // The callback gets a new ArrayList copy, so changes it makes do not
                            // reach the list held in the response data.
                            callback.onCompleted(new ArrayList<IChatMessage>(result));
                        }
                    }

                    @Override
                    public void notifyError(final IImError error)
                            throws NullPointerException {
                        Log.e(TAG, "call(), error : " + error.toString());
                        callback.onCompleted(null);
                    }
                });
    }

}
