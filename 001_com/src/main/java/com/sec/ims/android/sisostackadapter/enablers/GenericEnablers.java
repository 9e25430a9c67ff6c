/*
 * Singleton facade over the static RcsGenericController: each method logs its name, with its
 * argument where there is one, then forwards to the controller method of the matching name and
 * returns its boolean result unchanged. setNotifier installs the receiver of bootup indications;
 * GenericControllerNotificationDispatcher is one such receiver, since it implements
 * GenControllerNotification. No state is kept here, so all instances act on the same static
 * controller.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.GenControllerNotification;
import com.samsung.rcs.enablers.RcsGenericController;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.utils.Log;

@Singleton
public class GenericEnablers {
    private static String LOG_TAG = GenericEnablers.class.getSimpleName();


    public void setNotifier(GenControllerNotification n) {
        RcsGenericController.setNotifier(n);
    }

    public boolean bootup(RcsGenericController.RegInfoServices infoServicesObj) {
        Log.d(LOG_TAG, String.format("bootup(%s)", infoServicesObj));

        // The boolean comes straight from the controller; genIndicationBootup is delivered
        // separately to whatever notifier setNotifier installed.
        return RcsGenericController.bootup(infoServicesObj);
    }

    public boolean shutdown() {
        Log.d(LOG_TAG, "shutdown()");
        return RcsGenericController.shutdown();
    }

    /**
     * Only the method name is logged, and the IOmaDmEventSource is passed on as is.
     */
    public void updateOmaDmParamsToStack(IOmaDmEventSource omaDmParams) {
        Log.d(LOG_TAG, "updateOmaDmParamsToStack()");
        RcsGenericController.updateOmaDmParams(omaDmParams);
    }

    public boolean turnOnRcs() {
        Log.d(LOG_TAG, "turnOnRcs()");
        // The RCS on and off pair each return the controller's boolean without interpreting it.
        return RcsGenericController.turnOnRcs();
    }

    public boolean turnOffRcs() {
        Log.d(LOG_TAG, "turnOffRcs()");
        return RcsGenericController.turnOffRcs();
    }

    public boolean turnOnVolte() {
        Log.d(LOG_TAG, "turnOnVolte()");
        // The VoLTE pair mirrors the RCS pair, logging then returning the controller's result.
        return RcsGenericController.turnOnVolte();
    }

    public boolean turnOffVolte() {
        Log.d(LOG_TAG, "turnOffVolte()");
        return RcsGenericController.turnOffVolte();
    }

    public void setConfigsDirectory(String basePath) {
        Log.d(LOG_TAG, String.format("setConfigsDirectory(%s)", basePath));
        // The base path is logged in full and forwarded unchanged.
        RcsGenericController.setConfigsDirectory(basePath);
    }

    public void initNativeLibraries() {
        Log.d(LOG_TAG, "initNativeLibraries()");
        // Returns nothing, so this wrapper gives the caller no success indication.
        RcsGenericController.initNativeLibraries();
    }

    public void registerForSlickSystemStatus() {
        Log.d(LOG_TAG, "registerForSlickSystemStatus()");
        RcsGenericController.registerForSlickSystemStatus();
    }
}
