package com.sec.ims.android.translation.autoconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sec.ims.android.Framework;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.operator.ConfigurationServer;

@RunWith(RobolectricTestRunner.class)
public class AutoConfigurationTest {
    @After
    public void stop() {
        Framework.stop();
    }

    /** The value stored under the path in the subscriber's configuration database, or null. */
    private static String stored(String path) {
        File dir = RuntimeEnvironment.getApplication().getDatabasePath("x").getParentFile();
        File[] files = dir.listFiles((d, name) -> name.endsWith("autoconf.db"));
        if (files == null || files.length == 0) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(files[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select value from configuration where path = ?", new String[] {path})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    private static ConfigurationServer serve(String password) throws Exception {
        return new ConfigurationServer().subscriber(Framework.IMSI,
                new ConfigurationServer.Subscriber("214", "01", "+34612345678", password, "1", "86400"));
    }

    @Test
    public void theFetchedConfigurationIsValidatedAndStored() throws Exception {
        try (ConfigurationServer server = serve("secret")) {
            Framework.boot();
            Framework.mobileData();
            Framework.await(() -> stored("application/0/conrefs/0/conref") != null);
            assertEquals("rcs", stored("application/0/conrefs/0/conref"));
            assertEquals("secret", stored("application/0/appauth/userpwd"));
            assertTrue(server.requests().get(1).contains("IMSI=" + Framework.IMSI));
        }
    }

    @Test
    public void aConfigurationThatFailsValidationIsNotStored() throws Exception {
        try (ConfigurationServer server = serve(null)) {
            Framework.boot();
            Framework.mobileData();
            Framework.await(() -> Framework.logged("invalid configuration received from operator"));
            assertEquals(2, server.requests().size());
            assertNull(stored("application/0/conrefs/0/conref"));
        }
    }
}
