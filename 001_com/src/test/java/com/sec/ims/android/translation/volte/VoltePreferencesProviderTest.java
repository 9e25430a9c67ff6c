/*
 * Checks the VoLTE preferences content provider on a booted device: volte_enabled is read through
 * query and changed through update. A change reaches the stack, which either turns VoLTE off or
 * boots it again, and the tests observe this in ImsStack's services and call log. Other tests
 * cover keeping the setting across a restart, an update to the same value and an unknown path.
 */
package com.sec.ims.android.translation.volte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ims.ImsStack;

@RunWith(RobolectricTestRunner.class)
public class VoltePreferencesProviderTest {
    private static final Uri PREFERENCES = Uri.parse("content://com.sec.ims.android.volte/preferences");
    private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void boot() throws Exception {
        VolteDevice.boot();
    }

    @After
    public void shutdown() throws Exception {
        VolteDevice.shutdown();
    }

    private int volteEnabled() {
        try (Cursor cursor = mResolver.query(PREFERENCES, null, null, null, null)) {
            cursor.moveToFirst();
            // Only the first row is read; the tests treat the provider as holding a single row,
            // with volte_enabled as 1 or 0.
            return cursor.getInt(cursor.getColumnIndex("volte_enabled"));
        }
    }

    private int setVolteEnabled(boolean enabled) {
        ContentValues values = new ContentValues();
        values.put("volte_enabled", enabled);
        // update returns the number of rows it matched, which the tests expect to be 1 even when
        // the value does not change.
        return mResolver.update(PREFERENCES, values, null, null);
    }

    /** Off turns VoLTE off in the stack, which the engine then shuts down; on boots it with VoLTE again. */
    @Test
    public void turningVolteOffAndOnGoesThroughTheStack() throws Exception {
        assertEquals(1, volteEnabled());
        assertEquals(1, setVolteEnabled(false));
        VolteDevice.settle(() -> !ImsStack.get().services.contains("VOLTE"));
        assertEquals(0, volteEnabled());
        assertEquals(1, setVolteEnabled(true));
        VolteDevice.settle(() -> ImsStack.get().services.contains("VOLTE"));
        assertEquals(1, volteEnabled());
        assertTrue(ImsStack.get().calls().contains("turnOffVOLTE"));
        // regNativeApp(0) appears once at boot and again after VoLTE is turned back on, so a count
        // of 2 shows the VoLTE application registered afresh.
        VolteDevice.settle(() -> ImsStack.get().calls().stream().filter("regNativeApp(0)"::equals).count() == 2);
    }

    /** VoLTE that the user turned off stays off when the device starts again. */
    @Test
    public void volteTurnedOffStaysOffAfterARestart() throws Exception {
        assertEquals(1, setVolteEnabled(false));
        VolteDevice.settle(() -> !ImsStack.get().services.contains("VOLTE"));
        VolteDevice.shutdown();
        // boot(row) is used instead of boot() because boot() would wait for the VoLTE registration
        // that this test expects never to happen.
        VolteDevice.boot(VolteDevice.hiddenMenuRow());
        long until = System.currentTimeMillis() + 3000;
        // Stops at whichever comes first, VOLTE reappearing or 3 s passing, so a regression fails
        // quickly and a pass costs only the wait.
        VolteDevice.settle(() -> ImsStack.get().services.contains("VOLTE") || System.currentTimeMillis() > until);
        assertFalse(ImsStack.get().services.contains("VOLTE"));
    }

    @Test
    public void settingTheSameValueLeavesTheStackAlone() throws Exception {
        assertEquals(1, setVolteEnabled(true));
        assertEquals(1, volteEnabled());
        // A condition that is already true runs a single pass of the framework and stack, so any
        // queued reaction to the update happens before the log is checked.
        VolteDevice.settle(() -> true);
        // No call starting with "turn", such as turnOffVOLTE, may appear when the value does not
        // change.
        assertTrue(ImsStack.get().calls().stream().noneMatch(call -> call.startsWith("turn")));
    }

    @Test
    public void anUnknownPathIsRefused() {
        try {
            mResolver.query(Uri.parse("content://com.sec.ims.android.volte/other"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
