/*
 * Hands out per-subscriber engine clients that all share one fixed set of injected engine
 * instances, and tells each started client which of its requested services appear or disappear as
 * engine state events arrive. Between onStart and onStop the factory is registered on the event
 * bus; each event becomes the current state, the old current becomes the previous one, and every
 * known client is notified. A client must call initService while OFF, then startServices once,
 * then stopServices once, and only STARTED clients receive notifications. Only one subscriber
 * identity may have started clients at a time.
 */
package com.sec.ims.android.sisostackadapter;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleListener;
import com.sec.ims.android.sisostackadapter.validate.annotation.EngineServiceClass;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;
import com.sec.ims.common.external.engine.euc.IEUCEngine;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.ish.IIshEngine;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.engine.rcs.IRcsRegistrationSettings;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationEngine;
import com.sec.ims.common.external.engine.sms.ISMSEngine;
import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.external.engine.voltecore.IVolteCoreEngine;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.external.lifecycle.IEngineClient;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Singleton
public class EngineClientFactory implements IEngineLifecycleListener {

    private static final String LOG_TAG = EngineClientFactory.class.getSimpleName();

    private final IEventBus mEventBus;

    private final IValidator<Class<?>> mServiceClassValidator;
    private final ITypeTranslator<CoreService, Class<?>> mCoreServiceTranslator;

    /**
     * Keyed by service interface with one shared instance each, so every client asking for the
     * same type gets the same object back.
     */
    private final Map<Class<?>, Object> mServicesMap;
    /**
     * Used only to enforce the single-subscriber rule in startServices, while mClients holds every
     * created client until it stops and is the set that receives engine events.
     */
    private final Set<Client> mStartedClients;
    private final Set<Client> mClients;
    private final Set<Class<?>> mAlwaysOnServices;

    /**
     * Both are updated together in onEngineStateChange, so every started client diffs the same
     * previous and current pair rather than tracking its own history.
     */
    private EngineStateChanged mPreviousEngineState;
    private EngineStateChanged mCurrentEngineState;

    /**
     * Set by startServices and never cleared, but it is ignored once mStartedClients is empty, so
     * a new identity can start after all earlier clients have stopped.
     */
    private SubscriberIdentity mCurrentSubscriberIdentity;

    private boolean mStarted;

    @Inject
    public EngineClientFactory(
        IEventBus eventBus,
        ITypeTranslator<CoreService, Class<?>> coreServiceTranslator,
        @EngineServiceClass IValidator<Class<?>> serviceClassValidator,
        IFtEngine ftEngine,
        IImEngine imEngine,
        IIshEngine ishEngine,
        IOptionsEngine optionsEngine,
        IEUCEngine eucEngine,
        IPresenceEngine presenceEngine,
        IXdmEngine xdmEngine,
        IVshEngine vshEngine,
        IVolteEngine volteEngine,
        ISMSEngine smsEngine,
        IEnContactsEngine enContactsEngine,
        IRcsConfigurationEngine rcsConfigurationEngine,
        IVolteConfigurationEngine volteConfigurationEngine,
        ISSConfigEngine ssConfigEngine,
        IRcsRegistrationSettings rcsRegistrationSettings,
        IVolteCoreEngine volteCoreEngine
    ) {
        // Any null dependency fails with IllegalArgumentException rather than
        // NullPointerException, because checkArgument is used.
        Preconditions.checkArgument(coreServiceTranslator != null);
        Preconditions.checkArgument(serviceClassValidator != null);
        Preconditions.checkArgument(eventBus != null);
        Preconditions.checkArgument(ftEngine != null);
        Preconditions.checkArgument(imEngine != null);
        Preconditions.checkArgument(ishEngine != null);
        Preconditions.checkArgument(eucEngine != null);
        Preconditions.checkArgument(optionsEngine != null);
        Preconditions.checkArgument(presenceEngine != null);
        Preconditions.checkArgument(xdmEngine != null);
        Preconditions.checkArgument(vshEngine != null);

        Preconditions.checkArgument(rcsConfigurationEngine != null);
        Preconditions.checkArgument(volteConfigurationEngine != null);
        Preconditions.checkArgument(volteEngine != null);
        Preconditions.checkArgument(smsEngine != null);

        Preconditions.checkArgument(enContactsEngine != null);
        Preconditions.checkArgument(ssConfigEngine != null);

        Preconditions.checkArgument(rcsRegistrationSettings != null);
        Preconditions.checkArgument(volteCoreEngine != null);

        mEventBus = eventBus;

        mServiceClassValidator = serviceClassValidator;
        mCoreServiceTranslator = coreServiceTranslator;

        mServicesMap = new HashMap<>();
        mServicesMap.put(IFtEngine.class, ftEngine);
        mServicesMap.put(IImEngine.class, imEngine);
        mServicesMap.put(IIshEngine.class, ishEngine);
        mServicesMap.put(IEUCEngine.class, eucEngine);
        mServicesMap.put(IOptionsEngine.class, optionsEngine);
        mServicesMap.put(IPresenceEngine.class, presenceEngine);
        mServicesMap.put(IXdmEngine.class, xdmEngine);
        mServicesMap.put(IVshEngine.class, vshEngine);
        mServicesMap.put(IRcsConfigurationEngine.class, rcsConfigurationEngine);
        mServicesMap.put(IVolteConfigurationEngine.class, volteConfigurationEngine);
        mServicesMap.put(IVolteEngine.class, volteEngine);
        mServicesMap.put(ISMSEngine.class, smsEngine);

        mServicesMap.put(IEnContactsEngine.class, enContactsEngine);
        mServicesMap.put(ISSConfigEngine.class, ssConfigEngine);

        mServicesMap.put(IRcsRegistrationSettings.class, rcsRegistrationSettings);
        mServicesMap.put(IVolteCoreEngine.class, volteCoreEngine);

        mStartedClients = new HashSet<>();
        mClients = new HashSet<>();

        // Services reported available to a client as soon as it starts, regardless of engine state
        mAlwaysOnServices = new HashSet<>();
        mAlwaysOnServices.add(IRcsConfigurationEngine.class);
        mAlwaysOnServices.add(IVolteConfigurationEngine.class);
        mAlwaysOnServices.add(IRcsRegistrationSettings.class);
        mAlwaysOnServices.add(IVolteCoreEngine.class);

        mStarted = false;
    }

    /**
     * The client joins mClients immediately, so it is handed engine events even while still OFF,
     * though it ignores them until started.
     */
    public IEngineClient newClient(SubscriberIdentity subscriberIdentity) {
        Preconditions.checkNotNull(subscriberIdentity);

        Client client = new Client(subscriberIdentity);
        Log.d(LOG_TAG, "newClient: " + client.hashCode());
        mClients.add(client);

        return client;
    }

    @Override
    public void onStart() {
        // onStart and onStop must strictly alternate; a repeated call throws
        // IllegalStateException.
        Preconditions.checkState(!mStarted);
        mEventBus.register(this);
        mStarted = true;
    }

    @Override
    public void onStop() {
        Preconditions.checkState(mStarted);
        mEventBus.unregister(this);
        mStarted = false;
    }

    @Subscribe
    public void onEngineStateChange(EngineStateChanged event) {
        // The shift happens before clients are notified so they can diff previous against current;
        // for example previous {A} and current {A, B} makes B reported as available.
        mPreviousEngineState = mCurrentEngineState;
        mCurrentEngineState = event;
        for (Client client : new HashSet<>(mClients)) {
            client.onEngineStateChange(event);
        }
    }

    enum ClientState {
        OFF,
        STARTED,
        STOPPED
    }

    class Client implements IEngineClient {

        private final SubscriberIdentity mSubscriberIdentity;
        /**
         * Acts as a filter: only services requested through initService are ever reported to this
         * client's listener.
         */
        private final Set<Class<?>> mInitializedServices;

        private IServiceListener mServiceListener;
        private ClientState mClientState;

        Client(SubscriberIdentity subscriberIdentity) {
            this.mSubscriberIdentity = subscriberIdentity;
            this.mInitializedServices = new HashSet<>();
            this.mClientState = ClientState.OFF;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T initService(Class<T> serviceType) throws ServiceNotImplementedException, NullPointerException, IllegalArgumentException, IllegalStateException {
            Preconditions.checkNotNull(serviceType, "serviceType can't be NULL");
            // Services can only be requested before startServices, so the set of reported services
            // is fixed once the client starts.
            Preconditions.checkState(mClientState == ClientState.OFF, "can be only called before start/stop services");

            // The validator runs before the map lookup, so a class that passes validation but has
            // no registered instance raises ServiceNotImplementedException instead.
            Preconditions.checkArgument(mServiceClassValidator.isValid(serviceType), "passed invalid service class " + serviceType);

            if (!mServicesMap.containsKey(serviceType)) {
                throw new ServiceNotImplementedException("Service is not implemented " + serviceType.getName());
            }

            mInitializedServices.add(serviceType);

            return serviceType.cast(mServicesMap.get(serviceType));
        }

        @Override
        public void startServices(IServiceListener listener) throws NullPointerException, IllegalStateException {
            Preconditions.checkState(mClientState == ClientState.OFF, "can be only called before start/stop services");
            Preconditions.checkNotNull(listener, "listener can't be null");

            // Rejects a second identity only while some client is started; if every started client
            // has stopped, the stored identity is stale and is simply overwritten below.
            if (mCurrentSubscriberIdentity != null && !mStartedClients.isEmpty() && !mCurrentSubscriberIdentity.equals(mSubscriberIdentity)) {
                throw new UnsupportedOperationException("Current implementation allows only one SubscriberIdentity at a time!");
            }
            Log.d(LOG_TAG, "startServices, client: " + this.hashCode());
            mCurrentSubscriberIdentity = mSubscriberIdentity;
            mStartedClients.add(this);

            mServiceListener = listener;
            mClientState = ClientState.STARTED;

            // Always-on services are reported with a null interface type, and only if this client
            // initialized them, before any engine state is considered.
            for (Class<?> clazz : mAlwaysOnServices) {
                if (mInitializedServices.contains(clazz)) {
                    listener.onServiceAvailable(clazz, null);
                }
            }

            // Passing null as previous state treats every currently registered service as new, so
            // a client that starts late catches up on services that are already registered.
            if (mCurrentEngineState != null) {
                handleServicesChange(null, mCurrentEngineState);
            }
        }

        @Override
        public void stopServices() throws IllegalStateException {
            // STOPPED is terminal: every public method requires OFF or STARTED, so a stopped
            // client cannot be restarted and a new one must be created.
            Preconditions.checkState(mClientState == ClientState.STARTED, "can be only called once after startServices was called");
            Log.d(LOG_TAG, "stopServices, client: " + this.hashCode());
            mStartedClients.remove(this);
            // Removing the client from mClients stops it receiving further engine events from the
            // factory.
            mClients.remove(this);

            mClientState = ClientState.STOPPED;
        }

        public void onEngineStateChange(EngineStateChanged event) {
            Preconditions.checkNotNull(event, "event can't be null");
            if (mClientState == ClientState.STARTED) {
                // Uses the factory's stored states rather than the event; they match because the
                // factory records the event as current before dispatching it.
                handleServicesChange(mPreviousEngineState, mCurrentEngineState);
            }
        }

        @SuppressWarnings("unchecked")
        private void handleServicesChange(EngineStateChanged previousState, EngineStateChanged currentState) {
            // Registered services map each CoreService to a collection of network interface types;
            // only the keys matter for the diff.
            Set<CoreService> currentServices = currentState.getRegisteredServices().keySet();
            Set<CoreService> previousServices;
            if (previousState != null) {
                previousServices = previousState.getRegisteredServices().keySet();
            } else {
                previousServices = Collections.EMPTY_SET;
            }
            // For example previous {A, B} and current {B, C} give new {C} and removed {A}; B is
            // unchanged and produces no callback.
            Set<CoreService> newServices = new HashSet<>(currentServices);
            newServices.removeAll(previousServices);

            Set<CoreService> removedServices = new HashSet<>(previousServices);
            removedServices.removeAll(currentServices);

            // Removals are reported before additions, each translated from CoreService to its
            // service interface class.
            for (CoreService service : removedServices) {
                Class<?> serviceClass = mCoreServiceTranslator.translate(service);
                if (this.mInitializedServices.contains(serviceClass)) {
                    Log.d(LOG_TAG, "client: " + Client.this.hashCode() + " service unavailable: " + serviceClass.getSimpleName());
                    mServiceListener.onServiceUnavailable(serviceClass);
                }
            }

            for (CoreService service : newServices) {
                Class<?> serviceClass = mCoreServiceTranslator.translate(service);
                if (this.mInitializedServices.contains(serviceClass)) {
                    Log.d(LOG_TAG, "client: " + Client.this.hashCode() + " service available: " + serviceClass.getSimpleName());
                    // Only the first network interface type in the collection is passed to the
                    // listener; any others are not reported.
                    Object[] netInterfaceTypes = currentState.getRegisteredServices().get(service).toArray();
                    mServiceListener.onServiceAvailable(serviceClass, (INetworkState.NetInterfaceType) netInterfaceTypes[0]);
                }
            }
        }

    }

}
