/*
 * Updates the stored presence record for one URI with new DataPresenceInfo. The only working step
 * is executeInBackground, marked order 2 on the RESOURCE thread, which calls updatePresenceInfo
 * with the URI and the record. The order-1 preExecute and order-3 onResult steps on the BUSINESS
 * thread are empty.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class WatcherInfoUpdateTask implements ICrossThreadTask {

    private final IPresencePersistence mPresencePersistence;
    private final DataPresenceInfo mDataPresenceInfo;
    private final URI mUri;

    public WatcherInfoUpdateTask(
            IPresencePersistence presencePersistence,
            DataPresenceInfo dataPresenceInfo,
            URI uri) {
        mPresencePersistence = presencePersistence;
        mDataPresenceInfo = dataPresenceInfo;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // The URI is passed first and the record second. Any PersistenceException leaves this
        // method, and the empty onErrorInResourceThread below does nothing with the exceptions it
        // receives.
        mPresencePersistence.updatePresenceInfo(mUri, mDataPresenceInfo);
    }

    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void onResult() {
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
