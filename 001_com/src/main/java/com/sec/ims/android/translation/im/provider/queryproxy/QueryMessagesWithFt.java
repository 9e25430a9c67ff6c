/*
 * Builds one list of a chat's messages and file transfers, interleaved by id, and counts both
 * kinds together. getCount asks the chat for its message count and then the transfer provider for
 * its transfer count, each on the business executor, reading each value after a sync.lock() that
 * the callback releases. call starts both list queries at once; each response fills its own list
 * field, and the one that finishes second, counted by an AtomicInteger, passes both lists to
 * merge. merge keeps up to the absolute limit of items, in ascending or descending id order chosen
 * by the sign of limit.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.android.translation.im.interfaces.IImCache;
import com.sec.ims.android.translation.im.provider.translators.IChatMessageOrFtInfo;
import com.sec.ims.common.external.business.ft.IAsyncDataLoad;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.IFtSessionHandleProvider;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Query proxy for the messages and file transfers of a chat, merged by id.
 *
 */
public class QueryMessagesWithFt extends BaseQueryProxy<IChatMessageOrFtInfo>
{

    private static final String TAG = QueryMessagesWithFt.class.getSimpleName();
    private final ISync.IFactory mFactory;
    private final IBusinessExecutor mExecutor;
    /**
     * Set by either failure callback in call and reset at the start of each call; while true,
     * returnResult hands null to the callback instead of a merged list.
     */
    private AtomicBoolean mFailed;
    private IImCache mCache;
    private IFtDataProvider mFtService;
    private String mChatId;
    /**
     * These two lists live on the instance and hold the latest responses of call; each response
     * clears and refills its own list before merge reads both.
     */
    private List<IChatMessage> mChatMessageList;
    private List<IFtInfo> mFileTransferList;

    @Inject
    public QueryMessagesWithFt(final IImCache cache,
                               final IFtDataProvider ftService,
                               final String chatId,
                               final ISync.IFactory factory,
                               final IBusinessExecutor executor) {
        super(factory, executor);
        mChatId = checkNotNull(chatId, "chat id null");
        mCache = checkNotNull(cache, "cache null");
        mFtService = checkNotNull(ftService, "ftService null");
        mFtService = checkNotNull(ftService, "ftService null");
        mFactory = checkNotNull(factory, "factory null");
        mExecutor = checkNotNull(executor);

        mChatMessageList = new ArrayList<IChatMessage>();
        mFileTransferList = new ArrayList<IFtInfo>();
        mFailed = new AtomicBoolean(Boolean.FALSE);
    }

    /**
     * Returns messages plus transfers, or -1 when the chat is not cached, the message count fails
     * or the transfer count is negative. A transfer failure counts as 0, so 5 messages and 3
     * transfers give 8, while 5 messages and a transfer failure give 5.
     */
    @Override
    public Long getCount() {
        final ISync sync = mFactory.createSync();
        final Long[] messageCount = new Long[1];
        final Long[] transferCount = new Long[1];

        final IChat chat = mCache.getChat(mChatId);
        if (null == chat) {
            return -1L;
        }
        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                chat.getMessagesCount(new IImDataReceivedCallback<IImData.IImDataCount>() {

                    @Override
                    public void notify(final IImData.IImDataCount data)
                            throws NullPointerException {
                        checkNotNull(data);
                        messageCount[0] = data.getCount();
                        sync.unlock();
                    }

                    @Override
                    public void notifyError(final IImError error)
                            throws NullPointerException {
                        Log.e(TAG, "getCount(), error : "
                                + error.toString());
                        messageCount[0] = -1L;
                        sync.unlock();
                    }
                });
            }
        });
        // One sync object serves both steps: this lock() matches the unlock() of the message
        // callback, and the transfer query starts only after it, so the two counts are fetched one
        // after the other.
        sync.lock();
        if (messageCount[0] < 0) {
            return -1L;
        }


        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mFtService.getCountOfChatSessions(mChatId, new IFtSessionHandleProvider.ArbitraryDataLoad<Long>() {
                    @Override
                    public void onFailure() {
                        Log.w(QueryFileTransfersInChat.class.getSimpleName(), "failed for "+mChatId);
                        transferCount[0] = 0L;
                        sync.unlock();
                    }

                    @Override
                    public void onDataReady(final Long count) {
                        transferCount[0] = count;
                        sync.unlock();
                    }
                });
            }
        });

        sync.lock();

        // onFailure stores 0, so only a negative count from onDataReady reaches this branch.
        if (transferCount[0] < 0) {
            return -1L;
        }

        Long ret = messageCount[0] + transferCount[0];
        Log.d(TAG, "getCount(): cm: "+messageCount[0]+" ft: "+transferCount[0]);
        return ret;
    }

    /**
     * Reached once per call, from whichever response arrives second, so both lists are complete
     * here; any failure turns the whole result into null rather than a partial list.
     */
    private void returnResult(Callback<IChatMessageOrFtInfo> callback, Long limit) {
        if (mFailed.get()) {
            Log.d(TAG, "returnResult(): failed, returning null");
            callback.onCompleted(null);
            return;
        }

        List<IChatMessageOrFtInfo> ret = merge(mChatMessageList, mFileTransferList, limit);
        callback.onCompleted(ret);
    }

    /**
     * Two-way merge by id with one index per list; the result is in id order only if each input
     * list already is. Because the comparison is strict, a transfer with the same id as a message
     * is taken first.
     */
    private List<IChatMessageOrFtInfo> merge(List<IChatMessage> chatMessageList,
                                             List<IFtInfo> fileTransferList,
                                             Long limit) {
        Log.d(TAG, "merge(): enter");
        List<IChatMessageOrFtInfo> ret = new ArrayList<IChatMessageOrFtInfo>();


        // A limit of 0 yields an empty list, since the loop condition fails at once.
        Long absLimit = Math.abs(limit);
        long order = 1; // a negative limit merges in descending id order
        if(limit < 0) order = -1;

        int idxMsg = 0;
        int idxFt = 0;
        while(ret.size() < absLimit) {
            if(idxMsg<chatMessageList.size()) {
                if(idxFt>=fileTransferList.size()) {
                    ret.add(new IChatMessageOrFtInfo.ChatMessage(chatMessageList.get(idxMsg++)));
                    continue;
                }

                //at this point, both list has items
                if (order*chatMessageList.get(idxMsg).getId() < fileTransferList.get(idxFt).getId()*order) {
                    // Multiplying both ids by order flips the test for descending merges: with
                    // limit -3, message ids 9, 4 and transfer ids 7, 2 give -9 < -7 so 9 is taken,
                    // then -4 < -7 fails so 7 is taken, then -4 < -2 takes 4, giving 9, 7, 4.
                    ret.add(new IChatMessageOrFtInfo.ChatMessage(chatMessageList.get(idxMsg++)));
                } else {
                    ret.add(new IChatMessageOrFtInfo.FtInfo(fileTransferList.get(idxFt++)));
                }
            } else if(idxFt<fileTransferList.size()) {
                ret.add(new IChatMessageOrFtInfo.FtInfo(fileTransferList.get(idxFt++)));
            } else {
                //both list exhausted
                break;
            }
        }

        if(ret.size() > 0)
            Log.d(TAG, "merge(): exit (" + ret.get(0).getId() + "-" + ret.get(ret.size() - 1).getId() + ")");
        else
            Log.d(TAG, "merge(): exit (empty)");
        return ret;
    }

    /**
     * Offset and limit go unchanged to both queries, so each source applies the offset to its own
     * items, and merge then keeps at most |limit| of the combined items.
     */
    @Override
    protected void call(final Long offset, final Long limit, final Callback<IChatMessageOrFtInfo> callback) {
        Log.d(TAG, "call() enter");
        // Counts finished responses, success or failure; only the one that lifts it past 1 calls
        // returnResult, so the callback runs once per call.
        final AtomicInteger done = new AtomicInteger(0);
        // Cleared so a failure from an earlier call does not carry into this one.
        mFailed.set(Boolean.FALSE);
        final IChat chat = mCache.getChat(mChatId);
        if(chat==null) {
            Log.e(TAG, "call(): chat is null");
            callback.onCompleted(null);
            return;
        }

        Log.d(TAG, "call(): query cm");
        chat.getMessagesList(offset, limit, new IImDataReceivedCallback<IImData.IImDataList<IChatMessage>>() {

            @Override
            public void notify(IImData.IImDataList<IChatMessage> data)
                    throws NullPointerException {
                Log.d(TAG, "call(): query cm done");
                // A null list from the response leaves this list empty rather than keeping old
                // messages.
                mChatMessageList.clear();
                if(data.getList() != null)
                    mChatMessageList.addAll(data.getList());

                if(done.incrementAndGet() > 1) {
                    returnResult(callback, limit);
                }
            }

            @Override
            public void notifyError(IImError error)
                    throws NullPointerException {
                Log.e(TAG, "call(): getMessagesList() failed : " + error.toString());
                // The message list may still hold earlier data, but returnResult never reads it
                // once this flag is set.
                mFailed.set(Boolean.TRUE);
                if(done.incrementAndGet() > 1) {
                    returnResult(callback, limit);
                }
            }
        });

        Log.d(TAG, "call(): query ft");
        mFtService.getSessionsOfChat(this.mChatId, offset, limit, new IAsyncDataLoad<IFtInfo>() {
            @Override
            public void onDataReady(Collection<IFtInfo> sessions) {
                Log.d(TAG, "call(): query ft done");
                mFileTransferList.clear();
                if (sessions != null)
                    mFileTransferList.addAll(sessions);

                if(done.incrementAndGet() > 1) {
                    returnResult(callback, limit);
                }
            }
            @Override
            public void onDataLoadFailure(String errorMessage) {
                Log.e(TAG, "call(): getSessionsOfChat() failed : " + errorMessage);
                mFailed.set(Boolean.TRUE);
                if(done.incrementAndGet() > 1) {
                    returnResult(callback, limit);
                }
            }
        });
    }

}
