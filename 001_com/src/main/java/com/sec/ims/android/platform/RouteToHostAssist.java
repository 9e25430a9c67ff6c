/*
 * Adds and removes host routes on the IMS mobile network through a ConnectivityManager method and
 * a TYPE_MOBILE_IMS constant, both looked up by reflection on every call. Each route method turns
 * the address string into an InetAddress, finds the method and constant, invokes the method and
 * returns its boolean. Any lookup or reflection failure is logged and reported as false. The route
 * methods share the singleton's monitor, and removeAllAddressFromRouteTable walks routedIPList
 * under that same lock before clearing it.
 */
package com.sec.ims.android.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.IRouteToHostAssist;
import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

@Singleton
public class RouteToHostAssist implements IRouteToHostAssist {
    protected static final String TAG = RouteToHostAssist.class.getSimpleName();
    /**
     * removeAllAddressFromRouteTable reads this list from its last entry to its first and empties
     * it afterwards.
     */
    public ArrayList<String> routedIPList = new ArrayList<String>();
    private final ConnectivityManager mConnectivityManager;

    @Inject
    public RouteToHostAssist(Context ctx, ConnectivityManager connectivityManager) {
        // Both arguments are checked, but only the ConnectivityManager is kept; a null for either
        // throws IllegalArgumentException from the constructor.
        Preconditions.checkArgument(connectivityManager != null, "connectivityManager can't be NULL");
        Preconditions.checkArgument(ctx != null, "context can't be NULL");
        this.mConnectivityManager = connectivityManager;
    }

    @Override
    public synchronized boolean addAddressToRouteTable(int networkType, String address) {

        // requestRouteToHostAddress and TYPE_MOBILE_IMS are reached through reflection
        Log.d(TAG,"addAddressToRouteTable: adding IP = "+address);
        boolean connectionResult = false;
        // A null or empty address returns false without any reflection call.
        if(TextUtils.isEmpty(address))
        {
            Log.d(TAG, "addAddressToRouteTable: Address is Empty returning false");
        }
        else
        {
            try {
                // getByName accepts a literal IP or a host name; a name it cannot resolve throws
                // UnknownHostException, which is caught below so the result stays false.
                InetAddress inetAddress = InetAddress.getByName(address);
                Method requestRouteToHostAddress = mConnectivityManager.getClass()
                        .getMethod("requestRouteToHostAddress", int.class, InetAddress.class);
                // The route is requested on the network type read from TYPE_MOBILE_IMS; a missing
                // field raises NoSuchFieldException and leaves connectionResult false.
                int imsConstantVal = (int)ConnectivityManager.class.getField("TYPE_MOBILE_IMS").get(int.class);
                // Unboxes the invoked method's boolean result; an exception thrown inside that
                // method arrives as InvocationTargetException and is logged rather than rethrown.
                connectionResult = (boolean)requestRouteToHostAddress.invoke(mConnectivityManager,imsConstantVal,inetAddress);
            } catch (UnknownHostException e) {
                Log.d(TAG, "UnknownHostException caught");
            } catch (NoSuchMethodException e) {
                Log.d(TAG, "NoSuchMethodException caught");
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "IllegalArgumentException caught");
            } catch (IllegalAccessException e) {
                Log.d(TAG, "IllegalAccessException caught");
            } catch (NoSuchFieldException e) {
                Log.d(TAG, "NoSuchFieldException caught");
            } catch (InvocationTargetException e) {
                Log.d(TAG, "InvocationTargetException caught");
            }

            Log.d(TAG, "addAddressToRouteTable() API returned  "+connectionResult);
        }
        return connectionResult;
    }

    @Override
    public synchronized void removeAllAddressFromRouteTable(int networkType) {
        // Each entry, taken by a reverse index walk, is passed to removeAddressFromRouteTable,
        // whose result is not checked. A failed removal therefore still ends with the entry
        // cleared from the list.
        for (int index = routedIPList.size() - 1; index >= 0; index--)
        {
            String strIPAddr = routedIPList.get(index);
            removeAddressFromRouteTable(networkType, strIPAddr);
        }
        routedIPList.clear();

    }

    @Override
    public synchronized boolean removeAddressFromRouteTable(int networkType, String address) {
        // Unlike the add path, a null address throws IllegalArgumentException instead of returning
        // false.
        Preconditions.checkArgument(address != null, "address can't be NULL");
        boolean SuccessFailure = false;
        Log.d(TAG,"removeAddressFromRouteTable: Removing  IP = "+address);
        try
        {
            InetAddress inetAddress = InetAddress.getByName(address);
            // The method looked up here is named removetRouteToHostAddress; if the runtime
            // ConnectivityManager class has no method by that exact name, NoSuchMethodException is
            // logged and false is returned.
            Method removeRouteToHostAddress = mConnectivityManager.getClass().getMethod("removetRouteToHostAddress", int.class, InetAddress.class);

            int imsConstantVal = (int)ConnectivityManager.class.getField("TYPE_MOBILE_IMS").get(int.class);
            Log.d(TAG,"removeAddressFromRouteTable: adding TYPE_MOBILE_IMS = "+imsConstantVal);

            SuccessFailure = (boolean)removeRouteToHostAddress.invoke(mConnectivityManager,imsConstantVal,inetAddress);
        }
        catch (    UnknownHostException e)
        {
            Log.d(TAG, "UnknownHostException caught");
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "NoSuchMethodException caught");
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException caught");
        } catch (IllegalAccessException e) {
            Log.d(TAG, "IllegalAccessException caught");
        } catch (NoSuchFieldException e) {
            Log.d(TAG, "NoSuchFieldException caught");
        } catch (InvocationTargetException e) {
            Log.d(TAG, "InvocationTargetException caught");
        }
        Log.d(TAG,"removeAddressFromRouteTable API returned  "+SuccessFailure);
        return SuccessFailure;
    }

    @Override
    public boolean addAddressToIMSPDNRouteTable(String address) {
        boolean result = false;
        try {
            int imsConstantVal = (int)ConnectivityManager.class.getField("TYPE_MOBILE_IMS").get(int.class);
            result = addAddressToRouteTable(imsConstantVal, address);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "IllegalArgumentException caught");
        } catch (IllegalAccessException e) {
            Log.d(TAG, "IllegalAccessException caught");
        } catch (NoSuchFieldException e) {
            Log.d(TAG, "NoSuchFieldException caught");
        }
        return result;
    }
}
