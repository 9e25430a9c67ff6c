/*
 * A device for the capability, presence and contacts tests: a SIM in the slot, the CSC features given, the
 * framework booted from BOOT_COMPLETED, and Android's part played as Android does it: each service the app
 * starts is created once and later starts reach the running instance. Then the SIM is reported loaded, so the
 * lifecycles authenticate the subscriber. The native stack's stand-ins start empty (Robolectric resets only its own
 * shadows between tests).
 */
package com.sec.ims.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import stubs.host.MessagingClient;
import stubs.ims.ImsStack;
import stubs.shadows.ShadowEnContactsStackInterface;
import stubs.shadows.ShadowRcsCapEx;
import stubs.shadows.ShadowRcsPresence;
import stubs.shadows.ShadowRcsXdm;

public final class Device {
    public static final String OPERATOR = "26201";
    public static final String IMSI = "262011234567890";
    public static final String OWN_NUMBER = "+4915112345678";

    private static final Map<String, ServiceController<? extends Service>> sRunning = new HashMap<>();

    private Device() {
    }

    /** Boots with the given CSC features on ("CscFeature_IMS_EnableRCSe", "CscFeature_IMS_EnableVoLTE"). */
    public static void boot(String... features) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sRunning.clear();
        ImsStack.reset();
        ShadowRcsCapEx.reset();
        ShadowRcsPresence.reset();
        ShadowRcsXdm.reset();
        ShadowEnContactsStackInterface.reset();
        for (String feature : features) {
            System.setProperty(feature, "true");
        }
        Host.simCard(OPERATOR, IMSI, OWN_NUMBER);
        Host.deviceProviders();
        MessagingClient.install(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        Host.simCard(OPERATOR, IMSI, OWN_NUMBER);
        settle();
    }

    /** Plays Android until the app is quiet: nothing logged and no service started for a while. */
    public static void settle() throws InterruptedException {
        int logged = -1;
        long until = System.currentTimeMillis() + 20000;
        while (logged != ShadowLog.getLogs().size() && System.currentTimeMillis() < until) {
            logged = ShadowLog.getLogs().size();
            idle(300);
        }
    }

    /** Waits until the stack stand-in has registered with the network, then until the app is quiet. */
    public static void awaitRegistration() throws Exception {
        await(() -> ImsStack.get().registrations.containsValue("XAN_IMS_SYSTEM_STATUS_IND_READY"));
        settle();
    }

    /** Binds to the service as a client does: Android hands over what the running instance's onBind returns. */
    public static IBinder bind(Class<? extends Service> service) throws InterruptedException {
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), service));
        ServiceController<? extends Service> running = sRunning.get(service.getName());
        if (running == null) {
            running = Host.controller(intent).create();
            sRunning.put(service.getName(), running);
            settle();
        }
        return running.get().onBind(intent);
    }

    /** Turns the features off again for the next test. */
    public static void off() {
        System.clearProperty("CscFeature_IMS_EnableRCSe");
        System.clearProperty("CscFeature_IMS_EnableVoLTE");
    }

    /** Plays Android for the given time: runs the services started meanwhile and the main looper. */
    public static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            runStartedServices();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < until);
    }

    /** Plays Android until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < until) {
            idle(20);
        }
        assertTrue(condition.call());
    }

    private static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
            ServiceController<? extends Service> running = sRunning.get(name);
            if (running == null) {
                sRunning.put(name, Host.controller(intent).create().startCommand(0, 1));
            } else {
                running.withIntent(intent).startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
