/*
 * Stores one DataPresenceInfo through IPresencePersistence. Of its three ordered steps, only the
 * second does any work, and it is marked for the resource thread. The business-thread steps before
 * and after it are empty, and nothing is reported back. The error hook ignores whatever exception
 * it is handed.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class PresenceInfoInsertTask implements ICrossThreadTask {

    private final IPresencePersistence mPresencePersistence;
    private final DataPresenceInfo mDataPresenceInfo;

    public PresenceInfoInsertTask(IPresencePersistence presencePersistence,
            DataPresenceInfo dataPresenceInfo) {
        mPresencePersistence = presencePersistence;
        mDataPresenceInfo = dataPresenceInfo;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // A PersistenceException is not caught here; it propagates out of this step as declared.
        mPresencePersistence.insertPresenceInfo(mDataPresenceInfo);
    }

    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void onResult() {
        // Do nothing.
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
