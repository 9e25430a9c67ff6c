package com.sec.ims.android.translation.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sec.ims.android.Framework;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.operator.ConfigurationServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private static final int FIRST_QUERY = 11012013;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @After
    public void stop() {
        Framework.stop();
    }

    private Intent dialog(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        return notification == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    private int homeNetworkSetting() {
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.sec.ims.android.rcs/home_network"), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void theConnectionQuestionIsShownAndTheAnswerReachesTheModule() throws Exception {
        try (ConfigurationServer server = Framework.configurationServer()) {
            Framework.boot();
            Framework.mobileData();
            Framework.await(() -> dialog(FIRST_QUERY) != null);
        }
        Intent dialog = dialog(FIRST_QUERY);
        assertEquals("com.sec.rcs.dialog.action.DISPLAY", dialog.getAction());
        assertEquals("RCS data connection", dialog.getStringExtra("!KEY_TITLE_MSG"));
        assertEquals(Arrays.asList("Always", "No", "Once"), dialog.getStringArrayListExtra("!KEY_BUTTONS_LIST"));

        app.startService(new Intent("com.sec.rcs.dialog.RESPONSE").putExtra("!BUTTON_PRESSED", "Always")
                .putExtra("!TARGET_ID", FIRST_QUERY));
        Framework.await(() -> homeNetworkSetting() == 1);
        assertEquals(null, shadowOf(notifications).getNotification(FIRST_QUERY));
    }
}
