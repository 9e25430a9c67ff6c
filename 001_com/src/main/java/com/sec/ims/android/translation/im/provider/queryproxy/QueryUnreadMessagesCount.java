/*
 * Gives the number of unread messages across the whole IIm service rather than within one chat.
 * getCount runs the request on the business executor and reads the count after sync.lock(), which
 * the callback releases once it has written the count, or -1 on error; call returns no message
 * list.
 */
package com.sec.ims.android.translation.im.provider.queryproxy;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * Query proxy for the count of unread messages.
 *
 */
public class QueryUnreadMessagesCount extends BaseQueryProxy<IChatMessage>
{
    private IIm mIm;
    private final ISync.IFactory mFactory;
    private final IBusinessExecutor mExecutor;

    private static final String TAG = QueryUnreadMessagesCount.class.getSimpleName();

    @Inject
    public QueryUnreadMessagesCount(final IIm im,
                                    final ISync.IFactory factory,
                                    final IBusinessExecutor executor)
            throws NullPointerException {
        super(factory, executor);

        mIm = checkNotNull(im, "im");
        mFactory = checkNotNull(factory, "factory null");
        mExecutor = checkNotNull(executor);
    }

    /**
     * There is no cache lookup here, so notifyError is the only source of -1; result[0] is read
     * after sync.lock(), which both callback paths release with unlock() once the value is set.
     */
    @Override
    public Long getCount() {
        final Long[] result = new Long[1];
        final ISync sync = mFactory.createSync();

        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mIm.getUnreadMessagesCount(new IImDataReceivedCallback<IImData.IImDataCount>() {

                    @Override
                    public void notify(final IImData.IImDataCount data)
                            throws NullPointerException {
                        result[0] = data.getCount();
                        sync.unlock();
                    }

                    @Override
                    public void notifyError(final IImError error)
                            throws NullPointerException {
                        Log.e(TAG, "call(), error : " + error.toString());
                        result[0] = -1L;
                        sync.unlock();
                    }
                });
            }
        });

        sync.lock();

        return result[0];
    }

    /**
     * Offset and limit go unused and the callback is completed with null straight away, so callers
     * get no message items from this proxy.
     */
    @Override
    protected void call(final Long offset, final Long limit, final Callback<IChatMessage> callback){
        // now we just return NULL;

        callback.onCompleted(null);
    }
}
