/*
 * Updates the stored presence info for a URI with a given DataPresenceInfo through
 * IPresencePersistence.updatePresenceInfo. Only the order-2 step, marked for the resource thread,
 * does work; the business-thread steps at orders 1 and 3 are empty. No callback is held, so the
 * caller learns nothing of the result, and the error hook ignores whatever exception it receives.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class PresenceInfoUpdateTask implements ICrossThreadTask {

    private final IPresencePersistence mPresencePersistence;
    private final DataPresenceInfo mDataPresenceInfo;
    private final URI mUri;

    /**
     * The constructor takes the info before the URI, the reverse of the order updatePresenceInfo
     * expects.
     */
    public PresenceInfoUpdateTask(IPresencePersistence presencePersistence,
            DataPresenceInfo dataPresenceInfo, URI uri) {
        mPresencePersistence = presencePersistence;
        mDataPresenceInfo = dataPresenceInfo;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        mPresencePersistence.updatePresenceInfo(mUri, mDataPresenceInfo);
    }

    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void onResult() {
        // Do nothing.
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
