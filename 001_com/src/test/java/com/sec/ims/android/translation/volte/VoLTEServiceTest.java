/*
 * Exercises the VoLTE binder service on a booted device: each test binds it, waits for IMS
 * registration and registers a listener that records each handled event as "event session [data]".
 * Calls are placed through mmTelSvcCallFunc, and the remote side is driven through the
 * media-session shadow; the tests then check the stack's recorded call log and the listener's
 * event list. Other tests cover camera and video forwarding, refused operations, the error table,
 * losing the IMS PDN, broadcasts accepted from the platform alone and EAB presence across radio
 * changes.
 */
package com.sec.ims.android.translation.volte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.view.Surface;

import com.sec.ims.android.Host;
import com.sec.ims.android.internal.IIMSEabService;
import com.sec.ims.android.internal.IIMSEventListener;
import com.sec.ims.android.internal.IIMSParams;
import com.sec.ims.android.internal.IIMSService;
import com.sec.ims.android.translation.enhanced.contacts.EnContactsService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;
import stubs.shadows.ShadowEnContactsStackInterface;
import stubs.shadows.ShadowVolteMediaSession;

@RunWith(RobolectricTestRunner.class)
public class VoLTEServiceTest {
    private static final String CALL = "RmtDialNum=+34600111222;CallType=1";
    /**
     * Binder callbacks add to this list while the test thread polls it, so the listener and
     * awaitEvents both lock it.
     */
    private final List<String> mEvents = new ArrayList<>();
    private IIMSService mService;

    @Before
    public void bind() throws Exception {
        VolteDevice.boot();
        mService = IIMSService.Stub.asInterface(Host.bind(new Intent().setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), VoLTEService.class))));
        // withoutTheImsPdnACallFails shows a call returning -1 while unregistered, so registration
        // is awaited before the listener is added and any test runs.
        VolteDevice.settle(() -> mService.isRegistered());
        mService.registerListener(new IIMSEventListener.Stub() {
            @Override
            public void handleEvent(int app, int event, int session, int sub, byte[] data, IIMSParams params) {
                synchronized (mEvents) {
                    // An event without data is recorded as just "event session"; with data, the
                    // bytes are appended as a string, which is how the dialled number shows up in
                    // the first call event.
                    mEvents.add(event + " " + session + (data == null ? "" : " " + new String(data)));
                }
            }

            @Override
            public void notifyEvent(int app, int event, int session, int sub, int[] states, String[] uris) {
            }
        }, 0);
    }

    @After
    public void shutdown() throws Exception {
        VolteDevice.shutdown();
    }

    /**
     * Waits for at least count events, not exactly count, so an extra event cannot make it time
     * out; callers check the exact list themselves.
     */
    private void awaitEvents(int count) throws Exception {
        VolteDevice.settle(() -> {
            synchronized (mEvents) {
                return mEvents.size() >= count;
            }
        });
    }

    @Test
    public void aCallRingsConnectsAndEnds() throws Exception {
        assertTrue(mService.getImsRegStatus());
        // The returned session id keys the media-session shadow and also appears as the session
        // field of every recorded event.
        int session = mService.mmTelSvcCallFunc(2, 0, 0, CALL);
        assertEquals("+34600111222", ShadowVolteMediaSession.remoteNumber(session));
        // The request carries the spec of the bearer VoLTE is registered on: 3, the IMS PDN.
        assertTrue(ImsStack.get().calls().stream().anyMatch(call -> call.startsWith("mmTelSvcAPI(2, ")
                && call.contains("SpecId=3")));
        // Each remote action is triggered only after the previous event has arrived, so the three
        // events are recorded in dial, answer and hang-up order.
        awaitEvents(1);
        ShadowVolteMediaSession.remoteAnswers(session);
        awaitEvents(2);
        ShadowVolteMediaSession.remoteEnds(session, ShadowVolteMediaSession.EVENT_REMOTE_HANG_UP);
        awaitEvents(3);
        // Only the first event carries data, the dialled number.
        assertEquals(List.of(202 + " " + session + " +34600111222", 208 + " " + session,
                207 + " " + session), mEvents);
    }

    /** A listener whose client is gone fails; the other listeners still get this and later events. */
    @Test
    public void aFailingListenerDoesNotCutTheOthersOff() throws Exception {
        // A second listener, registered after the recording one, throws on every event it is
        // given.
        mService.registerListener(new IIMSEventListener.Stub() {
            @Override
            public void handleEvent(int app, int event, int session, int sub, byte[] data, IIMSParams params)
                    throws RemoteException {
                throw new RemoteException("client gone");
            }

            @Override
            public void notifyEvent(int app, int event, int session, int sub, int[] states, String[] uris) {
            }
        }, 0);
        int session = mService.mmTelSvcCallFunc(2, 0, 0, CALL);
        awaitEvents(1);
        ShadowVolteMediaSession.remoteAnswers(session);
        awaitEvents(2);
        // The answer event still reaches the recording listener at index 1, so the exception from
        // the other listener did not drop it.
        assertEquals(208 + " " + session, mEvents.get(1));
    }

    /** The camera's frame size follows the video call's type (5: VGA), whatever the client asks. */
    @Test
    public void cameraAndVideoOfAVideoCallReachTheMediaSession() throws Exception {
        mService.mmTelSvcCallFunc(2, 0, 0, "RmtDialNum=+34600111222;CallType=5");
        Surface preview = new Surface(new SurfaceTexture(false));
        // Once the camera starts, the service reports the front camera in use (1), and
        // switchCamera then moves it to 0.
        mService.startCamera(preview, 640, 480, 1, true, false, "QCIF");
        VolteDevice.settle(() -> mService.isFrontCamInUse() == 1);
        mService.switchCamera();
        VolteDevice.settle(() -> mService.isFrontCamInUse() == 0);
        mService.startVideoRenderer(new Surface(new SurfaceTexture(false)), 320, 240, "QVGA");
        mService.startVideo();
        // startVideo is the last call made, so it is awaited before the two earlier forwarded
        // calls are checked.
        VolteDevice.settle(() -> ImsStack.get().calls().contains("startVideo"));
        // The size 640x480 passes through unchanged, while the requested format string is
        // replaced.
        assertTrue(ImsStack.get().calls().contains("startCamera(1, 640x480, VGA)"));
        assertTrue(ImsStack.get().calls().contains("startVideoRenderer(320x240)"));
    }

    @Test
    public void registrationAndSupplementaryServicesAreRefused() throws Exception {
        // Each refused call must throw UnsupportedOperationException; any other outcome reaches
        // fail().
        try {
            mService.register("ims", true);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            mService.registerApp(1, "app", null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            mService.mmSS_Svc_Api(32, 1, 0, null, null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void aFailedCallIsWrittenToTheErrorTable() throws Exception {
        int session = mService.mmTelSvcCallFunc(2, 0, 0, CALL);
        awaitEvents(1);
        // Ending with 210 instead of the remote hang-up event makes the call a failure, which the
        // service records as one row.
        ShadowVolteMediaSession.remoteEnds(session, 210);
        // The table is queried afresh on each settle pass until exactly one row exists.
        VolteDevice.settle(() -> count(VolteDevice.ERROR_TABLE) == 1);
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver()
                .query(VolteDevice.ERROR_TABLE, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("304", row.getString(row.getColumnIndex("ErrorCode")));
            assertEquals("IMS error -18", row.getString(row.getColumnIndex("ErrorString")));
            // The timestamp depends on the clock, so only its yyyy/MM/dd HH:mm:ss shape is
            // checked.
            assertTrue(row.getString(row.getColumnIndex("Timestamp")).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
    }

    /**
     * Opens a new query on each call and closes the cursor; the table's provider must already be
     * set up, as boot does.
     */
    private static int count(android.net.Uri table) {
        try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(table, null, null, null, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void withoutTheImsPdnACallFails() throws Exception {
        VolteDevice.imsNetwork(false);
        VolteDevice.settle(() -> !mService.isRegistered());
        // With registration lost, the call is refused with -1, and the next check shows it never
        // reached the stack's mmTelSvcAPI.
        assertEquals(-1, mService.mmTelSvcCallFunc(2, 0, 0, CALL));
        assertFalse(ImsStack.get().calls().stream().anyMatch(c -> c.startsWith("mmTelSvcAPI")));
    }

    /**
     * Another app's broadcast of one of the platform's actions is refused: a second later nothing has followed
     * from it. The same broadcast from the platform, which holds the app's write permission, is taken.
     */
    private static void takenFromThePlatformAlone(Intent broadcast, Callable<Boolean> taken) throws Exception {
        Host.otherApp("com.example.other").sendBroadcast(broadcast);
        // Nothing signals that a broadcast was ignored, so the helper runs the framework for a
        // fixed second and then checks that the effect is still absent.
        long until = System.currentTimeMillis() + 1000;
        VolteDevice.settle(() -> System.currentTimeMillis() > until);
        assertFalse(taken.call());
        // Sent from the application itself, the same intent passes the permission check, and
        // settle waits until its effect appears.
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        VolteDevice.settle(taken);
    }

    /** The SIM's answer to an authentication challenge, which the platform reports, reaches the stack. */
    @Test
    public void theSimsAuthenticationAnswerIsTakenFromThePlatformAlone() throws Exception {
        takenFromThePlatformAlone(new Intent("com.sec.android.internal.ims.ISIMAuthParams")
                .putExtra("data", "answer".getBytes()), () -> ImsStack.get().calls().contains("isimResponse(answer)"));
    }

    /** Flight mode, which the platform reports, shuts the stack's VoLTE down. */
    @Test
    public void flightModeIsTakenFromThePlatformAlone() throws Exception {
        takenFromThePlatformAlone(new Intent("com.sec.android.internal.ims.FLIGHT_MODE"),
                () -> ImsStack.get().calls().contains("deviceShutdown"));
    }

    /** The EAB presence that the user withdrew is not published again when the radio moves between LTE and eHRPD. */
    @Test
    public void aWithdrawnPresenceStaysWithdrawnWhenTheRadioMoves() throws Exception {
        IIMSEabService eab = IIMSEabService.Stub.asInterface(Host.bind(new Intent().setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), EnContactsService.class))));
        Bundle values = new Bundle();
        values.putString("audio", "true");
        // Only the audio capability is published, and published() turns non-null once the stack
        // receives it.
        eab.publishCapabilitiesAndAvailability("volte", values);
        VolteDevice.settle(() -> ShadowEnContactsStackInterface.published() != null);
        eab.unpublishCapabilitiesAndAvailability();
        VolteDevice.settle(() -> ShadowEnContactsStackInterface.published() == null);

        // Two moves, LTE then eHRPD, each with its own wait, so a republish triggered by either
        // one would show before the final check.
        radio(TelephonyManager.NETWORK_TYPE_LTE);
        radio(TelephonyManager.NETWORK_TYPE_EHRPD);
        assertNull(ShadowEnContactsStackInterface.published());
    }

    /** The radio moves to that network type, the IMS PDN staying up, and the framework's 3 s hysteresis passes. */
    private static void radio(int networkType) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkType(networkType);
        // Resending the connected PDN makes the framework see the new network type while the IMS
        // PDN stays up.
        VolteDevice.imsNetwork(true);
        // Waits 4000 ms, one second past the hysteresis, so a delayed reaction has run before the
        // caller checks.
        long until = System.currentTimeMillis() + 4000;
        VolteDevice.settle(() -> System.currentTimeMillis() > until);
    }
}
