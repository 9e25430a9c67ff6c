/*
 * Tests the capability content provider under the com.samsung.rcs.serviceprovider authority by
 * querying it through the Robolectric content resolver, while ShadowRcsCapEx sets which services
 * each remote number answers with and records the capability requests sent. Each test boots the
 * device registered first and turns features off afterwards. rows flattens a cursor into strings
 * so whole result lists can be compared, and notified reports whether the provider announced a
 * change on a path. The tests query with force_requery to start a fresh capability request,
 * ignoring that result, and then poll with disable_requery through Device.await until the stored
 * answer appears.
 */
package com.sec.ims.android.translation.capex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.ims.android.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import stubs.host.ContactsStandIn;
import stubs.shadows.ShadowRcsCapEx;

@RunWith(RobolectricTestRunner.class)
public class ServiceProviderTest {
    private static final String PROVIDER = "content://com.samsung.rcs.serviceprovider/";
    private static final String NUMBER = "+34600000003";
    private static final String REMOTE = "tel:" + NUMBER;

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void bootRegistered() throws Exception {
        Device.bootRegistered();
    }

    @After
    public void featuresOff() throws Exception {
        Device.off();
    }

    /** Each row as "feature tag=is_enabled additional_info", or the in-call rows as "action=is_enabled". */
    private List<String> rows(String path) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = mResolver.query(Uri.parse(PROVIDER + path), null, null, null, null)) {
            while (cursor.moveToNext()) {
                String tag = cursor.getString(cursor.getColumnIndexOrThrow("feature_tag"));
                // Keeps only the text after the last dot of the feature tag and strips quotes, so
                // a tag ending in .ft" yields ft.
                String name = tag.substring(tag.lastIndexOf('.') + 1).replace("\"", "");
                // getColumnIndex returns -1 instead of throwing when the column is absent; the
                // index is read only on the non-incall branch.
                int info = cursor.getColumnIndex("additional_info");
                // In-call rows are keyed by int_name with everything up to its last dot removed,
                // and carry no additional_info.
                rows.add(path.startsWith("incall") ? cursor.getString(cursor.getColumnIndexOrThrow("int_name")).replaceAll(".*\\.", "")
                        + "=" + cursor.getInt(cursor.getColumnIndexOrThrow("is_enabled"))
                        : name + "=" + cursor.getInt(cursor.getColumnIndexOrThrow("is_enabled")) + " " + cursor.getString(info));
            }
        }
        return rows;
    }

    private boolean notified(String path) {
        // Compares against every URI the shadow resolver recorded as notified, as exact strings,
        // so a notification on a path with a query string would not match.
        for (ShadowContentResolver.NotifiedUri notified : shadowOf(mResolver).getNotifiedUris()) {
            if (notified.uri.toString().equals(PROVIDER + path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownServicesAndThoseARemoteNumberAnswersWith() throws Exception {
        // The expected own bits come from the shadow's own service list, so the assertion holds
        // whichever own services are configured.
        String ft = ShadowRcsCapEx.ownServices().contains("FILE_TRANSFER") ? "1" : "0";
        String im = ShadowRcsCapEx.ownServices().contains("SESS_MODE_MESS") ? "1" : "0";
        assertEquals(List.of("ft=" + ft + " ", "im=" + im + " "), rows("own"));

        // The remote lists chat and image share but not FILE_TRANSFER, so the awaited rows are
        // ft=0 and im=1, both marked fresh.
        ShadowRcsCapEx.remote(REMOTE, "SESS_MODE_MESS", "IMAGE_SHARE");
        rows("sip/" + REMOTE + "?force_requery");
        Device.await(() -> rows("sip/" + REMOTE + "?disable_requery").equals(List.of("ft=0 fresh;", "im=1 fresh;")));
        assertTrue(notified("sip/" + REMOTE));
        // Exactly one request has gone out, so the repeated disable_requery polls sent none of
        // their own.
        assertEquals(List.of(REMOTE), ShadowRcsCapEx.requests());

        ShadowRcsCapEx.remote(REMOTE, "SESS_MODE_MESS", "FILE_TRANSFER");
        rows("sip/" + REMOTE + "?force_requery");
        Device.await(() -> rows("sip/" + REMOTE + "?disable_requery").equals(List.of("ft=1 fresh;", "im=1 fresh;")));
        // The second force_requery added the second request, which brought the changed answer with
        // ft=1.
        assertEquals(2, ShadowRcsCapEx.requests().size());

        // The in-call path takes the Uri.encode'd bare number ('+' becomes %2B); all three in-call
        // actions read as disabled here.
        assertEquals(List.of("VIDEO_SHARE_CAMERA=0", "IMAGE_SHARE_FILE=0", "IMAGE_SHARE_CAMERA=0"),
                rows("incall/" + Uri.encode(NUMBER)));
    }

    @Test
    public void aNumberWithoutChatIsNoRcsUserAContactAddedLaterIsLookedUpAndAnUnreachableUserIsOffline() throws Exception {
        // The number answers with FILE_TRANSFER but without SESS_MODE_MESS; after the notification
        // and a settle, the provider returns no rows for it at all.
        ShadowRcsCapEx.remote("tel:+34600000004", "FILE_TRANSFER");
        ShadowRcsCapEx.options("tel:+34600000004");
        Device.await(() -> notified("sip/tel:+34600000004"));
        Device.settle();
        assertEquals(List.of(), rows("sip/tel:+34600000004?disable_requery"));

        // The app has read its address book; it reads it again a second after the contacts provider tells of a change (real time, on its timer).
        String lookup = ContactsStandIn.add("Ann", NUMBER);
        // Idling three seconds leaves room for the delayed address book re-read before the number
        // answers.
        Device.idle(3000);
        ShadowRcsCapEx.remote(REMOTE, "FILE_TRANSFER", "SESS_MODE_MESS");
        ShadowRcsCapEx.options(REMOTE);
        Device.await(() -> notified("lookup/" + lookup));
        assertEquals(List.of("ft=1 fresh;", "im=1 fresh;"), rows("lookup/" + lookup + "?disable_requery"));

        // Once the remote is marked unreachable, a forced requery turns both rows to 0 with
        // remote_offline as their info.
        ShadowRcsCapEx.online(REMOTE, false);
        rows("lookup/" + lookup + "?force_requery");
        Device.await(() -> rows("lookup/" + lookup + "?disable_requery").equals(List.of("ft=0 remote_offline;", "im=0 remote_offline;")));
    }

    @Test
    public void aLookupKeyWithoutIdAndWritesAreRefused() {
        // Each of the four operations must throw UnsupportedOperationException; fail() throws an
        // AssertionError, which the catch does not take, so an operation that succeeds fails the
        // test.
        for (Runnable refused : new Runnable[] {
                () -> mResolver.query(Uri.parse(PROVIDER + "lookup/abc"), null, null, null, null),
                () -> mResolver.insert(Uri.parse(PROVIDER + "own"), new ContentValues()),
                () -> mResolver.update(Uri.parse(PROVIDER + "own"), new ContentValues(), null, null),
                () -> mResolver.delete(Uri.parse(PROVIDER + "own"), null, null)}) {
            try {
                refused.run();
                fail();
            } catch (UnsupportedOperationException expected) {
                // refused, as the provider serves reads of its four paths only
            }
        }
        // An unparseable number yields an empty cursor rather than an exception.
        assertEquals(List.of(), rows("sip/not%20a%20number"));
    }
}
