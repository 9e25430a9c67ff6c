/*
 * Starts the framework as Android does, for the tests of its jobs: the device's providers and messaging
 * client, a ready SIM card, the CSC features (CscFeature_IMS_EnableRCSe unless others are given), BOOT_COMPLETED;
 * then plays the host while the framework runs, starting each service it starts, until a condition holds.
 */
package com.sec.ims.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.net.Uri;
import android.os.Looper;

import com.google.common.reflect.Reflection;
import com.sec.ims.common.internal.framework.TranslationRegistry;
import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.host.MessagingClient;
import stubs.ims.ImsStack;
import stubs.operator.ConfigurationServer;
import stubs.shadows.ShadowEnContactsStackInterface;
import stubs.shadows.ShadowLegacyConnectivity;
import stubs.shadows.ShadowRcsCapEx;
import stubs.shadows.ShadowRcsPresence;
import stubs.shadows.ShadowRcsXdm;

public final class Framework {
    public static final String RCS = "CscFeature_IMS_EnableRCSe";
    public static final String VOLTE = "CscFeature_IMS_EnableVoLTE";
    public static final String IMSI = "214011234567890";
    public static final String IMEI = "358240051111110";

    private static final String ENGINE = "ImsEngine";
    private static final String ENTERED = "Changing state to: ";

    private static ConfigurationServer sServer;

    private Framework() {
    }

    /**
     * Boots the framework with RCS and returns once its translation layer has started. The entry points
     * that an earlier test's components registered, and that test's framework listening for them, are forgotten
     * first, and the stack's stand-ins start empty: a process holds one app, and Robolectric resets only its own
     * shadows.
     */
    public static void boot() throws Exception {
        boot(IMSI);
    }

    /** Boots with RCS and the SIM card of that subscriber (its operator: the IMSI's MCC and MNC). */
    public static void boot(String imsi) throws Exception {
        boot(imsi, RCS);
    }

    /** Boots with the SIM card of that subscriber and these CSC features on (RCS, VOLTE). */
    public static void boot(String imsi, String... features) throws Exception {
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
        Host.deviceProviders();
        MessagingClient.install(app);
        Host.simCard(imsi.substring(0, 5), imsi, "+34612345678");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        for (String feature : features) {
            System.setProperty(feature, "true");
        }
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> logged("STARTING TRANSLATION LAYER"));
        Host.simCard(imsi.substring(0, 5), imsi, "+34612345678");
        settle(500);
    }

    /**
     * Boots with RCS on that subscriber's SIM card and registers as a subscriber does: RCS may use mobile data
     * at home (preference 1, "always"), mobile data comes up, the operator's configuration server answers, and
     * the stack stand-in registers with the network. stop() closes the server.
     */
    public static void bootRegistered(String imsi) throws Exception {
        bootRegistered(configurationServer(imsi), imsi);
    }

    /** The same with that configuration server, which knows the subscriber of that IMSI (one using presence ...). */
    public static void bootRegistered(ConfigurationServer server, String imsi) throws Exception {
        sServer = server;
        boot(imsi);
        ContentValues always = new ContentValues();
        always.put("rcs_connection_preference", 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                Uri.parse("content://com.sec.ims.android.rcs/home_network"), always, null, null);
        mobileData();
        await(() -> ImsStack.get().registrations.containsValue("XAN_IMS_SYSTEM_STATUS_IND_READY"));
        settle(500);
    }

    /** Plays the device's mobile data connection (LTE) coming up. */
    public static void mobileData() {
        network(ConnectivityManager.TYPE_MOBILE, true);
    }

    /**
     * Plays a connection of the device (ConnectivityManager.TYPE_MOBILE: LTE, or TYPE_WIFI) coming up with
     * its link and address, as Android reports it, or going down.
     */
    @SuppressWarnings("deprecation")
    public static void network(int type, boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        boolean wifi = type == ConnectivityManager.TYPE_WIFI;
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, wifi ? 0 : TelephonyManager.NETWORK_TYPE_LTE, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(type, info);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? info : null);
        if (!wifi) {
            shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        }
        LinkProperties link = new LinkProperties();
        link.setInterfaceName(wifi ? "wlan0" : "rmnet0");
        link.addLinkAddress(new LinkAddress(InetAddresses.parseNumericAddress(wifi ? "192.168.1.20" : "10.64.0.2"), 32));
        ShadowLegacyConnectivity.setLinkProperties(type, connected ? link : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    /** The operator's configuration server, knowing the subscriber of the SIM card. */
    public static ConfigurationServer configurationServer() throws Exception {
        return configurationServer(IMSI);
    }

    /** The same, knowing the subscriber of that IMSI. */
    public static ConfigurationServer configurationServer(String imsi) throws Exception {
        return new ConfigurationServer().subscriber(imsi, new ConfigurationServer.Subscriber(imsi.substring(0, 3),
                imsi.substring(3, 5), "+34612345678", "secret", "1", "86400"));
    }

    /** Plays the host until the app is quiet: nothing logged and no service started for a while (at most 20 seconds). */
    public static void quiet() throws InterruptedException {
        long until = System.currentTimeMillis() + 20000;
        for (int logs = -1; logs != ShadowLog.getLogs().size() && System.currentTimeMillis() < until; ) {
            logs = ShadowLog.getLogs().size();
            settle(300);
        }
    }

    public static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(message));
    }

    /**
     * Installs another app, granted the framework's READ_PERMISSION or not, which registers a receiver of that
     * action; the list holds the broadcasts that reach it.
     */
    public static List<Intent> otherApp(String packageName, boolean readPermission, String action) throws Exception {
        Context other = readPermission ? Host.otherApp(packageName, Manifest.permission.READ_PERMISSION)
                : Host.otherApp(packageName);
        List<Intent> received = new CopyOnWriteArrayList<>();
        other.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action), Context.RECEIVER_EXPORTED);
        return received;
    }

    /** Plays the host until the condition holds, for at most 20 seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < until) {
            settle(50);
        }
        assertTrue(condition.call());
    }

    /** Lets the framework run for that long, starting each service it starts as Android would. */
    public static void settle(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        do {
            while (Host.startRecordedService() != null) {
            }
            // The stack's answers may wait for the app's threads, which may wait for this (main) thread.
            CountDownLatch answered = new CountDownLatch(1);
            ImsStack.get().answer(answered::countDown);
            long deadline = System.currentTimeMillis() + 5000;
            while (!answered.await(5, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("the stack stand-in is stuck", answered.getCount() == 0);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }

    /**
     * Lets the framework finish what it is doing, shuts the device down as Android does (ACTION_SHUTDOWN) and
     * waits until the framework has stopped, so that no thread of this test's app talks to the stack stand-in
     * of the next (the process outlives the test); then closes the server.
     */
    public static void stop() throws Exception {
        quiet();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        await(() -> logged("STOPPING SYSTEM LAYER"));
        quiet();
        if (sServer != null) {
            sServer.close();
            sServer = null;
        }
        System.clearProperty(RCS);
        System.clearProperty(VOLTE);
    }

    /**
     * Keeps the app's production log and adds to it the engine's debug lines, which a development build logs
     * (DevelopmentAndroidLogImpl): ImsEngine logs each state that it enters ("Changing state to: BootedState").
     */
    public static void logEngineStates() {
        Log.Impl production = new ProductionAndroidLogImpl();
        Log.setImplementation(Reflection.newProxy(Log.Impl.class, (proxy, method, args) -> {
            if (method.getName().equals("debug") && args.length == 2 && ENGINE.equals(args[0])) {
                android.util.Log.d(ENGINE, (String) args[1]);
            }
            return method.invoke(production, args);
        }));
    }

    /** The states that the engine entered so far (BootingState, BootedState ...), as logEngineStates logs them. */
    public static List<String> engineStates() {
        return ShadowLog.getLogsForTag(ENGINE).stream().filter(item -> item.msg.startsWith(ENTERED))
                .map(item -> item.msg.substring(ENTERED.length())).collect(Collectors.toList());
    }
}
