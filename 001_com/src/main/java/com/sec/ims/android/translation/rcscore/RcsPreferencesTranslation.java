/*
 * Makes IRcsCore's preference calls synchronous for callers such as RcsPreferencesProvider. Reads
 * submit a Callable through IBlockingExecutor to the business thread and return its result,
 * wrapping any exception in RuntimeException. Writes post a Runnable through IBusinessExecutor and
 * hand IRcsCore a callback that stores the outcome in a Wrapper and then unlocks an ISync. The
 * calling thread waits on sync.lock() and then calls the stored Callable, which either returns or
 * rethrows the error passed to onError. Connection settings travel as int ids, converted with
 * ConnectionPreference.fromId on the way in and getId on the way out.
 */
package com.sec.ims.android.translation.rcscore;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.rcscore.ConnectionPreference;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBlockingExecutor;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.Callable;

public class RcsPreferencesTranslation implements IRcsPreferencesTranslation {
    private final IBusinessExecutor mBusinessExecutor;
    private final ISync.IFactory mSyncFactory;
    private final IBlockingExecutor mBlockingExecutor;
    private final IRcsCore mRcsCoreApi;

    @Inject
    public RcsPreferencesTranslation(IBusinessExecutor businessExecutor, ISync.IFactory syncFactory, IBlockingExecutor blockingExecutor, IRcsCore rcsCoreApi) {
        // All four collaborators are required; a null fails construction at once instead of on
        // first use.
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mSyncFactory = Preconditions.checkNotNull(syncFactory);
        mBlockingExecutor = Preconditions.checkNotNull(blockingExecutor);
        mRcsCoreApi = Preconditions.checkNotNull(rcsCoreApi);
    }

    @Override
    public void setRcsEnabledByUser(final boolean enabled) throws Exception {
        // A fresh Wrapper and ISync per call keep concurrent writes from seeing each other's
        // results.
        final Wrapper<Void> exceptionWrapper = new Wrapper<Void>();
        final ISync sync = mSyncFactory.createSync();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // The IRcsCore call and its callback run off the caller's thread; the caller
                // learns the outcome only through exceptionWrapper.
                mRcsCoreApi.setRcsEnabledByUser(enabled, createWriteCallback(exceptionWrapper, sync));
            }
        });
        // Waits until the callback has stored its Callable and unlocked; the callback sets
        // mCallable before unlock, so the read on the next line sees it.
        sync.lock();
        // Returns normally after onSuccess and rethrows the exception reported by onError, which
        // lets the provider's update log it and return 0.
        exceptionWrapper.mCallable.call();
    }

    @Override
    public boolean isRcsEnabledByUser() {
        try {
            return mBlockingExecutor.executeInBusinessThread(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return mRcsCoreApi.isRcsEnabledByUser();
                }
            });
        } catch (Exception e) {
            // The interface method declares no checked exception, so failures from the executor or
            // IRcsCore surface as RuntimeException with the original as cause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isVanillaApplied() {
        try {
            return mBlockingExecutor.executeInBusinessThread(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return mRcsCoreApi.isVanillaApplied();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setRcsHomeNetworkSetting(final int value) throws Exception {
        final Wrapper<Void> exceptionWrapper = new Wrapper<Void>();
        final ISync sync = mSyncFactory.createSync();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // The int-to-ConnectionPreference conversion happens inside the Runnable, on the
                // business thread, not on the caller's thread.
                mRcsCoreApi.setRcsHomeNetworkSetting(ConnectionPreference.fromId(value), createConnectionPreferenceChangedCallback(exceptionWrapper, sync));
            }
        });
        sync.lock();
        exceptionWrapper.mCallable.call();
    }

    @Override
    public int getRcsHomeNetworkSetting() {
        try {
            return mBlockingExecutor.executeInBusinessThread(new Callable<Integer>() {
                @Override
                public Integer call() {
                    // getId turns the enum back into the int the provider returns in its
                    // rcs_connection_preference column.
                    return mRcsCoreApi.getRcsHomeNetworkSetting().getId();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setRcsRoamingSetting(final int value) throws Exception {
        final Wrapper<Void> exceptionWrapper = new Wrapper<Void>();
        final ISync sync = mSyncFactory.createSync();
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mRcsCoreApi.setRcsRoamingSetting(ConnectionPreference.fromId(value), createConnectionPreferenceChangedCallback(exceptionWrapper, sync));
            }
        });
        sync.lock();
        exceptionWrapper.mCallable.call();
        Log.d("RcsPreferencesTranslation", "leaving");
    }

    @Override
    public int getRcsRoamingSetting() {
        try {
            return mBlockingExecutor.executeInBusinessThread(new Callable<Integer>() {
                @Override
                public Integer call() {
                    return mRcsCoreApi.getRcsRoamingSetting().getId();
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Holds the outcome of an asynchronous write; call() rethrows a reported error
    private static class Wrapper<V> {
        /**
         * Null until a callback runs; written on the callback's thread and read by the writer only
         * after sync.lock() returns.
         */
        Callable<V> mCallable;
    }

    /**
     * Both branches store the outcome before unlocking, so the waiting writer never reads a null
     * mCallable after it wakes.
     */
    private IRcsCore.IRcsEnabledCallback createWriteCallback(final Wrapper<Void> returnValueWrapper, final ISync sync) {
        return new IRcsCore.IRcsEnabledCallback() {
            @Override
            public void onSuccess() {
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
                        // Rethrows the same exception object, so the writer's caller sees the
                        // exact type IRcsCore reported.
                        throw e;
                    }
                };
                sync.unlock();
            }
        };
    }

    /**
     * Same pattern as createWriteCallback, repeated because the home-network and roaming writes
     * take a different callback interface.
     */
    private IRcsCore.IRcsConnectionPreferenceChangedCallback createConnectionPreferenceChangedCallback(final Wrapper<Void> returnValueWrapper,
            final ISync sync) {
        return new IRcsCore.IRcsConnectionPreferenceChangedCallback() {
            @Override
            public void onSuccess() {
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
                        throw e;
                    }
                };
                sync.unlock();
            }
        };
    }
}
