/*
 * Holds outgoing file transfer sessions for up to 5000 ms each. guard adds a session with a timer
 * scheduled on the business thread. If the timer fires, it removes the session and calls the
 * caller's onTimeout. retrieve hands back every held session in insertion order, and clear drops
 * them all; both cancel the pending timers and empty the shared list. As a singleton, one list
 * serves all callers, and it uses no locking.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Singleton
public class LostRegistrationGuard implements ILostRegistrationGuard {

    private final List<SessionHolder> mGuarded;
    private final IBusinessExecutor mExecutor;

    @Inject
    public LostRegistrationGuard(IBusinessExecutor executor) {
        mExecutor = Preconditions.checkNotNull(executor);
        mGuarded = Lists.newLinkedList();
    }

    @Override
    public void guard(IFtBase ftBase, final IGuardCallback callback) {
        // An incoming session raises IllegalArgumentException. So does a session already held,
        // compared by identity, so guarding it again never starts a second timer.
        Preconditions.checkArgument(ftBase.getDirection().equals(ISession.Direction.OUTGOING),
                "Only outgoing sessions are eligible for retry!");
        for (SessionHolder holder : mGuarded) {
            Preconditions.checkArgument(holder.mSession != ftBase,
                    "A session may only be guarded once!");
        }
        SessionHolder sholder = new SessionHolder(ftBase, callback);
        mGuarded.add(sholder);
    }

    @Override
    public Iterable<IFtBase> retrieve() {
        List<IFtBase> retrieved = new ArrayList<>(mGuarded.size());
        for (SessionHolder holder : mGuarded) {
            retrieved.add(holder.release());
        }

        // The list is emptied after the loop rather than during it, because removing entries while
        // the for-each iterates would break the iteration.
        mGuarded.clear();
        return retrieved;
    }

    @Override
    public void clear() {
        for (SessionHolder holder : mGuarded) {
            holder.release();
        }

        mGuarded.clear();
    }

    private class SessionHolder {
        private final IFtBase mSession;
        private IScheduled mTaskHandle;

        public SessionHolder(IFtBase session, final IGuardCallback callback) {
            mSession = session;
            // drops the session and notifies the caller once the guard period expires
            Runnable abandon = new Runnable() {
                @Override
                public void run() {
                    // SessionHolder does not override equals, so this removes exactly this holder
                    // by identity.
                    mGuarded.remove(SessionHolder.this);
                    callback.onTimeout();
                }
            };

            mTaskHandle = mExecutor.scheduleForBusinessThread(abandon, 5000, TimeUnit.MILLISECONDS);
        }

        public IFtBase release() {
            // Cancelling stops the timeout from later removing the session or calling onTimeout
            // once the session has been handed back.
            mTaskHandle.cancel();
            return mSession;
        }
    }
}
