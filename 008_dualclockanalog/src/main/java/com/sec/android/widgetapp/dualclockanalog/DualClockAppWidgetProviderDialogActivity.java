/*
 * The analog widget's city-choice popup, as the digital widget's dialog of the same name is for that widget. Started
 * by DualClockAppWidgetProvider with the widget id in "wid" when several cities share the device's offset, it lists
 * the provider's candidates (mCityList) under citychoice_popup. A pick writes that city (mCityID) as the widget's home
 * clock through TimeZoneFinder, broadcasts dualclock.add_city for the service to draw it, and marks that the user
 * chose; a cancel or a return to the home screen gives the widget the default city of the device's zone instead.
 * The popup flag is set while the dialog shows and cleared on every way out.
 */
package com.sec.android.widgetapp.dualclockanalog;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.sec.android.widgetapp.dualclockdigital4x2.SharedPreference;
import com.sec.android.widgetapp.dualclockdigital4x2.TimeZoneFinder;

public class DualClockAppWidgetProviderDialogActivity extends Activity {
    private int mWidgetID = AppWidgetManager.INVALID_APPWIDGET_ID;
    private AlertDialog mDialog;

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            useDefaultCity(mWidgetID);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(mBroadcastReceiver, new IntentFilter("com.sec.android.intent.action.HOME_RESUME"));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWidgetID = getIntent().getIntExtra("wid", -1);
        if (DualClockAppWidgetProvider.mCityList != null && DualClockAppWidgetProvider.mCityList.size() > 0 && mWidgetID != -1) {
            showCities(mWidgetID);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void showCities(final int widgetID) {
        new SharedPreference(getApplicationContext()).setPOPUPFlag(true);
        String[] cities = DualClockAppWidgetProvider.mCityList.toArray(new String[0]);
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.citychoice_popup)
                .setSingleChoiceItems(cities, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Context context = getApplicationContext();
                        TimeZoneFinder.currentCityID = DualClockAppWidgetProvider.mCityID.get(which);
                        TimeZoneFinder.updateDualClockDB(context, TimeZoneFinder.cityManager, widgetID);
                        sendBroadcast(new Intent("dualclock.add_city"));
                        dialog.dismiss();
                        new SharedPreference(context).setUserSettingFlag(true);
                        new SharedPreference(context).setPOPUPFlag(false);
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        useDefaultCity(widgetID);
                    }
                })
                .show();
    }

    private void useDefaultCity(int widgetID) {
        Context context = getApplicationContext();
        new SharedPreference(context).setPOPUPFlag(false);
        DualClockAppWidgetProvider.defaultUpdateViews(context, AppWidgetManager.getInstance(context), widgetID);
        finish();
    }
}
