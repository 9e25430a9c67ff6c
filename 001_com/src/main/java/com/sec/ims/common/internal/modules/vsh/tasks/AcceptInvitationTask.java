/*
 * Accepts an incoming invitation by recording it in storage: the ticket's content path becomes the
 * session's stream source and the state becomes IN_PROGRESS, written in the resource thread. The
 * InvokeIn orders run preExecute, executeInBackground, postExecute and notifyCompleted in turn,
 * with the middle write off the business thread, and only notifyCompleted reports to the callback.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This a named request to accept an incoming invitation.
 *
 */
public class AcceptInvitationTask implements IComplexTask {
    public static final String LOG_TAG = AcceptInvitationTask.class.getSimpleName();
    private IVsh.IVshIncomingSessionTicket mTicket;
    private IComplexTaskCallback mCallback;
    private IVshPersistence mPersistence;
    private IDbSession mDbSession;

    /**
     * Persistence is injected while the callback, session record and ticket come per call; all
     * four are null-checked, so a bad argument fails at construction.
     */
    @Inject
    public AcceptInvitationTask(@Assisted IComplexTaskCallback callback
                                 , IVshPersistence persistence
                                 , @Assisted IDbSession dbSession
                                 , @Assisted IVsh.IVshIncomingSessionTicket ticket) {
        this.mCallback = Preconditions.checkNotNull(callback, "callback must not be null!");
        this.mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be null!");
        this.mDbSession = Preconditions.checkNotNull(dbSession, "dbSession must not be null!");
        this.mTicket = Preconditions.checkNotNull(ticket, "ticket must not be null!");
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 1)
    public void preExecute() {
        // idle
    }

    @Override
    @InvokeIn(thread = ThreadType.RESOURCE, order = 2)
    public void executeInBackground() throws PersistenceException {
        // Both fields are set on the shared record before a single update, so one write stores
        // them together.
        mDbSession.setStreamSource(mTicket.getContentPath());
        mDbSession.setState(VshState.IN_PROGRESS);
        mPersistence.update(mDbSession);
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 3)
    public void postExecute() {
        // idle
    }

    @Override
    @InvokeIn(thread = ThreadType.BUSINESS, order = 4)
    public void notifyCompleted() {
        mCallback.onSuccess();
    }

    /**
     * Only PersistenceException is expected from the update; anything else is logged and turned
     * into IllegalArgumentException, while a storage failure is logged and passed to the
     * callback's onResourceError.
     */
    @Override
    public void onErrorInResourceThread(Exception exception) {
        if (!(exception instanceof PersistenceException)) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.w(LOG_TAG, "some PersistenceException, is DB full?!");
        mCallback.onResourceError(exception);
    }
}
