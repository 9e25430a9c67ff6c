/*
 * Resolves the interface name of a network type's link by mapping the type to a
 * ConnectivityManager type constant and calling hidden framework methods through reflection. The
 * map is filled once in the constructor and only read afterwards. MOBILE and WIFI are always
 * present, while MOBILE_IMS is present only when the platform exposes the matching constant.
 */
package com.sec.ims.android.platform;

import android.net.ConnectivityManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.INwkInterfaceInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Singleton
public class NwkInterfaceInfo implements INwkInterfaceInfo {

    private static final String GET_INTERFACE_NAME_METHOD_NAME = "getInterfaceName";
    private static final String GET_LINK_PROPERTIES_METHOD_NAME = "getLinkProperties";
    private static final String MOBILE_IMS_FIELD_NAME = "TYPE_MOBILE_IMS";

    private final ConnectivityManager mConnectivityManager;
    private Map<NetworkType, Integer> mNwkInterfaceMap;

    @Inject
    public NwkInterfaceInfo(ConnectivityManager conncMgr) {
        mConnectivityManager = Preconditions.checkNotNull(conncMgr, "Connectivity manager can't be null!!");
        mNwkInterfaceMap = new HashMap<NetworkType, Integer>();
        init();
    }

    private void init() {
        mNwkInterfaceMap.put(NetworkType.MOBILE, ConnectivityManager.TYPE_MOBILE);
        try {
            // TYPE_MOBILE_IMS is read by reflection, and for a static field the object passed to
            // getInt is ignored. If the field is missing or unreadable, the exception is swallowed
            // and MOBILE_IMS stays unmapped.
            Field mobileIdField = ConnectivityManager.class.getField(MOBILE_IMS_FIELD_NAME);
            int mobileImsValue = mobileIdField.getInt(int.class);
            mNwkInterfaceMap.put(NetworkType.MOBILE_IMS, mobileImsValue);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException e) {
        }
        mNwkInterfaceMap.put(NetworkType.WIFI, ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public String getInterfaceName(NetworkType type) throws InterfaceNotFoundException {
        Preconditions.checkNotNull(type);
        // Unmapped types, such as MOBILE_IMS on a platform without the constant, are rejected
        // before any reflection is attempted.
        if (!mNwkInterfaceMap.containsKey(type)) {
            throw new InterfaceNotFoundException("Interface Type[" + type + "] Not Found!!");
        }
        try {
            //This method is hidden so need reflection
            Method getLinkProperties = mConnectivityManager.getClass().getMethod(GET_LINK_PROPERTIES_METHOD_NAME, int.class);
            // getLinkProperties takes the type int from the map, e.g.
            // ConnectivityManager.TYPE_WIFI for WIFI, and the returned object is then asked for
            // its interface name.
            Object linkProperties = getLinkProperties.invoke(mConnectivityManager, mNwkInterfaceMap.get(type));
            if (linkProperties == null) {
                throw new InterfaceNotFoundException("Interface Type[" + type + "] Not Found!!");
            }
            //This method is hidden so need reflection
            Method getInterfaceName = linkProperties.getClass().getMethod(GET_INTERFACE_NAME_METHOD_NAME);
            return (String) getInterfaceName.invoke(linkProperties);
        } catch (InvocationTargetException ex) {
            throw new InterfaceNotFoundException(ex.getMessage());
        } catch (IllegalAccessException ex) {
            throw new InterfaceNotFoundException(ex.getMessage());
        } catch (NoSuchMethodError ex) {
            throw new InterfaceNotFoundException(ex.getMessage());
        } catch (NoSuchMethodException ex) {
            throw new InterfaceNotFoundException(ex.getMessage());
        }
    }
}
