/*
 * Initializes the persistence layer as a four-step task. The only work is the call to init() in
 * step 2 on the RESOURCE thread. Steps 1 and 3 on the BUSINESS thread are empty, and step 4
 * reports success to the callback. A PersistenceException from init() reaches the callback's
 * onResourceError; any other exception is rethrown as IllegalArgumentException.
 */
package com.sec.ims.common.internal.modules.ish2.tasks;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTask;
import com.sec.ims.common.internal.modules.ish2.interfaces.IComplexTaskCallback;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

public class InitPersistenceTask implements IComplexTask {
    public static final String LOG_TAG = InitPersistenceTask.class.getSimpleName();

    private final IPersistence mPersistence;
    private final IComplexTaskCallback mTaskCallback;

    /**
     * Sends a persistence failure from init() to the callback's onResourceError; it returns null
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
     * Logs and throws a new IllegalArgumentException for any non-persistence exception, without
     * passing the original on.
     */
    private final Function<Exception, Void> mUnknownExceptionFunction = new Function<Exception, Void>() {
        @Override
        public Void apply(Exception input) {
            Log.w(LOG_TAG, "unexpected exception catched!");
            throw new IllegalArgumentException();
        }
    };

    /**
     * Maps true to the persistence handler, and forMap returns the unknown handler for false. This
     * must stay below both handlers, since ImmutableMap.of rejects null values.
     */
    protected final Function<Boolean, Function<Exception, Void>> mOnErrorInResourceThreadEntryPoint = Functions.forMap(ImmutableMap.of(
            true, mPersistenceExceptionFunction),
            mUnknownExceptionFunction);

    @Inject
    public InitPersistenceTask(final IPersistence persistence, @Assisted final IComplexTaskCallback taskCallback) throws NullPointerException {
        // A null persistence or callback makes checkNotNull throw NullPointerException, as the
        // throws clause declares.
        mPersistence = Preconditions.checkNotNull(persistence);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    @Override
    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void preExecute() {
        // SKIP
    }

    @Override
    @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws PersistenceException {
        // init() can throw PersistenceException, which ends up in onErrorInResourceThread rather
        // than in notifyCompleted.
        mPersistence.init();
    }

    @Override
    @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
    public void postExecute() {
        // SKIP
    }

    @Override
    @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
    public void notifyCompleted() {
        // Reports success with no payload after step 2 has run init().
        mTaskCallback.onSuccess();
    }

    @Override
    public void onErrorInResourceThread(final Exception e) {
        // Example: a PersistenceException from init() maps to true and goes to onResourceError;
        // anything else, or null, maps to false and throws IllegalArgumentException.
        mOnErrorInResourceThreadEntryPoint.apply(e instanceof PersistenceException).apply(e);
    }
}
