/*
 * Checks how the image share and video share services behave when the framework is booted without
 * RCS registration, and which requests they refuse. Requests go in as start intents delivered
 * straight to a service controller, and outcomes are read as the app's broadcasts through
 * Broadcasts, which hands them out in send order so each expectation only consumes later
 * broadcasts. The video share binder and the active_sessions provider are called directly.
 */
package com.sec.ims.android.translation.csh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import com.sec.ims.android.Framework;
import com.sec.ims.android.Host;
import com.sec.ims.client.csh.IVshRemoteClient;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Content sharing while the framework runs but RCS is not registered, and requests it refuses. */
@RunWith(RobolectricTestRunner.class)
public class ContentShareErrorsTest {
    private static final String ISH = "com.sec.rcs.mediatransfer.ish.";
    private static final String VSH = "com.sec.rcs.mediatransfer.vsh.";
    private static final String EXTRA = "com.sec.rcs.mediatransfer.csh.extra.";
    private static final Uri ACTIVE = Uri.parse("content://com.samsung.rcs.cs/active_sessions");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test instance for each test, so this reader starts from the first
     * broadcast every time.
     */
    private final Broadcasts mBroadcasts = new Broadcasts();

    @Before
    public void boot() throws Exception {
        Framework.boot();
    }

    @After
    public void stop() throws Exception {
        Framework.stop();
    }

    private void start(String action, Intent extras) throws Exception {
        Intent intent = new Intent(action).putExtras(extras);
        // Creates the service and delivers the intent with flags 0 and start id 1 through the
        // controller, without waiting for the framework to dispatch it.
        Host.controller(intent).create().startCommand(0, 1);
    }

    private Intent broadcast(String action) throws Exception {
        return mBroadcasts.next(action);
    }

    @Test
    public void theVideoShareBinderRefusesANegativeShareIdOrNoSurface() throws Exception {
        Intent intent = new Intent(VSH + "action.SHARE_CONTENT");
        ServiceController<? extends Service> service = Host.controller(intent).create();
        // onBind can return null until the service is ready, so the test polls before taking the
        // binder.
        Framework.await(() -> service.get().onBind(intent) != null);
        IVshRemoteClient client = IVshRemoteClient.Stub.asInterface(service.get().onBind(intent));
        Surface surface = new Surface(new SurfaceTexture(1));
        // A negative share id or a null surface gives -1.
        assertEquals(-1, client.openVshSource(-1, surface, 320, 240, 0));
        assertEquals(-1, client.openVshSource(1, null, 320, 240, 0));
        assertEquals(-1, client.closeVshSource(-1, surface, false));
        // Id 7 with a surface gives 0 for both open and close, although no share with that id was
        // created.
        assertEquals(0, client.openVshSource(7, surface, 320, 240, 0));
        assertEquals(0, client.closeVshSource(7, surface, false));
    }

    @Test
    public void aShareBeforeRcsIsRegisteredFindsTheServiceNotResponsive() throws Exception {
        // The image request has both a file and a contact, so its failure comes from the missing
        // registration and not from the request itself.
        start(ISH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", "/sdcard/picture.jpg")
                .putExtra(EXTRA + "CONTACT_URI", Uri.parse("tel:+447700900123")));
        broadcast(ISH + "notification.SHARE_SERVICE_NOTRSEPOSNIVE");
        start(VSH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "CONTACT_URI", Uri.parse("tel:+447700900123")));
        broadcast(VSH + "notification.SHARE_SERVICE_NOTRESPOSNIVE");
    }

    @Test
    public void aShareWithoutAContactIsACommunicationError() throws Exception {
        // Neither request carries CONTACT_URI, and each service answers with its communication
        // error broadcast.
        start(ISH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", "/sdcard/picture.jpg"));
        broadcast(ISH + "notification.SHARE_COMMUNICATION_ERROR");
        start(VSH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", "/sdcard/video.mp4"));
        broadcast(VSH + "notification.SHARE_LCOMMUNICATION_ERROR");
    }

    @Test
    public void cameraAndOrientationChangesNeedAShareIdAndAnOrientation() throws Exception {
        // TOGGLE_CAMERA lacks SHARE_ID and CHANGE_VIDEO_ORIENTATION lacks SURFACE_ORIENTATION;
        // each one missing value is enough for the error.
        start(VSH + "action.TOGGLE_CAMERA", new Intent().putExtra(EXTRA + "SURFACE_ORIENTATION", 0));
        broadcast(VSH + "notification.SHARE_LCOMMUNICATION_ERROR");
        start(VSH + "action.CHANGE_VIDEO_ORIENTATION", new Intent().putExtra(EXTRA + "SHARE_ID", 1L));
        broadcast(VSH + "notification.SHARE_LCOMMUNICATION_ERROR");
    }

    @Test
    public void activeSessionsCanOnlyBeRead() throws Exception {
        // Gives the framework time to bring up the provider before it is queried.
        Framework.settle(200);
        try (Cursor c = app.getContentResolver().query(ACTIVE, null, null, null, null)) {
            assertEquals(0, c.getCount());
            // The cursor carries its full set of ten columns even when no session is listed.
            assertEquals(10, c.getColumnCount());
        }
        // An unknown path yields a null cursor rather than an exception.
        assertNull(app.getContentResolver().query(Uri.parse("content://com.samsung.rcs.cs/shares"), null, null, null, null));
        try {
            // Insert must throw UnsupportedOperationException; fail() is outside the catch's
            // reach, so a successful insert fails the test.
            app.getContentResolver().insert(ACTIVE, new ContentValues());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
