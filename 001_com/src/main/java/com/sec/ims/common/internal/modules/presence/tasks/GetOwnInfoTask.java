/*
 * Reads the stored own presence info for a URI and hands it to a callback. Three annotated steps
 * run in order: an empty business-thread step, a resource-thread read from IPresencePersistence
 * that returns the value, and a business-thread step that takes an OwnPresenceInfo argument and
 * passes it with the URI to onGetOwnInfoTaskResult. The error hook forwards any exception it is
 * given, with the same URI, to onGetOwnInfoTaskError.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class GetOwnInfoTask implements ICrossThreadTask {

    private OwnPresenceInfo mOwnPresenceInfo;
    private final IPresencePersistence mPresencePersistence;
    private final URI mUri;
    private final IGetOwnInfoTaskCallback mTaskCallback;

    public GetOwnInfoTask(IPresencePersistence presencePersistence,
            URI myUri, IGetOwnInfoTaskCallback taskCallback) {
        mPresencePersistence = presencePersistence;
        mUri = myUri;
        mTaskCallback = taskCallback;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public OwnPresenceInfo executeInBackground() throws PersistenceException {
        // The value is also kept in a field, but onResult forwards its own argument and never
        // reads this field.
        mOwnPresenceInfo = mPresencePersistence.getOwnInfo(mUri);
        return mOwnPresenceInfo;
    }

    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void onResult(OwnPresenceInfo ownPresenceInfo) {
        mTaskCallback.onGetOwnInfoTaskResult(mUri, ownPresenceInfo);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        mTaskCallback.onGetOwnInfoTaskError(mUri, e);
    }
}
