/*
 * Records that a sharing session is now running by setting its stored state to IN_PROGRESS, then
 * reports success to the task callback. Only two of the four ordered lifecycle steps do work. Step
 * 2, on the RESOURCE thread, updates the record through persistence, and step 4, on the BUSINESS
 * thread, calls onSuccess. A failure in step 2 goes to onErrorInResourceThread, which sends
 * persistence errors to the callback and turns others into IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class NotifyEstablishedSessionTask implements IComplexTask {
    public static final String LOG_TAG = NotifyEstablishedSessionTask.class.getSimpleName();

    private final IDbSession mDbSession;
    private final IPersistence mPersistence;
    private final IComplexTaskCallback mTaskCallback;

    /**
     * The caller supplies the session and callback through assisted injection, and the injector
     * supplies persistence; a null in any of them throws NullPointerException here.
     */
    @Inject
    public NotifyEstablishedSessionTask(@Assisted IDbSession dbSession, @Assisted IComplexTaskCallback taskCallback, IPersistence persistence)
            throws NullPointerException {
        mDbSession = Preconditions.checkNotNull(dbSession);
        mPersistence = Preconditions.checkNotNull(persistence);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // Setting the state before update matters because update writes the record as it stands;
        // in reverse order the store would not see IN_PROGRESS.
        mDbSession.setState(IshState.IN_PROGRESS);
        mPersistence.update(mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        mTaskCallback.onSuccess();
    }

    /**
     * Handles a failed write: it logs a warning and hands the exception to onResourceError.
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
     * Handles every non-persistence exception by logging it and throwing a fresh
     * IllegalArgumentException, which does not carry the original exception.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * Works as a dispatch table: through Guava forMap, the key true yields the persistence
     * handler, and false falls to the default unknown handler. It is declared after both handlers
     * because initializers run top to bottom; above them it would read null.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(
            ImmutableMap.<Boolean, Function<Exception, Void>> of(true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Override
    public void onErrorInResourceThread(Exception e) {
        // For example, a PersistenceException selects true and ends at onResourceError, while an
        // IllegalStateException selects false and is rethrown as IllegalArgumentException.
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }
}
