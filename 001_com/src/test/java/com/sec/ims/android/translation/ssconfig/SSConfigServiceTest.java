/*
 * Drives the supplementary-service configuration service through start intents on a booted device
 * and checks what it broadcasts back. Each request carries a function id and an app handle, and
 * the stack's answer comes back as a receivedResponse broadcast whose eventType, sessionId and
 * ssconfigData extras the tests read. Responses are gathered from every broadcast sent so far in
 * the test, so their count grows with each request.
 */
package com.sec.ims.android.translation.ssconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.sec.ims.android.translation.volte.VolteDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSConfigServiceTest {
    private static final String RESPONSE = "com.sec.android.ims.ssconfig.receivedResponse";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() throws Exception {
        VolteDevice.boot();
    }

    @After
    public void shutdown() throws Exception {
        VolteDevice.shutdown();
    }

    /**
     * subType is always 0 here, and setting the app's own package makes the intent resolve only to
     * the service inside this application.
     */
    private void request(int funcId, int appHandle) {
        app.startService(new Intent("com.sec.android.ims.SSConfigService").setPackage(app.getPackageName())
                .putExtra("funcId", funcId).putExtra("appHandle", appHandle).putExtra("subType", 0));
    }

    private List<Intent> responses() {
        List<Intent> responses = new ArrayList<>();
        // Robolectric keeps every broadcast sent during the test, unrelated ones included, so
        // filtering on the action leaves only the service's answers, in send order.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (RESPONSE.equals(broadcast.getAction())) {
                responses.add(broadcast);
            }
        }
        return responses;
    }

    /** Call waiting on (32), then its status fetched (38): the stack answers each with its event. */
    @Test
    public void requestsReachTheStackAndItsAnswersAreBroadcast() throws Exception {
        request(32, 7);
        // The first answer is awaited before the second request is sent, so the two answers sit at
        // indexes 0 and 1 in a known order.
        VolteDevice.settle(() -> responses().size() == 1);
        request(38, 7);
        VolteDevice.settle(() -> responses().size() == 2);
        Intent enabled = responses().get(0);
        assertEquals(1036, enabled.getIntExtra("eventType", -1));
        // sessionId carries back the appHandle given in the request, 7.
        assertEquals(7, enabled.getIntExtra("sessionId", -1));
        Intent status = responses().get(1);
        assertEquals(1078, status.getIntExtra("eventType", -1));
        assertArrayEquals("<communication-waiting active=\"true\"/>".getBytes(), status.getByteArrayExtra("ssconfigData"));
    }

    @Test
    public void anAnswerWithoutDataCarriesNoBytes() throws Exception {
        request(33, 7);
        VolteDevice.settle(() -> responses().size() == 1);
        assertEquals(1037, responses().get(0).getIntExtra("eventType", -1));
        // An answer without data is expected as an empty array, not as null.
        assertArrayEquals(new byte[0], responses().get(0).getByteArrayExtra("ssconfigData"));
    }
}
