/*
 * Inserts one DataPresenceInfo record into the presence persistence. Of the three ordered steps,
 * only executeInBackground, marked order 2 on the RESOURCE thread, does any work; preExecute and
 * onResult on the BUSINESS thread are empty.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class WatcherInfoInsertTask implements ICrossThreadTask {

    private final IPresencePersistence mPresencePersistence;
    private final DataPresenceInfo mDataPresenceInfo;

    public WatcherInfoInsertTask(
            IPresencePersistence presencePersistence,
            DataPresenceInfo dataPresenceInfo) {
        mPresencePersistence = presencePersistence;
        mDataPresenceInfo = dataPresenceInfo;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // A PersistenceException is not caught here. If it is routed to onErrorInResourceThread,
        // that handler's empty body does nothing with it.
        mPresencePersistence.insertPresenceInfo(mDataPresenceInfo);
    }

    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void onResult() {
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
