/*
 * A device for the capability, presence and contacts tests: the framework booted as Framework boots it (a SIM
 * in the slot, the device's providers and the messaging client, the CSC features given, BOOT_COMPLETED, the
 * stand-ins empty), then the host played (Host) until the app is quiet.
 */
package com.sec.ims.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;
import stubs.operator.ConfigurationServer;

public final class Device {
    public static final String OPERATOR = Framework.IMSI.substring(0, 5);
    public static final String OWN_NUMBER = "+34612345678";
    private Device() {
    }

    /** Boots with the given CSC features on (Framework.boot), then lets the app finish what it does. */
    public static void boot(String... features) throws Exception {
        Framework.boot(Framework.IMSI, features);
        settle();
    }

    /**
     * Boots with RCS and brings it to registration as a subscriber does (Framework.bootRegistered): the operator's
     * configuration server answers, mobile data comes up, RCS may use it, and the stack registers.
     */
    public static void bootRegistered() throws Exception {
        bootRegistered(new ConfigurationServer.Subscriber("214", "01", OWN_NUMBER, "secret", "1", "86400"));
    }

    /** The same for a subscriber with these data on the configuration server (for instance one using presence). */
    public static void bootRegistered(ConfigurationServer.Subscriber subscriber) throws Exception {
        Framework.bootRegistered(new ConfigurationServer().subscriber(Framework.IMSI, subscriber), Framework.IMSI);
        settle();
    }

    /** Shuts the device down (Framework.stop): the framework stops, and the features are off again for the next test. */
    public static void off() throws Exception {
        Framework.stop();
    }

    /** Plays the host until the app is quiet (Framework.quiet). */
    public static void settle() throws InterruptedException {
        Framework.quiet();
    }

    /** Plays the host for the given time: runs the services started meanwhile and the main looper. */
    public static void idle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            while (Host.startRecordedService() != null) {
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < until);
    }

    /** Plays the host until the condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < until) {
            idle(20);
        }
        assertTrue(condition.call());
    }

    /** Waits until the stack stand-in has registered with the network, then until the app is quiet. */
    public static void awaitRegistration() throws Exception {
        await(() -> ImsStack.get().registrations.containsValue("XAN_IMS_SYSTEM_STATUS_IND_READY"));
        settle();
    }

    /** Binds to the service as a client does (Host.bind: the running instance answers). */
    public static IBinder bind(Class<? extends Service> service) {
        return Host.bind(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), service)));
    }
}
