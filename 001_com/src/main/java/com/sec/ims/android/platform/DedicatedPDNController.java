/*
 * Requests and releases a dedicated mobile data bearer through ConnectivityManager's
 * network-feature calls and reports the start result as a DedicatedPDNRequestState. getFeatureType
 * turns each DedicatedPDNType into a feature name, which is passed to startUsingNetworkFeature or
 * stopUsingNetworkFeature on TYPE_MOBILE. The integer result of a start is looked up in a table
 * that the constructor builds once. Stop results are only logged.
 */
package com.sec.ims.android.platform;

import android.net.ConnectivityManager;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.platform.INetworkState.DedicatedPDNRequestState;
import com.sec.ims.common.external.platform.INetworkState.DedicatedPDNType;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

@Singleton
public class DedicatedPDNController implements IDedicatedPDNController {
    private static final String TAG = DedicatedPDNController.class.getSimpleName();

    private static final String FEATURE_ENABLE_IMS = "enableIMS";

    /**
     * Holds a zero for every DedicatedPDNType, filled by the constructor; the EnumMap keeps its
     * keys in enum order.
     */
    private Map<DedicatedPDNType, Integer> mPollingMap;

    private ConnectivityManager mConnectivityManager;
    private IBusinessExecutor mBusinessExecutor;

    /**
     * Integer result codes of the network-feature calls, used as keys of the translation table;
     * negative one marks a failed call.
     */
    private static final int APP_FEATURE_FAILURE_RESULT = -1;
    private static final int APN_ALREADY_ACTIVE = 0;
    private static final int APN_REQUEST_STARTED = 1;
    private static final int APN_TYPE_NOT_AVAILABLE = 2;
    private static final int APN_REQUEST_FAILED = 3;
    private static final int APN_ALREADY_INACTIVE = 4;

    /**
     * Keyed by those result codes; only the five codes put in by mapTelephonyConstToDedicatedState
     * are present, so APN_ALREADY_INACTIVE has no entry.
     */
    private Map<Integer, DedicatedPDNRequestState> mDedicatedPDNStateTranslateMap;

    @Inject
    public DedicatedPDNController(ConnectivityManager connectivityManager,
                                  IBusinessExecutor executor) {
        Preconditions.checkArgument(connectivityManager != null,
                "connectivityManager can't be null");
        Preconditions.checkArgument(executor != null, "BusinessExecutor can't be null");

        mConnectivityManager = connectivityManager;
        mBusinessExecutor = executor;
        mPollingMap = new EnumMap<>(DedicatedPDNType.class);
        for (DedicatedPDNType pdnType : DedicatedPDNType.values()) {
            mPollingMap.put(pdnType, 0);
        }

        mapTelephonyConstToDedicatedState();
    }

    private void mapTelephonyConstToDedicatedState() {
        // Maps startUsingNetworkFeature results to request states.
        mDedicatedPDNStateTranslateMap = new HashMap<>();
        // Only 0 and 1 become success; -1, 2 and 3 become failure.
        mDedicatedPDNStateTranslateMap.put(APP_FEATURE_FAILURE_RESULT,
                DedicatedPDNRequestState.APN_REQUEST_FAILURE);
        mDedicatedPDNStateTranslateMap.put(APN_ALREADY_ACTIVE,
                DedicatedPDNRequestState.APN_REQUEST_SUCCESS);
        mDedicatedPDNStateTranslateMap.put(APN_REQUEST_STARTED,
                DedicatedPDNRequestState.APN_REQUEST_SUCCESS);
        mDedicatedPDNStateTranslateMap.put(APN_TYPE_NOT_AVAILABLE,
                DedicatedPDNRequestState.APN_REQUEST_FAILURE);
        mDedicatedPDNStateTranslateMap.put(APN_REQUEST_FAILED,
                DedicatedPDNRequestState.APN_REQUEST_FAILURE);
    }

    /**
     * Checks containsKey before get so that an unknown code throws instead of returning null; for
     * example, a result of 4 throws IllegalArgumentException.
     */
    private DedicatedPDNRequestState translateToDedicatedState(int key) {
        if (!mDedicatedPDNStateTranslateMap.containsKey(key)) {
            throw new IllegalArgumentException("This input key is not handled!! Recheck");
        }

        return mDedicatedPDNStateTranslateMap.get(key);
    }

    @Override
    public DedicatedPDNRequestState startDedicatedBearer(final DedicatedPDNType dedicatedPDNType) {
        Preconditions.checkArgument(dedicatedPDNType != null, "DedicatedPDNType can't be null");
        // The feature name comes from getFeatureType, so a type without one passes null as the
        // feature.
        int result = mConnectivityManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
                getFeatureType(dedicatedPDNType));

        Log.d(TAG, "requestDedicatedBearer - startUsingNetworkFeature for " +
                dedicatedPDNType + "returned [" + result + "]");

        // A result of 1 maps to APN_REQUEST_SUCCESS and 2 maps to APN_REQUEST_FAILURE; there is no
        // retry or polling here.
        return translateToDedicatedState(result);
    }

    @Override
    public void stopDedicatedBearer(final DedicatedPDNType dedicatedPDNType) {
        Preconditions.checkArgument(dedicatedPDNType != null, "DedicatedPDNType can't be null");

        // The return value is neither translated nor checked, so stopping never throws for an
        // unexpected result code.
        int result =
                mConnectivityManager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE,
                        getFeatureType(dedicatedPDNType));

        Log.d(TAG, "requestDedicatedBearer stopUsingNetworkFeature for " +
                dedicatedPDNType + " returned [" + result + "]");
    }

    /*
     * Returns a task that starts the given dedicated bearer again.
     */
    private Runnable getPDNRetryTask(final DedicatedPDNType dedicatedPDNType) {
        // The retry discards the state returned by startDedicatedBearer, so a failed retry goes
        // unnoticed.
        return new Runnable() {
            @Override
            public void run() {
                startDedicatedBearer(dedicatedPDNType);
            }
        };
    }


    /*
     * Returns the Android network feature name of the given dedicated PDN,
     * or null if there is none.
     */
    private String getFeatureType(final DedicatedPDNType dedicatedPDNType) {
        Preconditions.checkArgument(dedicatedPDNType != null, "DedicatedPDNType can't be null");

        String result = null;
        // Only IMS has a case; any other value falls through and leaves the result null.
        switch (dedicatedPDNType) {
            case IMS:
                result = FEATURE_ENABLE_IMS;
                break;
        }

        return result;
    }

    /*
     * Reads a public static String field by reflection.
     */
    private String getStringField(final String className, final String fieldID) {
        Preconditions.checkArgument(className != null, "className can't be null");
        Preconditions.checkArgument(fieldID != null, "fieldID can't be null");

        Class<?> cls;
        // Returns the empty string when the class or field can't be found or read; the stack trace
        // is printed and nothing is thrown.
        String value = "";
        try {
            cls = Class.forName(className);
            // For a static field the object passed to get is ignored, so String.class only fills
            // the argument.
            value = (String)cls.getField(fieldID).get(String.class);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }

    /*
     * Reads a public static int field by reflection.
     */
    private int getIntField(final String className, final String fieldID) {
        Preconditions.checkArgument(className != null, "className can't be null");
        Preconditions.checkArgument(fieldID != null, "fieldID can't be null");

        // Negative one is returned when the lookup fails, which can't be told apart from a field
        // whose value is negative one.
        int value = -1;
        try {
            Class<?> cls = Class.forName(className);
            // getInt(null) only works for static fields; an instance field raises
            // NullPointerException, which none of the catches handle.
            value = cls.getField(fieldID).getInt(null);
        } catch (final IllegalArgumentException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }
}
