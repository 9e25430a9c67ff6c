/*
 * Takes every session out of the session manager after moving it to a paused or closed state.
 * preExecute snapshots the list of containers from the manager. The background step walks each
 * container's sessions, pausing group sessions and marking all others closed by remote, and
 * persists each one. postExecute then removes every session from the manager by chat id and
 * session id. A failure for one session is printed, and the loop moves on to the next.
 */
package com.sec.ims.common.internal.modules.im.tasks.internal;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.sessions.exceptions.IllegalSessionStateException;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.tasks.ImComplexTask;
import com.sec.ims.common.internal.modules.im.tasks.Params;

import java.util.List;

public class PauseAllSessionsTask extends ImComplexTask<PauseAllSessionsTask.TParams> {

    private final ISessionManager mSessionManager;
    private final IImPersistence mPersistence;

    @Inject
    public PauseAllSessionsTask(ISessionManager sessionManager, IImPersistence persistence) {
        mSessionManager = Preconditions.checkNotNull(sessionManager);
        mPersistence = Preconditions.checkNotNull(persistence);
    }

    @Override
    protected TParams preExecute() {
        TParams params  = new TParams();
        params.containers = mSessionManager.getAllSessionContainers();
        return params;
    }

    @Override
    protected TParams executeInBackground(TParams params) {
        for (ISessionContainer container : params.containers) {
            List<IActiveSession> sessions = container.getAll();

            for (IActiveSession session : sessions) {
                try {
                    // A group session that cannot be paused falls back to closed by remote. If
                    // that also throws, the outer catch skips the persistence update for that
                    // session.
                    if (session.getType() == ISessionData.Type.GROUP) {
                        try {
                            session.setStatePaused();
                        } catch (IllegalSessionStateException e) {
                            session.setStateClosedByRemote();
                        }
                    } else {
                        session.setStateClosedByRemote();
                    }

                    // Saved after the state change, so persistence holds the new state. A
                    // PersistenceException here affects only this session.
                    mPersistence.updateSession(session);

                } catch (IllegalSessionStateException e) {
                    e.printStackTrace();
                } catch (PersistenceException e) {
                    e.printStackTrace();
                }
            }
        }

        return params;
    }

    @Override
    protected void postExecute(TParams params) {
        for (ISessionContainer container : params.containers) {
            // getAll is called again here instead of reusing the background step's list, so
            // removal covers whatever the container holds at this point.
            List<IActiveSession> sessions = container.getAll();
            for (ISession session : sessions) {
                mSessionManager.removeSession(session.getChatId(), session.getId());
            }
        }
    }

    public static class TParams extends Params {
        List<ISessionContainer> containers;
    }
}
