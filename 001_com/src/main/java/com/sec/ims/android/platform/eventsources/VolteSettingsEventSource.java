/*
 * Mirrors the system voicecall_type setting as an integer and publishes it on an event bus. attach
 * caches the current value and posts it at once, so subscribers start with a value. It then
 * registers a ContentObserver on the platform thread. Each onChange re-reads the setting and
 * broadcasts only when it differs from the cache. getVolteCallSettingVal returns the cached value,
 * and every posted event carries a snapshot of it taken when the event is built.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.external.platform.IVolteSystemSettings;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;

@Singleton
public class VolteSettingsEventSource implements IEventSource, IVolteSystemSettings {

    private static final String LOG_TAG = VolteSettingsEventSource.class.getSimpleName();

    private final static String VOICECALL_TYPE_KEY = "voicecall_type";

    /** Property name for current Volte Service Status */
    private static final String PROPERTY_IMS_VOLTE_SERVICE_STATUS = "persist.sys.ims.service_status";

    private IEventSender mEventSender;

    private ContentObserver mObserver;

    private IBlockingPlatformExecutor mPlatformExecutor;

    /**
     * Cached setting: 0 until attach first reads it, and -1 after a read that found no such
     * setting.
     */
    private int mCurrentCallSettingVal = 0;

    private Context mContext;

    private ISystemProperties mSystemProperties;

    private ContentResolver mContentResolver;

    @Inject
    public VolteSettingsEventSource(final IBlockingPlatformExecutor platformExecutor,
            final Context context, final ISystemProperties sysProperties) {
        Preconditions.checkArgument(context != null, "Context can't be null");
        Preconditions.checkArgument(platformExecutor != null, "business executor can't be null");
        Preconditions.checkArgument(sysProperties != null, "system Properties can't be null");

        Log.d(LOG_TAG, "Constructor()...");

        mPlatformExecutor = platformExecutor;
        mContext = context;
        mContentResolver = mContext.getContentResolver();
        mSystemProperties = sysProperties;
        mCurrentCallSettingVal = 0;

        Log.d(LOG_TAG, "Constructor...");
    }

    @Override
    public void attach(IEventSender eventBus) {
        Preconditions.checkArgument(eventBus != null, "eventBus cannot be null");
        mEventSender = eventBus;
        // Read before BroadcastEvent so the first event carries the real value, or -1 if the
        // setting does not exist.
        mCurrentCallSettingVal = getVolteCallSettings();

        // Posted on the thread that calls attach, while change events are posted from the
        // observer's handler thread.
        BroadcastEvent();

        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "run");
                // new Handler() binds to the platform thread's looper, so onChange, the settings
                // read and the resulting post all run on that thread.
                mObserver = new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        Log.d(LOG_TAG, "onChange" + selfChange);
                        onSettingsChangeIndication(selfChange);
                    }
                };

                mContentResolver.registerContentObserver(
                        Settings.System.getUriFor(VOICECALL_TYPE_KEY), true, mObserver);
            }
        });
        Log.d(LOG_TAG, "Attach() ...mCurrentCallSetting = " + mCurrentCallSettingVal);

    }

    @Override
    public void detach() {
        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "run");
                mContentResolver.unregisterContentObserver(mObserver);
            }
        });
    }

    private int getVolteCallSettings() {

        // Settings.System.getInt throws SettingNotFoundException when the key is missing. The
        // catch leaves -1 as the result, so a missing key and a stored -1 look the same.
        int retVal = -1;
        try {
            retVal = Settings.System.getInt(mContentResolver, VOICECALL_TYPE_KEY);
            Log.d(LOG_TAG, "new value: " + retVal);
        } catch (Settings.SettingNotFoundException e) {
            Log.d(LOG_TAG, "Settings not found");
            e.printStackTrace();
        }
        return retVal;
    }

    public void onSettingsChangeIndication(boolean selfChange) {
        int newSettingVal = getVolteCallSettings();
        // Example: with a cached 1, rewriting the setting as 1 posts nothing; changing it to 0
        // sets the cache to 0 and posts one event carrying 0.
        if (newSettingVal != mCurrentCallSettingVal) {
            Log.d(LOG_TAG, "Value Changed NewVal = " + newSettingVal + " : oldVal = "
                    + mCurrentCallSettingVal);
            mCurrentCallSettingVal = newSettingVal;
        
        BroadcastEvent();
    }
    }

    class VolteSystemSettingsEventImpl implements IVolteSystemSettingsEvent {
        /**
         * Initialised from the outer field at construction, so the event keeps the value that was
         * current when it was posted even if the cache changes later.
         */
        private final int mSettingVal = mCurrentCallSettingVal;

        @Override
        public int getVolteSystemSettingVal() {
            return mSettingVal;
        }
    }

    private void BroadcastEvent() {
        mEventSender.post(new VolteSystemSettingsEventImpl());
    }

    @Override
    public int getVolteCallSettingVal() {
        return mCurrentCallSettingVal;
    }
}
