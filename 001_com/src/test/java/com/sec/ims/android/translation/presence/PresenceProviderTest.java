/*
 * Tests the read-only presence content provider on a device registered as a presence subscriber.
 * Rows are read through Presence.row, which returns null when the provider gives no cursor.
 * Device.off after each test switches the features off again. The tests cover own information
 * stored after a publish command, a contact's stored presence, MIME types, unknown rows, refused
 * writes and avatar preparation.
 */
package com.sec.ims.android.translation.presence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sec.ims.android.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.ContactsStandIn;
import stubs.shadows.ShadowRcsPresence;

@RunWith(RobolectricTestRunner.class)
public class PresenceProviderTest {
    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void bootRegistered() throws Exception {
        Presence.bootRegistered();
    }

    @After
    public void featuresOff() throws Exception {
        Device.off();
    }

    @Test
    public void ownInformationAndAContactsStoredPresence() throws Exception {
        RuntimeEnvironment.getApplication().startService(new Intent("com.sec.rcs.presence.action.PUBLISH_MY_INFORMATION")
                .putExtra("display_name", "Me").putExtra("favourite_link", "http://me.example.org")
                .putExtra("birthday", "1990-01-01").putExtra("twitter", "@me"));
        // Settling lets the publish command finish before the own row is read.
        Device.settle();
        // The favourite_link extra is stored in the homepage column.
        assertEquals(List.of("display_name=Me", "homepage=http://me.example.org", "birthday=1990-01-01", "twitter=@me"),
                Presence.row("own"));

        String lookup = ContactsStandIn.add("Dan", "+34600000031");
        ShadowRcsPresence.publish("tel:+34600000031", new ShadowRcsPresence.Document().put("note", "At work")
                .put("homepage", "http://dan.example.org").put("facebook", "dan.fb"));
        RuntimeEnvironment.getApplication().startService(new Intent("com.sec.rcs.presence.action.SUBSCRIBE_FRIEND")
                .putExtra("contact_uri", Uri.parse("tel:+34600000031")));
        // The contact's published "note" is stored as mood_text under the contact's lookup key.
        // The wait ends once it appears.
        Device.await(() -> Presence.row("lookup/" + lookup).contains("mood_text=At work"));
        assertEquals(List.of("mood_text=At work", "homepage=http://dan.example.org", "facebook=dan.fb"),
                Presence.row("lookup/" + lookup));
    }

    @Test
    public void typesUnknownContactsAndWritesAreAnsweredAsTheProviderDefines() {
        assertEquals("vnd.android.cursor.item/vnd.samsung.rcs.contact.own", mResolver.getType(Uri.parse(Presence.PROVIDER + "own")));
        // An unknown lookup and the rcs_state path both give no cursor, so Presence.row returns
        // null.
        assertNull(Presence.row("lookup/nobody/99"));
        assertNull(Presence.row("rcs_state"));
        // Insert, update and delete on the own row each throw UnsupportedOperationException.
        for (Runnable refused : new Runnable[] {
                () -> mResolver.insert(Uri.parse(Presence.PROVIDER + "own"), new ContentValues()),
                () -> mResolver.update(Uri.parse(Presence.PROVIDER + "own"), new ContentValues(), null, null),
                () -> mResolver.delete(Uri.parse(Presence.PROVIDER + "own"), null, null)}) {
            try {
                refused.run();
                fail();
            } catch (UnsupportedOperationException expected) {
                // the provider is read-only
            }
        }
    }

    @Test
    public void anAvatarWhoseShorterSideIsTheRequestedSizeStaysUsableForTheContact() throws Exception {
        File avatar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // The 200 by 100 bitmap has a shorter side of 100, which equals the requested size of
            // 100 below.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The bitmap returned by prepare must not be recycled, so it can still be written to the
        // contact.
        assertFalse(new PresenceProvider().new SyncAvatarToContact("lookup1/1", avatar.getPath(), 100).prepare().isRecycled());
    }
}
