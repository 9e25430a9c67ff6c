/*
 * Starts the framework as Android does, for the tests of its jobs: the device's providers and messaging
 * client, a ready SIM card, CscFeature_IMS_EnableRCSe on, BOOT_COMPLETED; then plays the host while the
 * framework runs, starting each service it starts, until a condition holds.
 */
package com.sec.ims.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.os.Looper;

import com.sec.ims.common.internal.framework.TranslationRegistry;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.host.MessagingClient;
import stubs.ims.ImsStack;
import stubs.operator.ConfigurationServer;
import stubs.shadows.ShadowLegacyConnectivity;

public final class Framework {
    public static final String IMSI = "214011234567890";
    public static final String IMEI = "358240051111110";

    private Framework() {
    }

    /**
     * Boots the framework with RCS and returns once its translation layer has started. The entry points
     * that an earlier test's components registered, and that test's framework listening for them, are forgotten
     * first: a process holds one app.
     */
    public static void boot() throws Exception {
        boot(IMSI);
    }

    /** Boots with RCS and the SIM card of that subscriber (its operator: the IMSI's MCC and MNC). */
    public static void boot(String imsi) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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
        System.setProperty("CscFeature_IMS_EnableRCSe", "true");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> logged("STARTING TRANSLATION LAYER"));
        Host.simCard(imsi.substring(0, 5), imsi, "+34612345678");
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

    public static boolean logged(String message) {
        return org.robolectric.shadows.ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(message));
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
            ImsStack.get().settle();
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < until);
    }

    public static void stop() {
        System.clearProperty("CscFeature_IMS_EnableRCSe");
    }
}
