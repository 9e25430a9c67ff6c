/*
 * Checks auto-configuration: with a configuration server serving the test subscriber, booting and
 * bringing up mobile data makes the framework fetch the configuration, validate it, store it and
 * serve it through the autoconfiguration content provider. A document that fails validation, with
 * no password or with presence but no XDM server, is logged as invalid and not stored. stored()
 * reads the database file directly and provided() reads through the provider. Framework.stop runs
 * after each test.
 */
package com.sec.ims.android.translation.autoconfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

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
    public void stop() throws Exception {
        Framework.stop();
    }

    /** The value stored under the path in the subscriber's configuration database, or null. */
    private static String stored(String path) {
        // "x" only serves to obtain the app's database directory as the parent of that path.
        File dir = RuntimeEnvironment.getApplication().getDatabasePath("x").getParentFile();
        // Finds the database file by its autoconf.db suffix and uses the first match; with no
        // directory listing or no such file the value is null.
        File[] files = dir.listFiles((d, name) -> name.endsWith("autoconf.db"));
        if (files == null || files.length == 0) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(files[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select value from configuration where path = ?", new String[] {path})) {
            // Only the first row is read; a path with no row gives null.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /** The value at the path, as content://com.samsung.rcs.autoconfigurationprovider/<path> returns it, or null. */
    private static String provided(String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.samsung.rcs.autoconfigurationprovider/" + path), null, null, null, null)) {
            // The provider returns the value in a column named by the path; no row or no such
            // column gives null.
            return c.moveToFirst() && c.getColumnIndex(path) >= 0 ? c.getString(c.getColumnIndex(path)) : null;
        }
    }

    private static ConfigurationServer.Subscriber subscriber(String password) {
        // The password is the only varying field; passing null makes the server hand out a
        // configuration that fails validation.
        return new ConfigurationServer.Subscriber("214", "01", "+34612345678", password, "1", "86400");
    }

    private static ConfigurationServer serve(String password) throws Exception {
        // The subscriber is registered under Framework.IMSI, the IMSI that Framework.boot uses.
        return new ConfigurationServer().subscriber(Framework.IMSI, subscriber(password));
    }

    @Test
    public void theFetchedConfigurationIsValidatedStoredAndProvided() throws Exception {
        try (ConfigurationServer server = serve("secret")) {
            Framework.boot();
            Framework.mobileData();
            Framework.await(() -> provided("root/application/0/conrefs/0") != null);
            assertEquals("rcs", provided("root/application/0/conrefs/0"));
            assertEquals("secret", provided("root/application/0/appauth/userpwd"));
            // The second request the server received must identify the subscriber by IMSI.
            assertTrue(server.requests().get(1).contains("IMSI=" + Framework.IMSI));
        }
    }

    @Test
    public void aConfigurationThatFailsValidationIsNotStored() throws Exception {
        try (ConfigurationServer server = serve(null)) {
            Framework.boot();
            Framework.mobileData();
            Framework.await(() -> Framework.logged("invalid configuration received from operator"));
            // By the time the failure is logged the server has seen exactly two requests.
            assertEquals(2, server.requests().size());
            assertNull(stored("application/0/conrefs/0/conref"));
        }
    }

    @Test
    public void presenceWithoutAnXdmServerFailsValidation() throws Exception {
        try (ConfigurationServer server = new ConfigurationServer().subscriber(Framework.IMSI,
                subscriber("secret").presenceWithoutXdms())) {
            Framework.boot();
            Framework.mobileData();
            Framework.await(() -> Framework.logged("invalid configuration received from operator"));
            // The log names the missing XDM path under application 1, and nothing from the
            // document is stored.
            assertTrue(Framework.logged("Path /application/1/xdms/xcaprooturi not found"));
            assertNull(stored("application/0/conrefs/0/conref"));
        }
    }
}
