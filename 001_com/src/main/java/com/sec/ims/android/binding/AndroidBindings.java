/*
 * Registers the platform system services with the program's binder so injected code can request
 * LocationManager, AudioManager and the rest by type. Each listed service goes through
 * bindAndroidService, which pairs the class with its Context service name and a provider built by
 * the shared factory. AccountManager and PackageManager instead bind to provider classes named by
 * type. bindAndroidServices must run on a binder before anything is injected with these types.
 */
package com.sec.ims.android.binding;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.StatusBarManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;

public class AndroidBindings {

    /**
     * One factory per bindings object, so every provider it creates shares the same Application.
     */
    private final AndroidServiceProvider.Factory mFactory;

    /**
     * Throws NullPointerException when application is null, through the factory's check.
     */
    public AndroidBindings(Application application) throws NullPointerException {
        mFactory = new AndroidServiceProvider.Factory(application);
    }

    public void bindAndroidServices(IInternalBinder binder) {
        bindAndroidService(binder, LocationManager.class, Context.LOCATION_SERVICE);
        bindAndroidService(binder, PowerManager.class, Context.POWER_SERVICE);
        bindAndroidService(binder, AlarmManager.class, Context.ALARM_SERVICE);
        bindAndroidService(binder, NotificationManager.class, Context.NOTIFICATION_SERVICE);
        bindAndroidService(binder, KeyguardManager.class, Context.KEYGUARD_SERVICE);
        bindAndroidService(binder, Vibrator.class, Context.VIBRATOR_SERVICE);
        bindAndroidService(binder, ConnectivityManager.class, Context.CONNECTIVITY_SERVICE);
        bindAndroidService(binder, WifiManager.class, Context.WIFI_SERVICE);
        bindAndroidService(binder, SensorManager.class, Context.SENSOR_SERVICE);
        bindAndroidService(binder, TelephonyManager.class, Context.TELEPHONY_SERVICE);
        bindAndroidService(binder, AudioManager.class, Context.AUDIO_SERVICE);
        bindAndroidService(binder, StatusBarManager.class, Context.STATUS_BAR_SERVICE);
        binder.bind(AccountManager.class).toProvider(AccountManagerProvider.class);
        binder.bind(PackageManager.class).toProvider(PackageManagerProvider.class);
    }

    /**
     * Type and name must agree, because the provider casts getSystemService(name) to type; a
     * mismatched pair fails with ClassCastException on the first get, not at binding time.
     */
    private <T> void bindAndroidService(IInternalBinder binder, Class<T> type, String name) {
        binder.bind(type).toProvider(mFactory.createProvider(name, type));
    }

}
