/*
 * Opens the settings activity under Robolectric, out of touch mode, and checks the three ways it
 * writes the "luminousdots" preferences the engine reads: a list dialog, D-pad steps on seek-bar
 * rows sent through the window, and the home item, which finishes with RESULT_OK. Each test opens
 * a fresh activity but reads the one shared preferences file.
 */
package com.samsung.android.livewallpaper.luminousdots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class LuminousDotsSettingsTest {
    private LuminousDotsSettings open() {
        // a device driven by D-pad: the window opens out of touch mode, so rows can be selected
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // setup runs the activity through create, start and resume, so the preference list already
        // has its rows.
        return Robolectric.buildActivity(LuminousDotsSettings.class).setup().get();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("luminousdots", Context.MODE_PRIVATE);
    }

    /** Selects row `row` of the list as the D-pad does and sends the key through the window. */
    static void key(LuminousDotsSettings activity, int row, int keyCode) {
        ListView list = activity.getListView();
        // The list needs focus and a selected row, so the dispatched key reaches that row's
        // preference.
        list.requestFocus();
        list.setSelection(row);
        // Lets the selection settle before the key is sent.
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void fiveRowsStoreChangesDpadStepsAndUpFinishesWithOk() {
        LuminousDotsSettings activity = open();
        assertEquals(5, activity.getPreferenceScreen().getPreferenceCount());
        // The default of 16 is stored before any change, so the step below is checked against a
        // known start.
        assertEquals(16, prefs().getInt("scaleRate", -1));

        ListView list = activity.getListView();
        // Row 0 opens a list dialog; clicking entry 2 stores the string "2".
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        // ListPreference posts the dismissal to the dialog's window handler, which Robolectric leaves null
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", prefs().getString("selectColor", null));

        // Row 3 is scaleRate; one step right moves it from 16 to 17.
        key(activity, 3, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(17, prefs().getInt("scaleRate", -1));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void dpadStopsAtTheSeekBarEnds() {
        LuminousDotsSettings activity = open();
        // SeekBarPreference.setValue clamps into 0 to max, so left ends at 0 and five steps right
        // stop at 3, this row's max.
        key(activity, 2, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, prefs().getInt("unitCnt", -1));
        for (int i = 0; i < 5; i++) key(activity, 2, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, prefs().getInt("unitCnt", -1));
    }
}
