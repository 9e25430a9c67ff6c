/*
 * Records an incoming Video Share invitation as a PENDING, INCOMING row in persistence and hands
 * that row to the owner. The four methods carry @InvokeIn orders 1 to 4, and only
 * executeInBackground, on the RESOURCE thread, does work. It fills a new IDbSession from the
 * ticket's content path and contact URI plus the current UTC-normalized time, then inserts it.
 * notifyCompleted, back on the BUSINESS thread, passes the stored mDbSession to the callback, so
 * it depends on executeInBackground having run first. Persistence errors are forwarded to the
 * owner, and any other exception is rejected.
 */
package com.sec.ims.common.internal.modules.vsh.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshDirection;
import com.sec.ims.common.external.business.vsh.VshState;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.vsh.interfaces.IIncomingInvitationTaskCallback;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * This task handles incoming Video Share invitations
 */
public class IncomingInvitationTask implements IComplexTask {
    public static final String LOG_TAG = IncomingInvitationTask.class.getSimpleName();
    private IIncomingInvitationTaskCallback mTaskCallback;
    private IVsh.IVshIncomingSessionTicket mTicket;

    private IVshPersistence mPersistence;
    /**
     * Row built in executeInBackground and read in notifyCompleted; null until the background step
     * has run.
     */
    private IDbSession mDbSession;
    private IPlatformTime mPlatformTime;

    /**
     * Create IncomingInvitationTask
     * @param persistence reference to {@link IVshPersistence}
     * @param taskCallback callback reference for this {@link IncomingInvitationTask}
     * @param ticket reference to {@link IVsh.IVshIncomingSessionTicket}
     * @param platformTime reference to {@link IPlatformTime}
     * @throws NullPointerException when any of persistence, taskCallback, ticket or platformTime is null
     */
    @Inject
    public IncomingInvitationTask(IVshPersistence persistence,
                                  @Assisted IIncomingInvitationTaskCallback taskCallback,
                                  @Assisted IVsh.IVshIncomingSessionTicket ticket,
                                  IPlatformTime platformTime) throws NullPointerException {
        this.mTaskCallback = Preconditions.checkNotNull(taskCallback, "taskCallback must not be null!");
        this.mPersistence = Preconditions.checkNotNull(persistence, "persistence must not be null!");
        this.mTicket = Preconditions.checkNotNull(ticket, "ticket must not be null!");
        this.mPlatformTime = Preconditions.checkNotNull(platformTime, "platformTime must not be null!");
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // do nothing
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // The field is assigned before insert, so if insert throws it still refers to the filled
        // but unstored row.
        this.mDbSession = mPersistence.create();
        this.mDbSession.setDirection(VshDirection.INCOMING);
        this.mDbSession.setStreamSource(mTicket.getContentPath());
        // The participant is kept as the contact URI's string form, the same form StartSessionTask
        // stores for outgoing sessions.
        this.mDbSession.setParticipant(mTicket.getContactUri().toString());
        this.mDbSession.setInsertedTimestamp(mPlatformTime.getUtcNormalizedTime());
        this.mDbSession.setState(VshState.PENDING);
        mPersistence.insert(this.mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // do nothing
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        mTaskCallback.onSuccess(mDbSession);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        // Only PersistenceException is reported through onResourceError. Any other exception is
        // logged and replaced by a new IllegalArgumentException thrown from here, so the callback
        // hears nothing of it.
        if (!(e instanceof PersistenceException)) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
        Log.d(LOG_TAG, "some persistence exception, is db full?!");
        mTaskCallback.onResourceError(e);
    }

}
