/*
 * Tests the RCS preferences provider's preferences, home_network and roaming rows through queries
 * and updates. read takes one integer column from the first row. write sends the value as text and
 * returns the updated row count, so 1 means accepted and 0 means refused. Changing rcs_enabled is
 * also checked against the shadowed IMS stack's services and registrations.
 */
package com.sec.ims.android.translation.rcscore;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sec.ims.android.Framework;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;

@RunWith(RobolectricTestRunner.class)
public class RcsPreferencesProviderTest {
    private static final Uri PREFERENCES = Uri.parse("content://com.sec.ims.android.rcs/preferences");
    private static final Uri HOME_NETWORK = Uri.parse("content://com.sec.ims.android.rcs/home_network");
    private static final Uri ROAMING = Uri.parse("content://com.sec.ims.android.rcs/roaming");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void stop() throws Exception {
        Framework.stop();
    }

    private int read(Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        }
    }

    private int write(Uri uri, String column, Object value) {
        ContentValues values = new ContentValues();
        // The value is always sent as its toString text: false becomes "false" and 2 becomes "2".
        values.put(column, value.toString());
        return resolver.update(uri, values, null, null);
    }

    @Test
    public void rcsEnabledTurnsRcsOffAndOnInTheStackAndIsReadBack() throws Exception {
        Framework.bootRegistered(Framework.IMSI);
        assertEquals(1, read(PREFERENCES, "rcs_enabled"));
        assertEquals(0, read(PREFERENCES, "vanilla_applied"));
        assertEquals(1, write(PREFERENCES, "rcs_enabled", false));
        // Writing false removes RCS from the stack's services before the preference reads back 0.
        Framework.await(() -> !ImsStack.get().services.contains("RCS"));
        assertEquals(0, read(PREFERENCES, "rcs_enabled"));
        assertEquals(1, write(PREFERENCES, "rcs_enabled", true));
        // Writing true re-registers until the stack reports the READY status.
        Framework.await(() -> ImsStack.get().registrations.containsValue("XAN_IMS_SYSTEM_STATUS_IND_READY"));
        assertEquals(1, read(PREFERENCES, "rcs_enabled"));
    }

    @Test
    public void connectionPreferencesOfHomeNetworkAndRoamingAreKeptApart() throws Exception {
        Framework.boot();
        // Home network and roaming keep separate values: 2 and 0 are stored and read back
        // unchanged.
        assertEquals(1, write(HOME_NETWORK, "rcs_connection_preference", 2));
        assertEquals(1, write(ROAMING, "rcs_connection_preference", 0));
        assertEquals(2, read(HOME_NETWORK, "rcs_connection_preference"));
        assertEquals(0, read(ROAMING, "rcs_connection_preference"));
    }

    @Test
    public void aWriteWithoutItsValueIsRefused() throws Exception {
        Framework.boot();
        // Both writes update 0 rows, "true" for vanilla_applied and "always" for the connection
        // preference, and rcs_enabled stays at its booted value 1.
        assertEquals(0, write(PREFERENCES, "vanilla_applied", true));
        assertEquals(0, write(HOME_NETWORK, "rcs_connection_preference", "always"));
        assertEquals(1, read(PREFERENCES, "rcs_enabled"));
    }
}
