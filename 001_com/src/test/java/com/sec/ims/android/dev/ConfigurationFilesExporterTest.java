/*
 * Checks that the exporter service copies the stack configuration files, plus only the databases
 * named imsi_..., into the destination folder with a VerInfo.txt, and only when the RCS_DEV_LOG
 * system property is "1". Setup writes one configuration file, one subscriber database and one
 * other database. export() starts the service through Host and then runs its worker looper.
 */
package com.sec.ims.android.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sec.ims.android.Host;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationFilesExporterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File destination;

    @Before
    public void stackConfigurationAndDatabases() throws Exception {
        File config = new File(app.getFilesDir(), "siso_stack_configuration");
        config.mkdirs();
        Files.write(new File(config, "stack.cfg").toPath(), "realm=ims.example".getBytes());
        // One database with the imsi_ prefix and one without, so the test can tell which of them
        // get exported.
        app.openOrCreateDatabase("imsi_214011234567890.db", 0, null).close();
        app.openOrCreateDatabase("settings.db", 0, null).close();
        // The destination is not created here, so its absence afterwards shows that the exporter
        // wrote nothing.
        destination = new File(app.getCacheDir(), "export");
    }

    private void export() {
        app.startService(new Intent(app, ConfigurationFilesExporter.class)
                .putExtra(ConfigurationFilesExporter.EXPORT_DESTINATION_DIR_EXTRA, destination.getPath()));
        // startRecordedService runs onCreate and onStartCommand; the copying is queued on the
        // service's own looper, read from the field mServiceLooper, and idling it runs that work
        // on the test thread.
        ServiceController<?> exporter = Host.startRecordedService();
        Looper worker = ReflectionHelpers.getField(exporter.get(), "mServiceLooper");
        shadowOf(worker).idle();
    }

    @Test
    public void inDevelopmentModeCopiesConfigurationAndSubscriberDatabases() throws Exception {
        ShadowSystemProperties.override("RCS_DEV_LOG", "1");
        export();
        assertArrayEquals("realm=ims.example".getBytes(),
                Files.readAllBytes(new File(destination, "stack.cfg").toPath()));
        assertTrue(new File(destination, "databases/imsi_214011234567890.db").isFile());
        assertFalse(new File(destination, "databases/settings.db").exists());
        String version = new String(Files.readAllBytes(new File(destination, "VerInfo.txt").toPath()));
        // The content is passed as the message so a failure shows what was written; the first line
        // holds the application version and the second starts with the PDA version.
        assertTrue(version, version.startsWith("Application ver: 1.0\nPDA ver: "));
    }

    @Test
    public void withoutTheDevelopmentPropertyWritesNothing() {
        export();
        assertFalse(destination.exists());
    }

    @Test
    public void withoutSubscriberDatabasesWritesNoDatabaseFolder() {
        ShadowSystemProperties.override("RCS_DEV_LOG", "1");
        // Only settings.db is left, which is not a subscriber database, so no databases folder may
        // appear even though VerInfo.txt is written.
        app.deleteDatabase("imsi_214011234567890.db");
        export();
        assertTrue(new File(destination, "VerInfo.txt").isFile());
        assertEquals(false, new File(destination, "databases").exists());
    }
}
