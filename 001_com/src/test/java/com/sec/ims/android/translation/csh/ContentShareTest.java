/*
 * Runs image share and live video share end to end: the app boots registered, a call with NUMBER
 * is reported through the CALL_STATE_CHANGED broadcast, and ShadowRcsIsh and ShadowRcsVsh play the
 * remote party by answering, taking chunks, offering and hanging up. Each test drives the app with
 * service start intents through start, waits for the matching broadcasts in send order through
 * Broadcasts, and checks the result on the shadows, in written files or in the active_sessions
 * rows. Setup resets both shadows, boots, and waits for both stacks to register before reporting
 * the call.
 */
package com.sec.ims.android.translation.csh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Surface;

import com.sec.ims.android.Device;
import com.sec.ims.android.Framework;
import com.sec.ims.android.Host;
import com.sec.ims.client.csh.IVshRemoteClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowStatFs;

import stubs.shadows.ShadowRcsIsh;
import stubs.shadows.ShadowRcsVsh;

@RunWith(RobolectricTestRunner.class)
public class ContentShareTest {
    private static final String NUMBER = "+447700900123";
    private static final String REMOTE = "tel:" + NUMBER;
    private static final String ISH = "com.sec.rcs.mediatransfer.ish.";
    private static final String VSH = "com.sec.rcs.mediatransfer.vsh.";
    private static final String EXTRA = "com.sec.rcs.mediatransfer.csh.extra.";
    /** The stack's display type of this device's own camera view. */
    private static final int LOCAL = 1;
    private static final Uri ACTIVE = Uri.parse("content://com.samsung.rcs.cs/active_sessions");

    private final Application app = RuntimeEnvironment.getApplication();
    private final Broadcasts mBroadcasts = new Broadcasts();

    /** Boots the framework registered with RCS, and a call with the remote party is up. */
    @Before
    public void bootInACall() throws Exception {
        // Both shadows are reset before boot, so the registration awaited below comes from this
        // boot.
        ShadowRcsIsh.reset();
        ShadowRcsVsh.reset();
        Device.bootRegistered();
        Device.await(() -> ShadowRcsIsh.registered() && ShadowRcsVsh.registered());
        Intent call = new Intent("com.samsung.rcs.CALL_STATE_CHANGED")
                .putExtra("EXTRA_CALL_EVENT", 2).putExtra("EXTRA_TEL_NUMBER", NUMBER);
        app.sendBroadcast(call);
        Device.settle();
    }

    @After
    public void stop() throws Exception {
        Device.off();
    }

    /** A client's request, once the app has heard what the stack told it: the host runs the service it starts. */
    private void start(String action, Intent extras) throws Exception {
        // Settling first drains pending work; the 100 ms idle afterwards lets the started service
        // act before the test looks for its broadcast.
        Device.settle();
        app.startService(new Intent(action).putExtras(extras));
        Device.idle(100);
    }

    private Intent broadcast(String action) throws Exception {
        return mBroadcasts.next(action);
    }

    private File image(int size) throws Exception {
        File file = new File(app.getFilesDir(), "picture.jpg");
        byte[] bytes = new byte[size];
        // Bytes follow a repeating 0..255 pattern that wraps through negative values (byte 300 is
        // 44), so a truncated or reordered copy fails the byte comparison.
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** A column of the active session of that type (1 image, 2 video), or null when none is listed. */
    private String row(int type, String column) {
        // Returns the first row whose type matches; the cursor is closed on both the found and the
        // not found path.
        try (Cursor c = app.getContentResolver().query(ACTIVE, null, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getInt(c.getColumnIndexOrThrow("type")) == type) {
                    return c.getString(c.getColumnIndexOrThrow(column));
                }
            }
            return null;
        }
    }

    @Test
    public void imageSentToTheNumberInTheCallReachesItWithProgress() throws Exception {
        File picture = image(3000);
        // The remote is put in a call on the image stack before the share starts.
        ShadowRcsIsh.call(REMOTE, true);
        start(ISH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", picture.getPath())
                .putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        // BYTES_TOTAL reports the file's full size.
        assertEquals(3000, broadcast(ISH + "notification.SHARE_CREATED").getIntExtra(EXTRA + "BYTES_TOTAL", 0));
        ShadowRcsIsh.answer(REMOTE, true);
        broadcast(ISH + "notification.SHARE_CONNECTED");
        ShadowRcsIsh.transfer(REMOTE, 1000);
        assertEquals(1000, broadcast(ISH + "notification.SHARE_PROGRESS").getIntExtra(EXTRA + "BYTES_DONE", 0));
        // 1000 + 2000 reaches the 3000-byte size, so this step ends in SHARE_COMPLETED rather than
        // another progress broadcast.
        ShadowRcsIsh.transfer(REMOTE, 2000);
        broadcast(ISH + "notification.SHARE_COMPLETED");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), ShadowRcsIsh.received(REMOTE));
    }

    @Test
    public void liveVideoShareConnectsShowsOnTheBoundSurfaceAndEnds() throws Exception {
        ShadowRcsVsh.call(REMOTE, true);
        start(VSH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        // The share id from SHARE_CREATED addresses every later request and binder call of this
        // share.
        long id = broadcast(VSH + "notification.SHARE_CREATED").getLongExtra(EXTRA + "SHARE_ID", -1);
        ShadowRcsVsh.answer(REMOTE, true);
        broadcast(VSH + "notification.SHARE_CONNECTED");
        IVshRemoteClient client = IVshRemoteClient.Stub.asInterface(Host.bind(new Intent().setClassName(app, VshService.class.getName())));
        Surface surface = new Surface(new SurfaceTexture(1));
        // The last argument 1 shows as orientation 90 on the local display; after the change
        // request, 2 shows as 0.
        assertEquals(0, client.openVshSource(id, surface, 320, 240, 1));
        Device.await(() -> ShadowRcsVsh.display(LOCAL) == surface);
        assertEquals(Integer.valueOf(90), ShadowRcsVsh.displayOrientation(LOCAL));
        start(VSH + "action.CHANGE_VIDEO_ORIENTATION", new Intent().putExtra(EXTRA + "SHARE_ID", id)
                .putExtra(EXTRA + "SURFACE_ORIENTATION", 2));
        // The orientation change detaches the surface, so the client reopens it with width and
        // height swapped.
        Device.await(() -> ShadowRcsVsh.display(LOCAL) == null);
        assertEquals(0, client.openVshSource(id, surface, 240, 320, 2));
        Device.await(() -> Integer.valueOf(0).equals(ShadowRcsVsh.displayOrientation(LOCAL)));
        // Each toggle switches camera, so two toggles go to cam2 and back to cam1.
        start(VSH + "action.TOGGLE_CAMERA", new Intent().putExtra(EXTRA + "SHARE_ID", id));
        Device.await(() -> "cam2".equals(ShadowRcsVsh.camera()));
        start(VSH + "action.TOGGLE_CAMERA", new Intent().putExtra(EXTRA + "SHARE_ID", id));
        Device.await(() -> "cam1".equals(ShadowRcsVsh.camera()));
        // The surface is closed and awaited as detached before the share is cancelled.
        assertEquals(0, client.closeVshSource(id, surface, false));
        Device.await(() -> ShadowRcsVsh.display(LOCAL) == null);
        start(VSH + "action.SHARE_CANCEL", new Intent().putExtra(EXTRA + "SHARE_ID", id));
        broadcast(VSH + "notification.SHARE_CANCELED");
        // Cancelling ends the session on the remote stack as well.
        assertFalse(ShadowRcsVsh.inSession(REMOTE));
    }

    @Test
    public void theNetworkLostDuringALiveVideoShareStopsFollowingThePhonesOrientation() throws Exception {
        ShadowSensorManager sensors = shadowOf(app.getSystemService(SensorManager.class));
        ShadowRcsVsh.call(REMOTE, true);
        start(VSH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        broadcast(VSH + "notification.SHARE_CREATED");
        ShadowRcsVsh.answer(REMOTE, true);
        broadcast(VSH + "notification.SHARE_CONNECTED");
        // Sensor listeners are registered once the video share connects, and losing the mobile
        // network removes every one of them.
        Device.await(() -> !sensors.getListeners().isEmpty());
        Framework.network(ConnectivityManager.TYPE_MOBILE, false);
        Device.await(() -> sensors.getListeners().isEmpty());
    }

    /** Another app's word that the call ended is refused; the platform's is taken. */
    @Test
    public void theCallStateIsTakenFromThePlatformAlone() throws Exception {
        // Event 1 leads to the "call disconnected" log when the app itself sends it.
        Intent ended = new Intent("com.samsung.rcs.CALL_STATE_CHANGED")
                .putExtra("EXTRA_CALL_EVENT", 1).putExtra("EXTRA_TEL_NUMBER", NUMBER);
        Host.otherApp("com.example.other").sendBroadcast(ended);
        // Settling before checking the log makes sure the other app's broadcast had its chance to
        // be handled.
        Device.settle();
        assertFalse(Framework.logged("call disconnected with " + NUMBER));
        app.sendBroadcast(ended);
        Device.await(() -> Framework.logged("call disconnected with " + NUMBER));
    }

    @Test
    public void incomingLiveVideoIsAcceptedAndConnects() throws Exception {
        ShadowRcsVsh.call(REMOTE, true);
        // The offer yields SHARE_INCOMING with the id that SHARE_ACCEPT then needs.
        ShadowRcsVsh.offer(REMOTE);
        long id = broadcast(VSH + "notification.SHARE_INCOMING").getLongExtra(EXTRA + "SHARE_ID", -1);
        start(VSH + "action.SHARE_ACCEPT", new Intent().putExtra(EXTRA + "SHARE_ID", id));
        broadcast(VSH + "notification.SHARE_CONNECTED");
        ShadowRcsVsh.hangUp(REMOTE);
        broadcast(VSH + "notification.SHARE_CANCELED");
    }

    @Test
    public void anOfferedImageIsAcceptedIntoTheStore() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Registers block counts for the pictures directory so StatFs queries on it report space
        // there.
        ShadowStatFs.registerStats(pictures, 1000, 500, 500);
        File picture = image(2500);
        ShadowRcsIsh.call(REMOTE, true);
        ShadowRcsIsh.offer(REMOTE, picture);
        Intent incoming = broadcast(ISH + "notification.SHARE_INCOMING");
        // The incoming broadcast already names the file the accepted picture will be written to.
        File stored = new File(incoming.getStringExtra(EXTRA + "FILE_PATH"));
        start(ISH + "action.SHARE_ACCEPT", new Intent().putExtra(EXTRA + "SHARE_ID",
                incoming.getLongExtra(EXTRA + "SHARE_ID", -1)));
        broadcast(ISH + "notification.SHARE_CONNECTED");
        ShadowRcsIsh.transfer(REMOTE, 2500);
        broadcast(ISH + "notification.SHARE_COMPLETED");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void anOutgoingShareIsRefusedForAMissingFileOrWhileAnotherIsPendingWhichCanBeCancelled() throws Exception {
        ShadowRcsIsh.call(REMOTE, true);
        // A missing file gives FILE_PATH_ERROR; the following valid request still creates a share.
        start(ISH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", "/sdcard/none.jpg")
                .putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        broadcast(ISH + "notification.SHARE_FILE_PATH_ERROR");
        start(ISH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", image(100).getPath())
                .putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        long id = broadcast(ISH + "notification.SHARE_CREATED").getLongExtra(EXTRA + "SHARE_ID", -1);
        // The image session must be open on the stack before the video request, so the video
        // refusal comes from that pending share.
        Device.await(() -> ShadowRcsIsh.inSession(REMOTE));
        ShadowRcsVsh.call(REMOTE, true);
        start(VSH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        broadcast(VSH + "notification.SHARE_SERVICE_NOTRESPOSNIVE");
        start(ISH + "action.SHARE_CANCEL", new Intent().putExtra(EXTRA + "SHARE_ID", id));
        broadcast(ISH + "notification.SHARE_CANCELED");
        assertFalse(ShadowRcsIsh.inSession(REMOTE));
    }

    @Test
    public void activeSessionsListEachShareAsItProgressesAndEnds() throws Exception {
        // A one-element array lets the anonymous observer count changes; with a null handler,
        // onChange runs on the thread that notifies.
        final int[] changes = new int[1];
        app.getContentResolver().registerContentObserver(ACTIVE, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        File picture = image(2000);
        ShadowRcsIsh.call(REMOTE, true);
        ShadowRcsVsh.call(REMOTE, true);
        start(ISH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", picture.getPath())
                .putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        // Traced here, the outgoing image row has dir 1 and goes through state 2 after the start,
        // 3 after the answer and 13 after the full transfer.
        Device.await(() -> "2".equals(row(1, "state")));
        assertEquals("1", row(1, "dir"));
        assertEquals(picture.getPath(), row(1, "path"));
        assertEquals(REMOTE, row(1, "contact"));
        ShadowRcsIsh.answer(REMOTE, true);
        Device.await(() -> "3".equals(row(1, "state")));
        ShadowRcsIsh.transfer(REMOTE, 500);
        Device.await(() -> "500".equals(row(1, "progress")));
        ShadowRcsVsh.offer(REMOTE);
        // The offered video appears as a second row, of type 2, with dir 0.
        Device.await(() -> "0".equals(row(2, "dir")));
        // 500 + 1500 is the whole 2000-byte picture, which moves the image row to state 13.
        ShadowRcsIsh.transfer(REMOTE, 1500);
        Device.await(() -> "13".equals(row(1, "state")));
        long video = broadcast(VSH + "notification.SHARE_INCOMING").getLongExtra(EXTRA + "SHARE_ID", -1);
        start(VSH + "action.SHARE_CANCEL", new Intent().putExtra(EXTRA + "SHARE_ID", video));
        // Cancelling the incoming video removes its row, so row returns null.
        Device.await(() -> row(2, "state") == null);
        // At least six changes are required, one for each transition the test waited on.
        assertTrue(changes[0] >= 6);
    }
}
