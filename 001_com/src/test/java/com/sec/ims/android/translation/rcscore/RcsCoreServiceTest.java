/*
 * Tests the RCS ready notification. After a registered boot with an IMSI whose operator wants the
 * RCS icon, notification id 1 appears with its title and icon. Turning mobile data off removes the
 * notification again. Framework.stop after the test resets the environment.
 */
package com.sec.ims.android.translation.rcscore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.net.ConnectivityManager;

import com.sec.ims.android.Framework;
import com.sec.ims.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RcsCoreServiceTest {
    /** A subscriber of an operator that wants the RCS icon (no operator customization). */
    private static final String IMSI = "222101234567890";
    private final NotificationManager notifications =
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    @After
    public void stop() throws Exception {
        Framework.stop();
    }

    /**
     * The ready notification is posted under id 1; this returns null while none is shown.
     */
    private Notification ready() {
        return shadowOf(notifications).getNotification(1);
    }

    @Test
    public void theReadyNotificationIsPostedWhileRcsIsRegistered() throws Exception {
        Framework.bootRegistered(IMSI);
        Framework.await(() -> ready() != null);
        assertEquals("RCS services ready", ready().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.stat_notify_rcs_service_avaliable, ready().getSmallIcon().getResId());

        // Dropping the mobile network ends the registration, and the notification is cancelled.
        Framework.network(ConnectivityManager.TYPE_MOBILE, false);
        Framework.await(() -> ready() == null);
    }
}
