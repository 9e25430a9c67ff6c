/*
 * Stand-in for the device's home screen and app widget service in the Robolectric host. It places and removes
 * instances of one widget provider as Android does: it binds the id in the AppWidgetManager shadow and sends
 * APPWIDGET_ENABLED (first instance), APPWIDGET_UPDATE, APPWIDGET_DELETED and APPWIDGET_DISABLED (last instance)
 * to the provider's manifest receiver. After each message of the main thread it plays the system's part for the
 * services the app asked to start or stop, so that, as on a device, a service asked for starts before a broadcast
 * sent after it is delivered: it resolves each recorded Intent through the manifest (PackageManager), drives the
 * service with Robolectric's controller (create once, then onStartCommand; onDestroy on stop), and lists the
 * running ones in ActivityManager.getRunningServices. An activity the app asked for starts the same way, when
 * runStartedActivity plays the user's turn. setDevice sets the device's clock, zone, 12/24-hour setting,
 * language and build country from a start command's -D properties.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

public final class WidgetHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private final ComponentName provider;
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private final List<String> stopped = new ArrayList<>();
    private int nextId = 1;
    private int startId;

    public WidgetHost(Class<? extends AppWidgetProvider> providerClass) {
        provider = new ComponentName(app, providerClass);
    }

    /**
     * Sets the device from -D properties, each optional: zone (time zone id), time (local, 2024-03-05T15:07; else now),
     * 24h (true or false: the system's 12/24-hour setting), locale (en-US) and country (ro.csc.country_code).
     * The app's System.currentTimeMillis reads this clock when its package is in instrumentedPackages.
     */
    public static void setDevice() {
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("zone") != null) TimeZone.setDefault(TimeZone.getTimeZone(System.getProperty("zone")));
        String time = System.getProperty("time");
        SystemClock.setCurrentTimeMillis(time == null ? Instant.now().toEpochMilli()
                : LocalDateTime.parse(time).atZone(TimeZone.getDefault().toZoneId()).toInstant().toEpochMilli());
        if (System.getProperty("24h") != null) Settings.System.putString(app.getContentResolver(),
                Settings.System.TIME_12_24, Boolean.getBoolean("24h") ? "24" : "12");
        if (System.getProperty("locale") != null) {
            Locale locale = Locale.forLanguageTag(System.getProperty("locale"));
            Locale.setDefault(locale);
            RuntimeEnvironment.setQualifiers(locale.getLanguage() + (locale.getCountry().isEmpty() ? "" : "-r" + locale.getCountry()));
        }
        if (System.getProperty("country") != null) ShadowSystemProperties.override("ro.csc.country_code", System.getProperty("country"));
    }

    /** Places one more instance and returns its id. */
    public int place() {
        int id = nextId++;
        shadowOf(manager).bindAppWidgetId(id, provider);
        if (manager.getAppWidgetIds(provider).length == 1) {
            send(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        }
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return id;
    }

    /** Removes the instance, as the user dragging it off the home screen. */
    public void remove(int id) {
        ReflectionHelpers.<Map<Integer, ?>>getField(shadowOf(manager), "widgetInfos").remove(id);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        if (manager.getAppWidgetIds(provider).length == 0) {
            send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        }
    }

    /** Sends a broadcast as the system does and settles. */
    public void send(Intent intent) {
        app.sendBroadcast(intent);
        settle();
    }

    /** Lets the main looper run one message at a time, starting and stopping the asked services after each. */
    public void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        runServices();
        while (!looper.isIdle()) {
            looper.runOneTask();
            runServices();
        }
    }

    /** Starts the activity that the app asked for last, through the manifest, and settles; null when it asked for none. */
    public Activity runStartedActivity() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) return null;
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(componentClass(name, Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    /** The names of the services stopped since the last call. */
    public List<String> stoppedServices() {
        List<String> names = new ArrayList<>(stopped);
        stopped.clear();
        return names;
    }

    /** What the instance shows: its RemoteViews as applied by the host. */
    public View view(int id) {
        return shadowOf(manager).getViewFor(id);
    }

    /** The running service of that class, or null. */
    public Service service(String className) {
        ServiceController<? extends Service> controller = running.get(className);
        return controller == null ? null : controller.get();
    }

    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = resolve(intent);
            if (name == null) continue;
            ServiceController<? extends Service> controller = running.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(componentClass(name, Service.class), intent).create();
                running.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            String name = resolve(intent);
            stopped.add(name);
            ServiceController<? extends Service> controller = running.remove(name);
            if (controller != null) controller.destroy();
        }
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app.getPackageName(), name);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    private String resolve(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : info.serviceInfo.name;
    }

    private static <T> Class<? extends T> componentClass(String name, Class<T> type) {
        try {
            return Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
