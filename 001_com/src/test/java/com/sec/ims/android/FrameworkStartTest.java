/*
 * Checks that the framework, booted under Robolectric with RCS, VoLTE, both or neither feature on,
 * starts the matching core services, drives the engine from booting to registration, and shuts the
 * engine down when stopped or when its service is destroyed. Engine states come from the log that
 * logEngineStates starts recording before each test. featuresOff clears the feature properties
 * after each test. assertRegistered and assertShutDown check those states in order, together with
 * what the native stack helper was asked to do and holds.
 */
package com.sec.ims.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sec.ims.android.translation.imscore.IMSCoreService;
import com.sec.ims.android.translation.rcscore.RcsCoreService;
import com.sec.ims.android.translation.volte.VolteDevice;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;
import stubs.operator.ConfigurationServer;

@RunWith(RobolectricTestRunner.class)
public class FrameworkStartTest {
    /**
     * Status that the fourth entry of the stack's registrations must reach before mobile data is
     * brought up in the test that boots both features.
     */
    private static final String READY = "XAN_IMS_SYSTEM_STATUS_IND_READY";
    /** The notification id of the first question to the user: whether RCS may use mobile data. */
    private static final int QUESTION = 11012013;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logEngineStates() {
        // Recording starts before anything boots, so engineStates holds the whole sequence and
        // assertRegistered can check its first two entries.
        Framework.logEngineStates();
    }

    @After
    public void featuresOff() {
        // The feature switches live in JVM system properties, which outlive each test; clearing
        // them keeps one test's features from reaching the next.
        System.clearProperty(Framework.RCS);
        System.clearProperty(Framework.VOLTE);
    }

    /** Whether the engine is registered, as the last state it entered. */
    private static boolean registered() {
        List<String> states = Framework.engineStates();
        // Only the last state counts, so a registration that was later left is not taken as
        // registered; an empty list gives false.
        return !states.isEmpty() && states.get(states.size() - 1).equals("RegisteredState");
    }

    private static void assertRegistered(String... services) throws Exception {
        // Booting must come first and Booted second; subList throws if fewer than two states were
        // logged.
        assertEquals(Arrays.asList("BootingState", "BootedState"), Framework.engineStates().subList(0, 2));
        Framework.await(FrameworkStartTest::registered);
        // Order matters here: with both features on the stack must list ("VOLTE", "RCS"), VoLTE
        // first.
        assertEquals(Arrays.asList(services), ImsStack.get().services);
    }

    private static void assertShutDown() throws Exception {
        // Waits for OffState anywhere in the list, then the last check below requires
        // ShuttingDownState and OffState to be the final two, with nothing logged after them.
        Framework.await(() -> Framework.engineStates().contains("OffState"));
        assertTrue(Framework.logged("STOPPING SYSTEM LAYER"));
        assertTrue(ImsStack.get().calls().contains("shutdown"));
        assertFalse(ImsStack.get().booted);
        List<String> states = Framework.engineStates();
        assertEquals(Arrays.asList("ShuttingDownState", "OffState"), states.subList(states.size() - 2, states.size()));
    }

    @Test
    public void bootWithRcsStartsTheRcsConfigurationAndRegisters() throws Exception {
        Framework.bootRegistered(Framework.IMSI);
        assertTrue(Framework.logged("RcsLifeCycle: starting business modules"));
        assertFalse(Framework.logged("VolteLifeCycle"));
        assertTrue(Host.isRunning(RcsCoreService.class));
        assertRegistered("RCS");
        List<String> configuration = Files.readAllLines(new File(ImsStack.get().configsDirectory, "siso.cfg").toPath());
        // With IMSI 214011234567890 the file must hold a line "ims-auth-name=214011234567890@"
        // followed by VolteDevice.DOMAIN.
        assertTrue(configuration.contains("ims-auth-name=" + Framework.IMSI + "@" + VolteDevice.DOMAIN));
        Framework.stop();
    }

    @Test
    public void bootWithVolteStartsTheVolteConfigurationAndRegisters() throws Exception {
        VolteDevice.boot();
        assertTrue(Framework.logged("VolteLifeCycle: starting business modules"));
        assertFalse(Framework.logged("RcsLifeCycle"));
        assertTrue(Host.isRunning(IMSCoreService.class));
        assertRegistered("VOLTE");
        VolteDevice.shutdown();
    }

    @Test
    public void bootWithBothStartsTheFullConfigurationAndRegistersBoth() throws Exception {
        VolteDevice.databases(VolteDevice.hiddenMenuRow());
        VolteDevice.volteSettings("call", "sms", "ssconfig");
        Settings.System.putInt(app.getContentResolver(), "voicecall_type", 0);
        // The configuration server is closed by try-with-resources even when an await fails, so
        // the next test starts without it.
        try (ConfigurationServer server = Framework.configurationServer()) {
            Framework.boot(Framework.IMSI, Framework.RCS, Framework.VOLTE);
            // The IMS network comes up first and VoLTE must reach READY before mobile data starts
            // RCS; the user's answer to the data question is what lets RCS go on.
            VolteDevice.imsNetwork(true);
            Framework.await(() -> READY.equals(ImsStack.get().registrations.get(3)));
            Framework.mobileData();
            Framework.await(() -> shadowOf(app.getSystemService(NotificationManager.class)).getNotification(QUESTION) != null);
            // Answers the question as the dialog would, pressing "Always" for the notification
            // with the QUESTION id.
            app.startService(new Intent("com.sec.rcs.dialog.RESPONSE").putExtra("!BUTTON_PRESSED", "Always")
                    .putExtra("!TARGET_ID", QUESTION));
            // RCS may register after VoLTE, so the test waits for both conditions at once rather
            // than for the first registration.
            Framework.await(() -> ImsStack.get().services.contains("RCS") && registered());
            assertTrue(Framework.logged("RcsLifeCycle: starting business modules"));
            assertTrue(Framework.logged("VolteLifeCycle: starting business modules"));
            assertTrue(Host.isRunning(RcsCoreService.class) && Host.isRunning(IMSCoreService.class));
            assertRegistered("VOLTE", "RCS");
            Framework.stop();
        }
    }

    @Test
    public void aSimCardSwappedForAnotherSubscribersOpensThatSubscribersData() throws Exception {
        String other = "214019876543210";
        Framework.bootRegistered(Framework.IMSI);
        // Removing the SIM and broadcasting the change comes before the new card is inserted, as
        // on a real swap.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        Framework.quiet();
        Host.simCard("21401", other, "+34698765432");
        // The test passes once the app has opened a database named after the new subscriber's
        // IMSI.
        Framework.await(() -> Arrays.asList(app.databaseList()).contains("imsi_" + other + "_rcscore.db"));
        Framework.stop();
    }

    @Test
    public void withBothFeaturesOffNothingStarts() throws Exception {
        // No feature property is set here, so BOOT_COMPLETED alone must start no service even
        // after the main looper runs its queued work.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shutdownBroadcastShutsTheEngineDown() throws Exception {
        Framework.bootRegistered(Framework.IMSI);
        Framework.stop();
        assertShutDown();
    }

    @Test
    public void destroyingTheServiceShutsTheEngineDown() throws Exception {
        VolteDevice.boot();
        // Destroys the service that startRecordedService created; the engine must then reach
        // OffState with no shutdown broadcast sent.
        Host.destroy(FrameworkService.class);
        assertShutDown();
        VolteDevice.shutdown();
    }
}
