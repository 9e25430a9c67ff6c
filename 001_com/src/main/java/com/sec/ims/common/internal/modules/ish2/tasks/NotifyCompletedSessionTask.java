/*
 * Marks a stored sharing session as finished and reports the result to a task callback. The four
 * lifecycle methods carry an order from 1 to 4 and a thread type. Only step 2, on the RESOURCE
 * thread, does work: it sets the state to FINISHED and writes the session through persistence.
 * Step 4, on the BUSINESS thread, reports success. onErrorInResourceThread sorts any error raised
 * in step 2.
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

public class NotifyCompletedSessionTask implements IComplexTask {
    public static final String LOG_TAG = NotifyCompletedSessionTask.class.getSimpleName();

    protected final IComplexTaskCallback mTaskCallback;
    protected final IPersistence mPersistence;
    protected final IDbSession mDbSession;

    /**
     * The callback and session come from the caller through assisted injection, and the
     * persistence comes from the injector. checkNotNull makes a null in any of them throw
     * NullPointerException.
     */
    @Inject
    public NotifyCompletedSessionTask(@Assisted IComplexTaskCallback taskCallback, IPersistence persistence, @Assisted IDbSession dbSession)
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
        // The state is set before update so the write carries FINISHED; if these lines were
        // swapped, the stored row would keep the old state.
        mDbSession.setState(IshState.FINISHED);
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
     * Handles the expected failure of the write by logging a warning and passing the exception to
     * onResourceError.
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
     * Any other exception is logged and replaced by a new IllegalArgumentException with no cause,
     * so it leaves onErrorInResourceThread instead of reaching the callback.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * Guava forMap returns the handler mapped to true and the default handler for false. This
     * initializer must stay below both handlers because field initializers run in text order;
     * placed above them, it would see null, which ImmutableMap.of rejects.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(
            ImmutableMap.<Boolean, Function<Exception, Void>> of(true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Override
    public void onErrorInResourceThread(Exception e) {
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }
}
