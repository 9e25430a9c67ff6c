package com.sec.ims.android.translation.csh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.sec.ims.android.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void boot() throws Exception {
        ShadowLog.stream = System.out;
        Host.deviceProviders();
        System.setProperty("CscFeature_IMS_EnableRCSe", "true");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 10; i++) {
            if (Host.startRecordedService() == null) break;
        }
        for (int i = 0; i < 100; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); }
        shadowOf(Looper.getMainLooper()).idle();
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.samsung.rcs.cs/active_sessions"), null, null, null, null);
        System.out.println("CURSOR " + c);
    }
}
