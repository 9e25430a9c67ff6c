/*
 * Cancels a session in two halves. On the RESOURCE thread (step 2) it marks the stored database
 * session FAILED and writes it. On the BUSINESS thread (step 3) it asks the engine's session
 * handle to cancel, and step 4 reports success to the task callback. The engine's answer to the
 * cancel only reaches log lines, so the callback hears success whatever that answer is.
 * Persistence failures in step 2 reach the callback through onErrorInResourceThread; any other
 * exception is rethrown as IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class CancelInvitationTask implements IComplexTask {
    public static final String LOG_TAG = CancelInvitationTask.class.getSimpleName();

    private final IIshSession mSessionHandle;
    private final IPersistence mPersistence;
    private final IDbSession mDbSession;
    private final IComplexTaskCallback mTaskCallback;

    /**
     * Forwards a persistence failure to the task callback's onResourceError; it returns null only
     * to satisfy Function.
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
     * Logs and throws a fresh IllegalArgumentException for any non-persistence exception, so the
     * task callback is not notified and the original exception is dropped.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * Key true selects the persistence handler; forMap's default covers false. This must follow
     * both handler fields, because ImmutableMap.of rejects the null they would still hold if
     * declared later.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(ImmutableMap.of(
            true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Inject
    public CancelInvitationTask(
            @Assisted final IIshSession handle,
            @Assisted final IDbSession dbSession,
            @Assisted final IComplexTaskCallback taskCallback,
            final IPersistence persistence) throws NullPointerException {

        // Each checkNotNull throws NullPointerException on a null argument, as the constructor's
        // throws clause declares, so every field is set to a real object.
        mSessionHandle = Preconditions.checkNotNull(handle);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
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
        mDbSession.setState(IshState.FAILED);
        // Persists the FAILED state before step 3 sends the cancel, so the stored record already
        // says FAILED when the engine is asked to stop.
        mPersistence.update(mDbSession);
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // Both callback methods only log: neither reaches mTaskCallback nor changes state, so an
        // IshErrorReason from the engine is dropped after logging.
        mSessionHandle.cancel(new IIshSuccessCallback() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "IIshSuccessCallback::onSuccess Enter");
            }

            @Override
            public void onFailure(IshErrorReason error) {
                Log.d(LOG_TAG, "IIshSuccessCallback::onFailure Enter");
            }
        });
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        // Called without checking the cancel outcome; nothing here waits for the cancel callback
        // above.
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(final Exception e) {
        // Example: a PersistenceException maps to true and goes to onResourceError; any other
        // type, or null, maps to false and throws IllegalArgumentException.
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }
}
