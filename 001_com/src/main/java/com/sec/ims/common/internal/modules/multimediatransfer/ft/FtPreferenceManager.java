/*
 * Keeps the file-transfer auto-accept preferences and the current auto-accept state, doing reads
 * and writes as asynchronous tasks built by the task factory and run by the task manager. Each
 * call builds a task with an anonymous callback, and the results come back through that callback.
 * Successful loads and updates land in a cache keyed by setting, so later reads of that setting
 * never reach the store. mFtAutoAcceptState changes only when an update succeeds, and every update
 * outcome, success or failure, is posted on the event bus as AutoAcceptFtChanged.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.multimediatransfer.ITaskManager;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.AutoAcceptFtChanged;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.LoadPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.UpdatePreference;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.util.HashMap;

/**
 * <p>Component that is responsible for file transfer preferences.
 * Setters and getters delegate their job to the task manager
 * and report results through callbacks.
 * Manager has its own cache of loaded and updated preferences.</p>
 *
 */
@Singleton
public class FtPreferenceManager implements IFtPreferenceManager {
    public static final String TAG = FtPreferenceManager.class.getSimpleName();

    private ITaskManager<IFtBase> mTaskManager;

    private IFtTaskFactory mTaskFactory;

    private IEventBus mEventBus;

    /**
     * Shared by getAutoAccept and setAutoAccept; an entry is added only by a successful load or
     * update and is never removed here.
     */
    private HashMap<IFtPreference.FtSetting, IFtPreference> mCache;

    /**
     * Starts as DISABLED and is not set by getAutoAccept loads, so it reflects only updates made
     * through this instance.
     */
    private FtAutoAcceptState mFtAutoAcceptState;

    @Inject
    public FtPreferenceManager(
            IFtTaskFactory taskFactory,
            ITypeTranslator<Integer, FtAutoAcceptState> translator,
            ITaskManager<IFtBase> taskManager,
            IEventBus ebus) {
        mTaskManager = Preconditions.checkNotNull(taskManager, "Task Manager must not be null");
        mTaskFactory = Preconditions.checkNotNull(taskFactory, "Task Factory must not be null");
        mEventBus = Preconditions.checkNotNull(ebus, "Event Bus must not be null");
        mCache = new HashMap<IFtPreference.FtSetting, IFtPreference>();
        mFtAutoAcceptState = FtAutoAcceptState.DISABLED;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAutoAccept(final IFtPreference.FtSetting settingValue, final Integer value) {
        Preconditions.checkNotNull(value);
        Log.d(TAG, "Update " + settingValue + " to " + value.toString());

        IFtPreference preference = new FtPreference(settingValue);
        // A value that FtPreference rejects ends the call before any task is created, so no store
        // write happens and no event is posted.
        try {
            preference.setValue(value);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Failed to meet setting value specification. Should not be possible.");
            return;
        }

        UpdatePreference task = mTaskFactory.createTaskUpdatePreference(
                preference,
                new Task.IAsyncTaskCallback<IFtPreference, IFtPreference>() {

                    @Override
                    public void onFailed(IFtPreference preference, String reason) {
                        Log.e(TAG, "Failed to update " + settingValue + "; Feedback: " + reason);
                        // Listeners are told even on failure; the cache and mFtAutoAcceptState
                        // stay untouched, so getFtAutoAcceptState still returns the old state.
                        mEventBus.post(new AutoAcceptFtChanged(preference));
                    }

                    @Override
                    public void onAccomplished(IFtPreference preference) {
                        Log.d(TAG, "Successfully updated " + preference);
                        // The cache and state are updated before the event is posted, so a
                        // listener that reads them on the event sees the new value.
                        mCache.put(settingValue, preference);
                        mFtAutoAcceptState = FtAutoAcceptState.valueOf(value);
                        mEventBus.post(new AutoAcceptFtChanged(preference));
                    }
                });

        mTaskManager.execute(task);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAutoAccept(FtAutoAcceptState settingValue) {
        int current = mFtAutoAcceptState.getValue();
        int home = FtAutoAcceptState.ACTIVE_IN_HOME.getValue();
        int rming = FtAutoAcceptState.ACTIVE_IN_ROAMING.getValue();
        int enabled = FtAutoAcceptState.ENABLED.getValue();

        // Choosing the current state again writes settingValue.moveToPreviousState() instead.
        // Switching from ACTIVE_IN_ROAMING to ACTIVE_IN_HOME writes ENABLED. Anything else writes
        // the requested value. The comparison uses the state from the last successful update, so
        // two calls made before the first task finishes both compare against the same old state.
        if (current == settingValue.getValue()) {
            FtAutoAcceptState prev = settingValue.moveToPreviousState();
            setAutoAccept(IFtPreference.FtSetting.AUTO_ACCEPT_FT_STATE, prev.getValue());
        } else if (current == rming && settingValue.getValue() == home) {
            setAutoAccept(IFtPreference.FtSetting.AUTO_ACCEPT_FT_STATE, enabled);
        } else {
            setAutoAccept(IFtPreference.FtSetting.AUTO_ACCEPT_FT_STATE, settingValue.getValue());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getAutoAccept(final IFtPreference.FtSetting settingValue,
            final IFtPreferenceManager.IGetPreferenceCallback callback) {

        // A cache hit calls back synchronously on the caller's thread; a miss calls back later
        // from the task callback.
        if (mCache.containsKey(settingValue)) {
            callback.onSuccess(mCache.get(settingValue));
        } else {
            LoadPreference task = mTaskFactory.createTaskLoadPreference(
                    settingValue,
                    new Task.IAsyncTaskCallback<IFtPreference.FtSetting, IFtPreference>() {

                        @Override
                        public void onFailed(IFtPreference.FtSetting setting, String reason) {
                            Log.e(TAG, "Failed to retrived " + settingValue + "; Feedback: " + reason);
                            // Nothing is cached on failure, so the next call for this setting
                            // starts a new load.
                            callback.onFailure();
                        }

                        @Override
                        public void onAccomplished(IFtPreference preference) {
                            Log.d(TAG, "Successfully retrived " + preference);
                            mCache.put(settingValue, preference);
                            callback.onSuccess(preference);
                        }
                    });

            mTaskManager.execute(task);
        }
    }

    @Override
    public FtAutoAcceptState getFtAutoAcceptState() {
        return mFtAutoAcceptState;
    }

}
