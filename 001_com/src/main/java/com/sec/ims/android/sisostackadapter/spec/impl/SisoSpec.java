/*
 * Drives one network bearer interface through a state machine that follows the IMS stack's bearer
 * and registration lifecycle. Callers feed connectivity reports, bearer register, deregister and
 * start notifications, and registration status indications into the public notify methods, which
 * all delegate to the current ISpecState. Each state decides which RAT controller calls to make,
 * such as service changed, network info, or PPP open and closed, most of them on the business
 * thread, and which state comes next. The states share the outer fields that hold the last
 * addresses, network and service types and connection flag, so later states read what earlier
 * reports stored. The normal path is Off, AwaitingConnection, ConnectionAvailable, Started, then
 * Registered, and a disconnect leads through Closing back to Off.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.samsung.rcs.enablers.RcsRatController;
import com.samsung.rcs.enablers.SlickStatusNotification;
import com.sec.ims.android.sisostackadapter.configuration.impl.IPCOIpGetter;
import com.sec.ims.android.sisostackadapter.enablers.RatControllerEnablers;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpec;
import com.sec.ims.common.external.engine.INetworkTransition;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.controller.events.RegistrationFailure;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used for communicating with SlickStack on one NWK (SISO) interface.
 */
public class SisoSpec implements ISisoSpec, INetworkTransition.INetworkTransitionEvent {
    /**
     * Bearer type served by this instance, fixed at construction; it tags every log line and is
     * the first argument of every RAT controller call.
     */
    private final RcsRatController.XANNwkSvcType mNwkSvcType;
    /**
     * Services attached by the owner; as an EnumSet it holds no duplicates. RegisteredState
     * reports this very set as its registered services, and failure events list every member.
     */
    private final Set<CoreService> mAttachedServices;
    /**
     * Receivers of registration state changes; as a HashSet, adding the same listener twice still
     * gives only one callback per change.
     */
    private final Set<IRegistrationStateSupplier.IRegistrationStatusListener> mRegistrationStateListeners;
    /**
     * Interface type derived once from mNwkSvcType in the constructor; it is used for failure
     * events and for the P-CSCF address lookup.
     */
    private final INetworkState.NetInterfaceType mNetIfType;
    private final int mId;
    private final RatControllerEnablers mRatControllerEnablers;
    private final IBusinessExecutor mBusinessExecutor;
    private final IEventNotifier mEventNotifier;
    private final ISystemProperties mSystemProperties;
    private final IPCOIpGetter mPCOIpGetter;

    /**
     * Address list from the latest notifyNetworkState, null until the first report;
     * RegisteredState compares each new list against it to tell an address change from a pure
     * network type change.
     */
    private List<InetAddress> mLastInetAddrList;
    private RcsRatController.XANNetworkInfoType mLastNetworkType;
    /**
     * Connection flag from the latest network report, false until one arrives;
     * AwaitingConnectionState and ConnectionAvailableState branch on it rather than on a call
     * argument.
     */
    private boolean mLastConnected;
    /**
     * Service type from the latest network report; ConnectionAvailableState sends it to the RAT
     * controller when it is entered.
     */
    private RcsRatController.XANSvcType mLastSvcType;
    /**
     * Current state, starting as OffState; only changeState replaces it.
     */
    private ISpecState mSpecState;
    /**
     * Raw last indication from the stack; it is stored before the state handles the value, so it
     * is kept even when the state then throws.
     */
    private SlickStatusNotification.XanImsSystemStatusIndType mStackState;
    private RcsRatController.XANNetworkInfoType mCurrentNetworkType;
    /**
     * Bus on which network transition events are posted from the business thread.
     */
    private IEventBus mEventSender;
    private static final String LOG_TAG = SisoSpec.class.getSimpleName();

    /**
     * Every dependency must be non-null and specId must be above zero; a violation throws
     * IllegalArgumentException before any field is assigned.
     */
    @Inject
    public SisoSpec(@Assisted final RcsRatController.XANNwkSvcType nwkSvcType,
                    @Assisted final Integer specId,
                    final RatControllerEnablers ratControllerEnablers,
                    final IBusinessExecutor businessExecutor,
                    final IEventNotifier eventNotifier,
                    final ISystemProperties sysProp,
                    final ITypeTranslator<RcsRatController.XANNwkSvcType, INetworkState.NetInterfaceType> xanInterfaceTypeTranslator,
                    final IPCOIpGetter pcoIpGetter,
                    final IEventBus eventBus) {
        Preconditions.checkArgument(ratControllerEnablers != null, "ratControllerEnablers can't be NULL");
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be NULL");
        Preconditions.checkArgument(nwkSvcType != null, "nwkSvcType can't be NULL");
        Preconditions.checkArgument(eventNotifier != null, "eventNotifier can't be NULL");
        Preconditions.checkArgument(specId != null, "specId can't be NULL");
        Preconditions.checkArgument(xanInterfaceTypeTranslator != null, "xanInterfaceTypeTranslator can't be NULL");
        Preconditions.checkArgument(sysProp != null);
        Preconditions.checkArgument(specId > 0, "specId must be greater then 0");
        Preconditions.checkArgument(pcoIpGetter != null, "pcoIpGetter can't be NULL");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL");

        this.mRatControllerEnablers = ratControllerEnablers;
        this.mBusinessExecutor = businessExecutor;
        this.mEventNotifier = eventNotifier;
        this.mSystemProperties = sysProp;
        this.mPCOIpGetter = pcoIpGetter;
        this.mRegistrationStateListeners = new HashSet<>();
        this.mNwkSvcType = nwkSvcType;
        this.mNetIfType = xanInterfaceTypeTranslator.translate(this.mNwkSvcType);
        this.mAttachedServices = EnumSet.noneOf(CoreService.class);
        this.mId = specId;
        this.mLastConnected = false;
        this.mStackState = SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NONE;
        // Starting in OffState means the first bearer event must be notifyStackBearerRegisterAn,
        // because a deregister in this state throws.
        this.mSpecState = new OffState();
        this.mEventSender = eventBus;
    }

    @Override
    public  RcsRatController.XANNwkSvcType getNetworkBearerType() {
        return mNwkSvcType;
    }

    @Override
    public int getSpecId() {
        return mId;
    }

    /**
     * Attaching or detaching services never changes the state or notifies listeners; it only
     * changes what later registered-service views and failure events contain.
     */
    @Override
    public void attachService(final CoreService service) {
        Preconditions.checkArgument(service != null, "service can't be NULL");
        mAttachedServices.add(service);
    }

    @Override
    public void attachServices(final Collection<CoreService> services) {
        Preconditions.checkArgument(services != null, "services can't be NULL");
        mAttachedServices.addAll(services);
    }

    @Override
    public void detachService(final CoreService service) {
        Preconditions.checkArgument(service != null, "service can't be NULL");
        mAttachedServices.remove(service);
    }

    @Override
    public void detachServices(final Collection<CoreService> services) {
        Preconditions.checkArgument(services != null, "services can't be NULL");
        mAttachedServices.removeAll(services);
    }

    /**
     * Depends only on the current state: READY for Off, AwaitingConnection and Registered, and
     * MODIFYING for Started, ConnectionAvailable, Closing and BearerLost.
     */
    @Override
    public IRegistrationStateSupplier.RegistrationState getRegistrationState() {
        return mSpecState.getRegistrationState();
    }

    /**
     * In RegisteredState the view wraps the live attached set, so later attach or detach calls
     * show through it; in every other state it is empty.
     */
    @Override
    public Set<CoreService> getRegisteredServices() {
        return Collections.unmodifiableSet(mSpecState.getRegisteredServices());
    }

    @Override
    public Set<CoreService> getAttachedServices() {
        return Collections.unmodifiableSet(mAttachedServices);
    }

    /**
     * Every state first stores these values in the shared fields through BaseSpecState, then
     * reacts according to its own rules.
     */
    @Override
    public void notifyNetworkState(boolean connected, final List<InetAddress> inetAddressList, final RcsRatController.XANNetworkInfoType networkType, final RcsRatController.XANSvcType svcType) {
        mSpecState.notifyNetworkState(connected, inetAddressList, networkType, svcType);
    }

    /**
     * Only OffState accepts this; every other state throws IllegalStateException through
     * BaseSpecState.
     */
    @Override
    public void notifyStackBearerRegisterAn(final long nwkBearerId, final RcsRatController.XANSvcType svcType) {
        mSpecState.notifyStackBearerRegisterAn(nwkBearerId, svcType);
    }

    @Override
    public void notifyStackBearerDeregisterAn(final long nwkBearerId) {
        mSpecState.notifyStackBearerDeregisterAn(nwkBearerId);
    }

    /**
     * Only ConnectionAvailableState handles bearer start; elsewhere it throws
     * IllegalStateException.
     */
    @Override
    public void notifyStackBearerNwkStart(final long nwkBearerId, final long nwkBearerContextId) {
        mSpecState.notifyStackBearerNwkStart(nwkBearerId, nwkBearerContextId);
    }

    @Override
    public void onRegistartionStatusUpdate(final SlickStatusNotification.XanImsSystemStatusIndType eIndType) {
        // Recorded before delegating so getStackState reflects the stack even when the current
        // state rejects the value.
        mStackState = eIndType;
        mSpecState.onRegistartionStatusUpdate(eIndType);
    }

    @Override
    public void addRegistrationStateListener(IRegistrationStateSupplier.IRegistrationStatusListener registrationStateChangeListener) {
        mRegistrationStateListeners.add(registrationStateChangeListener);
    }

    @Override
    public void removeRegistrationStateListener(IRegistrationStateSupplier.IRegistrationStatusListener registrationStateChangeListener) {
        mRegistrationStateListeners.remove(registrationStateChangeListener);
    }

    @Override
    public SlickStatusNotification.XanImsSystemStatusIndType getStackState() {
        return mStackState;
    }

    /**
     * Iterates the listener set directly, so a listener must not add or remove listeners from
     * inside its callback.
     */
    private void notifyStateChange() {
        for (final IRegistrationStateSupplier.IRegistrationStatusListener listener : mRegistrationStateListeners) {
            listener.onRegistrationStatusChange();
        }
    }

    /**
     * Listeners fire only when the READY or MODIFYING value differs: Started to Registered fires,
     * Started to Closing does not. onEntry may start a nested change, so from Registered a
     * deregister enters BearerLost, whose onEntry moves to Off and notifies; the outer call then
     * notifies again, giving two callbacks that end in READY.
     */
    private void changeState(final ISpecState newState) {
        boolean fireOnRegStatusChange = false;
        if (mSpecState.getRegistrationState() != newState.getRegistrationState()) {
            fireOnRegStatusChange = true;
        }

        Log.d(LOG_TAG, String.format("[%s] changeState(%s)", mNwkSvcType, newState.getClass().getSimpleName()));
        // The new state becomes current before onEntry runs, so a change requested inside onEntry
        // replaces it and is not overwritten afterwards.
        mSpecState = newState;
        mSpecState.onEntry();

        if (fireOnRegStatusChange) {
            notifyStateChange();
        }
    }

    /**
     * Maps each attached service to a one-element set holding this interface; with no services
     * attached the event carries an empty map.
     */
    private void sendRegistrationFailureEvent(final RegistrationFailure.Reason reason) {
        final Map<CoreService, Set<INetworkState.NetInterfaceType>> services = new HashMap<CoreService, Set<INetworkState.NetInterfaceType>>();
        for (final CoreService service : mAttachedServices) {
            services.put(service, new HashSet<INetworkState.NetInterfaceType>());
            services.get(service).add(mNetIfType);
        }
        final RegistrationFailure event = new RegistrationFailure(reason, services);
        mEventNotifier.postEvent(event);
    }
    /**
     * Always returns two entries filled from the first two addresses; later addresses are ignored,
     * and a one-address list leaves the second entry as constructed. The type is IPv4 unless the
     * address is an Inet6Address.
     */
    private RcsRatController.XAN_SelfIPAddrList[] getSelfIpList() {
        RcsRatController.XAN_SelfIPAddrList[] ipList = {new RcsRatController.XAN_SelfIPAddrList(), new RcsRatController.XAN_SelfIPAddrList()};
        Log.d(LOG_TAG, "IpList = "+ mLastInetAddrList.toString());
        if (null != mLastInetAddrList && !mLastInetAddrList.isEmpty()) {
            final InetAddress inetAddress = mLastInetAddrList.get(0);
            ipList[0].ipAddr = inetAddress.getHostAddress();
            ipList[0].iPType = RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4.toString();
            if (inetAddress instanceof Inet6Address) {
                ipList[0].iPType = RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6.toString();
            }
            if (mLastInetAddrList.size() > 1) {
                final InetAddress inetAddress2 = mLastInetAddrList.get(1);
                ipList[1].ipAddr = inetAddress2.getHostAddress();
                ipList[1].iPType = RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP4.toString();
                if (inetAddress2 instanceof Inet6Address) {
                    ipList[1].iPType = RcsRatController.XanImsIPAddrType.XAN_IMS_ADDR_IP6.toString();
                }
            }
        }
        return ipList;
    }

    /**
     * The spec itself also serves as a network transition event, reading the same shared fields as
     * the states.
     */
    @Override
    public RcsRatController.XANNetworkInfoType getPreviousNetworkInfoType() {
        return this.mLastNetworkType;
    }

    @Override
    public RcsRatController.XANNetworkInfoType getCurrentNetworkInfoType() {
        return this.mCurrentNetworkType;
    }

    /**
     * One method per outer notification; changeState calls onEntry right after a state becomes
     * current.
     */
    interface ISpecState {
        IRegistrationStateSupplier.RegistrationState getRegistrationState();

        Set<CoreService> getRegisteredServices();

        void onEntry();
        void notifyStackBearerRegisterAn(long nwkBearerId, RcsRatController.XANSvcType svcType);

        void notifyStackBearerDeregisterAn(long nwkBearerId);

        void notifyNetworkState(boolean connected, List<InetAddress> inetAddressList, RcsRatController.XANNetworkInfoType networkType, RcsRatController.XANSvcType svcType);

        void notifyStackBearerNwkStart(long nwkBearerId, long nwkBearerContextId);

        void onRegistartionStatusUpdate(SlickStatusNotification.XanImsSystemStatusIndType eIndType);
    }

    /**
     * Defaults for every state: READY, no registered services, network data stored, and an
     * IllegalStateException for register, start and status calls. Deregister has no default, so
     * each concrete state decides it.
     */
    abstract class BaseSpecState implements ISpecState {
        @Override
        public void onEntry() {
        }

        @Override
        public void notifyNetworkState(final boolean connected, List<InetAddress> inetAddressList, final RcsRatController.XANNetworkInfoType networkType, final RcsRatController.XANSvcType svcType) {
            // Overwrites all shared network fields unconditionally, including mCurrentNetworkType,
            // so an override that needs the old values must read them before calling this.
            mLastInetAddrList = inetAddressList;
            mLastNetworkType = networkType;
            mCurrentNetworkType = mLastNetworkType;
            mLastSvcType = svcType;
            mLastConnected = connected;
        }

        @Override
        public IRegistrationStateSupplier.RegistrationState getRegistrationState() {
            return IRegistrationStateSupplier.RegistrationState.READY;
        }

        @Override
        public Set<CoreService> getRegisteredServices() {
            return Collections.emptySet();
        }

        @Override
        public void notifyStackBearerRegisterAn(long nwkBearerId, RcsRatController.XANSvcType svcType) {
            throw new IllegalStateException(String.format("[%s] Can't be called in %s", mNwkSvcType, getClass().getSimpleName()));
        }

        @Override
        public void notifyStackBearerNwkStart(final long nwkBearerId, final long nwkBearerContextId) {
            throw new IllegalStateException(String.format("[%s] Can't be called in %s", mNwkSvcType, getClass().getSimpleName()));
        }

        @Override
        public void onRegistartionStatusUpdate(final SlickStatusNotification.XanImsSystemStatusIndType eIndType) {
            throw new IllegalStateException(String.format("[%s] Can't be called in %s, eIndType=%s", mNwkSvcType, getClass().getSimpleName(), eIndType));
        }
    }

    /**
     * Registration complete: READY is inherited and the attached services count as registered.
     */
    class RegisteredState extends BaseSpecState {
        @Override
        public Set<CoreService> getRegisteredServices() {
            return mAttachedServices;
        }

        /**
         * Records both types, tells the RAT controller the new type on the calling thread, then
         * posts a transition event from the business thread. The posted event reads the outer
         * fields when its getters are called, so a later network report changes what subscribers
         * see.
         */
        private void handleSmoothNetworkTransition(final RcsRatController.XANNetworkInfoType previousNetworkType, final  RcsRatController.XANNetworkInfoType currentNetworkType) {
            Log.w(LOG_TAG, String.format("[%s] handleSmoothNetworkTransition called in %s", previousNetworkType, currentNetworkType));
            mLastNetworkType = previousNetworkType;
            mCurrentNetworkType = currentNetworkType;
            mRatControllerEnablers.svcIndicateNwkInfo(mNwkSvcType, currentNetworkType);
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mEventSender.post(new INetworkTransition.INetworkTransitionEvent() {
                     @Override
                     public RcsRatController.XANNetworkInfoType getPreviousNetworkInfoType() {
                             return mLastNetworkType;
                     }

                     @Override
                     public RcsRatController.XANNetworkInfoType getCurrentNetworkInfoType() {
                             return mCurrentNetworkType;
                     }
                    });
                }
            });
        }

        @Override
        public void notifyNetworkState(final boolean connected, List<InetAddress> inetAddressList,
                final RcsRatController.XANNetworkInfoType networkType, final RcsRatController.XANSvcType svcType) {
            // Captured before super overwrites the shared fields, since the comparisons below need
            // the old values.
            final RcsRatController.XANNetworkInfoType previousInfoType = mCurrentNetworkType;
            final List<InetAddress> previousAddrList = mLastInetAddrList;
            super.notifyNetworkState(connected, inetAddressList, networkType, svcType);

            // The state stays only when still connected with an equal address list, and
            // List.equals depends on order, so [a, b] followed by [b, a] leads to Closing. With an
            // equal list, a change of network type is handled as a smooth transition and the same
            // type does nothing.
            if (connected && inetAddressList.equals(previousAddrList)) {
                Log.d(LOG_TAG, "notifyNetworkState Current Network type : " + networkType);
                Log.d(LOG_TAG, "notifyNetworkState Previous Network type : " + previousInfoType);
                if (!networkType.equals(previousInfoType)) {
                  handleSmoothNetworkTransition(previousInfoType, networkType);
                }
            }
            else {
                changeState(new ClosingState());
            }
        }

        @Override
        public void onRegistartionStatusUpdate(final SlickStatusNotification.XanImsSystemStatusIndType eIndType) {
            // READY, ready for app registration and OTHER are no-ops; NONE and 403 retry drop back
            // to Started quietly; each failure posts its mapped reason and then drops to Started.
            // Any other value throws IllegalArgumentException, after mStackState has already been
            // updated.
            if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.OTHER
                    || eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_READY
                    || eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_RDY_FOR_APP_REG) {
                // Ignore
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NONE) {
                changeState(new StartedState());
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.OTHER_FAILURE);
                changeState(new StartedState());
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_REG_CONNECT_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.REG_CONNECT_FAILURE);
                changeState(new StartedState());
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_AUTH_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.REG_AUTH_FAILURE);
                changeState(new StartedState());
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_DNS_CONNECT_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.DNS_CONNECT_FAILURE);
                changeState(new StartedState());
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_403_RETRY) {
                changeState(new StartedState());
            } else {
                throw new IllegalArgumentException("Not allowed in RegisteredState: " + eIndType);
            }
        }

        @Override
        public void notifyStackBearerDeregisterAn(final long nwkBearerId) {
            // Losing the bearer while registered goes through BearerLostState, which lands in
            // OffState at once.
            Log.w(LOG_TAG, String.format("[%s] notifyStackBearerDeregisterAn called in %s", mNwkSvcType, getClass().getSimpleName()));
            changeState(new BearerLostState());
        }
    }

    /**
     * Registration is in progress here, so the state reports MODIFYING.
     */
    class StartedState extends BaseSpecState {
        @Override
        public IRegistrationStateSupplier.RegistrationState getRegistrationState() {
            return IRegistrationStateSupplier.RegistrationState.MODIFYING;
        }

        @Override
        public void notifyNetworkState(final boolean connected, final List<InetAddress> inetAddressList,
                final RcsRatController.XANNetworkInfoType networkType, final RcsRatController.XANSvcType svcType) {
            super.notifyNetworkState(connected, inetAddressList, networkType, svcType);

            // While connected, each report updates the RAT controller's network type on the
            // calling thread; a disconnect starts closing.
            if (connected) {
                mCurrentNetworkType = networkType;
                mRatControllerEnablers.svcIndicateNwkInfo(mNwkSvcType, networkType);
            }
            else {
                changeState(new ClosingState());
            }

        }

        @Override
        public void onRegistartionStatusUpdate(final SlickStatusNotification.XanImsSystemStatusIndType eIndType) {
            // Only READY advances the state; the four failures post an event but stay in Started,
            // the three listed indications are ignored, and anything else throws RuntimeException.
            if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_READY) {
                changeState(new RegisteredState());
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_AUTH_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.REG_AUTH_FAILURE);
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_DNS_CONNECT_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.DNS_CONNECT_FAILURE);
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_REG_CONNECT_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.REG_CONNECT_FAILURE);
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_FAILURE) {
                sendRegistrationFailureEvent(RegistrationFailure.Reason.OTHER_FAILURE);
            } else if (eIndType == SlickStatusNotification.XanImsSystemStatusIndType.OTHER
                    || eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_RDY_FOR_APP_REG
                    || eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_403_RETRY) {
                // Ignore
            } else {
                throw new RuntimeException("Not supported in StartedState: " + eIndType);
            }
        }

        @Override
        public void notifyStackBearerDeregisterAn(final long nwkBearerId) {
            Log.w(LOG_TAG, String.format("[%s] notifyStackBearerDeregisterAn called in %s", mNwkSvcType, getClass().getSimpleName()));
            // Same path as in RegisteredState: through BearerLostState straight to OffState.
            changeState(new BearerLostState());
        }
    }

    /**
     * Bearer registered and network connected, waiting for the stack to start the bearer; it does
     * not override notifyNetworkState, so reports here only update the shared fields.
     */
    class ConnectionAvailableState extends BaseSpecState {
        @Override
        public void onEntry() {
            super.onEntry();
            // The runnable reads mLastSvcType when it runs on the business thread, not when the
            // state was entered.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mRatControllerEnablers.svcIndicateSvcChanged(mNwkSvcType, mLastSvcType);
                }
            });
        }

        @Override
        public IRegistrationStateSupplier.RegistrationState getRegistrationState() {
            return IRegistrationStateSupplier.RegistrationState.MODIFYING;
        }

        @Override
        public void notifyStackBearerNwkStart(final long nwkBearerId, final long nwkBearerContextId) {
            // A disconnect reported while in this state only clears mLastConnected, so the flag is
            // checked here to choose between opening and closing.
            if (mLastConnected){
                // Self and PCO address lists are built on the calling thread and captured by the
                // runnable, while the network type and address count are read when it runs.
                final RcsRatController.XAN_SelfIPAddrList[] selfIpList = getSelfIpList();
                final RcsRatController.XAN_PCOIpAddrList[] pcoIpList = mPCOIpGetter.getPCSCFIpAddresses(mNetIfType, mLastNetworkType);
                // A missing PCO list is only logged; the same array, even if null, is still passed
                // to svcIndicatePppOpen.
                if (null == pcoIpList || pcoIpList.length == 0) {
                    Log.d(LOG_TAG, " No PCO Address Found");
                }

                // The property value is only logged and is not passed to the stack.
                final String emergencyPcscfAddr = mSystemProperties.get("VZW_EMERGENCY_PDN_PCSCF_ADDRESS");
                Log.d(LOG_TAG, "Address from emergency pdn : " + emergencyPcscfAddr);

                mBusinessExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network info goes to the RAT controller before PPP open, within the same
                        // runnable so the order is kept.
                        mRatControllerEnablers.svcIndicateNwkInfo(mNwkSvcType, mLastNetworkType);

                        mRatControllerEnablers.svcIndicatePppOpen(mNwkSvcType,
                            mLastInetAddrList.size(),
                            selfIpList,
                            pcoIpList);
                    }
                });

                // The move to Started does not wait for the queued runnable.
                changeState(new StartedState());
            } else {
                changeState(new ClosingState());
            }

        }

        @Override
        public void onRegistartionStatusUpdate(final SlickStatusNotification.XanImsSystemStatusIndType eIndType) {
            // Only NONE is accepted, and it changes nothing; any other value throws
            // IllegalArgumentException.
            Preconditions.checkArgument(
                eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NONE,
                "Not allowed in UnregisteringState: " + eIndType);
        }

        @Override
        public void notifyStackBearerDeregisterAn(final long nwkBearerId) {
            // A deregister before the bearer starts returns straight to OffState without a PPP
            // closed call.
            changeState(new OffState());
        }
    }

    /**
     * Tells the stack that PPP is closed and waits for the bearer to be deregistered.
     */
    class ClosingState extends BaseSpecState {
        @Override
        public void onEntry() {
            super.onEntry();
            // PPP closed is sent on the business thread each time this state is entered.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mRatControllerEnablers.svcIndicatePppClosed(mNwkSvcType);
                }
            });
        }

        @Override
        public IRegistrationStateSupplier.RegistrationState getRegistrationState() {
            return IRegistrationStateSupplier.RegistrationState.MODIFYING;
        }

        @Override
        public void onRegistartionStatusUpdate(final SlickStatusNotification.XanImsSystemStatusIndType eIndType) {
            // Only NONE is accepted, and it changes nothing; any other value throws
            // IllegalArgumentException.
            Preconditions.checkArgument(
                eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NONE,
                "Not allowed in UnregisteringState: " + eIndType);
        }

        @Override
        public void notifyStackBearerDeregisterAn(final long nwkBearerId) {
            // Network reports here are only recorded, so this deregister is the only way out of
            // ClosingState.
            changeState(new OffState());
        }
    }

    /**
     * State where bearer is lost; it moves straight on to OffState.
     */
    class BearerLostState extends BaseSpecState {
        @Override
        public void onEntry() {
            super.onEntry();
            // The move happens inside the enclosing changeState, so this state is never current
            // once that call returns.
            changeState(new OffState());
        }

        @Override
        public void notifyStackBearerDeregisterAn(long nwkBearerId) {
            // Unreachable in normal flow, since onEntry has already left this state.
            throw new IllegalStateException("Should never happen!");
        }

        @Override
        public IRegistrationStateSupplier.RegistrationState getRegistrationState() {
            return IRegistrationStateSupplier.RegistrationState.MODIFYING;
        }
    }

    /**
     * Bearer registered by the stack, waiting for a connected network report; it reports READY
     * from the base class.
     */
    class AwaitingConnectionState extends BaseSpecState {
        @Override
        public void onEntry() {
            super.onEntry();
            // If a connected report arrived before the bearer was registered, there is no wait and
            // the state moves on at once.
            if (mLastConnected){
                changeState(new ConnectionAvailableState());
            }
        }
        @Override
        public void notifyNetworkState(final boolean connected, final List<InetAddress> inetAddressList,
              final RcsRatController.XANNetworkInfoType networkType, final RcsRatController.XANSvcType svcType) {
            super.notifyNetworkState(connected, inetAddressList, networkType, svcType);

            // A disconnected report is only recorded and keeps waiting.
            if (connected) {
                changeState(new ConnectionAvailableState());
            }
        }

        @Override
        public void onRegistartionStatusUpdate(final SlickStatusNotification.XanImsSystemStatusIndType eIndType) {
            Preconditions.checkArgument(
                eIndType == SlickStatusNotification.XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_NONE,
                "Not allowed in UnregisteringState: " + eIndType);
        }

        @Override
        public void notifyStackBearerDeregisterAn(final long nwkBearerId) {
            // Deregistering before any connection returns to OffState with no RAT controller
            // calls.
            changeState(new OffState());
        }
    }

    /** Initial state, nothing started yet. Waits for the stack to register the bearer. */
    class OffState extends BaseSpecState {

        /**
         * Any bearer registration moves on; the bearer id and service type are not used here.
         */
        @Override
        public void notifyStackBearerRegisterAn(final long nwkBearerId, final RcsRatController.XANSvcType svcType) {
            changeState(new AwaitingConnectionState());
        }

        @Override
        public void notifyStackBearerDeregisterAn(final long nwkBearerId) {
            // Only a registered bearer can be deregistered, so this call in OffState throws.
            throw new IllegalStateException("deregisterAn called without registerAn");
        }

    }
}
