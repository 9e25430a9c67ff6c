/*
 * Tests the file-transfer service by starting it with action intents, as a client would, and
 * waiting for the notification broadcasts it sends back. Chats.ready boots and registers the
 * framework before each test, and Chats.stop shuts it down after. ShadowRcsIM plays the remote
 * side of each transfer: the tests drive it step by step with answerFile and transferFile, and
 * wait on its state with Framework.await. Results are checked against the broadcasts' extras, the
 * bytes the shadow received, the shared Pictures folder and the rows of the chat-history content
 * provider.
 */
package com.sec.ims.android.translation.ft;

import static com.sec.ims.android.translation.im.Chats.REMOTE;
import static com.sec.ims.android.translation.im.Chats.await;
import static com.sec.ims.android.translation.im.Chats.broadcasts;
import static com.sec.ims.android.translation.im.Chats.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sec.ims.android.Framework;
import com.sec.ims.android.translation.im.Chats;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.shadows.ShadowRcsIM;

@RunWith(RobolectricTestRunner.class)
public class FtServiceTest {
    /**
     * The request and notification action names are built by appending a name such as SEND_FILE to
     * these prefixes.
     */
    private static final String FT = "com.samsung.rcs.framework.filetransfer.action.";
    private static final String NOTIFICATION = "com.samsung.rcs.framework.filetransfer.notification.";

    @Before
    public void ready() throws Exception {
        Chats.ready();
    }

    @After
    public void stop() throws Exception {
        Chats.stop();
    }

    private static void ft(Intent request) {
        RuntimeEnvironment.getApplication().startService(request);
    }

    /** A file of that name and size, with bytes that tell their places apart. */
    private static File file(String name, int size) throws Exception {
        // Byte i holds i modulo 256 (byte 300 holds 44), so a chunk that is dropped or misplaced
        // changes the content that the tests compare.
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        // The file is written to the app's private files folder; a second call with the same name
        // overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static long sendFile(File file) throws Exception {
        // SEND_FILE carries both the file path and the contact URI. Without contactUri the service
        // answers with COMMUNICATION_ERROR instead, as the last test shows.
        ft(new Intent(FT + "SEND_FILE").putExtra("filePath", file.getPath()).putExtra("contactUri", Uri.parse(REMOTE)));
        // This always takes the first TRANSFER_CREATED broadcast, so it fits tests that send a
        // single file. The returned sessionId is the handle that later cancel and delete requests
        // use.
        Intent created = await(NOTIFICATION + "TRANSFER_CREATED", 1);
        assertEquals(file.length(), created.getIntExtra("bytesTotal", 0));
        return created.getLongExtra("sessionId", -1);
    }

    @Test
    public void aFileSentToANumberIsTransferredWithItsProgress() throws Exception {
        File photo = file("photo.jpg", 3000);
        long id = sendFile(photo);
        // The remote side answers only once the shadow shows the offer pending, and the test then
        // waits for the transfer to become active.
        Framework.await(() -> ShadowRcsIM.inTransfer(REMOTE, false));
        ShadowRcsIM.answerFile(REMOTE, true);
        Framework.await(() -> ShadowRcsIM.inTransfer(REMOTE, true));
        // The app tells of the established transfer before any byte moves, and holds back progress
        // notices that come within 500 ms of the last one (here the transfer's creation).
        await(NOTIFICATION + "TRANSFER_PROGRESS", 1);
        // The sleep outlasts that 500 ms window, so the progress after the first chunk is
        // broadcast rather than held back.
        Thread.sleep(600);

        // Moves 1000 of the 3000 bytes. The second progress broadcast must report bytesDone 1000
        // for the same session.
        ShadowRcsIM.transferFile(REMOTE, 1000);
        Intent progress = await(NOTIFICATION + "TRANSFER_PROGRESS", 2);
        assertEquals(Arrays.asList(id, 1000), Arrays.asList(progress.getLongExtra("sessionId", -1), progress.getIntExtra("bytesDone", 0)));
        // The remaining 2000 bytes complete the 3000-byte file, which ends in TRANSFER_COMPLETED.
        ShadowRcsIM.transferFile(REMOTE, 2000);
        assertEquals(id, await(NOTIFICATION + "TRANSFER_COMPLETED", 1).getLongExtra("sessionId", -1));
        // The bytes the remote party received must match the file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), ShadowRcsIM.receivedFiles(REMOTE));
    }

    @Test
    public void anIncomingFileIsAcceptedAndStored() throws Exception {
        File offered = file("remote.png", 2000);
        // The remote party offers a 2000-byte file, and the service announces it as
        // TRANSFER_INCOMING under its own name.
        ShadowRcsIM.offerFile(REMOTE, offered);
        Intent incoming = await(NOTIFICATION + "TRANSFER_INCOMING", 1);
        assertEquals("remote.png", incoming.getStringExtra("fileName"));

        // The accept request names the transfer by the sessionId taken from the incoming notice.
        ft(new Intent(FT + "TRANSFER_ACCEPT").putExtra("sessionId", incoming.getLongExtra("sessionId", -1)));
        Framework.await(() -> ShadowRcsIM.inTransfer(REMOTE, true));
        ShadowRcsIM.transferFile(REMOTE, 2000);
        await(NOTIFICATION + "TRANSFER_COMPLETED", 1);
        // A .png file is stored in the shared Pictures folder, which Chats.ready created and gave
        // free space.
        File stored = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "remote.png");
        assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(stored.toPath()));
    }

    @Test
    public void transfersAreCancelledDeclinedAndDeleted() throws Exception {
        long sent = sendFile(file("photo.jpg", 3000));
        Framework.await(() -> ShadowRcsIM.inTransfer(REMOTE, false));
        // The outgoing transfer is cancelled before the remote party answers. Afterwards the
        // shadow has no transfer with that party in either direction.
        ft(new Intent(FT + "TRANSFER_CANCEL").putExtra("sessionId", sent));
        assertEquals(sent, await(NOTIFICATION + "TRANSFER_CANCELED", 1).getLongExtra("sessionId", -1));
        assertFalse(ShadowRcsIM.inTransfer(REMOTE));

        ShadowRcsIM.offerFile(REMOTE, file("remote.png", 2000));
        long offered = await(NOTIFICATION + "TRANSFER_INCOMING", 1).getLongExtra("sessionId", -1);
        ft(new Intent(FT + "TRANSFER_DECLINE").putExtra("sessionId", offered));
        // A declined offer is reported with the same TRANSFER_CANCELED action, so it is the second
        // broadcast of that action.
        assertEquals(offered, await(NOTIFICATION + "TRANSFER_CANCELED", 2).getLongExtra("sessionId", -1));
        assertFalse(ShadowRcsIM.inTransfer(REMOTE));

        // Two session ids are passed in sessid_array. The test waits for two TRANSFERS_DELETED
        // broadcasts, then checks that neither transfer has a provider row left.
        ft(new Intent(FT + "DELETE").putExtra("sessid_array", new long[] {sent, offered}));
        Framework.await(() -> broadcasts(NOTIFICATION + "TRANSFERS_DELETED").size() == 2);
        assertEquals(0, rows("filetransfers/" + sent).size() + rows("filetransfers/" + offered).size());
    }

    @Test
    public void theAutoAcceptStateSetIsTheOneTheProviderReports() throws Exception {
        // Before any request the provider reports -1 for auto_accept_ft.
        assertEquals(-1L, (long) rows("settings/auto_accept_ft").get(0).getAsLong("setting_value"));
        // State 1 is stored as 1. The value is polled with Framework.await rather than read once.
        ft(new Intent(FT + "SET_AUTO_ACCEPT_FT").putExtra("autoAcceptState", 1));
        Framework.await(() -> rows("settings/auto_accept_ft").get(0).getAsLong("setting_value") == 1L);
        // State 0 after state 1 is not stored as 0: the provider goes back to -1, the value it had
        // before any request.
        ft(new Intent(FT + "SET_AUTO_ACCEPT_FT").putExtra("autoAcceptState", 0));
        // from roaming back to home the setting becomes plain "enabled"
        Framework.await(() -> rows("settings/auto_accept_ft").get(0).getAsLong("setting_value") == -1L);
    }

    @Test
    public void aRequestWithoutItsContactIsAnsweredWithACommunicationError() throws Exception {
        // This request has no contactUri extra, so the service refuses it with COMMUNICATION_ERROR
        // and never broadcasts TRANSFER_CREATED.
        ft(new Intent(FT + "SEND_FILE").putExtra("filePath", file("photo.jpg", 10).getPath()));
        await(NOTIFICATION + "COMMUNICATION_ERROR", 1);
        assertEquals(0, broadcasts(NOTIFICATION + "TRANSFER_CREATED").size());
    }
}
