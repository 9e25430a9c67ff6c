/*
 * Tests the instant-messaging service end to end. Requests go in as client intents through
 * Chats.im, the service's replies come back as broadcasts, and ShadowRcsIM plays the remote party
 * of each chat through invitation, answer, messages, typing and group events. State is checked
 * through that shadow, through counts and rows of the chat-history provider, and in two tests
 * through debug log lines. Before each test Chats.ready resets the shadow and the chat cache and
 * boots a registered framework; afterwards Chats.stop shuts it down.
 */
package com.sec.ims.android.translation.im;

import static com.sec.ims.android.translation.im.Chats.IM;
import static com.sec.ims.android.translation.im.Chats.REMOTE;
import static com.sec.ims.android.translation.im.Chats.await;
import static com.sec.ims.android.translation.im.Chats.broadcasts;
import static com.sec.ims.android.translation.im.Chats.count;
import static com.sec.ims.android.translation.im.Chats.im;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sec.ims.android.DevelopmentAndroidLogImpl;
import com.sec.ims.android.Device;
import com.sec.ims.android.Framework;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.internal.utils.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.shadows.ShadowRcsIM;

@RunWith(RobolectricTestRunner.class)
public class ImServiceTest {
    /**
     * A second remote number, used where a test needs a party other than REMOTE, or two parties
     * for a group chat.
     */
    private static final String OTHER = "tel:+34600000002";

    @Before
    public void ready() throws Exception {
        Chats.ready();
    }

    @After
    public void stop() throws Exception {
        Chats.stop();
    }

    /**
     * Creates a one-to-one chat with REMOTE and returns its id. It takes the first
     * CREATE_CHAT_RESPONSE, so it fits only tests that create one chat.
     */
    private static String createChat() throws Exception {
        im("CREATE_CHAT", "participants_list", new String[] {REMOTE}, "subject", "hello");
        Intent created = await(IM + "CREATE_CHAT_RESPONSE", 1);
        assertTrue(created.getBooleanExtra("response_status", false));
        return created.getStringExtra("chat_id");
    }

    @Test
    public void aChatCarriesMessagesAndTypingBothWaysUntilItIsClosed() throws Exception {
        String chatId = createChat();

        // without disposition_notification the validator refuses the request
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", "lost");
        // Only this second request is answered, so the single SEND_MESSAGE_RESPONSE awaited below
        // belongs to it.
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", "hi", "disposition_notification", "display");
        Intent sent = await(IM + "SEND_MESSAGE_RESPONSE", 1);
        assertTrue(sent.getBooleanExtra("response_status", false));
        // The remote party is invited after the send. Once it accepts, "hi" is the only message it
        // holds.
        Framework.await(() -> ShadowRcsIM.invited(REMOTE));
        ShadowRcsIM.answerChat(REMOTE, true);
        Framework.await(() -> ShadowRcsIM.messages(REMOTE).equals(Collections.singletonList("hi")));
        // There is still exactly one response: the refused "lost" request produced none, and
        // delivery added none.
        assertEquals(1, broadcasts(IM + "SEND_MESSAGE_RESPONSE").size());

        ShadowRcsIM.sendMessage(REMOTE, "hello back");
        Intent received = await(IM + "RECEIVE_NEW_MESSAGE", 1);
        assertEquals(chatId, received.getStringExtra("chat_id"));
        // The count covers both directions: the sent "hi" and the received "hello back" make 2.
        assertEquals(2, count("chats/" + chatId + "/messages/count"));
        // a sender that asks for the display notification alone
        ShadowRcsIM.sendMessage(REMOTE, "read me", 8);
        await(IM + "RECEIVE_NEW_MESSAGE", 2);
        // The message that asks only for the display notification is stored as well, which makes
        // 3.
        assertEquals(3, count("chats/" + chatId + "/messages/count"));

        ShadowRcsIM.sendTyping(REMOTE, true);
        Intent typing = await(IM + "RECEIVE_TYPING_NOTIFICATION", 1);
        assertEquals(chatId, typing.getStringExtra("chat_id"));
        assertTrue(typing.getBooleanExtra("is_typing", false));
        // Chats.im puts interval as an Integer extra and is_typing as a Boolean extra, keeping
        // their types.
        im("SEND_TYPING_NOTIFICATION", "chat_id", chatId, "interval", 60, "is_typing", true);
        Framework.await(() -> Boolean.TRUE.equals(ShadowRcsIM.typing(REMOTE)));

        im("CLOSE_CHAT", "chat_id", chatId);
        // Closing the chat ends it at the shadow, and the test waits until the shadow has no chat
        // with REMOTE.
        Framework.await(() -> !ShadowRcsIM.inChat(REMOTE));
    }

    @Test
    public void aStoredChatIsAcceptedReadAndDeleted() throws Exception {
        // OTHER invites this device. The service broadcasts RECEIVE_CHAT_INVITATION carrying the
        // new chat's id.
        ShadowRcsIM.inviteStored(OTHER);
        String chatId = await(IM + "RECEIVE_CHAT_INVITATION", 1).getStringExtra("chat_id");
        im("ANSWER_CHAT_INVITATION", "chat_id", chatId, "invitation_answer", true);
        Framework.await(() -> ShadowRcsIM.established(OTHER));
        // a second accept finds the chat established, and the client hears of it (a debug line)
        Log.setImplementation(new DevelopmentAndroidLogImpl());
        im("ANSWER_CHAT_INVITATION", "chat_id", chatId, "invitation_answer", true);
        Framework.await(() -> Framework.logged("requestAnswerChatInvitation(), onError()"));

        // sendMessage returns the message's IMDN id, which is later looked for among the DISPLAYED
        // notices that the remote party receives.
        String imdnId = ShadowRcsIM.sendMessage(OTHER, "stored hello");
        long messageId = await(IM + "RECEIVE_NEW_MESSAGE", 1).getLongExtra("message_id", -1);
        // The received message starts unread, so the chat's unread count is 1.
        assertEquals(1, count("chats/" + chatId + "/unread/count"));
        String[] message = {String.valueOf(messageId)};
        // Both requests name the message by its provider message_id, given as a one-element string
        // list. After them the remote party holds a DISPLAYED notice for the IMDN id and the
        // unread count drops to 0.
        im("READ_MESSAGE", "chat_id", chatId, "messages_list", message, "displayed_timestamp", 1000L);
        im("SEND_DISPLAY_NOTIFICATION", "chat_id", chatId, "messages_list", message, "displayed_timestamp", 1000L);
        Framework.await(() -> ShadowRcsIM.notices("DISPLAYED").contains(imdnId));
        assertEquals(0, count("chats/" + chatId + "/unread/count"));

        // The request_id is echoed in the response next to its status, so a client can match the
        // response to its request.
        im("DELETE_MESSAGES", "request_id", "first", "messages_list", message);
        Intent deletedMessages = await(IM + "DELETE_MESSAGES_RESPONSE", 1);
        assertEquals(Arrays.asList(true, "first"), Arrays.asList(
                deletedMessages.getBooleanExtra("response_status", false), deletedMessages.getStringExtra("request_id")));
        assertEquals(0, count("chats/" + chatId + "/messages/count"));
        // Deleting the only chat leaves the chats table with no rows.
        im("DELETE_CHATS", "request_id", "second", "chats_list", new String[] {chatId});
        assertTrue(await(IM + "DELETE_CHATS_RESPONSE", 1).getBooleanExtra("response_status", false));
        assertEquals(0, count("chats"));
    }

    /** The responses carry the chat's id, so only the apps granted the framework's read permission get them. */
    @Test
    public void aResponseReachesOnlyTheAppsHoldingTheReadPermission() throws Exception {
        // Each list collects the CREATE_CHAT_RESPONSE broadcasts delivered to that app. The
        // boolean is whether the app holds the read permission.
        List<Intent> client = Framework.otherApp("com.example.client", true, IM + "CREATE_CHAT_RESPONSE");
        List<Intent> other = Framework.otherApp("com.example.other", false, IM + "CREATE_CHAT_RESPONSE");
        String chatId = createChat();
        Framework.await(() -> client.size() == 1);
        assertEquals(chatId, client.get(0).getStringExtra("chat_id"));
        // The app without the permission received nothing, while the one holding it got the chat's
        // id.
        assertTrue(other.isEmpty());
    }

    @Test
    public void aDeclinedInvitationIsRejectedAtTheStack() throws Exception {
        ShadowRcsIM.inviteStored(OTHER);
        String chatId = await(IM + "RECEIVE_CHAT_INVITATION", 1).getStringExtra("chat_id");
        // The incoming invitation is already a chat at the shadow before it is answered.
        assertTrue(ShadowRcsIM.inChat(OTHER));
        im("ANSWER_CHAT_INVITATION", "chat_id", chatId, "invitation_answer", false);
        // Declining removes the chat at the shadow without it ever becoming established.
        Framework.await(() -> !ShadowRcsIM.inChat(OTHER));
        assertFalse(ShadowRcsIM.established(OTHER));
    }

    @Test
    public void aGroupChatThatBootsThisDeviceOutMarksItsParticipantsGone() throws Exception {
        // Two participants make this a group chat.
        im("CREATE_CHAT", "participants_list", new String[] {REMOTE, OTHER}, "subject", "group");
        String chatId = await(IM + "CREATE_CHAT_RESPONSE", 1).getStringExtra("chat_id");
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", "hi", "disposition_notification", "none");
        // the stand-in takes the first of a group chat's recipients as its remote party
        Framework.await(() -> ShadowRcsIM.invited(REMOTE) || ShadowRcsIM.invited(OTHER));
        // Whichever number the shadow invited answers the chat, then reports this device's own
        // number as removed.
        String focus = ShadowRcsIM.invited(REMOTE) ? REMOTE : OTHER;
        ShadowRcsIM.answerChat(focus, true);
        ShadowRcsIM.bootFromGroupChat(focus, "tel:" + Device.OWN_NUMBER);
        // After this device is booted out, both participants' provider rows must reach status
        // GONE.
        Framework.await(() -> Chats.rows("chats/" + chatId + "/participants").stream()
                .filter(participant -> participant.getAsInteger("status") == IParticipantData.Status.GONE.getId())
                .count() == 2);
    }

    @Test
    public void aMessageDeletedWhileItGoesOutIsReportedFailedAndTheNextOneStillGoesOut() throws Exception {
        String chatId = createChat();
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", "hi", "disposition_notification", "display");
        long messageId = await(IM + "SEND_MESSAGE_RESPONSE", 1).getLongExtra("message_id", -1);
        Framework.await(() -> ShadowRcsIM.invited(REMOTE));
        // The message is deleted while its invitation is still unanswered.
        im("DELETE_MESSAGES", "request_id", "first", "messages_list", new String[] {String.valueOf(messageId)});
        await(IM + "DELETE_MESSAGES_RESPONSE", 1);
        ShadowRcsIM.answerChat(REMOTE, true);
        // Once the remote party accepts, the deleted message gets a second, failed
        // SEND_MESSAGE_RESPONSE.
        assertFalse(await(IM + "SEND_MESSAGE_RESPONSE", 2).getBooleanExtra("response_status", true));
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", "next", "disposition_notification", "display");
        // The remote party ends up holding "hi" and then "next", so the chat still delivers after
        // the failure report.
        Framework.await(() -> ShadowRcsIM.messages(REMOTE).equals(Arrays.asList("hi", "next")));
    }

    @Test
    public void aMessageToAPartyThatDeclinesTheChatIsReportedFailed() throws Exception {
        String chatId = createChat();
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", "hi", "disposition_notification", "none");
        await(IM + "SEND_MESSAGE_RESPONSE", 1);
        Framework.await(() -> ShadowRcsIM.invited(REMOTE));
        // an unanswered invitation cannot be closed or declined yet, and the client hears of it (debug lines)
        Log.setImplementation(new DevelopmentAndroidLogImpl());
        im("CLOSE_CHAT", "chat_id", chatId);
        // The close request is not carried out while the invitation is unanswered; it only yields
        // this onError debug line.
        Framework.await(() -> Framework.logged("requestCloseChat(), onError()"));
        im("ANSWER_CHAT_INVITATION", "chat_id", chatId, "invitation_answer", false);
        Framework.await(() -> Framework.logged("requestAnswerChatInvitation(), onError()"));
        // The remote party's decline turns the pending message into a failed second response.
        ShadowRcsIM.answerChat(REMOTE, false);
        assertFalse(await(IM + "SEND_MESSAGE_RESPONSE", 2).getBooleanExtra("response_status", true));
        // The remote party holds no messages, because the chat was never established.
        assertTrue(ShadowRcsIM.messages(REMOTE).isEmpty());
    }
}
