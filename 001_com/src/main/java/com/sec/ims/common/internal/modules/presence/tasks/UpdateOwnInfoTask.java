/*
 * Saves the user's own presence information to the presence persistence. preExecute, marked order
 * 1 on the BUSINESS thread, does nothing. executeInBackground, marked order 2 on the RESOURCE
 * thread, passes the stored OwnPresenceInfo to updateOwnInfo and lets any PersistenceException
 * propagate.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;
import com.sec.ims.common.internal.modules.presence.database.IPresencePersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

// 나의 presence 정보 변경
public class UpdateOwnInfoTask implements ICrossThreadTask {
    public static final String LOG_TAG = UpdateOwnInfoTask.class.getSimpleName();

    /**
     * Kept by reference from the constructor and written out in the background step.
     */
    private OwnPresenceInfo mOwnPresenceInfo;

    private IPresencePersistence mPresencePersistence;

    public UpdateOwnInfoTask(IPresencePersistence presencePersistence,
            OwnPresenceInfo aOwnPresenceInfo) {
        mOwnPresenceInfo = aOwnPresenceInfo;
        mPresencePersistence = presencePersistence;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // try updating the own presence info in persistence
        mPresencePersistence.updateOwnInfo(mOwnPresenceInfo);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // A PersistenceException is only logged. Any other exception type is logged and then
        // replaced by an IllegalArgumentException with no message or cause, so the original
        // exception is not carried on.
        if (e instanceof PersistenceException) {
            Log.w(LOG_TAG, "some PersistenceException.");
        } else {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    }

}
