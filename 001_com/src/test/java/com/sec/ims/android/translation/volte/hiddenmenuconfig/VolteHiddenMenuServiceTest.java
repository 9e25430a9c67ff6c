/*
 * Checks that a hidden-menu row is applied to the stack configuration. Each test boots without a
 * row, then inserts one and starts the service with the database-created action, waits for the
 * stack, and inspects siso.cfg in the stack's configsDirectory. The default row yields domain,
 * user name, APN and P-CSCF lines, while a row whose mVolteConfigSource is "0" leaves no file at
 * all. VolteDevice.shutdown runs after each test.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.sec.ims.android.translation.volte.VolteDevice;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;

@RunWith(RobolectricTestRunner.class)
public class VolteHiddenMenuServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void shutdown() throws Exception {
        VolteDevice.shutdown();
    }

    /** The settings app writes the row after boot and says so. */
    private void databaseCreated(ContentValues row) {
        // The insert comes before the intent, so the row exists when the started service reads it.
        app.getContentResolver().insert(VolteDevice.HIDDEN_MENU, row);
        app.startService(new Intent("com.sec.ims.android..HIDDEN_MENU_DATABASE_CREATED").setPackage(app.getPackageName()));
    }

    @Test
    public void theRowIsReadAndAppliedToTheStackConfiguration() throws Exception {
        VolteDevice.boot(null);
        databaseCreated(VolteDevice.hiddenMenuRow());
        // The wait is on the VOLTE service appearing, not just on boot, so the file is read only
        // after the row has taken effect.
        VolteDevice.settle(() -> ImsStack.get().services.contains("VOLTE"));
        List<String> configuration = Files.readAllLines(new File(ImsStack.get().configsDirectory, "siso.cfg").toPath());
        assertTrue(configuration.contains("domain=" + VolteDevice.DOMAIN));
        assertTrue(configuration.contains("uname=sip:+34612345678@" + VolteDevice.DOMAIN));
        assertTrue(configuration.contains("ims_apn=ims"));
        assertTrue(configuration.contains("ims-pcsf-addr=127.0.0.1"));
    }

    /** The stack then boots with the empty configuration, which writes no settings. */
    @Test
    public void aRowOfAnotherConfigurationSourceIsNotApplied() throws Exception {
        ContentValues row = VolteDevice.hiddenMenuRow();
        // The source is changed before the row is written, so the rejected source is the only
        // difference from the first test.
        row.put("mVolteConfigSource", "0");
        VolteDevice.boot(null);
        databaseCreated(row);
        // No VOLTE is expected here, so the test waits only for booted.
        VolteDevice.settle(() -> ImsStack.get().booted);
        assertFalse(new File(ImsStack.get().configsDirectory, "siso.cfg").exists());
    }
}
