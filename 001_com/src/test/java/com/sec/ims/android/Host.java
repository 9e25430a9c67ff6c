/*
 * Plays the part of Android that Robolectric only records: resolves the services that the app starts or
 * binds through the manifest (PackageManager) and drives them with Robolectric's controllers.
 */
package com.sec.ims.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.sec.ims.common.internal.framework.TranslationRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

public final class Host {
    private Host() {
    }

    @SuppressWarnings("unchecked")
    public static ServiceController<? extends Service> controller(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no service in the manifest for " + intent);
        }
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
            return Robolectric.buildService(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's providers that the app reads and Robolectric lacks; and the platform's broadcasts, which the
     * tests send through the app, come with the permission that the platform holds.
     */
    public static void deviceProviders() {
        Robolectric.setupContentProvider(stubs.host.ContactsStandIn.class, "com.android.contacts");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_PERMISSION);
    }

    /** Another app installed on the device, granted the given permissions alone (none of the platform's). */
    public static Context otherApp(String packageName, String... granted) throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = packageName;
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = packageName;
        other.requestedPermissions = granted;
        other.requestedPermissionsFlags = new int[granted.length];
        java.util.Arrays.fill(other.requestedPermissionsFlags, PackageInfo.REQUESTED_PERMISSION_GRANTED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        return RuntimeEnvironment.getApplication().createPackageContext(packageName, 0);
    }

    /** Plays the device's SIM card: ready, with the operator (MCC and MNC), subscriber id and number given. */
    public static void simCard(String operator, String imsi, String msisdn) {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowTelephonyManager telephony =
                shadowOf(app.getSystemService(android.telephony.TelephonyManager.class));
        telephony.setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator(operator);
        telephony.setSubscriberId(imsi);
        telephony.setLine1Number(msisdn);
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Application sApp;
    private static final java.util.Map<String, ServiceController<? extends Service>> sRunning = new java.util.HashMap<>();

    /**
     * Runs the next service the app started, or returns null: onCreate once, as Android does, then
     * onStartCommand with each intent that starts it.
     */
    public static ServiceController<? extends Service> startRecordedService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return null;
        }
        if (sApp != app) {
            sApp = app;
            sRunning.clear();
        }
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        ServiceController<? extends Service> controller = sRunning.get(name);
        if (controller == null) {
            controller = controller(intent).create();
            sRunning.put(name, controller);
        }
        controller.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Whether startRecordedService has a service of that class running. */
    public static boolean isRunning(Class<? extends Service> service) {
        return sApp == RuntimeEnvironment.getApplication() && sRunning.containsKey(service.getName());
    }

    /** Destroys that service, which startRecordedService started, as Android does when it stops it. */
    public static void destroy(Class<? extends Service> service) {
        sRunning.remove(service.getName()).destroy();
    }

    /**
     * Destroys the services that startRecordedService started, as Android does when the app stops, and
     * forgets the app's static state (the registry of translation entry points), which a new process
     * would not have: Robolectric keeps the classes, and their statics, from one test to the next.
     */
    public static void destroyServices() {
        for (ServiceController<? extends Service> controller : sRunning.values()) {
            controller.destroy();
        }
        sRunning.clear();
        Object registry = TranslationRegistry.get();
        ReflectionHelpers.<List<?>>getField(registry, "mEntryPoints").clear();
        ReflectionHelpers.setField(registry, "mListener", null);
    }

    /**
     * Binds as a client would: the service is created unless it runs already, and what its onBind returns
     * reaches the connection.
     */
    public static IBinder bind(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        ServiceController<? extends Service> controller = sApp == app ? sRunning.get(service) : null;
        if (controller == null) {
            controller = controller(intent).create();
        }
        IBinder binder = controller.get().onBind(intent);
        ComponentName component = new ComponentName(app, controller.get().getClass());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
        final IBinder[] connected = new IBinder[1];
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                connected[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return connected[0];
    }
}
