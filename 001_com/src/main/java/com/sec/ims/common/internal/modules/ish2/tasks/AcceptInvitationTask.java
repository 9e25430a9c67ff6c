/*
 * Stores the acceptance of an incoming session. Step 2 runs on the RESOURCE thread: it copies the
 * ticket's content path into the given database session, sets its state to IN_PROGRESS and writes
 * it through the persistence layer. Steps 1 and 3 on the BUSINESS thread are empty, and step 4
 * reports success to the callback. If the background step throws, the error comes back through
 * onErrorInResourceThread and is routed by exception type.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class AcceptInvitationTask implements IComplexTask {
    public static final String LOG_TAG = AcceptInvitationTask.class.getSimpleName();

    private final IIsh.IIshIncomingSessionTicket mTicket;
    private final IPersistence mPersistence;
    private final IDbSession mDbSession;
    private final IComplexTaskCallback mCallback;

    /**
     * Handles persistence failures by forwarding the exception to the callback's onResourceError.
     * It returns null only because Function requires a return value.
     */
    private final Function<Exception, Void> mPersistenceExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "some PersistenceException, is DB full?!");
            mCallback.onResourceError(input);
            return null;
        }
    };

    /**
     * Handles every other exception: it logs, then throws a new IllegalArgumentException without
     * the original attached, so the callback is never told about the error.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * Dispatch keyed by "is it a PersistenceException". Key true maps to the persistence handler,
     * and forMap returns the unknown handler for any other key, which here means false. Keep this
     * declared below both handlers: field initializers run in source order, and ImmutableMap.of
     * rejects null values.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(ImmutableMap.of(
            true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Inject
    public AcceptInvitationTask(
            @Assisted final IIsh.IIshIncomingSessionTicket ticket,
            @Assisted final IComplexTaskCallback callback,
            final IPersistence persistence,
            @Assisted final IDbSession dbSession) {

        // checkNotNull throws NullPointerException on any null argument, so no collaborator field
        // is ever null. The ticket, callback and session are given per task (@Assisted);
        // persistence comes from the injector.
        mTicket = Preconditions.checkNotNull(ticket);
        mCallback = Preconditions.checkNotNull(callback);
        mPersistence = Preconditions.checkNotNull(persistence);
        mDbSession = Preconditions.checkNotNull(dbSession);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // SKIP
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // possible exception from persistence!
        mDbSession.setFilePath(mTicket.getContentPath());
        mDbSession.setState(IshState.IN_PROGRESS);
        // Writes the path and state set just above, so those setters must stay before this call; a
        // PersistenceException here reaches onErrorInResourceThread.
        mPersistence.update(mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // SKIP
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        // Reports success with no payload, as step 4 after the RESOURCE step has written the
        // session.
        mCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(final Exception e) {
        // Example: a PersistenceException gives key true and ends in onResourceError. An
        // IllegalStateException, or a null e (instanceof is false), gives false and ends in the
        // thrown IllegalArgumentException.
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }
}
