/*
 * Broadcasts com.sec.android.app.keyguard.missed.FORMAT_CHANGED whenever the system date_format or
 * time_12_24 setting changes, so receivers of that action can reformat missed-event times.
 * onCreate registers one observer for both settings, and onDestroy unregisters it from both with a
 * single call. The service can only be started, never bound, and it is sticky.
 */
package com.sec.android.app.keyguard;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.secutil.Log;

public class KeyguardMissedEventService extends Service {

    private final Handler mHandler = new Handler();

    /**
     * The handler was built without a looper argument, so onChange runs on the thread that built
     * the service. Each change sends its own broadcast, with no coalescing of bursts.
     */
    private ContentObserver mContentObserver = new ContentObserver(mHandler) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            sendBroadcast(new Intent("com.sec.android.app.keyguard.missed.FORMAT_CHANGED"));
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.secE("KeyguardMissedEventService", "onCreate");

        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("date_format"), false, mContentObserver);
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("time_12_24"), false, mContentObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.secE("KeyguardMissedEventService", "onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.secE("KeyguardMissedEventService", "onDestroy");

        getContentResolver().unregisterContentObserver(mContentObserver);
    }
}
