/*
 * Turns CshInfo changes into content-provider work. Each method wraps the CshInfo in a new
 * ContentInfo, asks the ICshTaskFactory for the matching add, remove or update Runnable, and
 * passes it to the task queue. The queue decides when the task runs, and the call returns once the
 * task is queued.
 */
package com.sec.ims.android.translation.csh.utils;

import com.google.common.base.Preconditions;
import com.sec.ims.android.translation.csh.provider.containers.ContentInfo;
import com.sec.ims.android.translation.csh.provider.interfaces.ICshTaskFactory;
import com.sec.ims.common.internal.utils.Log;

public class CshProviderMonolog implements ICshProviderMonolog {
    private static final String TAG = CshProviderMonolog.class.getSimpleName();

    private ICshProviderTaskQueue mTaskQueue;
    private ICshTaskFactory mCommandFactory;

    public CshProviderMonolog(ICshProviderTaskQueue queue,
                              ICshTaskFactory commandFactory) {
        // Both dependencies are required, so a null fails here at construction rather than on the
        // first queued change.
        mCommandFactory = Preconditions.checkNotNull(commandFactory);
        mTaskQueue = Preconditions.checkNotNull(queue);
        Log.v(TAG, "Spawning CshProviderMonolog: #" + this);
    }

    @Override
    public void asyncAddToContentResolver(CshInfo data) {
        Runnable task = mCommandFactory.buildProviderAddTask(new ContentInfo(data));
        mTaskQueue.addAndExecute(task);
    }

    @Override
    public void asyncRemFromContentResolver(CshInfo data) {
        Runnable task = mCommandFactory.buildProviderRemTask(new ContentInfo(data));
        mTaskQueue.addAndExecute(task);
    }

    @Override
    public void asyncUpdateContentResolver(CshInfo data) {
        Runnable task = mCommandFactory.buildProviderUpdateTask(new ContentInfo(data));
        mTaskQueue.addAndExecute(task);
    }
}
