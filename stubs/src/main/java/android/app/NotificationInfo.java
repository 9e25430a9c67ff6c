/*
 * Stand-in for android.app.NotificationInfo of the device's framework, which android-all lacks: what the device's
 * NotificationManager.getNotificationInfo(pkg, id) tells about a live notification of any package, here its
 * contentIntent. Android shows an app only its own live notifications, so this class keeps the device's table of
 * every package's: the host that posts or cancels a package's notification (a run or test playing the phone or
 * messaging app and the notification service) records it with post or cancel, and get(pkg, id), called where the
 * app called NotificationManager.getNotificationInfo(pkg, id), reads it.
 */
package android.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationInfo {
    private static final Map<String, NotificationInfo> LIVE = new ConcurrentHashMap<>();

    public PendingIntent contentIntent;

    private NotificationInfo(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    /** The live notification that pkg posted under id, or null when there is none. */
    public static NotificationInfo get(String pkg, int id) {
        return LIVE.get(pkg + ":" + id);
    }

    public static void post(String pkg, int id, Notification notification) {
        LIVE.put(pkg + ":" + id, new NotificationInfo(notification.contentIntent));
    }

    public static void cancel(String pkg, int id) {
        LIVE.remove(pkg + ":" + id);
    }
}
