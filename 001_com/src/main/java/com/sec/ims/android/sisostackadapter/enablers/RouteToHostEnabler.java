/*
 * Holds no state. Its one method installs the given RouteToHostIF as the route-to-host notifier on
 * GenRouteToHost.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.GenRouteToHost;
import com.samsung.rcs.enablers.RouteToHostIF;

@Singleton
public class RouteToHostEnabler {

    public static final String LOG_TAG = RouteToHostEnabler.class.getSimpleName();

    public void initializeJNIRouteToHostIF(RouteToHostIF routeToHostIFNotifier) {
        GenRouteToHost.setRouteToHostIfNotifier(routeToHostIFNotifier);
    }
}
