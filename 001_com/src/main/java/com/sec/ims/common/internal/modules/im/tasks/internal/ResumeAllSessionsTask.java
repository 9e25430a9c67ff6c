/*
 * Rejoins every session that persistence reports as paused. The background step loads the paused
 * sessions, and postExecute calls rejoin on each one. A database failure sets a DATABASE_EXCEPTION
 * error, so the loop is skipped and only a debug log is written.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;
import com.sec.ims.common.internal.utils.Log;

import java.util.List;

public class ResumeAllSessionsTask extends ImComplexTask<ResumeAllSessionsTask.TParams> {

    /**
     * Unlike the other tasks' fields this is not final, but it is assigned only in the
     * constructor.
     */
    private IImPersistence mPersister;

    @Inject
    public ResumeAllSessionsTask(IImPersistence persister) {
        mPersister = Preconditions.checkNotNull(persister);
    }

    @Override
    protected TParams preExecute() {
        return new TParams();
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        try {
            // If this throws, sessions stays null; postExecute reads it only when error is null.
            params.sessions = mPersister.getPausedSessions();
        } catch (PersistenceException e) {
            params.error = new ImError(ImErrorReason.DATABASE_EXCEPTION);
            e.printStackTrace();
        }
        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        if (params.error == null) {
            for (ISession session : params.sessions) {
                try {
                    // A session whose state refuses rejoin throws IllegalSessionStateException.
                    // The exception is printed, and the remaining sessions are still rejoined.
                    session.rejoin();
                } catch (IllegalSessionStateException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "Task failed with reason: " + params.error.toString());
        }
    }

    public static class TParams extends Params {
        List<? extends ISession> sessions;
    }
}
