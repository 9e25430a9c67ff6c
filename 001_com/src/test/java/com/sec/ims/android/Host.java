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
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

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

    /** The device's providers that the app reads and Robolectric lacks. */
    public static void deviceProviders() {
        Robolectric.setupContentProvider(stubs.host.ContactsStandIn.class, "com.android.contacts");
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

    /**
     * Binds as a client would: the running instance, or else a new one, hands what its onBind returns to the
     * connection.
     */
    public static IBinder bind(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<? extends Service> controller = sApp == app
                ? sRunning.get(app.getPackageManager().resolveService(intent, 0).serviceInfo.name) : null;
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
