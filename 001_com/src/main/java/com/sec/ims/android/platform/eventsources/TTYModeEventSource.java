/*
 * Tracks the preferred TTY mode stored in the secure settings table and reports changes on an
 * event bus. attach stores the sender, reads the current value into mTTYMode, then registers a
 * ContentObserver on the platform thread. Each onChange re-reads the setting; only if the mode
 * differs does it update mTTYMode and post an ITTYModeChangedEvent from the business thread.
 * isTTYEnabled and getTTYMode answer from the cached mTTYMode rather than querying again. attach
 * must run before detach, since detach unregisters the observer that the runnable posted by attach
 * creates.
 */
package com.sec.ims.android.platform.eventsources;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.ITTYMode;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class TTYModeEventSource implements IEventSource, ITTYMode {

    static final String LOG_TAG = TTYModeEventSource.class.getSimpleName();

    private final Context mContext;

    private final IBlockingPlatformExecutor mPlatformExecutor;

    private final IBusinessExecutor mBusinessExecutor;

    private final ContentResolver mContentResolver;

    private ContentObserver mObserver = null;

    public static final Uri CONTENT_URI = Uri.parse("content://settings/secure");

    public static final String AUTHORITY = "settings";

    public static final String PREFERRED_TTY_MODE = "preferred_tty_mode";

    private IEventSender mEventSender;

    /**
     * Cached mode, written on attach and whenever onTTYModeChangeIndication sees a different
     * value; both query methods read it directly.
     */
    private TTYMode mTTYMode;

    @Inject
    public TTYModeEventSource(Context context, IBlockingPlatformExecutor platformExecutor,
            IBusinessExecutor businessExecutor) {
        Preconditions.checkArgument(context != null, "context can't be NULL");
        Preconditions.checkArgument(platformExecutor != null, "platformExecutor can't be NULL");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be NULL");
        Log.d(LOG_TAG, "TTYModeEventSource()");

        mContext = context;
        mPlatformExecutor = platformExecutor;
        mBusinessExecutor = businessExecutor;
        mContentResolver = mContext.getContentResolver();
    }

    @Override
    public void attach(IEventSender eventBus) {
        Log.d(LOG_TAG, "Inside attach");

        Preconditions.checkArgument(eventBus != null, "eventBus cannot be null");
        mEventSender = eventBus;

        // Read synchronously so getTTYMode has a value as soon as attach returns, before the
        // observer is registered; no event is posted for this first value.
        mTTYMode = getTTYModeFromDB();

        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "run");
                // new Handler() binds to the looper of the platform thread running this runnable,
                // so onChange and the settings read it triggers run on that thread.
                mObserver = new ContentObserver(new Handler()) {
                    @Override
                    public void onChange(boolean selfChange) {
                        Log.d(LOG_TAG, "onChange" + selfChange);
                        onTTYModeChangeIndication(selfChange);
                    }
                };

                mContentResolver.registerContentObserver(
                        Settings.Secure.getUriFor(PREFERRED_TTY_MODE), true, mObserver);
            }
        });

        Log.d(LOG_TAG, "attach(), TTY Mode : " + mTTYMode);
    }

    @Override
    public void detach() {
        Log.d(LOG_TAG, "Inside detach");
        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
            public void run() {
                Log.d(LOG_TAG, "run");
                mContentResolver.unregisterContentObserver(mObserver);
            }
        });
    }

    @Override
    public boolean isTTYEnabled() {
        // FULL, VCO and HCO count as enabled; every other mode counts as disabled, including
        // whatever fromInteger returns for a missing setting (0).
        return (mTTYMode == TTYMode.TTY_MODE_FULL || mTTYMode == TTYMode.TTY_MODE_VCO || mTTYMode == TTYMode.TTY_MODE_HCO);
    }

    @Override
    public TTYMode getTTYMode() {
        Log.d(LOG_TAG, "getTTYMode:");
        return mTTYMode;
    }

    public void onTTYModeChangeIndication(boolean selfChange) {
        final TTYMode newTTYMode = getTTYModeFromDB();
        
        // Observer callbacks can fire without a real change, such as a rewrite of the same value,
        // so an event is posted only when the new mode is not the same object as the cached one.
        if (newTTYMode != mTTYMode) {
            Log.d(LOG_TAG, "Value Changed, NewValue : " + newTTYMode + " , oldValue : " + mTTYMode);
            mTTYMode = newTTYMode;

            // The event captures newTTYMode, not mTTYMode, so if the mode changes twice before the
            // business thread runs, each event still reports the value seen at its own change.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(LOG_TAG, "Posting ITTYModeChangedEvent");
                    mEventSender.post(new ITTYModeChangedEvent() {
                        @Override
                        public TTYMode getTTYMode() {
                            Log.d(LOG_TAG, "ITTYModeChangedEvent#getTTYMode = "
                                    + String.valueOf(newTTYMode));
                            return newTTYMode;
                        }

                        @Override
                        public boolean isTTYEnabled() {
                            return (newTTYMode == TTYMode.TTY_MODE_FULL
                                      || newTTYMode == TTYMode.TTY_MODE_VCO
                                      || newTTYMode == TTYMode.TTY_MODE_HCO);
                        }
                    });
                }
            });

        }
    }

    private TTYMode getTTYModeFromDB() {
        Cursor cursor;
        final String VALUE_COLUMN = "value";
        String selectionClause = "name = ?";
        String[] selectionArgs = {
            PREFERRED_TTY_MODE
        };
        // Queries the secure settings table directly for the row whose name column equals
        // preferred_tty_mode, then reads that row's value column.
        cursor = mContentResolver.query(CONTENT_URI, null, selectionClause, selectionArgs, null);

        // Stays 0 when the cursor is null or empty, so a missing setting maps to
        // TTYMode.fromInteger(0) instead of failing.
        int ret = 0;
        if (cursor == null) {
            Log.d(LOG_TAG, "getTTYModeFromDB = cursor null ");
        } else if (cursor.getCount() < 1) {
            Log.d(LOG_TAG, "getTTYModeFromDB = cursor empty");
            cursor.close();
        } else {
            cursor.moveToFirst();
            ret = cursor.getInt(cursor.getColumnIndex(VALUE_COLUMN));
            Log.d(LOG_TAG, "getTTYModeFromDB = " + ret);
            cursor.close();
        }

        return TTYMode.fromInteger(ret);
    }
}
