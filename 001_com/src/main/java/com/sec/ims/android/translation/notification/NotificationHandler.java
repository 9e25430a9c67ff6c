package com.sec.ims.android.translation.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sec.ims.android.R;
import com.sec.ims.common.external.business.rcscore.IUserNotificationHandler;
import com.sec.ims.common.external.business.rcscore.IUserNotificationSource;
import com.sec.ims.common.external.business.rcscore.NotificationType;

/**
 * Notification handler responsible for intercepting notifications coming from the notification
 * source. Supposedly different type of notifications might need to be handled differently. Thus
 * dispatching logic can be defined here.
 */
class NotificationHandler implements IUserNotificationHandler {
    public static final String TAG = NotificationService.TAG;

    private final NotificationService mService;
    private IUserNotificationSource mNotificationManager;

    /**
     * Creates new notification handler
     * @param service instance of notification service
     */
    NotificationHandler(NotificationService service) {
        mService = service;
    }

    /**
     * Registers this handler on given user notification source
     * @param notificationManager notification source implementation provided by RCS core
     */
    public void register(IUserNotificationSource notificationManager) {
        notificationManager.registerHandler(this);
        mNotificationManager = notificationManager;
    }

    /**
     * Unregisters this handler. Can be called only if it was registered before.
     */
    public void unregister() {
        mNotificationManager.unregisterHandler();
        mNotificationManager = null;
    }

    @Override
    public void showNotification(NotificationType notification) {
        switch (notification) {
            case WIFI_REGISTRATION_FAILURE:
                showNotJoynInThisWifiNotification();
                break;
            default:
                Log.e(TAG, "showNotification(): unknown notification type: " + notification);
        }
    }

    @Override
    public void hideNotification(NotificationType notification) {
        switch (notification) {

            case WIFI_REGISTRATION_FAILURE:
                // we can immediately hide and notify that the notification was hidden
                mService.cancelNotification(notification.getId());
                mNotificationManager.notificationHidden(notification);
                break;
            default:
                Log.e(TAG, "hideNotification(): unknown notification type: " + notification);
        }
    }

    private void showNotJoynInThisWifiNotification() {
        Context context = mService.getApplicationContext();

        // Tapping the notification opens the Wi-Fi network picker
        Intent pickWifi = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent launchIntent = PendingIntent.getActivity(context, 0, pickWifi, 0);

        // Prepare the notification to be shown to the user
        Notification notification = new NotificationCompat.Builder(mService)
                .setSmallIcon(R.drawable.stat_notify_rcs_message)
                .setTicker(mService.getString(
                        R.string.joyn_NotAvailable_in_wifi_Notification_TickerText))
                .setContentTitle(mService.getString(
                        R.string.joyn_NotAvailable_in_wifi_Notification_ExpandedTitle))
                .setContentText(mService.getString(
                        R.string.joyn_NotAvailable_in_wifi_Notification_ExpandedText))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(launchIntent)
                .build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_NO_CLEAR;
        NotificationManager notificationManager = (NotificationManager) mService
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NotificationType.WIFI_REGISTRATION_FAILURE.getId(),
                notification);
    }
}
