/*
 * Adds a host route for each P-CSCF address through netd, in the network that holds the first entry
 * of intfName, always using that entry as the interface. Each non-empty string that parses as IPv4 or IPv6
 * gets a full-length prefix, so the route covers exactly that one host. It is wrapped in a
 * RouteInfo with no gateway and its destination passed to networkAddRoute. A failure for one address is printed and the
 * loop moves on to the next.
 */
package com.sec.ims.android.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.INetd;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.RouteInfo;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.sec.ims.android.FrameworkApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.http.conn.util.InetAddressUtils;

public class Utils {

    public static final String LOG_TAG = "Utils";

    public static void updatePCSCFAddressToRouteTable(String[] pcscfIpList,
            String[] intfName) {

        if (pcscfIpList == null || intfName == null
                || pcscfIpList.length == 0 || intfName.length == 0) {
            Log.d(LOG_TAG, "updatePCSCFAddressToRouteTable: "
                    + "Address/IntfName is Empty returning false");
            return;
        }

        Log.d(LOG_TAG, "updatePCSCFAddressToRouteTable: adding PCSCFIP = "
                + pcscfIpList[0] + " IntfName = " + intfName[0]);
        LinkAddress la = null;
        RouteInfo ri = null;

        // Null and empty entries are skipped; every other entry is resolved and routed on its own,
        // so one bad address does not stop the rest.
        for (String ipAddr : pcscfIpList) {
            if (ipAddr != null) {
                if (ipAddr.length() > 0) {
                    try {
                        la = null;
                        ri = null;
                        InetAddress inetAddress = InetAddress.getByName(ipAddr);
                        // The service is looked up by its binder name, and asInterface turns the
                        // raw binder into the typed proxy used for networkAddRoute.
                        INetd nmService = INetd.Stub.asInterface(ServiceManager.getService("netd"));

                        // Check the received IP Address and add corresponding
                        // prefix length according to IPV4/IPV6.
                        if (InetAddressUtils.isIPv4Address(ipAddr)) {
                            Log.d(LOG_TAG, "updatePCSCFAddressToRouteTable: Address is IPV6.. Prefix length added 32");
                            la = new LinkAddress(inetAddress, 32);
                        } else if (InetAddressUtils.isIPv6Address(ipAddr)) {
                            Log.d(LOG_TAG, "updatePCSCFAddressToRouteTable: Address is IPV6.. Prefix length added 128");
                            // /128 is the single-host prefix for IPv6.
                            la = new LinkAddress(inetAddress, 128);
                        }

                        if(la != null) {
                            // A null gateway makes the route directly connected through the
                            // interface.
                            ri = new RouteInfo(la, null);
                        }

                        if (ri != null) {
                            try {
                                // All routes go to intfName[0]; any further interface names are
                                // never read.
                                nmService.networkAddRoute(getNetId(intfName[0]), intfName[0],
                                        ri.getDestination().toString(), "");
                                Log.d(LOG_TAG,
                                        "nmService.addRoute() API called for RouteTable");
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Logged after the loop whatever number of routes was actually added.
        Log.d(LOG_TAG, "Successfully added e-PCSCFs to RouteTable() API ");
    }

    // The id of the network whose link holds the interface; 0 (no network) when none does.
    private static int getNetId(String intfName) {
        ConnectivityManager cm = (ConnectivityManager) FrameworkApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            LinkProperties lp = cm.getLinkProperties(network);
            if (lp != null && intfName.equals(lp.getInterfaceName())) {
                return network.getNetId();
            }
        }
        return 0;
    }
}
