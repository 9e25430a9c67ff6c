/*
 * Keeps a status-bar notification in step with the RCS icon state. onStart takes the event bus,
 * NotificationManager and IRcsCore from the injector, registers for events and clears the
 * notification. Every IRcsIconStatusChangedEvent then re-reads the icon state from IRcsCore and
 * posts or cancels notification id 1. onStop unregisters and clears it again. All fields are set
 * in onStart, so events and onStop depend on it having run first. onBind returns null, so clients
 * cannot bind to this service.
 */
package com.sec.ims.android.translation.rcscore;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.IBinder;

import com.google.common.eventbus.Subscribe;
import com.sec.ims.android.R;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.business.rcscore.IRcsIconStatusChangedEvent;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class RcsCoreService extends TranslationService {
    private NotificationManager mNofiticationManager;

    public static final String LOG_TAG = RcsCoreService.class.getSimpleName();

    private IEventBus mEventBus;
    private IRcsCore mRcsCore;

    @Override
    public void onCreate(IInternalBinder binder) {
    }

    @Override
    public void onStart(IInjector injector) {
        mEventBus = injector.getInstance(IEventBus.class);
        mNofiticationManager = injector.getInstance(NotificationManager.class);

        mRcsCore = injector.getInstance(IRcsCore.class);
        mEventBus.register(this);

        // Starts from a cleared state, so a notification posted earlier with id 1 is removed until
        // the next icon event.
        notifyOffline();
    }

    @Override
    public void onStop() {
        mEventBus.unregister(this);
        notifyOffline();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe
    public void changeStatusIcon(IRcsIconStatusChangedEvent evt) {
        if (mRcsCore.isIconEnabled()) {
            Log.d(LOG_TAG, "ICON ENABLED");
            notifyReady();
        } else {
            Log.d(LOG_TAG, "ICON DISABLED");
            notifyOffline();
        }
    }

    private void notifyOffline() {
        // Id 1 is shared with notifyReady, so this cancels exactly what notifyReady posted, and
        // posting again replaces it instead of adding a second one.
        mNofiticationManager.cancel(1);
    }

    private void notifyReady() {
        mNofiticationManager.notify(1, buildNotificationReady());
    }

    private Notification buildNotificationReady() {
        Notification.Builder builder = new Notification.Builder(this);
        // Tapping the notification does not dismiss it; only notifyOffline removes it.
        builder.setAutoCancel(false);
        builder.setContentTitle(getString(R.string.frameworkStatusBarNotificationContentTitleReady));
        builder.setContentText(getString(R.string.frameworkStatusBarNotificationTickerText));

        builder.setSmallIcon(R.drawable.stat_notify_rcs_service_avaliable);

        return builder.getNotification();
    }
}
