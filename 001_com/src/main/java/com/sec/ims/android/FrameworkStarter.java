/*
 * Starts FrameworkService when the CSC flag for RCS-e or the one for VoLTE is enabled; with
 * neither flag set, the receiver does nothing.
 */
package com.sec.ims.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.app.CscFeature;

/**
 * Starts FrameworkService
 */
public class FrameworkStarter extends BroadcastReceiver {

    public FrameworkStarter() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Start the Framework Service only when RCS-e or VoLTE is enabled.
        boolean bEnableRcse = false;
        boolean bEnableVoLte = false;

        if (CscFeature.getInstance().getEnableStatus("CscFeature_IMS_EnableRCSe"))
            bEnableRcse = true;

        if (CscFeature.getInstance().getEnableStatus("CscFeature_IMS_EnableVoLTE"))
            bEnableVoLte = true;

        if (bEnableRcse || bEnableVoLte) {
            // startService on a service that is already running only delivers another start
            // request; onCreate, and with it framework start-up, runs only once.
            context.startService(new Intent(context, FrameworkService.class));
        }
    }
}
