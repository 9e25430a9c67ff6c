/*
 * Tests the notifications that ask the user a question and those that report a failure. Each test
 * boots the framework and waits for a notification under a fixed id. It then reads the dialog
 * intent saved in that notification's PendingIntent. Answers are fed back as
 * com.sec.rcs.dialog.RESPONSE service starts, and the effect is checked in the RCS provider or in
 * the shadowed EUC stack. Framework.stop after each test resets the environment.
 */
package com.sec.ims.android.translation.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.net.Uri;

import com.sec.ims.android.Framework;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;
import stubs.operator.ConfigurationServer;
import stubs.shadows.ShadowRcsEuc;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * The notification id under which both question dialogs in these tests are posted; a RESPONSE
     * must name it as !TARGET_ID.
     */
    private static final int FIRST_QUERY = 11012013;
    private static final int WIFI_FAILURE = 2;
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @After
    public void stop() throws Exception {
        Framework.stop();
    }

    /**
     * Returns the intent the notification would open, or null while no notification is posted
     * under the id, which lets it serve as a wait condition.
     */
    private Intent dialog(int id) {
        Notification notification = shadowOf(notifications).getNotification(id);
        return notification == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
    }

    private int homeNetworkSetting() {
        // Reads the first column of the first row of the home-network setting.
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.sec.ims.android.rcs/home_network"), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void theConnectionQuestionIsShownAndTheAnswerReachesTheModule() throws Exception {
        // The configuration server stays open only while booting and until the question appears,
        // and is closed before the answer is given.
        try (ConfigurationServer server = Framework.configurationServer()) {
            Framework.boot();
            Framework.mobileData();
            Framework.await(() -> dialog(FIRST_QUERY) != null);
        }
        Intent dialog = dialog(FIRST_QUERY);
        assertEquals("com.sec.rcs.dialog.action.DISPLAY", dialog.getAction());
        assertEquals("RCS data connection", dialog.getStringExtra("!KEY_TITLE_MSG"));
        assertEquals(Arrays.asList("Always", "No", "Once"), dialog.getStringArrayListExtra("!KEY_BUTTONS_LIST"));

        // Answering "Always" for the dialog's id stores home-network setting 1 and removes the
        // notification.
        app.startService(new Intent("com.sec.rcs.dialog.RESPONSE").putExtra("!BUTTON_PRESSED", "Always")
                .putExtra("!TARGET_ID", FIRST_QUERY));
        Framework.await(() -> homeNetworkSetting() == 1);
        assertEquals(null, shadowOf(notifications).getNotification(FIRST_QUERY));
    }

    @Test
    public void anEndUserConfirmationRequestIsAskedAndTheAnswerReachesTheNetwork() throws Exception {
        Framework.bootRegistered(Framework.IMSI);
        // The last argument packs language, title, body and buttons as
        // "en:title|body|button|button". The asserts below show it split into the title, the body
        // and the two buttons.
        ShadowRcsEuc.request("euc-1", "sip:terms@operator.example", "tel:+34612345678", null,
                "en:New terms|Do you accept the new terms?|Accept|Decline");
        Framework.await(() -> dialog(FIRST_QUERY) != null);
        Intent dialog = dialog(FIRST_QUERY);
        assertEquals("New terms", dialog.getStringExtra("!KEY_TITLE_MSG"));
        assertEquals("Do you accept the new terms?", dialog.getStringExtra("!KEY_BODY_MSG"));
        assertEquals(Arrays.asList("Accept", "Decline"), dialog.getStringArrayListExtra("!KEY_BUTTONS_LIST"));

        app.startService(new Intent("com.sec.rcs.dialog.RESPONSE").putExtra("!BUTTON_PRESSED", "Accept")
                .putExtra("!TARGET_ID", FIRST_QUERY));
        // The response reaches the shadowed EUC stack with the request id "euc-1" and "Accept"
        // mapped to IMS_EUC_RESPONSE_VALUE_ACCEPT.
        Framework.await(() -> !ShadowRcsEuc.responses().isEmpty());
        assertEquals("euc-1", ShadowRcsEuc.responses().get(0).id);
        assertEquals("IMS_EUC_RESPONSE_VALUE_ACCEPT", ShadowRcsEuc.responses().get(0).value);
    }

    @Test
    public void aRegistrationThatFailsOnWifiIsNotified() throws Exception {
        Framework.bootRegistered(Framework.IMSI);
        // Marking the WLAN bearer unreachable before switching to Wi-Fi makes the registration
        // fail there, which posts the WIFI_FAILURE notice.
        ImsStack.get().unreachableBearers.add("XAN_NWK_TYPE_WLAN");
        Framework.network(ConnectivityManager.TYPE_WIFI, true);
        Framework.await(() -> shadowOf(notifications).getNotification(WIFI_FAILURE) != null);
        Notification notice = shadowOf(notifications).getNotification(WIFI_FAILURE);
        assertEquals("RCS not available on Wi-Fi", notice.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notice opens the system Wi-Fi network picker.
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(notice.contentIntent).getSavedIntent().getAction());
    }
}
