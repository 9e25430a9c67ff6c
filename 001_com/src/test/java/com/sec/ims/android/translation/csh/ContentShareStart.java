/*
 * Runs the content share jobs from the entry points Android calls, the remote party played through the stack's
 * stand-ins: boots the device registered with RCS, a call with -Dnumber up, then -Djob=
 *   image          SHARE_CONTENT of -Dfile (a picture of -Dsize bytes when none) to the number, which answers
 *                  (-Danswer=true) and takes the bytes in steps of -Dchunk;
 *   video          SHARE_CONTENT of the live camera, answered; a bound IVshRemoteClient shows it on a surface,
 *                  TOGGLE_CAMERA twice (the first camera comes back), closes the surface, SHARE_CANCEL;
 *   incoming-image the number offers a picture of -Dsize bytes, SHARE_ACCEPT takes it into the picture store;
 *   incoming-video the number offers its video, SHARE_ACCEPT, the number hangs up.
 * Prints each broadcast sent, the rows of content://com.samsung.rcs.cs/active_sessions after each step, and what
 * the remote party received:
 * mvn -q -pl stubs,001_com test -Dtest=ContentShareStart -Dsurefire.failIfNoSpecifiedTests=false -Djob=image
 */
package com.sec.ims.android.translation.csh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Environment;
import android.view.Surface;

import com.sec.ims.android.Device;
import com.sec.ims.android.Host;
import com.sec.ims.client.csh.IVshRemoteClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubs.shadows.ShadowRcsIsh;
import stubs.shadows.ShadowRcsVsh;

@RunWith(RobolectricTestRunner.class)
public class ContentShareStart {
    private static final String EXTRA = "com.sec.rcs.mediatransfer.csh.extra.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final String number = System.getProperty("number", "+447700900123");
    private final String remote = "tel:" + number;
    private int mPrinted;

    @Test
    public void start() throws Exception {
        ShadowRcsIsh.reset();
        ShadowRcsVsh.reset();
        Device.bootRegistered();
        Device.await(() -> ShadowRcsIsh.registered() && ShadowRcsVsh.registered());
        app.sendBroadcast(new Intent("com.samsung.rcs.CALL_STATE_CHANGED").putExtra("EXTRA_CALL_EVENT", 2)
                .putExtra("EXTRA_TEL_NUMBER", number));
        ShadowRcsIsh.call(remote, true);
        ShadowRcsVsh.call(remote, true);
        Device.settle();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ShadowStatFs.registerStats(pictures, 100000, 50000, 50000);
        int size = Integer.getInteger("size", 3000);
        String job = System.getProperty("job", "image");
        if (job.equals("image")) {
            String file = System.getProperty("file", picture(size).getPath());
            request("ish", "SHARE_CONTENT", new Intent().putExtra(EXTRA + "FILE_PATH", file)
                    .putExtra(EXTRA + "CONTACT_URI", Uri.parse(remote)));
            if (!ShadowRcsIsh.inSession(remote)) {
                return;
            }
            ShadowRcsIsh.answer(remote, Boolean.parseBoolean(System.getProperty("answer", "true")));
            step("the number answered");
            while (ShadowRcsIsh.inSession(remote)) {
                ShadowRcsIsh.transfer(remote, Integer.getInteger("chunk", 1000));
                step("the number took a chunk");
            }
            System.out.println("the number received " + ShadowRcsIsh.received(remote).length + " bytes");
        } else if (job.equals("video")) {
            request("vsh", "SHARE_CONTENT", new Intent().putExtra(EXTRA + "CONTACT_URI", Uri.parse(remote)));
            ShadowRcsVsh.answer(remote, true);
            step("the number answered");
            long id = shareId();
            IVshRemoteClient client = IVshRemoteClient.Stub.asInterface(
                    Host.bind(new Intent().setClassName(app, VshService.class.getName())));
            Surface surface = new Surface(new SurfaceTexture(1));
            System.out.println("openVshSource: " + client.openVshSource(id, surface, 320, 240, 1));
            step("openVshSource");
            System.out.println("the stack shows this device's camera on " + ShadowRcsVsh.display(1));
            for (int toggle = 0; toggle < 2; toggle++) {
                request("vsh", "TOGGLE_CAMERA", new Intent().putExtra(EXTRA + "SHARE_ID", id));
                System.out.println("camera: " + ShadowRcsVsh.camera());
            }
            System.out.println("closeVshSource: " + client.closeVshSource(id, surface, false));
            request("vsh", "SHARE_CANCEL", new Intent().putExtra(EXTRA + "SHARE_ID", id));
        } else if (job.equals("incoming-image")) {
            ShadowRcsIsh.offer(remote, picture(size));
            step("the number offered a picture");
            request("ish", "SHARE_ACCEPT", new Intent().putExtra(EXTRA + "SHARE_ID", shareId()));
            ShadowRcsIsh.transfer(remote, size);
            step("the number sent the picture");
        } else {
            ShadowRcsVsh.offer(remote);
            step("the number offered its video");
            request("vsh", "SHARE_ACCEPT", new Intent().putExtra(EXTRA + "SHARE_ID", shareId()));
            ShadowRcsVsh.hangUp(remote);
            step("the number hung up");
        }
        Device.off();
    }

    private File picture(int size) throws Exception {
        File file = new File(app.getFilesDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private void request(String part, String action, Intent extras) throws Exception {
        app.startService(new Intent("com.sec.rcs.mediatransfer." + part + ".action." + action).putExtras(extras));
        step(action);
    }

    /** The share id of the last broadcast that named one. */
    private long shareId() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).hasExtra(EXTRA + "SHARE_ID")) {
                return sent.get(i).getLongExtra(EXTRA + "SHARE_ID", -1);
            }
        }
        return -1;
    }

    /** Lets the app work, then prints the broadcasts it sent since the last step and the active sessions. */
    private void step(String what) throws Exception {
        Device.idle(1500);
        System.out.println("-- " + what);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; mPrinted < sent.size(); mPrinted++) {
            Intent intent = sent.get(mPrinted);
            if (intent.getAction().startsWith("com.sec.rcs.mediatransfer")) {
                System.out.println("broadcast: " + intent.getAction() + " " + intent.getExtras());
            }
        }
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.samsung.rcs.cs/active_sessions"),
                null, null, null, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder("active session:");
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(' ').append(c.getColumnName(i)).append('=').append(c.getString(i));
                }
                System.out.println(row);
            }
        }
    }
}
