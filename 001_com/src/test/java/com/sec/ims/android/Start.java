/*
 * Starts the framework in Robolectric as Android does: sends BOOT_COMPLETED to FrameworkStarter with the
 * device's CSC features given as -D properties, plays the host (runs the services the app starts), waits
 * -Dwait milliseconds (default 3000), with a ready SIM card (-Dsim=<IMSI>, 214011234567890 by default; -Dsim=none for
 * none); -Dnetwork=mobile and/or wifi then brings up the device's connections (on mobile data with RCS, the operator's
 * configuration server stand-in knows the subscriber), and -Danswer=<button> answers the first question to the user.
 * Prints the framework's lifecycle states, the engine's states (BOOTING, BOOTED, REGISTERED ... as ImsEngine logs
 * them), what the native IMS stack stand-in was asked and holds, the services started, the notifications shown and
 * the broadcasts sent; -Dshutdown=true then sends ACTION_SHUTDOWN and prints the states again, down to the engine's
 * shutdown; -Dlog=true prints the app's log:
 * mvn -q -pl stubs,001_com test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -DCscFeature_IMS_EnableVoLTE=true
 */
package com.sec.ims.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.host.MessagingClient;
import stubs.ims.ImsStack;
import stubs.operator.ConfigurationServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    /** The notification id of the first question that NotificationService shows. */
    private static final int FIRST_QUERY = 11012013;
    private final Application app = RuntimeEnvironment.getApplication();
    private int mPrintedLogs;

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        Framework.logEngineStates();
        Host.deviceProviders();
        MessagingClient.install(app);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(Framework.IMEI);
        String imsi = System.getProperty("sim", Framework.IMSI);
        if (!"none".equals(imsi)) {
            Host.simCard(imsi.substring(0, 5), imsi, "+34612345678");
        }
        System.out.println("features: RCSe=" + System.getProperty("CscFeature_IMS_EnableRCSe")
                + " VoLTE=" + System.getProperty("CscFeature_IMS_EnableVoLTE"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        if (shadowOf(app).peekNextStartedService() == null) {
            System.out.println("no service started");
        }
        settle();
        if (!"none".equals(imsi)) {
            Host.simCard(imsi.substring(0, 5), imsi, "+34612345678");
            settle();
        }
        String network = System.getProperty("network", "");
        try (ConfigurationServer server = Boolean.getBoolean("CscFeature_IMS_EnableRCSe") && !"none".equals(imsi)
                ? Framework.configurationServer(imsi) : null) {
            if (network.contains("mobile")) {
                Framework.network(ConnectivityManager.TYPE_MOBILE, true);
                settle();
            }
            if (network.contains("wifi")) {
                Framework.network(ConnectivityManager.TYPE_WIFI, true);
                settle();
            }
            if (System.getProperty("answer") != null) {
                NotificationManager notifications = app.getSystemService(NotificationManager.class);
                for (int i = 0; i < 10 && shadowOf(notifications).getNotification(FIRST_QUERY) == null; i++) {
                    settle();
                }
                app.startService(new Intent("com.sec.rcs.dialog.RESPONSE")
                        .putExtra("!BUTTON_PRESSED", System.getProperty("answer")).putExtra("!TARGET_ID", FIRST_QUERY));
                settle();
            }
        }
        print();
        if (Boolean.getBoolean("shutdown")) {
            System.out.println("-- ACTION_SHUTDOWN");
            app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
            settle();
            print();
        }
    }

    /** Lets the framework run for -Dwait ms, starting each service it starts as Android would. */
    private void settle() throws InterruptedException {
        long until = System.currentTimeMillis() + Long.getLong("wait", 3000);
        while (System.currentTimeMillis() < until) {
            for (Intent started = shadowOf(app).peekNextStartedService(); started != null;
                    started = shadowOf(app).peekNextStartedService()) {
                System.out.println("service started: " + (started.getComponent() != null
                        ? started.getComponent().getClassName() : started.getAction()));
                Host.startRecordedService();
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void print() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(mPrintedLogs, ShadowLog.getLogs().size())) {
            if (item.tag.endsWith("LifeCycleController") || item.tag.equals("FrameworkService")) {
                System.out.println("lifecycle: " + item.tag + ": " + item.msg);
            }
            if (item.tag.equals("ImsEngine")) {
                System.out.println("engine: " + item.msg);
            }
            if (item.type >= android.util.Log.WARN && item.throwable != null) {
                System.out.println("error: " + item.tag + ": " + item.throwable);
            }
        }
        mPrintedLogs = ShadowLog.getLogs().size();
        ImsStack stack = ImsStack.get();
        System.out.println("stack stand-in: calls " + stack.calls());
        System.out.println("stack stand-in: booted=" + stack.booted + " services=" + stack.services
                + " bearers=" + stack.openBearers + " registrations=" + stack.registrations);
        for (Notification shown : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + shown.extras.get(Notification.EXTRA_TITLE) + ": "
                    + shown.extras.get(Notification.EXTRA_TEXT));
        }
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            System.out.println("broadcast: " + broadcast);
        }
    }
}
