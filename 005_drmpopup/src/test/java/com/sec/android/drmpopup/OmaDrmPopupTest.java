/*
 * Starts OmaDrmPopup through a full Robolectric lifecycle with different intent extras. Each test
 * then checks either the dialog it shows or that the activity is already finishing. start sets the
 * explicit component before building, and the dialog is read as ShadowDialog's latest.
 */
package com.sec.android.drmpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OmaDrmPopupTest {
    private OmaDrmPopup start(Intent intent) {
        intent.setClassName("com.sec.android.drmpopup", OmaDrmPopup.class.getName());
        // setup runs the activity through create, start and resume, so any dialog shown on start
        // exists when this returns.
        return Robolectric.buildActivity(OmaDrmPopup.class, intent).setup().get();
    }

    @Test
    public void rightsNotValidYetShowsMessageAndOkThatFinishes() {
        OmaDrmPopup activity = start(new Intent().putExtra("filePath", "/sdcard/a.dcf").putExtra("result", 10));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals(activity.getString(R.string.installdrm_rights_popup_title), shadow.getTitle());
        assertEquals(activity.getString(R.string.installdrm_future_rights_popup_message_begin), shadow.getMessage());
        assertEquals(activity.getString(R.string.installdrm_rights_popup_ok),
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The main looper is idled so the click's handling runs before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noExtrasCountsAsResultZero() {
        // With no extras at all, the activity stays open and exactly one dialog is shown.
        assertFalse(start(new Intent()).isFinishing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void statusOrOtherResultFinishes() {
        // A status extra finishes the activity even with result 0, and so does result 5.
        assertTrue(start(new Intent().putExtra("result", 0).putExtra("status", "expired")).isFinishing());
        assertTrue(start(new Intent().putExtra("result", 5)).isFinishing());
    }

    @Test
    public void backFinishes() {
        OmaDrmPopup activity = start(new Intent().putExtra("result", 1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only a back key-down is dispatched, and that alone is expected to finish the activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
