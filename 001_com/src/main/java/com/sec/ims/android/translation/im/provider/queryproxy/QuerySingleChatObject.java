/*
 * Exposes the chat with the given id, looked up in the cache, as a result of at most one item.
 * getCount reports 1 when the cache holds the chat and 0 otherwise, and call hands back a
 * one-element list, or null when the chat is absent.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.android.translation.im.interfaces.IImCache;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Query proxy for a single chat object.
 *
 */
public class QuerySingleChatObject extends BaseQueryProxy<IChat>
{
    private static final String TAG = QuerySingleChatObject.class.getSimpleName();
    private IImCache mCache;
    private String mChatId;

    @Inject
    public QuerySingleChatObject(final IImCache cache,
                                 final String chatId,
                                 final ISync.IFactory factory,
                                 final IBusinessExecutor executor) {
        super(factory, executor);

        mChatId = checkNotNull(chatId, "chat id null");
        mCache = checkNotNull(cache, "cache null");
    }

    @Override
    public Long getCount() {
        final IChat chat = mCache.getChat(mChatId);
        if (null == chat) {
            return 0L;
        }
        return 1L;
    }

    /**
     * Offset and limit are unused; the callback gets either a list holding just this chat or null.
     */
    @Override
    protected void call(final Long offset, final Long limit, final Callback<IChat> callback) {
        final IChat chat = mCache.getChat(mChatId);
        if(chat==null) {
            Log.e(TAG, "IChat is null");
            callback.onCompleted(null);
            return;
        }

        List<IChat> ret = new ArrayList<IChat>();
        ret.add(chat);
        callback.onCompleted(ret);
    }

}
