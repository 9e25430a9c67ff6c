/*
 * Fetches one chat message by id through an IChatHandler and presents it as a single-row query.
 * getCount() posts getMessageById onto the business thread and blocks on its own ISync, turning
 * the reply into 1 when the message is found or -1 on error. call(), run by BaseQueryProxy.query()
 * on that thread, makes the same request and wraps the message in a one-element list. offset and
 * limit are ignored, since there is at most one row.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.modules.im.interfaces.IChatHandler;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class QueryMessage extends BaseQueryProxy<IChatMessage> {

    @Inject
    public QueryMessage(final IChatHandler im, final Long messageId, final ISync.IFactory factory, final IBusinessExecutor executor) {
        super(factory, executor);
        this.mChatHandler = checkNotNull(im, "cache null");
        this.mFactory = checkNotNull(factory, "factory null");
        this.mExecutor = checkNotNull(executor);

        // Unlike the other arguments, the message id is not checked and is handed as given to
        // getMessageById.
        this.mMessageId = messageId;
    }

    @Override
    public Long getCount() {
        final AtomicReference<Long> result = new AtomicReference<>();

        final ISync sync = mFactory.createSync();

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mChatHandler.getMessageById(mMessageId, new IImDataReceivedCallback<IChatMessage>() {

                    @Override
                    public void notify(IChatMessage data) throws NullPointerException {
                        checkNotNull(data);
                        // The count only records presence: any message returned counts as 1.
                        result.set(1L);
                        sync.unlock();
                    }

                    @Override
                    public void notifyError(IImError error) throws NullPointerException {
                        // -1 marks a failed lookup, distinct from the count of 1 for a found
                        // message.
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
        mChatHandler.getMessageById(mMessageId, new IImDataReceivedCallback<IChatMessage>() {

            @Override
            public void notify(IChatMessage data) throws NullPointerException {
                // A list is built even for a single message because Callback delivers a List.
                ArrayList<IChatMessage> result = new ArrayList<>();
                result.add(data);
                callback.onCompleted(result);
            }

            @Override
            public void notifyError(IImError error) throws NullPointerException {
                Log.e(TAG, "call(), error : " + error.toString());
                // An error gives null rows, not an empty list.
                callback.onCompleted(null);
            }
        });
    }

    private IChatHandler mChatHandler;
    private final IBusinessExecutor mExecutor;
    private Long mMessageId;
    private final ISync.IFactory mFactory;

    private static final String TAG = QueryMessage.class.getSimpleName();
}
