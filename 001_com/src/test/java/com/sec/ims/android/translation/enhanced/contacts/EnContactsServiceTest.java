/*
 * Drives the enhanced-contacts service through its binder interface in Robolectric and checks the
 * events it sends back to a registered listener. Before each test the device boots with the VoLTE
 * feature, the service is bound, and a listener turns each event into the text "eventType subEvent
 * data" and queues it. nextEvent then takes the events in the order they arrived. Capabilities of
 * remote numbers are set on the shadow of the contacts stack before a query, and the publication
 * stored there is read back afterwards.
 */
package com.sec.ims.android.translation.enhanced.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.sec.ims.android.Device;
import com.sec.ims.android.internal.IIMSEabEventListener;
import com.sec.ims.android.internal.IIMSEabService;
import com.sec.ims.android.internal.IIMSParams;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.shadows.ShadowEnContactsStackInterface;

@RunWith(RobolectricTestRunner.class)
public class EnContactsServiceTest {
    /**
     * A blocking queue lets nextEvent wait for events that the listener adds, and it keeps them in
     * arrival order.
     */
    private final BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();
    private IIMSEabService mEab;

    @Before
    public void bindAsAClient() throws Exception {
        Device.boot("CscFeature_IMS_EnableVoLTE");
        mEab = IIMSEabService.Stub.asInterface(Device.bind(EnContactsService.class));
        // The listener is registered here, before any test makes a request, so every event of the
        // test reaches mEvents.
        mEab.registerEabEventListener(new IIMSEabEventListener.Stub() {
            @Override
            public void handleEabEvent(int appType, int eventType, int session, int subEvent, byte[] data, IIMSParams params) {
                // The data is decoded with the platform charset. An event with empty data leaves a
                // trailing space, as in the "60 200 " that unpublish yields.
                mEvents.add(eventType + " " + subEvent + " " + new String(data));
            }
        });
    }

    @After
    public void featuresOff() throws Exception {
        Device.off();
    }

    private String nextEvent() throws InterruptedException {
        // Waits at most 10 seconds. On timeout poll returns null, and the caller's assertEquals
        // then fails with a mismatch rather than hanging.
        String event = mEvents.poll(10, TimeUnit.SECONDS);
        Device.idle(0);
        return event;
    }

    @Test
    public void remoteCapabilitiesOfTwoNumbersReachTheListener() throws Exception {
        // Only the first number gets capabilities on the shadow stack: true, false and true become
        // StatusAudio=1, StatusVideo=0 and AvailStatus=1. The second number is unknown to the
        // stack.
        ShadowEnContactsStackInterface.remote("+15551230001", true, false, true);

        mEab.getRemoteCapabilitiesAndAvailability(Arrays.asList("+15551230001", "+15551230002"), "volte");

        assertEquals("88 200 CNT_URI=+15551230001;StatusAudio=1;StatusVideo=0;AvailStatus=1", nextEvent());
        // The unknown number gets its own event with sub-event 404 and only its URI. Events follow
        // the order of the list.
        assertEquals("88 404 CNT_URI=+15551230002", nextEvent());
    }

    @Test
    public void publishAndUnpublishReachTheStack() throws Exception {
        Bundle values = new Bundle();
        values.putString("audio", "true");
        values.putString("video", "false");
        values.putString("status", "open");

        mEab.publishCapabilitiesAndAvailability("volte", values);
        // The bundle's strings become the stack's flags: audio true gives 1, video false gives 0,
        // and status open gives AvailStatus=1. Without video, Expires is 86400.
        assertEquals("59 200 StatusAudio=1;StatusVideo=0;AvailStatus=1;Expires=86400", nextEvent());
        assertEquals("{StatusAudio=1, StatusVideo=0, AvailStatus=1, Expires=86400}",
                String.valueOf(ShadowEnContactsStackInterface.published()));

        mEab.unpublishCapabilitiesAndAvailability();
        assertEquals("60 200 ", nextEvent());
        // Unpublishing leaves the shadow with no publication, so it reads back as null.
        assertNull(ShadowEnContactsStackInterface.published());
    }

    @Test
    public void oneNumberIsSubscribedAloneAndVideoShortensThePublication() throws Exception {
        ShadowEnContactsStackInterface.remote("+15551230001", false, true, false);

        mEab.getRemoteCapabilitiesAndAvailability(Arrays.asList("+15551230001"), "volte");
        // A list of one number yields event type 89, where the list of two above yields 88.
        assertEquals("89 200 CNT_URI=+15551230001;StatusAudio=0;StatusVideo=1;AvailStatus=0", nextEvent());

        Bundle values = new Bundle();
        values.putString("video", "true");
        values.putString("status", "closed");
        mEab.publishCapabilitiesAndAvailability("volte", values);
        // Video true and status closed give Expires=1200 instead of 86400. The absent audio key
        // becomes StatusAudio=0.
        assertEquals("59 200 StatusAudio=0;StatusVideo=1;AvailStatus=0;Expires=1200", nextEvent());
    }
}
