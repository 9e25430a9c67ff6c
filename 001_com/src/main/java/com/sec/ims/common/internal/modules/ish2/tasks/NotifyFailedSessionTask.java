/*
 * Marks a stored sharing session as FAILED and reports completion to the task callback. The work
 * sits in step 2 of the four ordered lifecycle methods, on the RESOURCE thread, where the state is
 * set and written through persistence. Step 4, on the BUSINESS thread, calls onSuccess, which here
 * means the failure was recorded, not that the session succeeded. onErrorInResourceThread routes
 * errors from step 2.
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

public class NotifyFailedSessionTask implements IComplexTask {
    public static final String LOG_TAG = NotifyFailedSessionTask.class.getSimpleName();

    protected final IComplexTaskCallback mTaskCallback;
    protected final IPersistence mPersistence;
    protected final IDbSession mDbSession;

    /**
     * The callback and session are assisted arguments from the caller, and persistence is
     * injected; checkNotNull turns a null in any of them into NullPointerException.
     */
    @Inject
    public NotifyFailedSessionTask(@Assisted IComplexTaskCallback taskCallback, IPersistence persistence,
            @Assisted IDbSession dbSession)
            throws NullPointerException {
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
        mPersistence = Preconditions.checkNotNull(persistence);
        mDbSession = Preconditions.checkNotNull(dbSession);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // Set before update so the FAILED state is part of what gets written.
        mDbSession.setState(IshState.FAILED);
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
     * A write failure is logged and forwarded to onResourceError, so the caller learns the FAILED
     * state was not stored.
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
     * Anything other than a PersistenceException is logged and rethrown as an
     * IllegalArgumentException without message or cause.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * forMap picks the persistence handler for true and the default for false. Both handlers must
     * be declared above, since initializers run in order and ImmutableMap.of refuses null values.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(
            ImmutableMap.<Boolean, Function<Exception, Void>> of(true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Override
    public void onErrorInResourceThread(Exception e) {
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }
}
