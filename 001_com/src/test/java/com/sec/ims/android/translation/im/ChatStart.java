/*
 * Starts the chat and file transfer jobs in Robolectric as a client starts them: boots the framework with RCS and
 * lets it register (Chats.ready), then sends ImService CREATE_CHAT with the number -Dto (tel:+34600000001) and
 * SEND_MESSAGE with -Dmessage (hello); the remote party, played through the stack's stand-in, accepts the chat
 * (-Daccept=false declines it) and answers -Dreply (none if empty). -Dfile=<path> then sends that file to the same
 * number with FtService SEND_FILE, and the remote party takes it. Prints the broadcasts of both services and the
 * rows that the chat-history provider (content://com.samsung.rcs.im/...) lists for the chat:
 * mvn -q -pl stubs,001_com test -Dtest=ChatStart -Dsurefire.failIfNoSpecifiedTests=false -Dmessage=hi -Dreply=hello
 */
package com.sec.ims.android.translation.im;

import static com.sec.ims.android.translation.im.Chats.IM;
import static com.sec.ims.android.translation.im.Chats.im;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.sec.ims.android.Framework;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.shadows.ShadowRcsIM;

@RunWith(RobolectricTestRunner.class)
public class ChatStart {
    @Test
    public void start() throws Exception {
        String to = System.getProperty("to", Chats.REMOTE);
        Chats.ready();
        im("CREATE_CHAT", "participants_list", new String[] {to}, "subject", "chat");
        String chatId = Chats.await(IM + "CREATE_CHAT_RESPONSE", 1).getStringExtra("chat_id");
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", System.getProperty("message", "hello"),
                "disposition_notification", "display");
        Framework.await(() -> ShadowRcsIM.invited(to));
        ShadowRcsIM.answerChat(to, !"false".equals(System.getProperty("accept")));
        String reply = System.getProperty("reply", "");
        if (ShadowRcsIM.established(to) && !reply.isEmpty()) {
            ShadowRcsIM.sendMessage(to, reply);
            Chats.await(IM + "RECEIVE_NEW_MESSAGE", 1);
        }
        if (System.getProperty("file") != null) {
            RuntimeEnvironment.getApplication().startService(new Intent("com.samsung.rcs.framework.filetransfer.action.SEND_FILE")
                    .putExtra("filePath", System.getProperty("file")).putExtra("contactUri", Uri.parse(to)));
            Framework.await(() -> ShadowRcsIM.inTransfer(to, false));
            ShadowRcsIM.answerFile(to, true);
            Framework.await(() -> ShadowRcsIM.inTransfer(to, true));
            ShadowRcsIM.transferFile(to, (int) new File(System.getProperty("file")).length());
        }
        Framework.settle(2000);
        System.out.println("the remote party received: " + ShadowRcsIM.messages(to) + ", "
                + ShadowRcsIM.receivedFiles(to).length + " bytes of files");
        for (Intent broadcast : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (broadcast.getAction().startsWith("com.samsung.rcs.framework")) {
                System.out.println("broadcast: " + broadcast.getAction() + " " + broadcast.getExtras());
            }
        }
        for (String path : new String[] {"chats", "chats/" + chatId + "/messages", "chats/" + chatId + "/participants",
                "chats/" + chatId + "/filetransfers", "settings/auto_accept_ft"}) {
            for (ContentValues row : Chats.rows(path)) {
                System.out.println("content://com.samsung.rcs.im/" + path + ": " + row);
            }
        }
        System.out.println("content://com.samsung.rcs.im/chats/" + chatId + "/unread/count: "
                + Chats.count("chats/" + chatId + "/unread/count"));
        Chats.stop();
    }
}
