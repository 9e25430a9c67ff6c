/*
 * Records a newly arrived invitation. On the RESOURCE thread (step 2) it gets a fresh database
 * session from the persistence layer and fills it from the incoming ticket as an INCOMING, PENDING
 * entry with progress 0 and a UTC-normalized insert time, then inserts it. Step 4 on the BUSINESS
 * thread hands that stored session to the callback. The mutable mDbSession field carries the
 * session from the background step to notifyCompleted. Persistence failures go to the callback's
 * onResourceError; other exceptions are rethrown as IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshDirection;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.platform.IPlatformTime;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IIncomingInvitationTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class IncomingInvitationTask implements IComplexTask {
    public static final String LOG_TAG = IncomingInvitationTask.class.getSimpleName();

    private final IPersistence mPersistence;
    private final IIsh.IIshIncomingSessionTicket mTicket;
    private final IIncomingInvitationTaskCallback mTaskCallback;
    private final IPlatformTime mPlatformTime;

    /**
     * Not final because it only exists after create() in executeInBackground. It stays null if
     * that step fails before create returns, and notifyCompleted passes whatever it holds.
     */
    private IDbSession mDbSession;

    /**
     * Forwards a persistence failure to the invitation callback's onResourceError; it returns null
     * only to satisfy Function.
     */
    private final Function<Exception, Void> mPersistenceExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "some PersistenceException, is DB full?!");
            mTaskCallback.onResourceError(input);
            return null;
        }
    };

    /**
     * Logs and throws a new IllegalArgumentException for non-persistence errors, so the invitation
     * callback hears nothing.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * true selects the persistence handler, and forMap's default covers false. This must be
     * declared after both handlers, since ImmutableMap.of rejects null values.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(ImmutableMap.of(
            true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Inject
    public IncomingInvitationTask(
            @Assisted final IIncomingInvitationTaskCallback taskCallback,
            @Assisted final IIsh.IIshIncomingSessionTicket ticket,
            final IPersistence persistence,
            final IPlatformTime platformTime) {

        // checkNotNull throws NullPointerException on any null argument. The callback and ticket
        // are per task; persistence and platform time are injected.
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
        mPersistence = Preconditions.checkNotNull(persistence);
        mTicket = Preconditions.checkNotNull(ticket);
        mPlatformTime = Preconditions.checkNotNull(platformTime);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // SKIP
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // create() only supplies the object; nothing is stored until insert() at the end, so every
        // setter below must run before it.
        mDbSession = mPersistence.create();
        mDbSession.setDirection(IshDirection.INCOMING);
        mDbSession.setFilePath(mTicket.getContentPath());
        mDbSession.setFileSize(mTicket.getSize());
        // The participant is stored as the string form of the ticket's contact URI.
        mDbSession.setParticipant(mTicket.getContactUri().toString());
        // A new invitation starts with progress 0 and state PENDING.
        mDbSession.setProgress(0);
        mDbSession.setState(IshState.PENDING);
        // The insert time comes from IPlatformTime, normalized to UTC.
        mDbSession.setInsertedTimestamp(mPlatformTime.getUtcNormalizedTime());
        // If insert throws, mDbSession still holds the object filled above, and the error goes to
        // onErrorInResourceThread.
        mPersistence.insert(mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // SKIP
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        // Passes the session stored in step 2, so this relies on executeInBackground having run
        // first.
        mTaskCallback.onSuccess(mDbSession);
    }

    @Override
    public void onErrorInResourceThread(final Exception e) {
        // Example: a PersistenceException from insert maps to true and reaches onResourceError. A
        // NullPointerException (say, getContactUri() returned null) maps to false and becomes an
        // IllegalArgumentException.
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }
}
