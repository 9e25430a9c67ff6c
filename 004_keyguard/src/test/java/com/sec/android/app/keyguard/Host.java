/*
 * Plays the device around the app in the Robolectric host: the widget service that places widgets and sends them
 * their broadcasts, the system that starts the services the app asks for, the notification service with the phone
 * and messaging apps, and the font package that the profile text is drawn in.
 */
package com.sec.android.app.keyguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationInfo;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

final class Host {
    static final String ARRIVED = "com.android.server.NotificationManagerService.NotificationArrived";
    static final String REMOVED = "com.android.server.NotificationManagerService.NotificationRemoved";

    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts a test on a new device: Robolectric keeps the classes loaded between tests, with the app's static state
     * and the notification table of the stand-in.
     */
    static void reset() throws Exception {
        NotificationInfo.cancel("com.android.phone", 1);
        NotificationInfo.cancel("com.android.mms", 123);
        java.lang.reflect.Field instance = KeyguardMissedEventDBAdapter.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppWidgetManager widgets() {
        return AppWidgetManager.getInstance(app());
    }

    /** Places a widget of the provider under id as the widget service does: ENABLED for the first one, then UPDATE. */
    static void place(Class<? extends AppWidgetProvider> provider, int id) throws Exception {
        ComponentName component = new ComponentName(app(), provider);
        boolean first = widgets().getAppWidgetIds(component).length == 0;
        shadowOf(widgets()).bindAppWidgetId(id, component);
        if (first) {
            deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component));
        }
        deliver(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
    }

    /**
     * Hands an explicit broadcast to the one manifest receiver it names, as Android does; Robolectric's
     * sendBroadcast would also hand it to every other receiver whose filter has the action.
     */
    static void deliver(Intent explicit) throws Exception {
        String name = app().getPackageManager().getReceiverInfo(explicit.getComponent(), 0).name;
        ((BroadcastReceiver) Class.forName(name).getDeclaredConstructor().newInstance()).onReceive(app(), explicit);
        idle();
    }

    static void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        idle();
    }

    /** What the widget under id shows: the host applies its RemoteViews. */
    static View shown(int id) {
        return shadowOf(widgets()).getViewFor(id);
    }

    /**
     * Starts the services that the app asked for since the last call: each is resolved through the manifest, created
     * once and handed each of its start requests.
     */
    static List<Service> startRequestedServices() throws Exception {
        Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = app().getPackageManager().resolveService(intent, 0).serviceInfo.name;
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                running.put(name, service);
            }
            service.withIntent(intent).startCommand(0, running.size());
        }
        List<Service> started = new ArrayList<>();
        running.values().forEach(service -> started.add(service.get()));
        return started;
    }

    /** A setting changes: the settings provider stores it and tells its observers. */
    static void setting(String name, String value) {
        Settings.System.putString(app().getContentResolver(), name, value);
        app().getContentResolver().notifyChange(Settings.System.getUriFor(name), null);
        idle();
    }

    /** Waits while the minute is about to change, so that the time a test reads is the time the widget shows. */
    static void awayFromMinuteChange() throws InterruptedException {
        long second = System.currentTimeMillis() / 1000 % 60;
        if (second >= 55) {
            Thread.sleep((61 - second) * 1000);
        }
    }

    /** The drawable resource an ImageView of the shown widget was given. */
    static int image(View shown, int id) {
        return shadowOf(((ImageView) shown.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static CharSequence text(View shown, int id) {
        return ((TextView) shown.findViewById(id)).getText();
    }

    /** The phone or messaging app posts a notification: the notification service keeps it and broadcasts it. */
    static void post(String pkg, int id, Notification notification) {
        NotificationInfo.post(pkg, id, notification);
        broadcast(new Intent(ARRIVED).putExtra("Notification", notification).putExtra("pkg", pkg).putExtra("id", id));
    }

    static void cancel(String pkg, int id, Notification notification) {
        NotificationInfo.cancel(pkg, id);
        broadcast(new Intent(REMOVED).putExtra("Notification", notification).putExtra("pkg", pkg).putExtra("id", id));
    }

    /** Installs a font package: an apk whose asset is a copy of a font that Robolectric ships, under the given name. */
    static void installFontPackage(String pkg, String asset) throws Exception {
        byte[] font;
        try (InputStream in = Host.class.getResourceAsStream("/fonts/DancingScript-Regular.ttf")) {
            font = in.readAllBytes();
        }
        File apk = new File("target/" + pkg + ".apk").getAbsoluteFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            ZipEntry entry = new ZipEntry("assets/" + asset);
            CRC32 crc = new CRC32();
            crc.update(font);
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(font.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(font);
        }
        installPackage(pkg, apk.getPath());
    }

    /** Installs another app, its code at sourceDir (or none), and gives its context. */
    static Context installPackage(String pkg, String sourceDir) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.sourceDir = sourceDir;
        info.applicationInfo.publicSourceDir = sourceDir;
        shadowOf(app().getPackageManager()).installPackage(info);
        return app().createPackageContext(pkg, 0);
    }
}
