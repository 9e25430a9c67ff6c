/*
 * Serves route-table requests by forwarding them to the injected IRouteToHostAssist. It implements
 * both the RouteToHostIF callback, whose requestRouteToHost takes an event type and dispatches to
 * the matching operation, and IRouteToHostUtil, whose methods can be called directly. Both paths
 * end in the same assist calls.
 */
package com.sec.ims.android.sisostackadapter.util.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.GenRouteToHost;
import com.samsung.rcs.enablers.RouteToHostIF;
import com.sec.ims.android.sisostackadapter.util.IRouteToHostUtil;
import com.sec.ims.common.external.platform.IRouteToHostAssist;

@Singleton
public class NativeRouteToHostUtil implements RouteToHostIF, IRouteToHostUtil {
    public static final String LOG_TAG = NativeRouteToHostUtil.class.getSimpleName();

    /**
     * Set once in the constructor and never reassigned, so it is non-null whenever a method runs.
     */
    private IRouteToHostAssist mRouteToHostAssist = null;

    @Inject
    public NativeRouteToHostUtil(final IRouteToHostAssist connectivityManagerAssist) {
        Preconditions.checkArgument(connectivityManagerAssist != null, "connectivityManagerAssist can't be null");

        mRouteToHostAssist = connectivityManagerAssist;
    }

    @Override
    public void requestRouteToHost(GenRouteToHost.XANRouteEventType event, int networkType, String address) {
        // A null event, or any value other than the three handled here, fails every comparison and
        // does nothing.
        if (event == GenRouteToHost.XANRouteEventType.XAN_ADD_TO_ROUTE_TABLE) {
            addAddressToRouteTable(networkType, address);
        } else if (event == GenRouteToHost.XANRouteEventType.XAN_REMOVE_FROM_ROUTE_TABLE) {
            removeAddressFromRouteTable(networkType, address);
        } else if (event == GenRouteToHost.XANRouteEventType.XAN_REMOVE_ALL_FROM_ROUTE_TABLE) {
            removeAllAddressFromRouteTable(networkType);
        }

    }

    /**
     * networkType and address are passed on unchanged; their meaning and checking belong to the
     * assist.
     */
    @Override
    public void addAddressToRouteTable(final int networkType, final String address) {
        mRouteToHostAssist.addAddressToRouteTable(networkType, address);
    }

    @Override
    public void removeAddressFromRouteTable(final int networkType, final String address) {
        mRouteToHostAssist.removeAddressFromRouteTable(networkType, address);
    }

    @Override
    public void removeAllAddressFromRouteTable(final int networkType) {
        mRouteToHostAssist.removeAllAddressFromRouteTable(networkType);
    }

    @Override
    public void addAddressToIMSPDNRouteTable(String address) {
        mRouteToHostAssist.addAddressToIMSPDNRouteTable(address);
    }
}
