/*
 * Tests SMS over IMS through the SMS service's intent commands and the shadowed SMS IMS session on
 * a booted VoLTE device. Outgoing messages are checked in ShadowSMSIMSSession.sent() and responses
 * in responses(). Incoming messages are injected with incoming() and checked as broadcasts or in
 * the lists that Framework.otherApp records. Each test boots before and shuts the device down
 * after.
 */
package com.sec.ims.android.translation.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sec.ims.android.Framework;
import com.sec.ims.android.translation.volte.VolteDevice;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.shadows.ShadowSMSIMSSession;

@RunWith(RobolectricTestRunner.class)
public class SMSServiceTest {
    private static final String INCOMING = "com.sec.rcs.sms.action.RECEIVE_MESSAGE_INCOMING_OVER_IMS";
    /**
     * Arbitrary bytes passed through as message content and compared byte for byte.
     */
    private static final byte[] PDU = {0x01, 0x00, 0x0b, (byte) 0x91, 0x43, 0x16};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        VolteDevice.boot();
    }

    @After
    public void shutdown() throws Exception {
        VolteDevice.shutdown();
    }

    private void start(Intent intent) {
        // Setting the package makes the intent explicit to this app's own service.
        app.startService(intent.setPackage(app.getPackageName()));
    }

    /**
     * Returns the first incoming-message broadcast, or null if none has been sent.
     */
    private Intent received() {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (Intent broadcast : broadcasts) {
            if (INCOMING.equals(broadcast.getAction())) {
                return broadcast;
            }
        }
        return null;
    }

    @Test
    public void messagesGoOutAndComeInOverIms() throws Exception {
        start(new Intent("com.sec.rcs.sms.action.SEND_MESSAGE_OVER_IMS")
                .putExtra("destination_address", "tel:+34600111222")
                .putExtra("content_type", "application/vnd.3gpp.sms")
                .putExtra("msg_content", PDU)
                .putExtra("isDeliverReport", true)
                .putExtra("callId", "call-1"));
        // Every extra of the send command reaches the session: destination, content type, data,
        // delivery-report flag and call id.
        VolteDevice.settle(() -> ShadowSMSIMSSession.sent().size() == 1);
        ShadowSMSIMSSession.Message sent = ShadowSMSIMSSession.sent().get(0);
        assertEquals("tel:+34600111222", sent.destination);
        assertEquals("application/vnd.3gpp.sms", sent.contentType);
        assertArrayEquals(PDU, sent.data);
        assertTrue(sent.deliveryReport);
        assertEquals("call-1", sent.callId);

        // The id returned by incoming() is the one the broadcast carries as smsims_msgid and the
        // one a response must name.
        int id = ShadowSMSIMSSession.incoming("sip:+34600111222@" + VolteDevice.DOMAIN, "application/vnd.3gpp.sms",
                PDU, "call-2");
        VolteDevice.settle(() -> received() != null);
        Intent received = received();
        assertArrayEquals(PDU, received.getByteArrayExtra("smsims_data"));
        assertEquals("application/vnd.3gpp.sms", received.getStringExtra("contenttype"));
        assertEquals(id, received.getIntExtra("smsims_msgid", -1));
        assertEquals("call-2", received.getStringExtra("smsims_callid"));
        assertEquals("sip:+34600111222@" + VolteDevice.DOMAIN, received.getStringExtra("smsims_remoteaddr"));

        // The response reaches the session recorded as "id code text", for example "<id> 200 OK".
        start(new Intent("com.sec.rcs.sms.action.ACTION_SEND_SMS_IMS_RESPONSE")
                .putExtra("msgId", id).putExtra("responseCode", 200).putExtra("responseStr", "OK"));
        VolteDevice.settle(() -> ShadowSMSIMSSession.responses().contains(id + " 200 OK"));
    }

    /** An incoming message's body, sender and call id reach only the apps granted the framework's read permission. */
    @Test
    public void anIncomingMessageReachesOnlyTheAppsHoldingTheReadPermission() throws Exception {
        // The boolean marks whether the app holds the read permission; each list records the
        // INCOMING broadcasts that app receives.
        List<Intent> client = Framework.otherApp("com.example.client", true, INCOMING);
        List<Intent> other = Framework.otherApp("com.example.other", false, INCOMING);
        ShadowSMSIMSSession.incoming("sip:+34600111222@" + VolteDevice.DOMAIN, "application/vnd.3gpp.sms", PDU, "call-2");
        VolteDevice.settle(() -> client.size() == 1);
        assertArrayEquals(PDU, client.get(0).getByteArrayExtra("smsims_data"));
        // The app without the permission receives no broadcast.
        assertTrue(other.isEmpty());
    }

    @Test
    public void aRequestWithoutExtrasIsDroppedAndMissingExtrasTakeTheirDefaults() throws Exception {
        start(new Intent("com.sec.rcs.sms.action.SEND_MESSAGE_OVER_IMS"));
        start(new Intent("com.sec.rcs.sms.action.SEND_MESSAGE_OVER_IMS").putExtra("msg_content", PDU));
        // The session records only one sent message after both commands, so the intent with no
        // extras sent nothing. The one with only msg_content was sent, with the destination
        // default "NO STRING RCVD".
        VolteDevice.settle(() -> ShadowSMSIMSSession.sent().size() == 1);
        assertEquals("NO STRING RCVD", ShadowSMSIMSSession.sent().get(0).destination);
    }
}
