/*
 * Tracks which network interfaces (Wi-Fi, mobile, mobile IMS and the emergency MOBILE_EPDN) are
 * connected, reports changes as NetworkStateEvent objects on an event bus, and answers queries
 * about addresses, roaming, bearer type and dedicated bearers. Updates come from broadcast intents
 * through onReceive and from a telephony PhoneStateListener. Both feed handleNetworkStateChanged,
 * which records a connected flag in mInterfacesConnectedState and asks that interface's hysteresis
 * task to post an event after HYSTERESIS milliseconds, while emergency PDN intents post at once.
 * attach and detach must alternate: attach builds the tasks and registers both listeners, and
 * detach undoes this. Dedicated bearers are reference-counted per DedicatedPDNType, so the
 * controller is started on the first successful request and stopped when the last one is released.
 */
package com.sec.ims.android.platform.eventsources;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.Manifest;
import com.sec.ims.android.internal.Utils;
import com.sec.ims.android.platform.IBlockingPlatformExecutor;
import com.sec.ims.android.platform.IDedicatedPDNController;
import com.sec.ims.android.platform.IEventSource;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.IHysteresisTask;
import com.sec.ims.common.internal.utils.task.IHysteresisTaskFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * Guice binds one shared instance, so the connected-state map, dedicated bearer counts and
 * emergency address data are shared by every caller that injects it.
 */
@Singleton
public class NetworkEventSource extends BroadcastReceiver implements IEventSource, INetworkState {
    /**
     * Matched in onReceive to handle an emergency PDN connect, whose extras carry the local and
     * pcscf address arrays.
     */
    private static final String ACTION_EMERGENCY_PDN_CONNECTED = "com.sec.rcs.epdn.action.ACTION_SET_EMERGENCY_PDN_INFO" ;
    /**
     * Matched in onReceive to mark MOBILE_EPDN as disconnected.
     */
    private static final String ACTION_EMERGENCY_PDN_DISCONNECTED = "com.sec.rcs.epdn.action.ACTION_DEREGISTER_EMERGENCY" ;
    /**
     * Only a disconnect with this reason stops an active dedicated bearer in
     * resetDedicatedBearerForcedOnDisconnect; any other reason just zeroes the count.
     */
    private static final String REASON_APN_FAILED = "apnFailed";
    private static final String LOG_TAG = NetworkEventSource.class.getSimpleName();
    /**
     * Delay in milliseconds given to every per-interface hysteresis task built in attach.
     */
    private static final Long HYSTERESIS = 3000L;
    private static final Long NO_HYSTERESIS = 0L;
    /**
     * Maps the mobile interface types to ConnectivityManager network type numbers so
     * onServiceStateChanged can re-query them. The constructor fills it, and MOBILE_IMS is present
     * only when the reflective field lookup succeeds.
     */
    private static final Map<NetInterfaceType, Integer> MOBILE_NWK_MAP = new HashMap<>();
    /**
     * Built once for all instances and covers generic connectivity changes and the two emergency
     * PDN actions.
     */
    private static final IntentFilter NETWORK_INTENT_FILTER = new IntentFilter();
    static {
        NETWORK_INTENT_FILTER.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //EPDN related intents
        NETWORK_INTENT_FILTER.addAction(ACTION_EMERGENCY_PDN_CONNECTED);
        NETWORK_INTENT_FILTER.addAction(ACTION_EMERGENCY_PDN_DISCONNECTED);
    }
    /**
     * Handle returned by requestDedicatedBearer. It keeps the outcome of the request and lets the
     * caller give back its share of the reference count once.
     */
    static class DedicatedBearerRequestImpl implements IDedicatedBearerRequest {
        /**
         * Number of releases already made through this handle; any value above zero makes further
         * releases throw.
         */
        private int count = 0;
        private final DedicatedPDNType mPdnType;

        private final NetworkEventSource mNetworkState;
        private final DedicatedPDNRequestState mState;
        DedicatedBearerRequestImpl(DedicatedPDNRequestState state, DedicatedPDNType pdnType, NetworkEventSource networkState) {
            checkNotNull(pdnType, "DedicatedPDNType cannot be null");
            checkNotNull(state, "State cannot be null");
            mPdnType = pdnType;
            mNetworkState = networkState;
            mState = state;
        }

        @Override
        public void releaseDedicatedBearer() {
            // Throwing before the shared count is touched keeps one handle from decrementing the
            // reference count twice.
            if(count > 0)
                throw new IllegalStateException("Release dedicated bearer can be called only once for a particular request");
            // Only successful requests raised the count in requestDedicatedBearer, so a failed
            // request has no share to give back; checkArgument throws IllegalArgumentException
            // here.
            checkArgument(mState == DedicatedPDNRequestState.APN_REQUEST_SUCCESS, "APN Request was not success,cannot call release");
            if(count == 0)
                mNetworkState.releaseDedicatedBearer(mPdnType);
            count++;
        }

        @Override
        public DedicatedPDNRequestState getDedicatedPDNRequestState() {
            return mState;
        }
    };
    private final Context mContext;
    private final ConnectivityManager mConnectivityManager;
    private final TelephonyManager mTelephonyManager;
    private final IBusinessExecutor mBusinessExecutor;
    private final IBlockingPlatformExecutor mPlatformExecutor;
    private final IDedicatedPDNController mDedicatedPDNController;
    private final ISystemProperties mSystemProperties;
    private final IHysteresisTaskFactory mTaskFactory;

    /**
     * Last reported connected flag per interface. A missing key means no report yet, and
     * getConnected and getConnectedInterfaceIdentifiers treat it as disconnected.
     */
    private final Map<NetInterfaceType, Boolean> mInterfacesConnectedState = new HashMap<NetInterfaceType, Boolean>();
    /**
     * Number of successful, unreleased dedicated bearer requests per PDN type.
     * initDedicatedIntfReqCountMap seeds every type with 0, so later gets unbox without a null
     * check.
     */
    private final Map<DedicatedPDNType, Integer> mDedicatedInterfacesRequestCount = new EnumMap<DedicatedPDNType, Integer>(DedicatedPDNType.class);
    /**
     * Local addresses from the latest emergency PDN connect intent. Each connect clears and
     * refills the set, and getIpAddressList returns it only while MOBILE_EPDN is marked connected.
     */
    private final Set<InetAddress> mEPDNIPAddress = new HashSet<InetAddress>(3,0.75f);
    /**
     * Holds only the MOBILE_EPDN key. updatePCSCFAddress changes that list in place, and
     * getPcscfAddress returns the same list object.
     */
    private Map<NetInterfaceType, List<String>> mPcscfAddressMapping;
    /**
     * Exact address strings that isValidIp rejects: two textual forms of the IPv6 unspecified
     * address and the IPv4 one.
     */
    private Set<String> INVALID_IP_COLLEC;
    /**
     * Enforces the attach/detach alternation checked at the start of both methods.
     */
    private boolean mAttached;
    private IEventSender mEventBus;
    /**
     * One hysteresis task per interface except MOBILE_EPDN. attach rebuilds them and detach
     * empties the map, so postNetworkEvent drops updates that arrive while detached.
     */
    private final Map<NetInterfaceType, IHysteresisTask> mPostEventTasks = Maps.newEnumMap(NetInterfaceType.class);
    /**
     * Loaded lazily and kept, so detach passes the same listener object to TelephonyManager.listen
     * that attach registered, which is needed to stop its callbacks.
     */
    final private Lazy<PhoneStateListener> mPhoneStateListener =
    Lazy.createLoader(new Lazy.ILoader<PhoneStateListener>() {
        @Override
        public PhoneStateListener load() {
            return new PhoneStateListener() {
                @Override
                public void onDataConnectionStateChanged(int state, int networkType) {
                    Log.d(LOG_TAG, "onDataConnectionStateChanged()");
                    // Ignores the callback arguments and reads the current mobile NetworkInfo from
                    // ConnectivityManager, so the stored state matches what a connectivity
                    // broadcast would report.
                    handleNetworkStateChanged(mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
                }


                @Override
                public void onServiceStateChanged(ServiceState serviceState) {
                    Log.d(LOG_TAG, "onServiceStateChanged(" + serviceState + ")");
                    // Only interfaces already present in mInterfacesConnectedState are refreshed,
                    // and only those with a network type in MOBILE_NWK_MAP. Before any mobile
                    // report arrives, a service state change refreshes nothing.
                    for (NetInterfaceType type : mInterfacesConnectedState.keySet()) {
                        if (MOBILE_NWK_MAP.containsKey(type)) {
                            handleNetworkStateChanged(mConnectivityManager.getNetworkInfo(MOBILE_NWK_MAP.get(type)));
                        }
                    }
                }
            };
        }
    });
    /**
     * ConnectivityManager type number for the IMS mobile network, read by reflection in the
     * constructor, or -1 when that field cannot be read.
     */
    private final int TYPE_MOBILE_IMS;
    @Inject
    public NetworkEventSource(
            final Context context,
            final ConnectivityManager connectivityManager,
            final TelephonyManager telephonyManager,
            final IBusinessExecutor businessExecutor,
            final IBlockingPlatformExecutor platformExecutor,
            final IDedicatedPDNController pdnController,
            final ISystemProperties sysProp,
            final IHysteresisTaskFactory taskFactory
    ) {
        checkArgument(context != null, "context can't be null");
        checkArgument(connectivityManager != null, "connectivityManager can't be null");
        checkArgument(telephonyManager != null, "telephonyManager can't be null");
        checkArgument(businessExecutor != null, "businessExecutor can't be null");
        checkArgument(platformExecutor != null, "platformExecutor can't be null");
        checkArgument(pdnController != null, "pdnController can't be null");
        checkArgument(sysProp != null, "sysProp can't be null");
        checkArgument(taskFactory != null, "taskFactory can't be null");
        mContext = context;
        mConnectivityManager = connectivityManager;
        mTelephonyManager = telephonyManager;
        mBusinessExecutor = businessExecutor;
        mPlatformExecutor = platformExecutor;
        mDedicatedPDNController = pdnController;
        mSystemProperties = sysProp;
        mTaskFactory = taskFactory;
        // MOBILE_NWK_MAP is static, so each construction writes the same entries into it again.
        MOBILE_NWK_MAP.put(NetInterfaceType.MOBILE, ConnectivityManager.TYPE_MOBILE);
        int imsVal = -1;
        try {
            // Reads a public static field by name, so the class still loads on platforms where the
            // field does not exist. For a static field the argument passed to getInt is ignored.
            imsVal = ConnectivityManager.class.getField("TYPE_MOBILE_IMS").getInt(int.class);
            MOBILE_NWK_MAP.put(NetInterfaceType.MOBILE_IMS, imsVal);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        TYPE_MOBILE_IMS = imsVal;
        // Both maps are seeded before any request or emergency intent can read them, because later
        // code unboxes counts and clears the pcscf list without null checks.
        initDedicatedIntfReqCountMap();
        initPcscfAddressMap();
        // The order of this set does not matter, because isValidIp only checks membership.
        INVALID_IP_COLLEC = new HashSet<String>();
        INVALID_IP_COLLEC.add("::");
        INVALID_IP_COLLEC.add("0:0:0:0:0:0:0:0");
        INVALID_IP_COLLEC.add("0.0.0.0");

    }

    @Override
    public void attach(IEventSender eventBus) {
        // The checks run before any state changes, so a rejected call leaves the instance
        // untouched.
        checkState(!mAttached, "must be called in DETACHED state");
        checkArgument(eventBus != null, "eventBus can't be null");
        mEventBus = eventBus;
        // Tasks are built before the receiver and phone listener are registered, so the first
        // callback already finds a task for its interface.
        mPostEventTasks.clear();
        for (final NetInterfaceType type : NetInterfaceType.values()) {
            // MOBILE_EPDN gets no task; its events are posted at once by postEpdnEvent.
            if (!NetInterfaceType.MOBILE_EPDN.equals(type))//Event for EPDN interface type is handle separate not with hysteresis handling;
                mPostEventTasks.put(
                        type,
                        mTaskFactory.createHysteresisTask(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // If a delayed run happens after detach has cleared the
                                        // bus, nothing is posted.
                                        if (mEventBus != null)
                                            mEventBus.post(new NetworkStateEvent(type));
                                    }
                                },
                                HYSTERESIS,
                                TimeUnit.MILLISECONDS
                        )
                );
        }
        // Only broadcasters that hold WRITE_PERMISSION reach this receiver. With a null scheduler,
        // onReceive runs on the main thread.
        mContext.registerReceiver(this, NETWORK_INTENT_FILTER, Manifest.permission.WRITE_PERMISSION, null);
        // Registration with TelephonyManager runs on the platform thread through the platform
        // executor, and detach unregisters the same way.
        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
            public void run() {
                mTelephonyManager.listen(mPhoneStateListener.get(), PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SERVICE_STATE);
            }
        });
        // Set last, so the flag becomes true only after every registration step above has run
        // without an exception.
        mAttached = true;
    }

    @Override
    public void detach() {
        checkState(mAttached, "must be called in ATTACHED state");
        // Unregistering comes first, so no new broadcast reaches handleNetworkStateChanged while
        // the tasks are being torn down.
        mContext.unregisterReceiver(this);
        mPlatformExecutor.executeInPlatformThread(new Runnable() {
            @Override
            public void run() {
                mTelephonyManager.listen(mPhoneStateListener.get(), PhoneStateListener.LISTEN_NONE);
            }
        });
        // Pending delayed events are cancelled before the map and bus are cleared, so a queued
        // change does not post after detach.
        for (IHysteresisTask task : mPostEventTasks.values())
            task.cancel();
        mPostEventTasks.clear();
        mEventBus = null;
        mAttached = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            // An intent without an action fails loudly instead of being ignored.
            throw new NullPointerException("Intent.getAction() returned with null.");
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The NetworkInfo extra describes the network that changed, not always the active one,
            // which lets Wi-Fi and mobile be tracked separately.
            handleNetworkStateChanged((NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO));
        } else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            handleNetworkStateChanged((NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
        }else if(ACTION_EMERGENCY_PDN_CONNECTED.equals(action)) {
            handleEmergencyPDNConnect(intent);
        }else if(ACTION_EMERGENCY_PDN_DISCONNECTED.equals(action)) {
            handleEmergencyPDNDisconnect();
        }

    }
    /**
     * Asks this interface's hysteresis task to run on the business thread. When it runs, it posts
     * a NetworkStateEvent carrying only the interface type, so listeners must call getConnected to
     * learn the new state.
     */
    private void postNetworkEvent(final NetInterfaceType type) {
        final IHysteresisTask task;
        task = mPostEventTasks.get(type);
        if (task == null) {
            return;
        }
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                task.requestExecution();
            }
        });
    }

    /**
     * Maps the NetworkInfo type to an interface: TYPE_WIFI to WIFI, TYPE_MOBILE to MOBILE,
     * TYPE_MOBILE_IMS to MOBILE_IMS. A null NetworkInfo or any other type changes nothing. For
     * example, a Wi-Fi disconnect broadcast stores WIFI=false and schedules a WIFI event after
     * 3000 ms.
     */
    private void handleNetworkStateChanged(final NetworkInfo networkInfo) {
        Log.i(LOG_TAG, "handleNetworkStateChanged(" + networkInfo + ")");
        if (networkInfo != null) {
            boolean isConnected = networkInfo.isConnected();
            Log.d(LOG_TAG, "networkInfo.getType() " + networkInfo.getType());
            Log.d(LOG_TAG, "networkInfo.getTypeName() " + networkInfo.getTypeName());
            Log.d(LOG_TAG, "networkInfo.isConnected() " + isConnected);
            Log.d(LOG_TAG, "networkInfo.getSubtype() " + networkInfo.getSubtype());
            Log.d(LOG_TAG, "networkInfo.getSubtypeName() " + networkInfo.getSubtypeName());
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                mInterfacesConnectedState.put(NetInterfaceType.WIFI, isConnected);
                postNetworkEvent(NetInterfaceType.WIFI );
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                mInterfacesConnectedState.put(NetInterfaceType.MOBILE, networkInfo.isConnected());
                postNetworkEvent(NetInterfaceType.MOBILE );
            } else if(TYPE_MOBILE_IMS == networkInfo.getType()) {
                mInterfacesConnectedState.put(NetInterfaceType.MOBILE_IMS, isConnected);
                postNetworkEvent(NetInterfaceType.MOBILE_IMS );
            }
        }
    }

    @Override
    public Set<NetInterfaceType> getAllInterfaceIdentifiers() {
        // Returns every enum value, including MOBILE_EPDN, whatever its state, in a new set on
        // each call.
        return new HashSet<NetInterfaceType>(Arrays.asList(NetInterfaceType.values()));
    }

    @Override
    public synchronized Set<NetInterfaceType> getConnectedInterfaceIdentifiers() {
        HashSet<NetInterfaceType> retVal = new HashSet<NetInterfaceType>();

        for (NetInterfaceType netType : NetInterfaceType.values()) {
            // containsKey is checked before the Boolean is unboxed, so interfaces with no report
            // are skipped instead of throwing.
            if (true == mInterfacesConnectedState.containsKey(netType) && true == mInterfacesConnectedState.get(netType)) {
                retVal.add(netType);
            }
        }
        Log.d(LOG_TAG, "getConnectedInterfaceIdentifiers(): " + retVal);
        return retVal;
    }

    @Override
    public Set<InetAddress> getIpAddressList(final NetInterfaceType networkInterfaceIdentifier) {
        checkNotNull(networkInterfaceIdentifier, "'networkInterfaceIdentifier' can't be null.");
        Set<InetAddress> retVal = new HashSet<InetAddress>();
        Method getLinkProperties = null;
        Object linkProperties = null;

        Log.d(LOG_TAG, "getIpAddress:"+ networkInterfaceIdentifier.toString());

        try {
            // The method lookup runs for every interface type, MOBILE_EPDN included. If it fails,
            // the catch below returns an empty set.
            getLinkProperties = mConnectivityManager.getClass().getMethod("getLinkProperties", int.class);

            // When MOBILE_EPDN is not marked connected, no branch sets linkProperties, so an empty
            // set is returned.
            if ((NetInterfaceType.MOBILE_EPDN == networkInterfaceIdentifier) && (true == mInterfacesConnectedState.containsKey(networkInterfaceIdentifier))
                    && (true == mInterfacesConnectedState.get(networkInterfaceIdentifier)) ){
                Log.d(LOG_TAG, "EMERGENCY PDN Linkproperties [");
                retVal.addAll(mEPDNIPAddress);
            } else if (NetInterfaceType.MOBILE == networkInterfaceIdentifier) {
                linkProperties = getLinkProperties.invoke(mConnectivityManager, ConnectivityManager.TYPE_MOBILE);
                Log.d(LOG_TAG, "Internet PDN Linkproperties [" + linkProperties + "]");

            } else if (NetInterfaceType.MOBILE_IMS == networkInterfaceIdentifier) {
                linkProperties = getLinkProperties.invoke(mConnectivityManager, TYPE_MOBILE_IMS);
                Log.d(LOG_TAG, "IMS PDN Linkproperties [" + linkProperties + "]");
            } else if (NetInterfaceType.WIFI == networkInterfaceIdentifier) {
                linkProperties = getLinkProperties.invoke(mConnectivityManager, ConnectivityManager.TYPE_WIFI);
                Log.d(LOG_TAG, "WIFI Linkproperties [" + linkProperties + "]");
            }
            if (linkProperties != null) {
                // getAddresses is found on the runtime class of the returned object and its result
                // is cast to a collection of InetAddress.
                Collection<InetAddress> collectionIpAddr = (Collection<InetAddress>) linkProperties.getClass()
                        .getMethod("getAddresses").invoke(linkProperties);

                for (InetAddress inetAddress : collectionIpAddr) {
                    Log.d(LOG_TAG, "getIpAddressFromLinkProp: inetAddress :" + inetAddress);
                    // Null and loopback entries are dropped. Only addresses whose host text parses
                    // as IPv4 or IPv6 are kept.
                    if (inetAddress != null && !inetAddress.isLoopbackAddress()) {
                        Log.d(LOG_TAG, "getIpAddressFromLinkProp:  inetAddress IP:"
                                + inetAddress.getHostAddress());
                        if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                            retVal.add(inetAddress);
                        } else if (InetAddressUtils.isIPv6Address(inetAddress.getHostAddress())) {
                            retVal.add(inetAddress);
                        }
                    }
                }
            }
        } catch (InvocationTargetException ex) {
            Log.e(LOG_TAG, ex.toString());
        } catch (IllegalAccessException ex) {
            Log.e(LOG_TAG, ex.toString());
        } catch (NoSuchMethodError ex) {
            Log.e(LOG_TAG, ex.toString());
        } catch (NoSuchMethodException ex) {
            Log.e(LOG_TAG, ex.toString());
        }
        return retVal;
    }

    @Override
    public boolean getRoaming(NetInterfaceType networkInterfaceIdentifier) {
        checkNotNull(networkInterfaceIdentifier, "'networkInterfaceIdentifier' can't be null.");
        boolean retVal = false;

        // Wi-Fi always reports false.
        if (NetInterfaceType.WIFI != networkInterfaceIdentifier) {
            //getting NetworkInfo of active network irrespective of it's belonging to the given network interface type.
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();

            // Roaming is read only from a connected active network; otherwise false is returned.
            if (networkInfo != null && networkInfo.isConnected()) {
                retVal = networkInfo.isRoaming();
            } else {
                Log.d(LOG_TAG, "getRoaming() No active network found to check roaming state.");
            }
        }

        return retVal;
    }

    @Override
    public BearerType getBearerType(NetInterfaceType networkInterfaceIdentifier) {
        checkNotNull(networkInterfaceIdentifier, "'networkInterfaceIdentifier' can't be null.");
        final BearerType bearerType;
        
        // Wi-Fi and MOBILE_EPDN have fixed bearers. Every other interface uses the telephony
        // network type of the device.
        if (NetInterfaceType.WIFI == networkInterfaceIdentifier) {
            bearerType = BearerType.WIFI;
        } else if (networkInterfaceIdentifier == NetInterfaceType.MOBILE_EPDN) {
            bearerType = BearerType.EMERGENCY;
        } else {
            int networkType = mTelephonyManager.getNetworkType();
            BearerType tmpType = BearerType.UMTS;

            Log.d(LOG_TAG, "mTelephonyManager.getNetworkType() := " + networkType);
            // Several radio types share one bearer. For example, NETWORK_TYPE_CDMA maps to UMTS,
            // and NETWORK_TYPE_HSPAP maps to HSPA.
            switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                tmpType = BearerType.GPRS;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                tmpType = BearerType.EDGE;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                tmpType = BearerType.UMTS;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                tmpType = BearerType.HSPA;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                tmpType = BearerType.LTE;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                tmpType = BearerType.EHRPD;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                // Unsupported type: fall back to the last reported bearer, else UMTS
                Log.d(LOG_TAG, "getBearerType() Unsupported bearer type " + networkType + " reported!");

                // For example, after LTE has been reported, a later NETWORK_TYPE_UNKNOWN still
                // yields LTE.
                if (null != mLastNetworkState) {
                    Log.d(LOG_TAG, "getBearerType() Returning last reported bearer state: " + mLastNetworkState.toString());
                    tmpType = mLastNetworkState;
                } else {
                    Log.d(LOG_TAG, "getBearerType() Defaulting to: " + BearerType.UMTS.toString());
                    tmpType = BearerType.UMTS;
                }

                break;
            }

            // Every result from the telephony path is stored, including fallback ones, so the last
            // known bearer survives later unknown readings.
            mLastNetworkState = tmpType;
            
            bearerType = tmpType;
        }

        return bearerType;
    }
    /**
     * Shared by every non-Wi-Fi, non-emergency query and stays null until the first such call.
     */
    private BearerType mLastNetworkState = null;

    @Override
    public ServiceType getServiceType(NetInterfaceType networkInterfaceIdentifier){
        checkNotNull(networkInterfaceIdentifier, "'networkInterfaceIdentifier' can't be null.");
        // Every interface reports PS.
        return ServiceType.PS;
    }

    @Override
    public synchronized boolean getConnected(NetInterfaceType networkInterfaceIdentifier) {
        checkNotNull(networkInterfaceIdentifier, "'networkInterfaceIdentifier' can't be null.");
        // No report for an interface means disconnected.
        if(false == mInterfacesConnectedState.containsKey(networkInterfaceIdentifier)){
            return false;
        }
        return mInterfacesConnectedState.get(networkInterfaceIdentifier);
    }

    /**
     * Reads three string-array extras. It clears the emergency addresses before parsing the new
     * ones, then replaces the pcscf list, updates the route table, and marks MOBILE_EPDN connected
     * and posts an event only if at least one address parsed. When none parse, the connected flag
     * keeps its previous value and no event is posted.
     */
    private void handleEmergencyPDNConnect(Intent intent){

       Log.d(LOG_TAG, "handleEmergencyPDNConnect");
        String[] pcscfAddressArray = intent.getStringArrayExtra("pcscf");
        String [] emergencyLocalIP = intent.getStringArrayExtra("epdn_ip");
        String[] intfName = intent.getStringArrayExtra("intfName");
        try {
            mEPDNIPAddress.clear();
            updateEmergencyIpList(emergencyLocalIP);
            updatePCSCFAddress(NetInterfaceType.MOBILE_EPDN, pcscfAddressArray);
            Utils.updatePCSCFAddressToRouteTable(pcscfAddressArray, intfName);
            if(mEPDNIPAddress.size() > 0) {
				//posting the event if there is ip address
                mInterfacesConnectedState.put(NetInterfaceType.MOBILE_EPDN, true);
                postEpdnEvent();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * Emergency events skip hysteresis and are posted on the business thread as soon as that
     * thread runs the Runnable.
     */
    private void postEpdnEvent(){
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEventBus.post(new NetworkStateEvent(NetInterfaceType.MOBILE_EPDN));
            }
        });
    }

    /**
     * Null, empty and non-address entries are skipped without error. A null array adds nothing.
     */
    private void updateEmergencyIpList(String [] localIpList) throws UnknownHostException {
        if(null != localIpList) {
            for( String ipAddr : localIpList) {
                if(null != ipAddr && ipAddr.length() > 0) {
                    if( InetAddressUtils.isIPv4Address(ipAddr)) {
                        mEPDNIPAddress.add(InetAddress.getByName(ipAddr));
                    } else if (InetAddressUtils.isIPv6Address(ipAddr)) {
                        mEPDNIPAddress.add(InetAddress.getByName(ipAddr));
                    }
                }
            }
        }
    }

    private void updatePCSCFAddress(NetInterfaceType netInterfaceType, String[] pcscfIpList) {
        if (netInterfaceType != NetInterfaceType.MOBILE_EPDN) {
            throw new UnsupportedOperationException("updatePCSCFAddress not handled for this case");
        }
        List<String> pcscfAddressList = mPcscfAddressMapping.get(netInterfaceType);
        pcscfAddressList.clear();
        if (pcscfIpList != null) {
            for (String ipAddr : pcscfIpList) {
                if (isValidIp(ipAddr)) {
                    pcscfAddressList.add(ipAddr);
                }
            }
        }
    }

    /**
     * The stored emergency addresses stay, but getIpAddressList ignores them while MOBILE_EPDN is
     * marked disconnected.
     */
    private void handleEmergencyPDNDisconnect(){
       mInterfacesConnectedState.put(NetInterfaceType.MOBILE_EPDN, false);
       postEpdnEvent();
    }

    @Override
    public IDedicatedBearerRequest requestDedicatedBearer(DedicatedPDNType pdnType){
        checkNotNull(pdnType, "DedicatedPDNType cannot be null");
        DedicatedPDNRequestState state = null;
        Integer count = mDedicatedInterfacesRequestCount.get(pdnType);

        // The count is never below zero because release clamps it, so one of the two branches
        // always sets the state.
        if (count == 0) {
            state = mDedicatedPDNController.startDedicatedBearer(pdnType);
        } else if(count > 0) {//if state is AlreadyActive no need of checking
            state = DedicatedPDNRequestState.APN_REQUEST_SUCCESS;
        }

        // Only a successful outcome is counted, so a failed start does not hold the bearer open.
        if (state == DedicatedPDNRequestState.APN_REQUEST_SUCCESS) {
            count += 1;
            mDedicatedInterfacesRequestCount.put(pdnType, count);
        }
        // A handle is returned even on failure so the caller can read the state. Releasing a
        // failed handle throws.
        return new DedicatedBearerRequestImpl(state, pdnType, this);
    }

    /**
     * Lowers the reference count and stops the bearer when it reaches zero. When the count is
     * already 0, it goes to -1 and is clamped back to 0 without a stop call.
     */
    private void releaseDedicatedBearer(DedicatedPDNType pdnType){
        checkNotNull(pdnType, "DedicatedPDNType cannot be null");
        Integer count = mDedicatedInterfacesRequestCount.get(pdnType);
        count -= 1;
        if(count < 0)
            count = 0;
        else if(count == 0)//Request stop only when count became zero
            mDedicatedPDNController.stopDedicatedBearer(pdnType);
        mDedicatedInterfacesRequestCount.put(pdnType, count);
    }
    /**
     * Resets the apn reference count to zero; the bearer is
     * stopped if it was in use and the reason is an apn failure.
    */
    private void resetDedicatedBearerForcedOnDisconnect(DedicatedPDNType pdnType, String reason){
        checkNotNull(pdnType, "DedicatedPDNType cannot be null");
        Integer count = mDedicatedInterfacesRequestCount.get(pdnType);
        if(count > 0 && REASON_APN_FAILED.equals(reason)){
            mDedicatedPDNController.stopDedicatedBearer(pdnType);
        }
        // reset to zero
        count = 0;
        mDedicatedInterfacesRequestCount.put(pdnType, count);
    }

    /**
     * Event posted on the bus for one interface. Two events for the same interface are equal and
     * share a hash code.
     */
    public static class NetworkStateEvent implements INetworkStateEvent {
        private NetInterfaceType
                mInterfaceIdentifier = null;

        public NetworkStateEvent(NetInterfaceType interfaceIdentifier) {
            mInterfaceIdentifier = interfaceIdentifier;
        }

        @Override
        public NetInterfaceType getNetworkInterfaceIdentifier() {
            return mInterfaceIdentifier;
        }

        @Override
        public boolean equals(Object networkStateEventObject) {
            boolean retVal = false;

            if (networkStateEventObject instanceof NetworkStateEvent) {
                NetworkStateEvent inObj = (NetworkStateEvent) networkStateEventObject;
                retVal = this.mInterfaceIdentifier.equals(inObj.mInterfaceIdentifier);
            }

            return retVal;
        }

        @Override
        public int hashCode() {
            return mInterfaceIdentifier.hashCode();
        }
    }
    @Override

    public List<String> getPcscfAddress(NetInterfaceType networkInterfaceIdentifier) {
        // Only MOBILE_EPDN is supported, and the returned list is the same object that
        // updatePCSCFAddress changes in place.
        if (networkInterfaceIdentifier != NetInterfaceType.MOBILE_EPDN) {
            throw new UnsupportedOperationException("getPcscfAddress not handled for this case");
        }
        return mPcscfAddressMapping.get(networkInterfaceIdentifier);
    }

    /**
     * Every DedicatedPDNType starts at 0, so requestDedicatedBearer takes the start branch on its
     * first call.
     */
    private void initDedicatedIntfReqCountMap(){
        for(DedicatedPDNType pdnType:DedicatedPDNType.values()){
            mDedicatedInterfacesRequestCount.put(pdnType, 0);
        }
    }
    /**
     * Only MOBILE_EPDN gets a list. That matches the guards in getPcscfAddress and
     * updatePCSCFAddress.
     */
    private void initPcscfAddressMap() {
        mPcscfAddressMapping = new EnumMap<NetInterfaceType, List<String>>(NetInterfaceType.class);
        mPcscfAddressMapping.put(NetInterfaceType.MOBILE_EPDN, new ArrayList<String>());
    }

    private boolean isValidIp(String addr) {
        if (addr != null && addr.length() > 0) {
            for (String ip: INVALID_IP_COLLEC) {
                if (ip.equals(addr)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
