/*
 * Rejects an incoming sharing invitation for the user and, when a stored session record exists,
 * marks that record FAILED. Step 2, on the RESOURCE thread, chooses between a no-op and a state
 * update depending on whether the record is present. Step 3, on the BUSINESS thread, sends the
 * reject with reason USER through the engine handle, and step 4 reports success to the task
 * callback. Persistence errors from step 2 go to onResourceError; any other error becomes an
 * IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.ish.IshState;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshSuccessCallback;
import com.sec.ims.common.external.engine.ish.IshErrorReason;
import com.sec.ims.common.external.engine.ish.IshRejectReason;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.concurrent.Callable;

import javax.annotation.Nullable;

public class RejectInvitationTask implements IComplexTask {
    public static final String LOG_TAG = RejectInvitationTask.class.getSimpleName();

    private final IDbSession mDbSession;
    private final IIshIncomingSession mSessionHandle;
    private final IPersistence mPersistence;
    private final IComplexTaskCallback mTaskCallback;

    /**
     * The session record is the only argument allowed to be null. The handle, callback and
     * persistence are checked and throw NullPointerException when null.
     */
    @Inject
    public RejectInvitationTask(@Assisted IIshIncomingSession handle,
            @Assisted @Nullable IDbSession dbSession,
            @Assisted IComplexTaskCallback taskCallback, IPersistence persistence)
            throws NullPointerException {
        mSessionHandle = Preconditions.checkNotNull(handle);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
        mPersistence = Preconditions.checkNotNull(persistence);
        mDbSession = dbSession;
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // Wrapping the possibly null record in Optional turns the null check into a map lookup.
        // The chosen callable runs at once, and a PersistenceException from it propagates out of
        // this method.
        mExecuteInBackgroundEntryFunction.apply(Optional.fromNullable(mDbSession)).call();
    }

    /**
     * Narrows Callable.call to throw only PersistenceException, so executeInBackground can declare
     * just that checked exception instead of Exception.
     */
    private interface PersistenceCallable extends Callable<Void> {
        @Override
        public Void call() throws PersistenceException;
    }

    /**
     * Used when there is no stored record: nothing is written, and only a debug line is logged.
     */
    private final PersistenceCallable mNullDbSessionCall = new PersistenceCallable() {
        @Override
        public Void call() throws PersistenceException {
            Log.d(LOG_TAG, "preExecute, dbSession is null");
            return null;
        }
    };

    /**
     * Used when a record exists: the state is set to FAILED before update, so the stored row
     * carries the new state.
     */
    private final PersistenceCallable mNotnullDbSessionCall = new PersistenceCallable() {
        @Override
        public Void call() throws PersistenceException {
            Log.d(LOG_TAG, "preExecute, dbSession isn't null");
            mDbSession.setState(IshState.FAILED);
            mPersistence.update(mDbSession);
            return null;
        }
    };

    /**
     * Optional.fromNullable(null) gives the absent Optional, which equals every other absent one,
     * so the single key matches exactly a null record. Any present Optional misses the map and
     * gets the forMap default. For example, a null record maps to mNullDbSessionCall and a real
     * record maps to mNotnullDbSessionCall. Both callables are declared above, so they are already
     * set when this initializer runs.
     */
    @SuppressWarnings("unchecked")
    protected final Function<Optional<IDbSession>, PersistenceCallable> mExecuteInBackgroundEntryFunction =
            Functions.forMap(
                    ImmutableMap.of(Optional.fromNullable((IDbSession) null), mNullDbSessionCall),
                    mNotnullDbSessionCall);

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // The reject outcome is only logged. Neither onSuccess nor onFailure reaches the task
        // callback, so notifyCompleted does not depend on the result of this call.
        mSessionHandle.reject(IshRejectReason.USER, new IIshSuccessCallback() {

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
        // Always reports onSuccess; the outcome of the reject does not change what is sent here.
        mTaskCallback.onSuccess();
    }

    /**
     * Logs a failed write and passes the exception to onResourceError.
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
     * Logs any other exception and throws a new IllegalArgumentException that does not carry the
     * original.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * The key true yields the persistence handler, and false gets the unknown handler as forMap's
     * default. This must stay after both handler fields, because text-order initialization would
     * otherwise give ImmutableMap.of a null value.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(
            ImmutableMap.<Boolean, Function<Exception, Void>> of(true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Override
    public void onErrorInResourceThread(Exception e) {
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }

}
