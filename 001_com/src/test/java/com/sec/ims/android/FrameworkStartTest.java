package com.sec.ims.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FrameworkStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void featuresOff() {
        System.clearProperty("CscFeature_IMS_EnableRCSe");
        System.clearProperty("CscFeature_IMS_EnableVoLTE");
    }

    @Test
    public void bootStartsTheFrameworkWithTheRcsConfiguration() throws Exception {
        ShadowLog.stream = System.out;
        Host.deviceProviders();
        System.setProperty("CscFeature_IMS_EnableRCSe", "true");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Host.startRecordedService();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
