/*
 * Sends capability discovery requests for tel: and sip: URIs through the presence service and
 * turns the service IDs it returns into capability indicators. Query and poll requests each get a
 * task whose callback writes to its own notifications processor, and every task goes onto one
 * shared request queue. That queue runs only while misReady is true (the engine is REGISTERED with
 * PRESENCE among its services) and the module state is RESUMED. Engine-state, screen and lifecycle
 * events start, stop or reconfigure the queue. Own capabilities are stored in mOwnFeatureTuple and
 * then pushed to presence on the business thread. The @Subscribe handlers get events only between
 * onAuthenticated and onLostAuthentication.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IPresence;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.presence.IServiceIdCallback;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.EngineState;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.external.platform.IDeviceScreen;
import com.sec.ims.common.internal.modules.caps.business.managers.ICapabilitiesQueryResultListener;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.discovery.IDiscovery;
import com.sec.ims.common.internal.modules.caps.discovery.options.IFallbackListener;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.IDiscoveryResultUpdateListener;
import com.sec.ims.common.internal.modules.caps.owncaps.IOwnCapsControl;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.ICapabilityIndicatorFactory;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.modules.caps.utils.ServiceTuple;
import com.sec.ims.common.internal.modules.presence.business.events.ServiceIdEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@Singleton
public class PresenceInterworking implements IDiscovery, ICapsDiscoveryLifeCycle {

    public static final String TAG = PresenceInterworking.class.getSimpleName();

    private IEventBus mEventBus;
    private IBusinessExecutor mExecutor;
    /**
     * Static, so every instance shares it. It is true only while the engine is REGISTERED and its
     * registered services include PRESENCE. The request queue is started only when this flag is
     * true and the state is RESUMED.
     */
    public static boolean misReady = false;
    /**
     * Static record of the last screen state seen, starting as on. onScreenStateChange compares
     * against it so that it reconfigures only on a real change.
     */
    public static boolean mIsScreenOn = true;
    private IPresence mPresence;
    private IDiscoveryDecision mIDiscoveryDecision;
    private IDeviceScreen mDeviceScreen;
    private final IRcsCore.IImsUris mUriUtils;
    private final ICapabilityIndicatorFactory mCapabilityIndicatorFactory;
    private PresenceNotificationsProcessor mPresenceNotificationsProcessor;
    /**
     * Poll results are kept in their own processor so they never mix with query results in
     * mPresenceNotificationsProcessor. Each callback writes only to the processor that matches its
     * task type.
     */
    private PresenceNotificationsProcessor mPresenceNotificationsProcessorforPoll;
    private CapabilityRequestByPresence mCapabilityRequestByPresence;
    private IFallbackListener mIFallbackListener;
    private IDiscoveryResultUpdateListener mICapabilityDbUpdateListener;
    private final IOwnCapsControl mOwnCapsControl;
    /**
     * setOwnCapabilities replaces this with a newly filled set, and mSetOwnCapabilitiesTask reads
     * it later on the business thread.
     */
    private Set<CapabilityIndicator> mOwnFeatureTuple = new HashSet<>();
    /**
     * Marker service ID put into a result when the server reports no resource and fallback is
     * allowed. Downstream code sees it as an ordinary indicator whose service ID is this text.
     */
    public String NEEDFALLBACK_TAG = "NEEDFALLBACK_TAG";

    @Inject
    public PresenceInterworking(IEventBus eventBus, IBusinessExecutor executor, IPresence presence,
                                 IDiscoveryDecision discoveryDecision,
                                 IDeviceScreen deviceScreen,
                                 IFallbackListener fallbackListener,
                                 IDiscoveryResultUpdateListener capabilityDbUpdateListener,
                                 ICapabilitiesQueryResultListener capabilitiesQueryResultListener,
                                 IOwnCapsControl ownCapsControl,
                                 IRcsCore.IImsUris uriUtils,
                                 ICapabilityIndicatorFactory capabilityIndicatorFactory) {
        mEventBus = checkNotNull(eventBus);
        mExecutor = checkNotNull(executor);
        mPresence = checkNotNull(presence);
        mIDiscoveryDecision = checkNotNull(discoveryDecision);
        mIFallbackListener = checkNotNull(fallbackListener);
        mICapabilityDbUpdateListener =checkNotNull(capabilityDbUpdateListener);
        mDeviceScreen = checkNotNull(deviceScreen);
        mUriUtils = checkNotNull(uriUtils);
        mCapabilityIndicatorFactory = checkNotNull(capabilityIndicatorFactory);
        // Both processors and the request queue are created here with the same listeners and
        // decision object, not injected.
        mPresenceNotificationsProcessor = new PresenceNotificationsProcessor(mIFallbackListener, mICapabilityDbUpdateListener,  mIDiscoveryDecision);
        mPresenceNotificationsProcessorforPoll = new PresenceNotificationsProcessor(mIFallbackListener, mICapabilityDbUpdateListener, mIDiscoveryDecision);
        mCapabilityRequestByPresence = new CapabilityRequestByPresence(mExecutor, mIDiscoveryDecision);
        mOwnCapsControl = checkNotNull(ownCapsControl);

        // The flags are static, so each new instance resets them to not ready and screen on
        // instead of inheriting an earlier instance's values.
        misReady = false;
        mIsScreenOn = true;
    }

    public boolean isSupportMultiRequest() {
        return false;
    }

    // Request for multiple URIs
    private void createRequsetCapabilityTask(Set<URI> uris, IRequestInformation info) {

        // setResult stores one URI's result and returns the number of the request it belongs to.
        // requestProcess runs only once isCompletedRequest reports that number complete; before
        // that, callbacks just store results.
        IServiceIdCallback querycallback = new IServiceIdCallback() {
            @Override
            public void OnResult(URI uri, Set<String> ServiceId, ImsSvcEABPresContactStateReason reason) {
                int numRequset;
                // A null ServiceId means presence returned no service IDs for this URI, and the
                // reason decides between a fallback marker and a null result.
                if(ServiceId == null)
                {
                    // No resource on the server side: report a result that requests fallback
                    if(reason == IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_NORESOURCE
                            && mIDiscoveryDecision.canFallback() ) {

                        // Converting this one-element set gives a single indicator with service ID
                        // NEEDFALLBACK_TAG and version "1.0".
                        Set<String> needfallback = new HashSet<String>();
                        needfallback.add(NEEDFALLBACK_TAG);

                        Set<CapabilityIndicator> capability = convertCapabilityIndicator(needfallback);
                        numRequset = mPresenceNotificationsProcessor.setResult(uri, capability);
                    } else {
                        // A null result is stored when the reason is anything other than
                        // NORESOURCE, or when canFallback() is false.
                        numRequset = mPresenceNotificationsProcessor.setResult(uri, null);
                    }
                } else {
                    Set<CapabilityIndicator> capability = convertCapabilityIndicator(ServiceId);
                    numRequset = mPresenceNotificationsProcessor.setResult(uri, capability);
                }

                if (mPresenceNotificationsProcessor.isCompletedRequest(numRequset)) {
                    mPresenceNotificationsProcessor.requestProcess(numRequset);
                }
            }
        };

        // Same logic as querycallback, but every result goes to the poll processor.
        IServiceIdCallback pollcallback = new IServiceIdCallback() {
            @Override
            public void OnResult(URI uri, Set<String> ServiceId, ImsSvcEABPresContactStateReason reason) {
                int numRequset;

                if(ServiceId == null)
                {
                    if(reason == IServiceIdCallback.ImsSvcEABPresContactStateReason.IMS_SVC_EAB_CT_STATUS_REASON_NORESOURCE
                            && mIDiscoveryDecision.canFallback() ) {

                        Set<String> needfallback = new HashSet<String>();
                        needfallback.add(NEEDFALLBACK_TAG);

                        Set<CapabilityIndicator> capability = convertCapabilityIndicator(needfallback);
                        numRequset = mPresenceNotificationsProcessorforPoll.setResult(uri, capability);
                    } else {
                        numRequset = mPresenceNotificationsProcessorforPoll.setResult(uri, null);
                    }
                } else {
                    Set<CapabilityIndicator> capability = convertCapabilityIndicator(ServiceId);
                    numRequset = mPresenceNotificationsProcessorforPoll.setResult(uri, capability);
                }

                if (mPresenceNotificationsProcessorforPoll.isCompletedRequest(numRequset)) {
                    mPresenceNotificationsProcessorforPoll.requestProcess(numRequset);
                }
            }
        };

        PresenceInterworkingTask task;
        // The request type picks both the task class and the processor and callback pair, so query
        // and poll bookkeeping stay separate.
        if (info.isQuery()) {
            task = new RequsetCapabilityByPresenceTask(uris, mPresence, info, mPresenceNotificationsProcessor, querycallback);
        } else {
            task = new RequestPollingByPresenceTask(uris, mPresence, info, mPresenceNotificationsProcessorforPoll, pollcallback);
        }
        if (task != null) {
            mCapabilityRequestByPresence.addRequestQueue(task);
        }
    }

    /**
     * Single-URI variant. Unlike the set variant, its callbacks never produce NEEDFALLBACK_TAG: a
     * null ServiceId is always stored as null, whatever the reason.
     */
    private void createRequsetCapabilityTask(URI uri, IRequestInformation info) {

        IServiceIdCallback querycallback = new IServiceIdCallback() {
            @Override
            public void OnResult(URI uri, Set<String> ServiceId, IServiceIdCallback.ImsSvcEABPresContactStateReason reason) {
                int numRequset;
                if(ServiceId == null)
                {
                    numRequset = mPresenceNotificationsProcessor.setResult(uri, null);
                } else {
                    Set<CapabilityIndicator> capability = convertCapabilityIndicator(ServiceId);
                    numRequset = mPresenceNotificationsProcessor.setResult(uri, capability);
                }

                if (mPresenceNotificationsProcessor.isCompletedRequest(numRequset)) {
                    mPresenceNotificationsProcessor.requestProcess(numRequset);
                }
            }
        };

        IServiceIdCallback pollcallback = new IServiceIdCallback() {
            @Override
            public void OnResult(URI uri, Set<String> ServiceId, IServiceIdCallback.ImsSvcEABPresContactStateReason reason) {
                int numRequset;
                if(ServiceId == null)
                {
                    numRequset = mPresenceNotificationsProcessorforPoll.setResult(uri, null);
                } else {
                    Set<CapabilityIndicator> capability = convertCapabilityIndicator(ServiceId);
                    numRequset = mPresenceNotificationsProcessorforPoll.setResult(uri, capability);
                }

                if (mPresenceNotificationsProcessorforPoll.isCompletedRequest(numRequset)) {
                    mPresenceNotificationsProcessorforPoll.requestProcess(numRequset);
                }
            }
        };

        PresenceInterworkingTask task;
        if (info.isQuery()) {
            task = new RequsetCapabilityByPresenceTask(uri, mPresence, info, mPresenceNotificationsProcessor, querycallback);
        } else {
            task = new RequestPollingByPresenceTask(uri, mPresence, info, mPresenceNotificationsProcessorforPoll, pollcallback);
        }
        if (task != null) {
            mCapabilityRequestByPresence.addRequestQueue(task);
        }
    }

    private void getCapabilitybyPresence(IRequestInformation info) {
        // A count of exactly 1 takes the single-URI path. Any other count, including 0, takes the
        // set path using getUris().
        if (info.getRequestcount() == 1) {
            createRequsetCapabilityTask(info.getUri(), info);
        } else {
            createRequsetCapabilityTask(info.getUris(), info);
        }
    }

    /**
     * Each non-null service ID becomes one indicator built from a ServiceTuple with version "1.0"
     * and no media capabilities, and null entries are skipped. For example, {"a", null} gives one
     * indicator. An empty set gives an empty set, and null input gives null.
     */
    private Set<CapabilityIndicator> convertCapabilityIndicator(Set<String> ServiceId) {
        String shareVersion = "1.0";
        Set<String> mediaCapabilities = Collections.emptySet();

        Set<CapabilityIndicator> to = new HashSet<>();
        if(ServiceId != null){
            for (String service : ServiceId) {
                if(service != null){
                    CapabilityIndicator capabilityIndicator = mCapabilityIndicatorFactory.createIndicator(new ServiceTuple(service, shareVersion, mediaCapabilities));
                    to.add(capabilityIndicator);
                }
            }
        } else {
            to = null;
        }
        return to;
    }

    /**
     * Returns false for a null set, otherwise true as soon as any entry is PRESENCE.
     */
    private boolean hasPresence(Set<CoreService> coreServices) {
        if (coreServices != null) {
            for (CoreService service : coreServices) {
                if (service == CoreService.PRESENCE) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the rate period, the minimum gap between network requests and the rate from
     * mIDiscoveryDecision each time it runs. It runs on onConfigured and on each screen on/off
     * change.
     */
    private void configurePresenceInterworinkg() {
        mCapabilityRequestByPresence.configure(mIDiscoveryDecision.getCapabilityExchangeRatePeriod(),
                mIDiscoveryDecision.getMinimumTimeBetweenSubsequentCapabilityExchangeNetworkRequests(),
                mIDiscoveryDecision.getCapabilityExchangeRate());
    }

    @Subscribe
    public void handleEngineStateChangedEvent(EngineStateChanged evt) {
        final boolean bPresenceHas = hasPresence(evt.getRegisteredServices().keySet());

        // The state did not change, but PRESENCE may have been added to or dropped from the
        // registered services. Only REGISTERED needs a start or stop here.
        if (evt.getCurrentState() == evt.getPreviousState()) {
            if(evt.getCurrentState() == EngineState.REGISTERED) {
                if (misReady == false) {
                    if (bPresenceHas) {
                        misReady = true;
                        // While PAUSED the queue is left idle; onServiceOn starts it later because
                        // misReady is already true.
                        if (mStatePresenceInterworking == State.RESUMED) {
                            mCapabilityRequestByPresence.startRequestQueue();
                        }
                    }
                } else {
                    if (bPresenceHas == false) {
                        misReady = false;
                        mCapabilityRequestByPresence.stopRequestQueue();
                    }
                }
            } else {
                // Any other unchanged state only clears the flag; it does not stop the queue.
                misReady = false;
            }
            return;
        }

        // The engine is entering REGISTERED from another state. The queue starts only if PRESENCE
        // is registered and the module is RESUMED.
        if (evt.getCurrentState() == EngineState.REGISTERED
                && evt.getPreviousState() != EngineState.REGISTERED) {
            if (bPresenceHas) {
                misReady = true;
                if(mStatePresenceInterworking == State.RESUMED) {
                    mCapabilityRequestByPresence.startRequestQueue();
                }
            }
        } else if (evt.getPreviousState() == EngineState.REGISTERED
                && evt.getCurrentState() != EngineState.REGISTERED) {
            // Leaving REGISTERED stops the queue whether or not PRESENCE was registered.
            misReady = false;
            mCapabilityRequestByPresence.stopRequestQueue();
        }
    }

    @Subscribe
    public void handleServiceIdEvent(ServiceIdEvent evt) {
        // Service IDs arrive here by event, outside any queued task. They are reported through the
        // query processor under the normalized URI. A null URI is ignored, and null service IDs
        // are reported as a null capability set.
        final URI uri = evt.getUri();
        if(uri != null) {
            Set<CapabilityIndicator> capability = convertCapabilityIndicator(evt.getServiceId());
            URI normalizeuri = mUriUtils.normalize(uri);
            mPresenceNotificationsProcessor.notifyDiscoveryResult(normalizeuri, capability);
        }
    }

    @Override
    public void pollCapabilities(URI uri) throws NullPointerException, IllegalArgumentException {
        checkNotNull(uri, "uri is null");
        // This is a substring match on the whole URI text, not a scheme comparison, so any URI
        // whose string contains "tel:" or "sip:" passes.
        checkArgument( (uri.toString().contains("tel:") || uri.toString().contains("sip:")), "uri is not tel or sip");
        IRequestInformation info = new CapabilityRequestInformation(uri);
        // Marking the request as a poll makes getCapabilitybyPresence queue a
        // RequestPollingByPresenceTask on the poll processor.
        info.SetPoll();
        getCapabilitybyPresence(info);
    }

    @Override
    public void pollCapabilities(Set<URI> uris) throws NullPointerException, IllegalArgumentException {
        // Each URI becomes its own single-URI request. An empty set does nothing. An invalid URI
        // throws partway through, after earlier URIs in iteration order have already been queued.
        checkNotNull(uris, "uris is null");
        if (!uris.isEmpty()) {
            for (final Iterator<URI> key = uris.iterator(); key.hasNext(); ) {
                final URI uri = key.next();
                checkArgument(uri != null, "uri is null");
                checkArgument( (uri.toString().contains("tel:") || uri.toString().contains("sip:")), "uri is not tel or sip");
                IRequestInformation info = new CapabilityRequestInformation(uri);
                info.SetPoll();
                getCapabilitybyPresence(info);
            }
        }
    }

    @Override
    public void queryCapabilities(URI uri) throws NullPointerException, IllegalArgumentException {
        checkNotNull(uri, "uri is null");
        checkArgument( (uri.toString().contains("tel:") || uri.toString().contains("sip:")), "uri is not tel or sip");
        IRequestInformation info = new CapabilityRequestInformation(uri);
        // Marking the request as a query routes it to RequsetCapabilityByPresenceTask and
        // mPresenceNotificationsProcessor.
        info.SetQuery();
        getCapabilitybyPresence(info);
    }

    @Override
    public void queryCapabilities(Set<URI> uris) throws NullPointerException, IllegalArgumentException {
        // Same per-URI handling as the poll set overload: an empty set does nothing, and a bad
        // entry throws after earlier entries are queued.
        checkNotNull(uris, "uris is null");
        if (!uris.isEmpty()) {
            for (final Iterator<URI> key = uris.iterator(); key.hasNext(); ) {
                final URI uri = key.next();
                checkArgument(uri != null, "uri is null");
                checkArgument( (uri.toString().contains("tel:") || uri.toString().contains("sip:")), "uri is not tel or sip");
                IRequestInformation info = new CapabilityRequestInformation(uri);
                info.SetQuery();
                getCapabilitybyPresence(info);
            }
        }
    }

    @Subscribe
    public void onScreenStateChange(IDeviceScreen.IScreenChangeEvent deviceScreenEvent) {
        boolean isScreenOn;
        // The event's contents are not used; the current state is read from mDeviceScreen, and
        // only ACTIVE counts as on.
        IDeviceScreen.State screenState = mDeviceScreen.getScreenState();
        isScreenOn = (screenState == IDeviceScreen.State.ACTIVE)?true:false;
        if (mIsScreenOn != isScreenOn) {
            mIsScreenOn = isScreenOn;
            // Rates are re-read and the queue's delay is updated only when the on/off value
            // actually flips.
            configurePresenceInterworinkg();
            mCapabilityRequestByPresence.onChangeDelayTime(mIsScreenOn);
        }
    }

    private enum State {
        PAUSED, RESUMED
    }
    /**
     * Starts PAUSED. onServiceOn and onServiceOff switch it, and it gates both queue starts and
     * setOwnCapabilities.
     */
    private State mStatePresenceInterworking = State.PAUSED;

    /**
     * Builds a service ID to version map from the indicators that carry a service tuple and hands
     * it to presence. If two indicators share a service ID, the one iterated last sets the
     * version.
     */
    private Runnable mSetOwnCapabilitiesTask = new Runnable() {
        public void run() {
            HashMap<String, String> ownCapabilities = new HashMap<String, String>();
            Log.d(TAG, "setOwnCapabilities Execute Task run");
            Set<CapabilityIndicator> resultSet = mOwnFeatureTuple;
            CapabilityIndicator me;
            for (Iterator<CapabilityIndicator> itr = resultSet.iterator(); itr.hasNext();) {
                me = itr.next();
                Optional<ServiceTuple> serviceTupleOptional = me.getServiceTuple();
                if(serviceTupleOptional.isPresent()) {
                    String serviceID = serviceTupleOptional.get().getServiceId();
                    String serviceVersion = serviceTupleOptional.get().getVersion();
                    Log.d(TAG, "setOwnCapabilities ServiceId:" + serviceID);
                    ownCapabilities.put(serviceID, serviceVersion);
                }
            }
            mPresence.setOwnCapabilityTags(ownCapabilities);
        }
    };

    @Override
    public void setOwnCapabilities(Map<CapabilityIndicator, OwnCapabilityScope> capabilities) throws NullPointerException {
        checkNotNull(capabilities);
        Log.d(TAG, "setOwnCapabilities" + mStatePresenceInterworking.toString());
        // Calls made while PAUSED are dropped. onServiceOn later applies whatever mOwnCapsControl
        // reports at that time.
        if (State.PAUSED != mStatePresenceInterworking){
            CapabilityIndicator indicator;
            Set<Map.Entry<CapabilityIndicator, OwnCapabilityScope>> resultSet = capabilities.entrySet();
            Map.Entry<CapabilityIndicator, OwnCapabilityScope> me;
            // Only the map keys are kept; the OwnCapabilityScope values are not used by this
            // class.
            Set<CapabilityIndicator> ownFeatureTuple = new HashSet<>();
            for (Iterator<Map.Entry<CapabilityIndicator, OwnCapabilityScope>> itr = resultSet.iterator(); itr.hasNext();) {
                me = itr.next();
                indicator = me.getKey();
                ownFeatureTuple.add(indicator);
            }
            mOwnFeatureTuple = ownFeatureTuple;
            Log.d(TAG, "setOwnCapabilities Execute Task");
            // The presence update runs later on the business thread, reading mOwnFeatureTuple at
            // that time.
            mExecutor.executeInBusinessThread(mSetOwnCapabilitiesTask);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAuthenticated() {
        // Registration starts delivery to the @Subscribe handlers: engine state, service ID and
        // screen events.
        mEventBus.register(this);
    }

    @Override
    public void onConfigured() {
        // Applies the configured exchange rates to the request queue.
        configurePresenceInterworinkg();
    }

    @Override
    public void onServiceOn() {
        // The state is set first so the setOwnCapabilities call below is not dropped as PAUSED.
        // The queue starts only if it is idle and misReady is true.
        mStatePresenceInterworking = State.RESUMED;
        if(!mCapabilityRequestByPresence.isProcessing() && misReady) {
            mCapabilityRequestByPresence.startRequestQueue();
        }

        setOwnCapabilities(mOwnCapsControl.getOwnCapabilities());
    }

    @Override
    public void onServiceOff() {
        // Pausing stops the queue if it is running but leaves misReady unchanged, so onServiceOn
        // can restart the queue without a new engine event.
        mStatePresenceInterworking = State.PAUSED;
        if(mCapabilityRequestByPresence.isProcessing()) {
            mCapabilityRequestByPresence.stopRequestQueue();
        }
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
        // After this, no engine, service ID or screen events reach this object until
        // onAuthenticated registers it again.
        mEventBus.unregister(this);
    }

    @Override
    public void onStop() {
    }
}
