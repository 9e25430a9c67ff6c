package com.sec.ims.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.ims.ImsStack;

@RunWith(RobolectricTestRunner.class)
public class FrameworkStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceProviders() {
        Host.deviceProviders();
    }

    @After
    public void featuresOff() {
        System.clearProperty("CscFeature_IMS_EnableRCSe");
        System.clearProperty("CscFeature_IMS_EnableVoLTE");
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private int simReceivers() {
        return (int) shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("android.intent.action.SIM_STATE_CHANGED")).count();
    }

    private ServiceController<?> boot() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return Host.startRecordedService();
    }

    @Test
    public void bootWithVolteStartsThePlatformAndTheEngine() throws Exception {
        System.setProperty("CscFeature_IMS_EnableVoLTE", "true");
        ServiceController<?> framework = boot();
        assertEquals(FrameworkService.class, framework.get().getClass());
        await(() -> ImsStack.get().calls().contains("svcRegisterForSlickSystemStatus"));
        await(() -> simReceivers() > 0);
    }

    @Test
    public void withBothFeaturesOffNothingStarts() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shutdownBroadcastStopsThePlatform() throws Exception {
        System.setProperty("CscFeature_IMS_EnableVoLTE", "true");
        boot();
        await(() -> simReceivers() > 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        await(() -> simReceivers() == 0);
    }

    @Test
    public void destroyingTheServiceStopsThePlatform() throws Exception {
        System.setProperty("CscFeature_IMS_EnableVoLTE", "true");
        ServiceController<?> framework = boot();
        await(() -> simReceivers() > 0);
        framework.destroy();
        await(() -> simReceivers() == 0);
    }
}
