/*
 * Shows a single-choice dialog of candidate cities for one dual-clock widget and records the
 * user's pick. onCreate registers a receiver for the home-resume broadcast and reads the widget id
 * from the "wid" extra. It opens the dialog only when the provider's shared static city list is
 * non-empty and an id was given. Choosing a city sets TimeZoneFinder's current city id, writes it
 * to the database for that widget and broadcasts "dualclock.add_city". Cancelling or a home resume
 * instead redraws the widget with its default views. The popup flag in shared preferences is set
 * while the dialog is up; every exit path clears it and finishes the activity.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.secutil.Log;
import android.view.Window;

public class DualClockAppWidgetProviderDialogActivity extends Activity {

    /**
     * onCreate overwrites this with the "wid" extra, which falls back to -1 when the extra is
     * absent; with -1 no dialog is shown.
     */
    int mWidgetID = AppWidgetManager.INVALID_APPWIDGET_ID;

    private AlertDialog mDialog;

    /**
     * Leaving to the home screen is handled like a cancel: the popup flag is cleared, the widget
     * gets its default views again and the activity closes instead of keeping the dialog around.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getAction().equals("com.sec.android.intent.action.HOME_RESUME")) {
                new SharedPreference(getApplicationContext()).setPOPUPFlag(false);
                DigitalDualClockWidgetProvider.defaultUpdateViews(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()),
                        mWidgetID);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                finish();
            }
        }
    };;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.intent.action.HOME_RESUME");
        // Paired with the unregister in onDestroy; the two must stay matched or the receiver leaks
        // or the unregister throws.
        registerReceiver(mBroadcastReceiver, filter);

        // Must run before any content is attached to the window, which the dialog does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWidgetID = getIntent().getIntExtra("wid", -1);
        // With a null or empty city list nothing is displayed.
        if (DigitalDualClockWidgetProvider.mCityList != null && DigitalDualClockWidgetProvider.mCityList.size() > 0) {
            Log.secD("DualClockAppWidgetProviderDialogActivity", "onCreate displayDialog");
            if (mWidgetID != -1) {
                displayMultiTimezoneDialog(mWidgetID);
            }
        }
    }

    /**
     * Releases the receiver registered in onCreate.
     */
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    public void displayMultiTimezoneDialog(final int widgetID) {
        if (DigitalDualClockWidgetProvider.mCityList != null && DigitalDualClockWidgetProvider.mCityList.size() > 0) {
            Log.secD("DualClockAppWidgetProviderDialogActivity", "displayMultiTimezoneDialog");

            // Marks the dialog as showing until the click, cancel or home-resume path resets it.
            new SharedPreference(getApplicationContext()).setPOPUPFlag(true);
            // The list is copied into an array because setSingleChoiceItems takes an array.
            // Position i here matches position i in mCityID, and the click handler relies on that.
            final String[] cityList = new String[DigitalDualClockWidgetProvider.mCityList.size()];

            for (int i = 0; i < cityList.length; i++) {
                cityList[i] = DigitalDualClockWidgetProvider.mCityList.get(i);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(R.string.citychoice_popup);
            // Item 0 starts checked. A tap on any row, including row 0, commits at once because
            // there is no confirm button.
            builder.setSingleChoiceItems(cityList, 0, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // whichButton is the tapped row index, used to pick the matching entry from
                    // the parallel mCityID list.
                    TimeZoneFinder.currentCityID = DigitalDualClockWidgetProvider.mCityID.get(whichButton).intValue();
                    TimeZoneFinder.updateDualClockDB(DualClockAppWidgetProviderDialogActivity.this.getApplicationContext(), TimeZoneFinder.cityManager, widgetID);
                    sendBroadcast(new Intent("dualclock.add_city"));
                    dialog.dismiss();
                    // Records that the user chose a city explicitly, in the same preferences file
                    // as the popup flag.
                    new SharedPreference(DualClockAppWidgetProviderDialogActivity.this.getApplicationContext()).setUserSettingFlag(true);
                    new SharedPreference(DualClockAppWidgetProviderDialogActivity.this.getApplicationContext()).setPOPUPFlag(false);
                    finish();
                }
            });
            // Runs on back press or an outside touch and leaves the widget with its default views
            // instead of a chosen city.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    new SharedPreference(getApplicationContext()).setPOPUPFlag(false);
                    DigitalDualClockWidgetProvider.defaultUpdateViews(getApplicationContext(), AppWidgetManager
                            .getInstance(getApplicationContext()), widgetID);
                    finish();
                }
            });
            mDialog = builder.show();

        }

    }
}
