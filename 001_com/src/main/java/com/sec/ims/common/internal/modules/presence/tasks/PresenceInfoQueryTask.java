/*
 * Loads the stored DataPresenceInfo for one URI and delivers it to an
 * IPresenceInfoQueryTaskCallback. Its three ordered steps are an empty business-thread step, a
 * resource-thread read from IPresencePersistence whose value is returned, and a business-thread
 * step. That last step passes its DataPresenceInfo argument, with the URI, to
 * onPresenceInfoQueryTaskResult. The error hook sends any exception it gets to
 * onPresenceInfoQueryTaskError with the same URI.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class PresenceInfoQueryTask implements ICrossThreadTask {

    private DataPresenceInfo mDataPresenceInfo;
    private final IPresencePersistence mPresencePersistence;
    private final URI mUri;
    private final IPresenceInfoQueryTaskCallback mPresenceInfoQueryTaskCallback;

    public PresenceInfoQueryTask(IPresencePersistence presencePersistence,
            URI uri, IPresenceInfoQueryTaskCallback callback) {
        mPresencePersistence = presencePersistence;
        mUri = uri;
        mPresenceInfoQueryTaskCallback = callback;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public DataPresenceInfo executeInBackground() throws PersistenceException {
        // Also cached in mDataPresenceInfo, which onResult never reads; it forwards its own
        // argument instead.
        mDataPresenceInfo = mPresencePersistence.getPresenceInfo(mUri);
        return mDataPresenceInfo;
    }

    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void onResult(DataPresenceInfo dataPresenceInfo) {
        mPresenceInfoQueryTaskCallback.onPresenceInfoQueryTaskResult(mUri, dataPresenceInfo);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        mPresenceInfoQueryTaskCallback.onPresenceInfoQueryTaskError(mUri, e);
    }
}
