/*
 * Deletes the stored presence info for a URI through IPresencePersistence, in a step marked for
 * the resource thread that follows an empty business-thread step. There is no result step and no
 * callback. The error hook only logs a PersistenceException. Any other exception type is logged
 * and then answered with an IllegalArgumentException, which escapes into whatever invoked the
 * hook.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

public class RemovePresenceInfoTask implements ICrossThreadTask {

    public static final String LOG_TAG = RemovePresenceInfoTask.class.getSimpleName();


    private IPresencePersistence mPresencePersistence;
    private URI mUri;

    public RemovePresenceInfoTask(IPresencePersistence presencePersistence,
            URI uri) {
        mPresencePersistence = presencePersistence;
        mUri = uri;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
            mPresencePersistence.deletePresenceInfo(mUri);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // A null exception is not an instance of PersistenceException, so it also takes the
        // throwing branch.
        if (!(e instanceof PersistenceException)) {
            // we do not expect other exceptions here
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.w(LOG_TAG, "some PersistenceException.");
    }


}
