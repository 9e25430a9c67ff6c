/*
 * Keeps one spec per network bearer type, links services to those specs, and aggregates their
 * registration state with the RCS and VoLTE on/off controllers. The constructor creates four specs
 * up front, and every later lookup relies on them. enableRegistering must run before
 * disableRegistering, and the two must alternate. enableRegistering subscribes this object to the
 * event bus and replays the current enabled and network state. After that, the bus drives
 * onNetworkChange, onConfigurationUpdate and onEnabledStateChanged, each of which recomputes the
 * service-to-spec linkage. Stack callbacks are routed to a spec by bearer type or spec id, and the
 * handle getters give out a handle only while its service counts as registered.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsCapEx.ImsSvcEABAppConnHndl;
import com.samsung.rcs.enablers.RcsEuc.ImsSvcEUCAppConnHndl;
import com.samsung.rcs.enablers.RcsIsh;
import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.samsung.rcs.enablers.RcsRatController.XANSvcType;
import com.samsung.rcs.enablers.RcsRatController.XAN_CFG_Applist;
import com.samsung.rcs.enablers.RcsRatController.XanImsIPAddrType;
import com.samsung.rcs.enablers.RcsVsh.VshAssocHandle;
import com.samsung.rcs.enablers.SMSIMSSession.SMSAssocHandle;
import com.samsung.rcs.enablers.SlickStatusNotification.XanImsSystemStatusIndType;
import com.samsung.rcs.enablers.VolteMediaSession.VolteAssocHandle;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration.IConfigurationUpdateEvent;
import com.sec.ims.android.sisostackadapter.configuration.impl.IIPChooser;
import com.sec.ims.android.sisostackadapter.enablers.RatControllerEnablers;
import com.sec.ims.android.sisostackadapter.enablers.SlickStatusNotificationDispatcher.ISlickStatusListener;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition.IEnabledChangeEvent;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateController;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityController;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.ARcs;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.AVolte;
import com.sec.ims.android.sisostackadapter.spec.IRcsOnOffController;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.IRegistrationStatusListener;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.RegistrationState;
import com.sec.ims.android.sisostackadapter.spec.IServiceSpecPreferences;
import com.sec.ims.android.sisostackadapter.spec.IServiceSpecPreferences.IServiceToSpecLinkage;
import com.sec.ims.android.sisostackadapter.spec.ISisoAppRegisterer;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpec;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpecFactory;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpecMap;
import com.sec.ims.android.sisostackadapter.spec.ISpecManager;
import com.sec.ims.android.sisostackadapter.spec.IVolteOnOffController;
import com.sec.ims.android.sisostackadapter.spec.handles.IEabHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.handles.IEucHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.handles.IFtHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.handles.IImHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.handles.IIshHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.handles.ISMSHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.handles.IVoLTEHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.handles.IVshHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.impl.NativeBearerInvoker.INativeBearerInterface;
import com.sec.ims.android.sisostackadapter.util.IBearerState;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.platform.INetworkState.INetworkStateEvent;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.InetAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Spec manager for the SISO stack. Responsible for:
 * </p>
 * <ul>
 * <li>forwarding incoming messages to proper Specs</li>
 * <li>receiving notifications about networks</li>
 * <li>receiving notifications about configuration</li>
 * <li>providing predefined Specs based on networks and services</li>
 * <li>returning registration status, attached services and spec handles</li>
 * </ul>
 */
@Singleton
public class SisoSpecManager implements ISpecManager,
        IImHandleGetter, IFtHandleGetter, IVshHandleGetter, IEabHandleGetter, IEucHandleGetter, IIshHandleGetter,
        INativeBearerInterface, ISlickStatusListener, IVoLTEHandleGetter, ISMSHandleGetter {

    private static final String TAG = SisoSpecManager.class.getSimpleName();

    /**
     * Holds exactly the specs added in the constructor, keyed both by bearer type and by spec id;
     * lookups for an unmapped key throw rather than return null.
     */
    private final ISisoSpecMap mSpecs;
    private final IBearerState mBearerState;
    private final ISisoAppRegisterer mSisoAppRegisterer;
    private final IServiceSpecPreferences mServiceSpecPreferences;
    private final ITypeTranslator<Collection<ISisoSpec>, XAN_CFG_Applist[]> mAppListTranslator;
    private final RatControllerEnablers mRatEnablers;
    private final IEventBus mEventBus;
    private final IRcsOnOffController mRcsOnOffController;
    private final IVolteOnOffController mVolteOnOffController;
    private final IIPChooser mIPChooser;
    private final ITypeTranslator<XANNwkSvcType, NetInterfaceType> mInterfaceTypeTranslator;
    private final ISisoSpecFactory mSisoSpecFactory;
    private final IStackConfiguration mStackConfiguration;
    /**
     * Tracks whether enableRegistering is in effect; checkState uses it to make enableRegistering
     * and disableRegistering strictly alternate.
     */
    private boolean mBearerEnabled;
    private final IServiceAvailabilityController mServiceAvailabilityController;
    private final IEnabledStateController mRcsEnabledController;
    private final IEnabledStateController mVolteEnabledController;
    /**
     * Linkage last pushed to the specs and the RAT enablers. It is null before the first update
     * and after disableRegistering, so the next updateSpecLinkage always pushes, because
     * equals(null) is false.
     */
    private IServiceToSpecLinkage mLastServiceToSpecLinkage;

    /**
     * Validates the listed collaborators with checkArgument, throwing IllegalArgumentException on
     * null, then stores them and creates the fixed spec set.
     */
    @Inject
    public SisoSpecManager(IBearerState bearerState, IEventBus eventBus,
                           ISisoAppRegisterer sisoAppRegisterer, ISisoSpecMap specMap,
                           IStackConfiguration stackConfiguration, IRcsOnOffController rcsOnOffController,
                           IVolteOnOffController volteOnOffController, RatControllerEnablers ratControllerEnablers,
                           IServiceSpecPreferences serviceSpecPreferences, IBusinessExecutor businessExecutor, ISisoSpecFactory sisoSpecFactory,
                           ITypeTranslator<Collection<ISisoSpec>, XAN_CFG_Applist[]> appListTranslator, IIPChooser ipChooser, ITypeTranslator<XANNwkSvcType, NetInterfaceType> interfaceTypeTranslator,
                           IServiceAvailabilityController serviceAvailabilityController, @ARcs IEnabledStateController rcsEnabledController, @AVolte IEnabledStateController volteEnabledController) {
        checkArgument(bearerState != null, "bearerState can't be NULL");
        checkArgument(businessExecutor != null, "businessExecutor can't be NULL");
        checkArgument(eventBus != null, "eventBus can't be NULL");
        checkArgument(sisoAppRegisterer != null, "sisoAppRegisterer can't be NULL");
        checkArgument(specMap != null, "specMap can't be NULL");
        checkArgument(ratControllerEnablers != null, "ratControllerEnablers can't be NULL");
        checkArgument(serviceSpecPreferences != null, "serviceSpecPreferences can't be NULL");
        checkArgument(appListTranslator != null, "appListTranslator can't be NULL");
        checkArgument(sisoSpecFactory != null, "sisoSpecFactory can't be NULL");
        checkArgument(stackConfiguration != null, "stackConfiguration can't be NULL");
        checkArgument(rcsOnOffController != null, "rcsOnOffController can't be NULL");
        checkArgument(ipChooser != null, "IPChooser can't be NULL");
        checkArgument(interfaceTypeTranslator != null, "interfaceTypeTranslator can't be NULL");

        mStackConfiguration = stackConfiguration;
        mSpecs = specMap;
        mSisoSpecFactory = sisoSpecFactory;
        mBearerState = bearerState;
        mSisoAppRegisterer = sisoAppRegisterer;
        mServiceSpecPreferences = serviceSpecPreferences;
        mAppListTranslator = appListTranslator;
        mRatEnablers = ratControllerEnablers;
        mEventBus = eventBus;
        mRcsOnOffController = rcsOnOffController;
        mVolteOnOffController = volteOnOffController;
        mIPChooser = ipChooser;
        mInterfaceTypeTranslator = interfaceTypeTranslator;
        mServiceAvailabilityController = serviceAvailabilityController;
        mRcsEnabledController = rcsEnabledController;
        mVolteEnabledController = volteEnabledController;

        // create default spec set
        mSpecs.addSpec(mSisoSpecFactory.createSisoSpec(XANNwkSvcType.XAN_NWK_TYPE_HDR_INET, 1));
        // Each spec gets a distinct id from 1 to 4 along with its bearer type; the map rejects a
        // repeated id or type, and onRegistartionStatusUpdate later finds specs by this id.
        mSpecs.addSpec(mSisoSpecFactory.createSisoSpec(XANNwkSvcType.XAN_NWK_TYPE_WLAN, 2));
        mSpecs.addSpec(mSisoSpecFactory.createSisoSpec(XANNwkSvcType.XAN_NWK_TYPE_HDR_IMS, 3));
        mSpecs.addSpec(mSisoSpecFactory.createSisoSpec(XANNwkSvcType.XAN_NWK_TYPE_HDR_EMERGENCY, 4));


        // Starts disabled, so the first lifecycle call must be enableRegistering.
        mBearerEnabled = false;
    }

    /**
     * Like every handle getter here, this throws InternalEngineException unless the service maps
     * to at least one interface in getRegisteredServices. That map also hides RCS services while
     * the RCS controller is MODIFYING.
     */
    @Override
    public int getImInstanceHandle() throws InternalEngineException {
        if (!isServiceRegistered(CoreService.IM)) {
            throw new InternalEngineException("Service is not registered");
        }

        return mSisoAppRegisterer.getImInstanceHandle();
    }

    @Override
    public int getFtInstanceHandle() throws InternalEngineException {
        if (!isServiceRegistered(CoreService.FT)) {
            throw new InternalEngineException("Service is not registered");
        }

        return mSisoAppRegisterer.getFtInstanceHandle();
    }

    @Override
    public VshAssocHandle getVshInstanceHandle() throws InternalEngineException {
        if (!isServiceRegistered(CoreService.VSH)) {
            throw new InternalEngineException("Service is not registered");
        }

        return mSisoAppRegisterer.getVshInstanceHandle();
    }

    @Override
    public RcsIsh.IshAssocHandle getIshInstancehandle() throws InternalEngineException {
        if (!isServiceRegistered(CoreService.ISH)) {
            throw new InternalEngineException("Service is not registered");
        }

        return mSisoAppRegisterer.getIshInstanceHandle();
    }

    @Override
    public ImsSvcEABAppConnHndl getEabHandle() throws InternalEngineException {
        // The EAB handle is gated on the OPTIONS service being registered.
        if (!isServiceRegistered(CoreService.OPTIONS)) {
            throw new InternalEngineException("Service is not registered");
        }

        return mSisoAppRegisterer.getEabHandle();
    }

    @Override
    public ImsSvcEUCAppConnHndl getEucHandle() throws InternalEngineException {
        if (!isServiceRegistered(CoreService.EUC)) {
            throw new InternalEngineException("Service is not registered");
        }

        return mSisoAppRegisterer.getEucHandle();
    }

    /**
     * Rebuilds the whole registration map on every call. It returns true only when the service
     * maps to a non-empty interface set, so a service absent from the map gives false.
     */
    public boolean isServiceRegistered(CoreService service) {
        Set<NetInterfaceType> serviceInterfaces = getRegisteredServices().get(service);
        return ((serviceInterfaces != null) && (!serviceInterfaces.isEmpty()));
    }

    /**
     * Refreshes preferences and relinks services first, because the IP chooser below reads the
     * spec's attached services and must see the new linkage. It then reports to the spec for this
     * interface's bearer type whether the bearer is usable and which IPs to use.
     */
    @Subscribe
    public void onNetworkChange(INetworkStateEvent networkStateEvent) {
        Log.d(TAG, "onNetworkChange");
        mServiceSpecPreferences.updateServicePrerences();
        updateSpecLinkage();
        NetInterfaceType interfaceType = networkStateEvent.getNetworkInterfaceIdentifier();
        boolean connected = mBearerState.getConnected(interfaceType);
        Set<InetAddress> inetAddressList = mBearerState.getIpAddressList(interfaceType);
        XANNwkSvcType nwkSvcType = mBearerState.getXanNwkSvcType(interfaceType);
        XANNetworkInfoType nwkInfoType = mBearerState.getXanNwkInfoType(interfaceType);
        XANSvcType svcType = mBearerState.getSvcType(interfaceType);
        // The shown SisoSpecMap throws IllegalArgumentException if this bearer type has no spec or
        // is null, which aborts the whole notification.
        ISisoSpec sisoSpec = mSpecs.get(nwkSvcType);

        // IP selection depends on the interface, its current addresses, both RCS and VoLTE
        // configurations, and the services attached to this spec.
        List<InetAddress> ipList = mIPChooser.getIpAddressList(interfaceType,inetAddressList, mStackConfiguration.getRcsConfiguration(), mStackConfiguration.getVolteConfiguration(), sisoSpec.getAttachedServices());
        // The spec is told "connected" only if the bearer is connected and the chooser returned at
        // least one address. For example, a connected bearer with an empty or null list is
        // reported as disconnected, with that list passed through.
        if ((connected) && (ipList != null) && (!ipList.isEmpty())) {
            sisoSpec.notifyNetworkState(connected, ipList, nwkInfoType, svcType);
            Log.d(TAG, "ipList Not Null" + ipList.toString());
        } else {
            Log.d(TAG, "ipList =  Null");
            sisoSpec.notifyNetworkState(false, ipList, nwkInfoType, svcType);
        }

    }

    /**
     * Refreshes preferences, then replays onNetworkChange for each currently connected interface
     * with a synthetic event, so IP choice reflects the new configuration. Disconnected interfaces
     * are not renotified.
     */
    @Subscribe
    public void onConfigurationUpdate(IConfigurationUpdateEvent event) {
        mServiceSpecPreferences.updateServicePrerences();
        for (final NetInterfaceType interfaceType : mBearerState.getConnectedInterfaceIdentifiers()) {
            onNetworkChange(new INetworkStateEvent() {
                @Override
                public NetInterfaceType getNetworkInterfaceIdentifier() {
                    return interfaceType;
                }
            });
        }
    }

    /**
     * Ignores the event contents, which is why enableRegistering can pass null. It relinks
     * services to specs, then pushes the current RCS and VoLTE enabled flags to their controllers.
     */
    @Subscribe
    public void onEnabledStateChanged(IEnabledChangeEvent event) {
        updateSpecLinkage();
        mRcsOnOffController.notifyRcsState(mRcsEnabledController.isEnabled());
        mVolteOnOffController.notifyVolteState(mVolteEnabledController.isEnabled());
    }

    /**
     * Throws IllegalStateException if already enabled. Otherwise it subscribes to the bus, pushes
     * the enabled states, relinks, and replays a network change for every interface type.
     */
    @Override
    public void enableRegistering() {
        checkState(!mBearerEnabled, "enableBearerListening() call on enabled bearer");
        mEventBus.register(this);
        mRcsOnOffController.notifyRcsState(mRcsEnabledController.isEnabled());
        mVolteOnOffController.notifyVolteState(mVolteEnabledController.isEnabled());
        onEnabledStateChanged(null);
        // Walks every NetInterfaceType value, not only connected ones, so each spec reached gets
        // an explicit connected or disconnected notification.
        for (final NetInterfaceType interfaceType : NetInterfaceType.values()) {
            onNetworkChange(new INetworkStateEvent() {
                @Override
                public NetInterfaceType getNetworkInterfaceIdentifier() {
                    return interfaceType;
                }
            });
        }

        // Set only after all replays finish; a replay that throws leaves the flag false.
        mBearerEnabled = true;

    }

    /**
     * Throws IllegalStateException unless enabled. It unsubscribes from the bus, reports both RCS
     * and VoLTE as off, and forgets the last linkage so the next enable pushes attach, detach and
     * app lists again.
     */
    @Override
    public void disableRegistering() {
        checkState(mBearerEnabled, "disableBearerListening() call on disabled bearer");
        mEventBus.unregister(this);
        mRcsOnOffController.notifyRcsState(false);
        mVolteOnOffController.notifyVolteState(false);
        mBearerEnabled = false;
        mLastServiceToSpecLinkage = null;
    }

    /**
     * Builds a fresh map from each service to the interface types, translated from each spec's
     * bearer type, on which that service is registered. For example, IM registered on both the
     * WLAN and HDR_INET specs maps to the two translated interface types.
     */
    @Override
    public Map<CoreService, Set<NetInterfaceType>> getRegisteredServices() {
        Map<CoreService, Set<NetInterfaceType>> services = new HashMap<>();
        for (ISisoSpec spec : mSpecs.getAllSpecs()) {
            NetInterfaceType ifType = mInterfaceTypeTranslator.translate(spec.getNetworkBearerType());
            for (CoreService service : spec.getRegisteredServices()) {
                if (!services.containsKey(service)) {
                    services.put(service, new HashSet<NetInterfaceType>());
                }
                // A HashSet keeps the interface set free of duplicates when two bearer types
                // translate to the same interface type.
                services.get(service).add(ifType);
            }
        }
        // services whose registration is being modified are not reported as registered
        if (mRcsOnOffController.getRegistrationState() == RegistrationState.MODIFYING) {
            for (CoreService rcsService : CoreService.RCS_SERVICES) {
                services.remove(rcsService);
            }
        }
        // VoLTE services are likewise hidden while the VoLTE controller's registration is
        // MODIFYING.
        if (mVolteOnOffController.getRegistrationState() == RegistrationState.MODIFYING) {
            for (CoreService volteService : CoreService.VOLTE_SERVICES) {
                services.remove(volteService);
            }
        }
        return services;
    }

    /**
     * Returns the union of services attached to any spec. It is a new set per call, so callers can
     * change it freely.
     */
    public Set<CoreService> getAttachedServices() {
        Set<CoreService> services = new HashSet<>();
        for (ISisoSpec spec : mSpecs.getAllSpecs()) {
            services.addAll(spec.getAttachedServices());
        }
        return services;
    }

    /**
     * True when at least one service survives the filtering in getRegisteredServices.
     */
    @Override
    public boolean isAnyServiceRegistered() {
        return !getRegisteredServices().isEmpty();
    }

    /**
     * Takes the RCS controller's state if it is MODIFYING, otherwise the VoLTE controller's state.
     * Any spec in MODIFYING then overrides the result. For example, RCS not modifying, VoLTE in
     * some other state and one spec MODIFYING gives MODIFYING.
     */
    @Override
    public RegistrationState getRegistrationState() {
        RegistrationState state = mRcsOnOffController.getRegistrationState();
        if(state != RegistrationState.MODIFYING) {
            state = mVolteOnOffController.getRegistrationState();
        }
        for (ISisoSpec spec : mSpecs.getAllSpecs()) {
            if (RegistrationState.MODIFYING == spec.getRegistrationState()) {
                // there is at least one specHandler in middle of registration
                state = RegistrationState.MODIFYING;
                break;
            }
        }
        return state;
    }

    /**
     * Attaches the listener to every spec that exists now and to both controllers. Since all specs
     * are created in the constructor, none is missed; a null listener throws
     * IllegalArgumentException.
     */
    @Override
    public void addRegistrationStateListener(IRegistrationStatusListener listener) {
        checkArgument(listener != null, "listener can't be NULL");
        for (ISisoSpec spec : mSpecs.getAllSpecs()) {
            spec.addRegistrationStateListener(listener);
        }
        mRcsOnOffController.addRegistrationStateListener(listener);
        mVolteOnOffController.addRegistrationStateListener(listener);
    }

    /**
     * Mirrors addRegistrationStateListener across the same specs and controllers.
     */
    @Override
    public void removeRegistrationStateListener(IRegistrationStatusListener listener) {
        checkArgument(listener != null, "listener can't be NULL");
        for (ISisoSpec spec : mSpecs.getAllSpecs()) {
            spec.removeRegistrationStateListener(listener);
        }
        mRcsOnOffController.removeRegistrationStateListener(listener);
        mVolteOnOffController.removeRegistrationStateListener(listener);
    }

    /**
     * Routes the bearer callback to the spec for nwkType; an unmapped type throws
     * IllegalArgumentException from the map.
     */
    @Override
    public void notifyStackBearerRegisterAn(long nwkBearerId,
                                            XANNwkSvcType nwkType, XANSvcType svcType) {
        ISisoSpec sisoSpec = mSpecs.get(nwkType);
        sisoSpec.notifyStackBearerRegisterAn(nwkBearerId, svcType);
    }

    @Override
    public void notifyStackBearerDeregisterAn(long nwkBearerId, XANNwkSvcType nwkType) {
        ISisoSpec sisoSpec = mSpecs.get(nwkType);
        sisoSpec.notifyStackBearerDeregisterAn(nwkBearerId);
    }

    @Override
    public void notifyStackBearerNwkStart(long nwkBearerId,
                                          long nwkBearerContextId, XANNwkSvcType nwkType) {
        ISisoSpec sisoSpec = mSpecs.get(nwkType);
        sisoSpec.notifyStackBearerNwkStart(nwkBearerId, nwkBearerContextId);
    }

    /**
     * OTHER indications are dropped before any lookup. Others go to the spec with this id and may
     * trigger app registration. Stack readiness is always recomputed afterwards and pushed to both
     * controllers.
     */
    @Override
    public void onRegistartionStatusUpdate(int specId,
                                           XanImsSystemStatusIndType eIndType) {
        if (eIndType != XanImsSystemStatusIndType.OTHER) {
            ISisoSpec sisoSpec = mSpecs.get(specId);
            sisoSpec.onRegistartionStatusUpdate(eIndType);
            // When one spec becomes ready for app registration, registration is requested for
            // every service attached to any spec, not only that spec's services.
            if (XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_RDY_FOR_APP_REG == eIndType) {
                for (CoreService service : getAttachedServices()) {
                    mSisoAppRegisterer.requestAppRegistration(service);
                }
            }
            boolean stackReady = isStackReady();
            mRcsOnOffController.notifyStackReadiness(stackReady);
            mVolteOnOffController.notifyStackReadiness(stackReady);
        }
    }

    /**
     * True when at least one spec's stack state is READY; collecting states into a set makes this
     * a single contains check.
     */
    private boolean isStackReady() {
        Set<XanImsSystemStatusIndType> specStackStates = new HashSet<>();
        for (ISisoSpec spec : mSpecs.getAllSpecs()) {
            specStackStates.add(spec.getStackState());
        }
        return specStackStates
                .contains(XanImsSystemStatusIndType.XAN_IMS_SYSTEM_STATUS_IND_READY);
    }

    /**
     * Derives the desired service-to-spec linkage from the available bearers, their IP types and
     * the enabled services. It changes specs and the RAT enablers only when this differs from the
     * last pushed linkage. The new linkage is stored either way.
     */
    private void updateSpecLinkage() {
        //Compute service levels
        Map<XANNwkSvcType, Set<XanImsIPAddrType>> availableIpTypes = mBearerState.getAvailableIpTypes();
        Map<XANNwkSvcType,XANNetworkInfoType> availableNetworks = mBearerState.getAvailableBearers();
        Set<CoreService> enabledServices = mServiceAvailabilityController.getEnabledServices();
        IServiceToSpecLinkage newSpecLinkage = mServiceSpecPreferences.getServicePreferences(availableNetworks, availableIpTypes, enabledServices);

        if (!(newSpecLinkage.equals(mLastServiceToSpecLinkage))) {
            // links changed! send it down to RC
            for (CoreService service : CoreService.values()) {
                // The linkage must return a non-null set for every CoreService value, since
                // contains is called on it directly.
                Set<XANNwkSvcType> availSvcSet = newSpecLinkage.getNetworkServiceTypes(service);
                for (ISisoSpec spec : mSpecs.getAllSpecs()) {
                    // A service ends up attached to exactly the specs whose bearer type is in its
                    // set and detached from all others. For example, a set of {WLAN} detaches it
                    // from the three HDR specs.
                    if (availSvcSet.contains(spec.getNetworkBearerType())) {
                        spec.attachService(service);
                    } else {
                        spec.detachService(service);
                    }
                }
            }
            // The app list is translated only after all attach and detach calls, so it reflects
            // the full new linkage for all specs.
            XAN_CFG_Applist[] appList = mAppListTranslator.translate(mSpecs.getAllSpecs());
            mRatEnablers.svcUpdateAppLists(appList);
        }
        mLastServiceToSpecLinkage = newSpecLinkage;
    }

    /**
     * Gated on the VOLTE service being registered, as with the other handle getters.
     */
    @Override
    public VolteAssocHandle getVoLTEHandle() throws InternalEngineException {
        if (!isServiceRegistered(CoreService.VOLTE)) {
            throw new InternalEngineException("Service is not registered");
        }

        return mSisoAppRegisterer.getVolteHandle();
    }

    /**
     * Gated on SMS registration; the exception message names SMS.
     */
    @Override
    public SMSAssocHandle getSMSHandle() throws InternalEngineException {
        if (!isServiceRegistered(CoreService.SMS)) {
            throw new InternalEngineException("SMS Service is not registered");
        }
        return mSisoAppRegisterer.getSMSHandle();
    }
}
