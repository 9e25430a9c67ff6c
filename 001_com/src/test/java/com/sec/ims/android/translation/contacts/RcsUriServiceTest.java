/*
 * Tests the RCS URI service in two ways: through the IRcsUriService binder returned by binding
 * RcsUriService, and through the content provider under com.sec.ims.android.rcsuriprovider. Both
 * tests make one number answer capability options via ShadowRcsCapEx and wait until the service
 * counts it as enabled. They then check that a second number stays disabled and offline, and block
 * and unblock that second number. Each test boots registered and binds before it runs, and turns
 * device features off after it.
 */
package com.sec.ims.android.translation.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.ims.android.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.shadows.ShadowRcsCapEx;

@RunWith(RobolectricTestRunner.class)
public class RcsUriServiceTest {
    private static final String RCS_NUMBER = "+34600000001";
    private static final String OTHER_NUMBER = "+34600000002";
    private static final String PROVIDER = "content://com.sec.ims.android.rcsuriprovider/";

    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Rebound in bootAndBind before every test, so each test gets a binder to the freshly booted
     * service.
     */
    private IRcsUriService mUris;

    @Before
    public void bootAndBind() throws Exception {
        Device.bootRegistered();
        mUris = IRcsUriService.Stub.asInterface(Device.bind(RcsUriService.class));
    }

    @After
    public void featuresOff() throws Exception {
        Device.off();
    }

    /**
     * Collects one column from every row as strings, in cursor order; getColumnIndexOrThrow fails
     * the test if the column is missing.
     */
    private List<String> column(String path, String column) {
        List<String> values = new ArrayList<>();
        try (Cursor cursor = mResolver.query(Uri.parse(PROVIDER + path), null, null, null, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
            }
        }
        return values;
    }

    @Test
    public void capabilityAnswerMakesANumberEnabledAndOnlineAndBlockingIsKept() throws Exception {
        ShadowRcsCapEx.remote("tel:" + RCS_NUMBER, "SESS_MODE_MESS", "FILE_TRANSFER");
        ShadowRcsCapEx.options("tel:" + RCS_NUMBER);
        // The options answer is handled asynchronously, so the test polls until the number reads
        // as enabled.
        Device.await(() -> mUris.isRcsEnabledPhoneNumber(RCS_NUMBER));

        // The same answer also marks the number online, with no separate presence step.
        assertTrue(mUris.isRcsOnlinePhoneNumber(RCS_NUMBER));
        assertFalse(mUris.isRcsEnabledPhoneNumber(OTHER_NUMBER));
        assertFalse(mUris.isRcsOnlinePhoneNumber(OTHER_NUMBER));
        // Enabled URIs are listed in tel: form rather than as bare numbers.
        assertEquals(Collections.singletonList("tel:" + RCS_NUMBER), mUris.getRcsEnabledUris());

        // Blocking works on a number that never answered capabilities, and the blocked list holds
        // its tel: URI until it is unblocked.
        assertTrue(mUris.blockPhoneNumber(OTHER_NUMBER));
        assertTrue(mUris.isBlockedPhoneNumber(OTHER_NUMBER));
        assertFalse(mUris.isBlockedPhoneNumber(RCS_NUMBER));
        assertEquals(Collections.singletonList("tel:" + OTHER_NUMBER), mUris.getBlockedUris());
        assertTrue(mUris.unblockPhoneNumber(OTHER_NUMBER));
        assertFalse(mUris.isBlockedPhoneNumber(OTHER_NUMBER));
        assertEquals(Collections.emptyList(), mUris.getBlockedUris());
    }

    @Test
    public void providerGivesTheSameAnswers() throws Exception {
        ShadowRcsCapEx.remote("tel:" + RCS_NUMBER, "SESS_MODE_MESS");
        ShadowRcsCapEx.options("tel:" + RCS_NUMBER);
        // Polls the enabled list until the options answer has been stored.
        Device.await(() -> column("rcsenableduri", "sip_uri").contains("tel:" + RCS_NUMBER));

        assertEquals(Collections.singletonList("tel:" + RCS_NUMBER), column("rcsonlineduri", "sip_uri"));
        // Per-number paths take the Uri.encode'd number, and their flags come back as the strings
        // "1" or "0".
        assertEquals(Collections.singletonList("1"), column("rcsenabledphonenumber/" + Uri.encode(RCS_NUMBER), "is_enabled"));
        assertEquals(Collections.singletonList("0"), column("rcsonlinephonenumber/" + Uri.encode(OTHER_NUMBER), "is_online"));

        ContentValues block = new ContentValues();
        block.put("is_blocked", true);
        // An update on blockedphonenumber/ with is_blocked true reports one row changed.
        assertEquals(1, mResolver.update(Uri.parse(PROVIDER + "blockedphonenumber/" + Uri.encode(OTHER_NUMBER)), block, null, null));
        assertEquals(Collections.singletonList("tel:" + OTHER_NUMBER), column("blocked", "sip_uri"));
        assertEquals(Collections.singletonList("1"), column("blockedphonenumber/" + Uri.encode(OTHER_NUMBER), "is_blocked"));
        // put replaces the earlier value, so the same ContentValues now unblocks.
        block.put("is_blocked", false);
        // Unblocking through blocked/ with the encoded tel: URI reaches the same entry that was
        // blocked by number.
        assertEquals(1, mResolver.update(Uri.parse(PROVIDER + "blocked/" + Uri.encode("tel:" + OTHER_NUMBER)), block, null, null));
        assertEquals(Collections.emptyList(), column("blocked", "sip_uri"));
    }
}
