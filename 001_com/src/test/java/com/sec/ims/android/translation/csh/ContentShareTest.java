package com.sec.ims.android.translation.csh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.Surface;
import android.graphics.SurfaceTexture;

import com.sec.ims.android.Host;
import com.sec.ims.client.csh.IVshRemoteClient;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.shadows.ShadowRcsIsh;
import stubs.shadows.ShadowRcsVsh;

@RunWith(RobolectricTestRunner.class)
public class ContentShareTest {
    private static final String NUMBER = "+447700900123";
    private static final String REMOTE = "tel:" + NUMBER;
    private static final String ISH = "com.sec.rcs.mediatransfer.ish.";
    private static final String VSH = "com.sec.rcs.mediatransfer.vsh.";
    private static final String EXTRA = "com.sec.rcs.mediatransfer.csh.extra.";
    private static final Uri ACTIVE = Uri.parse("content://com.samsung.rcs.cs/active_sessions");

    private final Application app = RuntimeEnvironment.getApplication();
    private int mSeen;

    @Before
    public void bootInACall() throws Exception {
        Host.deviceProviders();
        System.setProperty("CscFeature_IMS_EnableRCSe", "true");
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Host.startRecordedService();
        Intent call = new Intent("com.samsung.rcs.CALL_STATE_CHANGED")
                .putExtra("EXTRA_CALL_EVENT", 2).putExtra("EXTRA_TEL_NUMBER", NUMBER);
        app.sendBroadcast(call);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void rcsOff() {
        System.clearProperty("CscFeature_IMS_EnableRCSe");
    }

    private ServiceController<? extends Service> start(String action, Intent extras) {
        Intent intent = new Intent(action).putExtras(extras);
        ServiceController<? extends Service> service = Host.controller(intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    /** Waits for the app's next broadcast of that action, skipping the others. */
    private Intent broadcast(String action) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            while (mSeen < sent.size()) {
                Intent intent = sent.get(mSeen++);
                if (action.equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no broadcast " + action);
    }

    private File image(int size) throws Exception {
        File file = new File(app.getFilesDir(), "picture.jpg");
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private String activeSession(String column) {
        Cursor c = app.getContentResolver().query(ACTIVE, null, null, null, null);
        return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
    }

    @Test
    public void imageSentToTheNumberInTheCallReachesItWithProgress() throws Exception {
        File picture = image(3000);
        ShadowRcsIsh.call(REMOTE, true);
        start(ISH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", picture.getPath())
                .putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        broadcast(ISH + "notification.SHARE_CREATED");
        ShadowRcsIsh.answer(REMOTE, true);
        broadcast(ISH + "notification.SHARE_CONNECTED");
        ShadowRcsIsh.transfer(REMOTE, 1000);
        assertEquals(1000, broadcast(ISH + "notification.SHARE_PROGRESS").getIntExtra(EXTRA + "BYTES_DONE", 0));
        assertEquals("1000", activeSession("progress"));
        ShadowRcsIsh.transfer(REMOTE, 2000);
        broadcast(ISH + "notification.SHARE_COMPLETED");
        assertArrayEquals(Files.readAllBytes(picture.toPath()), ShadowRcsIsh.received(REMOTE));
    }

    @Test
    public void liveVideoShareConnectsAndShowsOnTheBoundSurface() throws Exception {
        ShadowRcsVsh.call(REMOTE, true);
        start(VSH + "action.SHARE_CONTENT", new Intent().putExtra(EXTRA + "CONTACT_URI", Uri.parse(REMOTE)));
        long id = broadcast(VSH + "notification.SHARE_CREATED").getLongExtra(EXTRA + "SHARE_ID", -1);
        ShadowRcsVsh.answer(REMOTE, true);
        broadcast(VSH + "notification.SHARE_CONNECTED");
        IBinder binder = Host.bind(new Intent(VSH + "action.SHARE_CONTENT"));
        IVshRemoteClient client = IVshRemoteClient.Stub.asInterface(binder);
        Surface surface = new Surface(new SurfaceTexture(1));
        assertEquals(0, client.openVshSource(id, surface, 320, 240, 0));
        assertNotNull(ShadowRcsVsh.display(0));
        assertEquals(-1, client.openVshSource(id, null, 320, 240, 0));
    }
}
