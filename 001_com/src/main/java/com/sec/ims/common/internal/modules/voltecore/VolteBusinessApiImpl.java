/*
 * Business-side VoLTE API that caches whether the user enabled VoLTE. The cache is seeded when the
 * enabling workflow starts and refreshed only after a successful set. State changes are posted to
 * the event bus as lifecycle events on the business thread. Reads return the cached flag without
 * touching the workflow.
 */
package com.sec.ims.common.internal.modules.voltecore;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.voltecore.IVolteCore;
import com.sec.ims.common.internal.modules.VolteLifeCycle;
import com.sec.ims.common.internal.modules.voltecore.business.IVolteCoreBusiness;
import com.sec.ims.common.internal.modules.voltecore.business.IVolteEnablingWorkflow;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class VolteBusinessApiImpl implements IVolteCoreBusiness {
    private static final String TAG = VolteBusinessApiImpl.class.getSimpleName();

    private final IEventBus mEventBus;
    private final IBusinessExecutor mBusinessExecutor;
    private final ITaskFactory mTaskFactory;
    private final IVolteEnablingWorkflow mVolteEnablingWorkflow;

    /**
     * Reads true until the workflow's start callback reports the stored value.
     */
    private boolean mActualVolteEnabledByUserState = true;

    @Inject
    public VolteBusinessApiImpl(final IEventBus eventBus,
            final IVolteEnablingWorkflow volteEnablingWorkflow,
            final IBusinessExecutor businessExecutor,
            final ITaskFactory taskFactory) {

        mEventBus = Preconditions.checkNotNull(eventBus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mVolteEnablingWorkflow = Preconditions.checkNotNull(volteEnablingWorkflow);
    }

    @Override
    public void init() {
        Log.d(TAG, "VolteBusinessApiImpl - init");
        // The callback may fire asynchronously, so isVolteEnabledByUser can return the default
        // true until onStarted runs.
        mVolteEnablingWorkflow.start(new IVolteEnablingWorkflow.IStartCallback() {
            @Override
            public void onStarted(final boolean enabledByUser) {
                Log.d(TAG, "VolteBusinessApiImpl - OnStarted");
                mActualVolteEnabledByUserState = enabledByUser;
            }
        });
    }

    @Override
    public void updateVolteEnabledState(final boolean volteStatus) {
        // Posting on the business thread keeps subscribers off the caller's thread; true posts
        // VOLTE_ON, false posts VOLTE_OFF.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEventBus.post(volteStatus ? VolteLifeCycle.VOLTE_ON : VolteLifeCycle.VOLTE_OFF);
            }
        });
    }

    @Override
    public void setVolteEnabledByUser(final boolean enabled, final IVolteCore.IVolteEnabledCallback callback) throws NullPointerException {
        // Fails fast with a NullPointerException for a null callback, before any workflow work
        // starts.
        Preconditions.checkNotNull(callback, "callback");
        Log.d(TAG,  "setVolteEnabledByUser() - " + enabled);

        mVolteEnablingWorkflow.setVolteEnabledByUser(enabled, new IVolteEnablingWorkflow.ISetCallback() {
            @Override
            public void onSuccess(final boolean enabled) {
                // The cache takes the value the workflow reports, which is then the state returned
                // by isVolteEnabledByUser.
                mActualVolteEnabledByUserState = enabled;

                Log.d(TAG, "setVolteEnabledByUser() - onSuccess callback : " + enabled);
                callback.onSuccess();
            }

            @Override
            public void onError(final Exception e) {
                // On error the cached state stays unchanged and the error is passed straight to
                // the caller.
                callback.onError(e);
                Log.d(TAG, "setVolteEnabledByUser() - onError callback : " + e);
            }
        });
    }

    @Override
    public boolean isVolteEnabledByUser() {
        Log.d(TAG, "isVolteEnabledByUser() value returned : " + mActualVolteEnabledByUserState);
        return mActualVolteEnabledByUserState;
    }
}
