/*
 * Tests the instant-messaging content provider under Robolectric. Each test first builds a
 * one-to-one chat through the IM intent commands and the shadowed RCS IM stack, then reads the
 * chat back through provider URIs with the Chats helpers. Chats.ready before each test and
 * Chats.stop after it keep every test's chat state separate. The tests check chat, message, unread
 * and participant rows, cursor movement and requery, observer notification, and the refusal of
 * unknown URIs and writes.
 */
package com.sec.ims.android.translation.im.provider;

import static com.sec.ims.android.translation.im.Chats.IM;
import static com.sec.ims.android.translation.im.Chats.REMOTE;
import static com.sec.ims.android.translation.im.Chats.await;
import static com.sec.ims.android.translation.im.Chats.count;
import static com.sec.ims.android.translation.im.Chats.im;
import static com.sec.ims.android.translation.im.Chats.query;
import static com.sec.ims.android.translation.im.Chats.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sec.ims.android.Framework;
import com.sec.ims.android.translation.im.Chats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.shadows.ShadowRcsIM;

@RunWith(RobolectricTestRunner.class)
public class ImProviderTest {
    @Before
    public void ready() throws Exception {
        Chats.ready();
    }

    @After
    public void stop() throws Exception {
        Chats.stop();
    }

    /** A chat with the remote party, in which this device said "hi" and the remote party answered. */
    private static String conversation(String... answers) throws Exception {
        // The chat id comes only from the CREATE_CHAT_RESPONSE broadcast, and SEND_MESSAGE needs
        // it, so the create and the await must come first.
        im("CREATE_CHAT", "participants_list", new String[] {REMOTE}, "subject", "hello");
        String chatId = await(IM + "CREATE_CHAT_RESPONSE", 1).getStringExtra("chat_id");
        im("SEND_MESSAGE", "chat_id", chatId, "message_body", "hi", "disposition_notification", "none");
        // The remote answer is given only once the shadow reports an invitation to REMOTE, so
        // answerChat meets a pending invitation.
        Framework.await(() -> ShadowRcsIM.invited(REMOTE));
        ShadowRcsIM.answerChat(REMOTE, true);
        Framework.await(() -> ShadowRcsIM.established(REMOTE));
        // Each answer waits on RECEIVE_NEW_MESSAGE with i + 1 before the next is sent. For ("one",
        // "two") that is 1 and then 2, which keeps the stored messages in sending order.
        for (int i = 0; i < answers.length; i++) {
            ShadowRcsIM.sendMessage(REMOTE, answers[i]);
            await(IM + "RECEIVE_NEW_MESSAGE", i + 1);
        }
        return chatId;
    }

    @Test
    public void theProviderListsTheChatsTheirMessagesUnreadCountsAndParticipants() throws Exception {
        String chatId = conversation("one", "two");

        List<ContentValues> chats = rows("chats");
        assertEquals(1, chats.size());
        // A chat with the single REMOTE participant is stored as is_group_chat 0.
        assertEquals(Arrays.asList(chatId, 0L), Arrays.asList(chats.get(0).get("chat_id"), chats.get(0).get("is_group_chat")));

        List<String> messages = new ArrayList<>();
        for (ContentValues message : rows("chats/" + chatId + "/messages")) {
            messages.add(message.getAsString("body") + "/" + message.getAsLong("direction"));
        }
        // Direction 1 marks the device's own "hi" and 0 marks the received answers, in arrival
        // order.
        assertEquals(Arrays.asList("hi/1", "one/0", "two/0"), messages);
        // Only the two received answers count as unread; the device's own "hi" does not. With one
        // chat, the global count below equals this chat's count.
        assertEquals(2, count("chats/" + chatId + "/unread/count"));
        assertEquals(2, count("messages/unread/count"));

        List<ContentValues> participants = rows("chats/" + chatId + "/participants");
        assertEquals(1, participants.size());
        assertEquals(REMOTE, participants.get(0).getAsString("uri"));
    }

    /** A list walks the message cursor back, rereads it after a requery and returns before the first row. */
    @Test
    public void theMessageCursorMovesBackAndRereadsItsRow() throws Exception {
        String chatId = conversation("one", "two");
        try (Cursor messages = query("chats/" + chatId + "/messages")) {
            int body = messages.getColumnIndexOrThrow("body");
            // With rows hi, one, two, moveToLast lands on "two" and moveToPrevious lands on "one".
            assertTrue(messages.moveToLast());
            assertTrue(messages.moveToPrevious());
            assertEquals("one", messages.getString(body));
            // After requery the cursor still reads "one", so its position is kept across the
            // reread.
            messages.requery();
            assertEquals("one", messages.getString(body));
            // moveToPosition(-1) returns false but leaves the cursor before the first row, so the
            // next moveToNext reads "hi".
            assertFalse(messages.moveToPosition(-1));
            assertTrue(messages.moveToNext());
            assertEquals("hi", messages.getString(body));
        }
    }

    @Test
    public void anObserverOfACursorLearnsOfANewMessage() throws Exception {
        // No answers are sent, so the chat holds only the device's "hi" and the cursor starts with
        // one row.
        String chatId = conversation();
        AtomicInteger changes = new AtomicInteger();
        Cursor messages = query("chats/" + chatId + "/messages");
        messages.registerContentObserver(new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changes.incrementAndGet();
            }
        });
        assertEquals(1, messages.getCount());

        ShadowRcsIM.sendMessage(REMOTE, "news");
        await(IM + "RECEIVE_NEW_MESSAGE", 1);
        // Requery runs only after the observer has fired, so the new row is in the provider before
        // the count is read again.
        Framework.await(() -> changes.get() > 0);
        messages.requery();
        assertEquals(2, messages.getCount());
    }

    @Test
    public void anUnknownUriAndWritesAreRefused() {
        try {
            // A path the provider does not match gives IllegalArgumentException, and an insert
            // gives UnsupportedOperationException.
            query("calls");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(Uri.parse("content://com.samsung.rcs.im/chats"), new ContentValues());
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
