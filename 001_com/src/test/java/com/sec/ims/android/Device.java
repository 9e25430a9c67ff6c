/*
 * A device for the capability, presence and contacts tests: a SIM in the slot, the device's providers and the
 * messaging client, the CSC features given, the framework booted from BOOT_COMPLETED and the host played
 * (Host) until the app is quiet, then the SIM reported again so that the lifecycles authenticate the
 * subscriber. The native stack's stand-ins, the entry points an earlier test's components registered and that
 * test's framework listening for them start empty: a process holds one app, and Robolectric resets only its own
 * shadows.
 */
package com.sec.ims.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sec.ims.common.internal.framework.TranslationRegistry;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.host.MessagingClient;
import stubs.ims.ImsStack;
import stubs.operator.ConfigurationServer;
import stubs.shadows.ShadowEnContactsStackInterface;
import stubs.shadows.ShadowRcsCapEx;
import stubs.shadows.ShadowRcsPresence;
import stubs.shadows.ShadowRcsXdm;

public final class Device {
    public static final String OPERATOR = Framework.IMSI.substring(0, 5);
    public static final String OWN_NUMBER = "+34612345678";
    /** The id of the first question to the user: whether RCS may use mobile data. */
    private static final int CONNECTION_QUESTION = 11012013;

    private static ConfigurationServer sServer;

    private Device() {
    }

    /** Boots with the given CSC features on ("CscFeature_IMS_EnableRCSe", "CscFeature_IMS_EnableVoLTE"). */
    public static void boot(String... features) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ImsStack.reset();
        ShadowRcsCapEx.reset();
        ShadowRcsPresence.reset();
        ShadowRcsXdm.reset();
        ShadowEnContactsStackInterface.reset();
        Field entryPoints = TranslationRegistry.class.getDeclaredField("mEntryPoints");
        entryPoints.setAccessible(true);
        ((List<?>) entryPoints.get(TranslationRegistry.get())).clear();
        Field listener = TranslationRegistry.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        listener.set(TranslationRegistry.get(), null);
        for (String feature : features) {
            System.setProperty(feature, "true");
        }
        Host.simCard(OPERATOR, Framework.IMSI, OWN_NUMBER);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(Framework.IMEI);
        Host.deviceProviders();
        MessagingClient.install(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        Host.simCard(OPERATOR, Framework.IMSI, OWN_NUMBER);
        settle();
    }

    /**
     * Boots with RCS and brings it to registration as a subscriber does: the operator's configuration server
     * answers, mobile data comes up, the user allows RCS on it, and the stack registers.
     */
    public static void bootRegistered() throws Exception {
        bootRegistered(new ConfigurationServer.Subscriber("214", "01", OWN_NUMBER, "secret", "1", "86400"));
    }

    /** The same for a subscriber with these data on the configuration server (for instance one using presence). */
    public static void bootRegistered(ConfigurationServer.Subscriber subscriber) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        sServer = new ConfigurationServer().subscriber(Framework.IMSI, subscriber);
        boot("CscFeature_IMS_EnableRCSe");
        Framework.mobileData();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        await(() -> shadowOf(notifications).getNotification(CONNECTION_QUESTION) != null);
        app.startService(new Intent("com.sec.rcs.dialog.RESPONSE").putExtra("!BUTTON_PRESSED", "Always")
                .putExtra("!TARGET_ID", CONNECTION_QUESTION));
        awaitRegistration();
    }

    /** Turns the features off again for the next test. */
    public static void off() throws IOException {
        if (sServer != null) {
            sServer.close();
            sServer = null;
        }
        System.clearProperty("CscFeature_IMS_EnableRCSe");
        System.clearProperty("CscFeature_IMS_EnableVoLTE");
    }

    /** Plays the host until the app is quiet: nothing logged and no service started for a while. */
    public static void settle() throws InterruptedException {
        int logged = -1;
        long until = System.currentTimeMillis() + 20000;
        while (logged != ShadowLog.getLogs().size() && System.currentTimeMillis() < until) {
            logged = ShadowLog.getLogs().size();
            idle(300);
        }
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
