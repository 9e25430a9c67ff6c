/*
 * Moves every session that persistence reports in a middle state to closed-by-remote, and saves
 * each one. All the work happens in executeInBackground; no params are built or returned, and
 * postExecute does nothing. A session whose state change is refused is skipped while the rest
 * continue. A PersistenceException from the lookup or from any save ends the whole loop and leaves
 * the remaining sessions unchanged.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.util.List;

public class SettingSessionsStateClosedTask extends ImComplexTask<Params> {
    private final IImPersistence mPersister;

    @Inject
    public SettingSessionsStateClosedTask(IImPersistence persister) {
        mPersister = Preconditions.checkNotNull(persister);
    }

    @Override
    protected Params preExecute() {
        // Returns null because the background step reads no params.
        return null;
    }

    @Override
    protected Params executeInBackground(Params params) {
        try {
            List<? extends ISession> sessions = mPersister.getSessionsInMiddleState();
            for (ISession s : sessions) {
                try {
                    // The state is changed before the save, so a refused change means that session
                    // is never written.
                    s.setStateClosedByRemote();
                    mPersister.updateSession(s);
                } catch (IllegalSessionStateException e) {
                    e.printStackTrace();
                }
            }
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void postExecute(Params params) {
    }
}
