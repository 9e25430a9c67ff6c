/*
 * Presents the wallpaper's settings screen, inflated from the settings XML and stored in the
 * shared-preferences file named "luminousdots". The action-bar home button closes the screen with
 * RESULT_OK. Left and right d-pad keys are also passed to a selected SeekBarPreference. The
 * activity is registered as a change listener from onResume until onDestroy, and for five known
 * keys it writes the stored value back and commits it.
 */
package com.samsung.android.livewallpaper.luminousdots;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.samsung.android.livewallpaper.luminousdots.classes.SeekBarPreference;

public class LuminousDotsSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before addPreferencesFromResource so that the inflated preferences read and
        // write this named file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("luminousdots");
        addPreferencesFromResource(R.xml.settings);

        // activate onOptionSelected func
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // Passing the flag as both value and mask turns on the up affordance without clearing
            // any other display options.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRet = false;

        switch (item.getItemId()) {
        case android.R.id.home:
            // app icon in action bar clicked; close the settings screen.
            final Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            bRet = true;
            break;

        default:
            bRet = super.onOptionsItemSelected(item);
            break;
        }

        return bRet;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int selected;
        // Position in the preference list. Any value outside 0..count-1, such as -1 when nothing
        // is selected, skips the forwarding below.
        selected = getSelectedItemPosition();
        int nCount = getPreferenceScreen().getPreferenceCount();
        if(selected >= 0 && selected < nCount) {
            Preference pf = getPreferenceScreen().getPreference(selected);
            if(pf instanceof SeekBarPreference) {
                switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                // Only horizontal keys reach the seek bar. After the switch, the same event still
                // goes to the superclass at the end of the method.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    ((SeekBarPreference) pf).onKeyDown(keyCode, event);
                default:
                    break;
                }
            }
            else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Re-reads the changed key and stores it again with the listed default: scaleRate falls
        // back to 16, the other ints to 0 and the strings to "0". Unlisted keys are left alone,
        // but commit still runs.
        SharedPreferences.Editor prefEditor = sharedPreferences.edit();

        if(key.equals("scaleRate")){
            prefEditor.putInt("scaleRate", sharedPreferences.getInt(key, 16));
        }else if(key.equals("selectColor")){
            prefEditor.putString("selectColor", sharedPreferences.getString(key, "0"));
        }else if(key.equals("speedRate")){
            prefEditor.putInt("speedRate", sharedPreferences.getInt(key, 0));
        }else if(key.equals("unitCnt")){
            prefEditor.putInt("unitCnt", sharedPreferences.getInt(key, 0));
        }else if(key.equals("unitPattern")){
            prefEditor.putString("unitPattern", sharedPreferences.getString(key, "0"));
        }

        prefEditor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPreferenceScreen().getSharedPreferences().
            unregisterOnSharedPreferenceChangeListener(this);
    }

}
