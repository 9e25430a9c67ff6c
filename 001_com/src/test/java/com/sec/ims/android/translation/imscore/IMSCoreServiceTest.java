/*
 * Tests that IMS registration is published as a sticky status broadcast and is mirrored by the
 * VoLTE status-bar icon. Each test boots the VoLTE device and settles until the sticky intent
 * exists. It then checks the extras and the icon state recorded by ShadowStatusBarIcons.
 * VolteDevice.shutdown after each test resets the device.
 */
package com.sec.ims.android.translation.imscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.IntentFilter;

import com.sec.ims.android.R;
import com.sec.ims.android.translation.volte.VolteDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.shadows.ShadowStatusBarIcons;

@RunWith(RobolectricTestRunner.class)
public class IMSCoreServiceTest {
    private static final String STATUS = "com.samsung.ims.action.registrationstatus";

    @After
    public void shutdown() throws Exception {
        VolteDevice.shutdown();
    }

    /**
     * registerReceiver with a null receiver registers nothing and returns the current sticky
     * intent for the action, or null before any has been sent.
     */
    private static Intent sticky() {
        return RuntimeEnvironment.getApplication().registerReceiver(null, new IntentFilter(STATUS));
    }

    @Test
    public void registrationIsBroadcastStickyAndShowsTheVolteIcon() throws Exception {
        VolteDevice.boot();
        VolteDevice.settle(() -> sticky() != null);
        Intent status = sticky();
        // The bearer type 3 seen here is also kept in the sticky intent after deregistration.
        assertEquals(3, status.getIntExtra("bearer_type", -1));
        assertTrue(status.getBooleanExtra("ims_registration_status", false));
        assertEquals(200, status.getIntExtra("ims_registration_response", -1));
        assertEquals("OK", status.getStringExtra("ims_registration_error_description"));
        assertEquals(1, status.getIntExtra("ims_volte_enabled_status", -1));
        assertEquals(R.drawable.stat_notify_volte_service_avaliable, ShadowStatusBarIcons.icon("ims_volte"));
        assertTrue(ShadowStatusBarIcons.isVisible("ims_volte"));
    }

    @Test
    public void deregistrationReplacesTheStickyStatusAndHidesTheIcon() throws Exception {
        VolteDevice.boot();
        VolteDevice.settle(() -> sticky() != null);
        VolteDevice.imsNetwork(false);
        // The default true keeps the wait going while the extra is absent, so only an explicit
        // false ends it.
        VolteDevice.settle(() -> !sticky().getBooleanExtra("ims_registration_status", true));
        assertEquals(3, sticky().getIntExtra("bearer_type", -1));
        assertFalse(ShadowStatusBarIcons.isVisible("ims_volte"));
    }
}
