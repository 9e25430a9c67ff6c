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
import stubs.shadows.ShadowConnectivityTypes;
import stubs.operator.ConfigurationServer;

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
        Application app = RuntimeEnvironment.getApplication();
        Field entryPoints = TranslationRegistry.class.getDeclaredField("mEntryPoints");
        entryPoints.setAccessible(true);
        ((List<?>) entryPoints.get(TranslationRegistry.get())).clear();
        Field listener = TranslationRegistry.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        listener.set(TranslationRegistry.get(), null);
        Host.deviceProviders();
        MessagingClient.install(app);
        Host.simCard("21401", IMSI, "+34612345678");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        System.setProperty("CscFeature_IMS_EnableRCSe", "true");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> logged("STARTING TRANSLATION LAYER"));
        Host.simCard("21401", IMSI, "+34612345678");
        settle(500);
    }

    /** Plays the device's mobile data connection (LTE, with its address) coming up. */
    @SuppressWarnings("deprecation")
    public static void mobileData() {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("rmnet0");
        link.addLinkAddress(new LinkAddress("10.20.30.40/24"));
        ShadowConnectivityTypes.linkProperties(ConnectivityManager.TYPE_MOBILE, link);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
    }

    /** The operator's configuration server, knowing the subscriber of the SIM card. */
    public static ConfigurationServer configurationServer() throws Exception {
        return new ConfigurationServer().subscriber(IMSI,
                new ConfigurationServer.Subscriber("214", "01", "+34612345678", "secret", "1", "86400"));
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
