/*
 * Bridges the provider's synchronous preference calls to IVolteCore on the business thread. Reads
 * go through the blocking executor and return the core's answer. Writes queue the core call on the
 * business executor, then block on an ISync until the core's callback stores an outcome in a
 * Wrapper and unlocks. The caller then replays that outcome, returning normally or rethrowing the
 * core's error.
 */
package com.sec.ims.android.translation.volte;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.voltecore.IVolteCore;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBlockingExecutor;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.Callable;

public class VoltePreferencesTranslation implements IVoltePreferencesTranslation {
    private static final String LOG_TAG = VoltePreferencesTranslation.class.getSimpleName();

    private final IBusinessExecutor mBusinessExecutor;
    private final ISync.IFactory mSyncFactory;
    private final IBlockingExecutor mBlockingExecutor;
    private final IVolteCore mVolteCoreApi;

    @Inject
    public VoltePreferencesTranslation(IBusinessExecutor businessExecutor, ISync.IFactory syncFactory,
            IBlockingExecutor blockingExecutor, IVolteCore volteCoreApi) {
        // Each assignment happens inside checkNotNull, so a null collaborator fails construction
        // with NullPointerException.
        Preconditions.checkNotNull(mBusinessExecutor = businessExecutor);
        Preconditions.checkNotNull(mSyncFactory = syncFactory);
        Preconditions.checkNotNull(mBlockingExecutor = blockingExecutor);
        Preconditions.checkNotNull(mVolteCoreApi = volteCoreApi);
    }

    @Override
    public boolean isVolteEnabledByUser() {
        Log.d(LOG_TAG, "isVolteEnabledByUser() - entry");
        try {
            return mBlockingExecutor
                .executeInBusinessThread(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        Log.d(LOG_TAG, "isVolteEnabledByUser() - exit");
                        return mVolteCoreApi.isVolteEnabledByUser();
                    }
                });
        } catch (Exception e) {
            // Any failure from the blocking call, checked or not, is rethrown wrapped in a
            // RuntimeException, which the caller sees as unchecked.
            throw new RuntimeException(e);
        }
    }

    /**
     * Holder that the callback fills on the business thread and that setVolteEnabledByUser reads
     * after the sync unlocks. It keeps a Callable that replays the outcome.
     */
    private static class Wrapper<V> {
        Callable<V> mCallable;
    }

    private IVolteCore.IVolteEnabledCallback createWriteCallback(final Wrapper<Void> returnValueWrapper,
            final ISync sync) {
        return new IVolteCore.IVolteEnabledCallback() {
            @Override
            public void onSuccess() {
                // The callable is stored before unlock, so the waiting caller finds it set once
                // lock returns.
                returnValueWrapper.mCallable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        return null;
                    }
                };
                sync.unlock();
            }

            @Override
            public void onError(final Exception e) {
                returnValueWrapper.mCallable = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Replaying this callable rethrows the core's exception on the caller's
                        // thread, out of setVolteEnabledByUser.
                        throw e;
                    }
                };
                sync.unlock();
            }
        };
    }

    @Override
    public void setVolteEnabledByUser(final boolean enabled) throws Exception {
        final Wrapper<Void> exceptionWrapper = new Wrapper<Void>();
        final ISync sync = mSyncFactory.createSync();
        Log.d(LOG_TAG, "setVolteEnabledByUser() - entry" + enabled);
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mVolteCoreApi.setVolteEnabledByUser(enabled,
                       createWriteCallback(exceptionWrapper, sync));
            }
        });
        // Waits until one of the callbacks unlocks. Calling the wrapper only after lock relies on
        // the callback having filled it first.
        sync.lock();
        exceptionWrapper.mCallable.call();
        Log.d(LOG_TAG, "setVolteEnabledByUser() - exit" + enabled);
    }
}
