/*
 * Drives VoLTE configuration through a chain of state objects kept in mCurrentState: start loads
 * preferred PDN and service lists through tasks, fetches configuration once a preferred interface
 * is connected, validates it, posts VOLTE_CONFIGURED and parks it until deployment is enabled.
 * Each State subclass overrides only the steps allowed in it, and the base class throws
 * IllegalStateException for the rest, so callers must keep the order start, then setDeployEnabled,
 * then stop. Work hops between executor threads: fetching runs in the resource thread and results
 * are reposted to the business thread. Event-bus listeners re-trigger reading on hidden-menu
 * events and deploy OMA DM parameters, while the controller subscribes itself to network changes
 * only while a fetch is deferred.
 */
package com.sec.ims.common.internal.modules.volte.config;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.IVolte;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationReplacedCallback;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.modules.VolteLifeCycle;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.manual.VolteDisabledConfig;
import com.sec.ims.common.internal.modules.volte.config.manual.events.EmptyHiddenMenuConfigEvent;
import com.sec.ims.common.internal.modules.volte.config.manual.events.HiddenMenuUpdateEvent;
import com.sec.ims.common.internal.modules.volte.config.tasks.FetchDedicatedPDNListTask;
import com.sec.ims.common.internal.modules.volte.config.tasks.FetchServiceListTask;
import com.sec.ims.common.internal.modules.volte.config.tasks.IVolteTaskFactory;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Controls VoLTE configuration process and state from start to stop. Fetching, validating, storing, deploying and
 * broadcasting configuration.
 *
 */
public class VolteConfigController {

    private static final String TAG = VolteConfigController.class.getSimpleName();

    /**
     * Interface types a fetch may use, translated from the dedicated PDN list in openStorage;
     * checkConnection tests connected interfaces against it, and StoppedState.closeStorage clears
     * it.
     */
    private Set<NetInterfaceType> mPreferredPDNConfiguration;
    /**
     * Service names from the service list task, or the single entry "call" after two failed reads;
     * handed to the fetcher on every fetch.
     */
    private Set<String> mPreferredServiceConfiguration;

    private final INetworkState mNetworkState;
    private final IEventBus mEventBus;
    private final IBusinessExecutor mBusinessExecutor;
    private final IVolteTaskFactory mTaskFactory;
    private final IOmaDmEventSource mOmaDmEvent;
    /**
     * Obtained from the injector in start; stop calls deInit on it, so stop relies on start having
     * run.
     */
    private IVolteConfigFetcher mVolteConfigFetcher;
    private IReadFilesToBuffer mReadFilesToBuffer;
    private SubscriberIdentity mSubscriberIdentity;
    /**
     * Latest validated configuration: parked by StartedState.deployConfiguration until deployment
     * is enabled, and kept when DeployableState deploys it, so that enabling deployment again after
     * it was turned off deploys it once more.
     */
    private IVolteConfiguration configurationForDeployment;
    /**
     * Replaced through the return value of stop and setDeployable, and assigned directly by
     * CreatedState.start; other transitions ignore the returned state.
     */
    private State mCurrentState;
    /**
     * True while a fetch waits for a connection; it also marks that the controller itself is
     * registered on the event bus, which stop uses to decide whether to unregister it.
     */
    private boolean fetchingNeeded;
    private boolean storageOpened;
    private boolean isEmptyVolteConfigReceived;


    /**
     * Listeners are separate objects so they can be registered in start and unregistered in stop
     * regardless of whether the controller itself is registered.
     */
    private VolteHiddenMenuUpdateListener mHiddenMenuUpdateListener;
    private EmptyHiddenMenuConfigReceiver mEmptyHiddenMenuConfigReceiver;
    private OmaDmParameterUpdateListner mOmaDmParameterUpdateListner;
    private VolteAPCSFetchListener mAPCSFtechListener;
    private boolean mAPCSFetchListenerRegistered;

    /**
     * All collaborators must be non-null; the controller begins in CreatedState with empty
     * preference sets and nothing parked for deployment.
     */
    @Inject
    public VolteConfigController(IBusinessExecutor businessExecutor, IEventBus eventBus, IVolteTaskFactory taskFactory,
            INetworkState networkState, IOmaDmEventSource event, IReadFilesToBuffer readFilesTobuffer) {
        mPreferredPDNConfiguration = new HashSet<NetInterfaceType>();
        mPreferredServiceConfiguration = new HashSet<String>();
        configurationForDeployment = null;
        fetchingNeeded = false;
        storageOpened = false;
        isEmptyVolteConfigReceived = false;


        mHiddenMenuUpdateListener = new VolteHiddenMenuUpdateListener();
        mEmptyHiddenMenuConfigReceiver = new EmptyHiddenMenuConfigReceiver();
        mOmaDmParameterUpdateListner = new OmaDmParameterUpdateListner();
        mAPCSFtechListener =  new VolteAPCSFetchListener();

        mBusinessExecutor = checkNotNull(businessExecutor);
        mEventBus = checkNotNull(eventBus);
        mTaskFactory = checkNotNull(taskFactory);
        mNetworkState = checkNotNull(networkState);
        mOmaDmEvent = checkNotNull(event);
        mReadFilesToBuffer = checkNotNull(readFilesTobuffer);

        mCurrentState = new CreatedState();
    }

    /**
     * Function to start the operation, starts the fetching, reading, validating, storing and deploying.
     * The configuration fetcher is initialized as well.
     * @param subscriberIdentityEvent Identity of the sim card.
     * @param injector Injector used to obtain the configuration fetcher.
     * @throws IllegalStateException
     */
    public void start(SubscriberIdentity subscriberIdentityEvent, IInjector injector)  throws IllegalStateException {
        // The fetcher is created and initialised before the state's start, because the state chain
        // eventually calls requestInternalConfigDBRead on it.
        mVolteConfigFetcher = injector.getInstance(IVolteConfigFetcher.class);
        mVolteConfigFetcher.init(subscriberIdentityEvent,injector);

        // Listeners are registered before the state starts, so hidden-menu and OMA DM events
        // arriving during startup already reach the controller.
        mEventBus.register(mHiddenMenuUpdateListener);
        mEventBus.register(mEmptyHiddenMenuConfigReceiver);
        mEventBus.register(mOmaDmParameterUpdateListner);

        // In CreatedState this records the identity, switches to StartedState and starts the
        // asynchronous list loading; StartedState and later states throw IllegalStateException
        // here.
        mCurrentState.start(subscriberIdentityEvent);
    }

    /**
     * Stops the operation.
     * @throws IllegalStateException
     */
    public void stop() throws IllegalStateException {
        // StartedState and DeployableState return a StoppedState with the preference sets already
        // cleared; CreatedState and StoppedState throw, leaving the listeners registered.
        mCurrentState = mCurrentState.stop();
        // The controller registered itself only when a fetch was deferred, so it is unregistered
        // only in that case, and the flag is reset.
        if(fetchingNeeded) {
            fetchingNeeded = false;
            mEventBus.unregister(this);
        }

        mEventBus.unregister(mHiddenMenuUpdateListener);
        mEventBus.unregister(mEmptyHiddenMenuConfigReceiver);
        mEventBus.unregister(mOmaDmParameterUpdateListner);
        if (mAPCSFetchListenerRegistered) {
            mAPCSFetchListenerRegistered = false;
            mEventBus.unregister(mAPCSFtechListener);
        }
        mVolteConfigFetcher.deInit();

    }

    /**
     * Sets or unsets the configuration as to be deployed.
     * @param isEnabled State of VoLTE. If enabled, configuration is deployed. Otherwise a disabled configuration
     * is deployed.
     * @throws IllegalStateException
     */
    public void setDeployEnabled(boolean isEnabled) throws IllegalStateException {
        // From StartedState, true yields a DeployableState that deploys any parked configuration;
        // from DeployableState, false deploys a disabled configuration and returns to
        // StartedState; the same value leaves the state unchanged.
        mCurrentState = mCurrentState.setDeployable(isEnabled);

        mEventBus.register(mAPCSFtechListener);
        mAPCSFetchListenerRegistered = true;
    }

    /**
     * Checks if network state meets requirements for starting VoLTE configuration.
     *
     * @return True if configuration can start.
     */
    private boolean checkConnection() {
        Log.v(TAG, "Checking Connection State");
        boolean isNetworkConnected = false;
        for (NetInterfaceType interfaceId : mNetworkState.getConnectedInterfaceIdentifiers()) {
            if (mPreferredPDNConfiguration.contains(interfaceId)) {
                isNetworkConnected = true;
                break;
            } else Log.v(TAG, "Preferred PDN Configuration doesnot contain the interface");
        }
        Log.v(TAG, "Connection State: isNetworkConnected:" + isNetworkConnected);
        return isNetworkConnected;

    }

    /**
     * Delivered only while the controller is registered on the bus, which
     * StartedState.fetchConfiguration does when it finds no preferred connection.
     */
    @Subscribe
    public void onNetworkChange(INetworkState.INetworkStateEvent networkStateEvent) {
        checkNotNull(networkStateEvent);
        // Both checks are needed: the event may concern an interface outside the preferred set,
        // and a stop may already have cleared fetchingNeeded.
        if (checkConnection() && fetchingNeeded) {
            Log.v(TAG, "PDP connection is back, performing delayed configuration fetching");
            // Unregistering first means later network events cannot trigger another fetch;
            // fetchConfiguration resets fetchingNeeded when the connection check passes.
            mEventBus.unregister(this);
            mCurrentState.fetchConfiguration();
        }
    }

    /**
     * Fetches the configuration again and validates it in the business thread.
     */
    public void startFetchConfigurationOperation() {
        Log.v(TAG, "resume FetchConfigurationOperation");
        mBusinessExecutor.executeInResourceThread(new Runnable() {
            @Override
            public void run() {
                mVolteConfigFetcher.startFetching(mPreferredPDNConfiguration, mPreferredServiceConfiguration,
                  new IVolteConfigurationCallback<IVolteConfiguration>() {
                    @Override
                    public void onSuccess(final IVolteConfiguration volteConfig) {
                        mBusinessExecutor.executeInBusinessThread(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentState.validateConfiguration(volteConfig);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Fetching configuration failed: " + e.getMessage());
                    }
                });
            }
        });
    }



    /**
     * Base state whose every transition throws IllegalStateException naming the concrete class, so
     * a subclass enables a step only by overriding it; returned states are used only by stop and
     * setDeployable.
     */
    private class State {
        public State start(SubscriberIdentity subscriberIdentity) throws IllegalStateException {
            throw new IllegalStateException("calling #start() not allowed in " + getClass().getSimpleName());
        }

        public State openStorage() throws IllegalStateException {
            throw new IllegalStateException("calling #openStorage() not allowed in " + getClass().getSimpleName());
        }

        public State readConfiguration() throws IllegalStateException {
            throw new IllegalStateException("calling #readConfiguration() not allowed in " + getClass().getSimpleName());
        }

        public State fetchConfiguration() throws IllegalStateException {
            throw new IllegalStateException("calling #fetchConfiguration() not allowed in " + getClass().getSimpleName());
        }

        public State validateConfiguration(IVolteConfiguration receivedConfigurationRoot) throws IllegalStateException {
            throw new IllegalStateException("calling #validateConfiguration() not allowed in " + getClass().getSimpleName());
        }

        public State broadcastConfiguration(IVolteConfiguration validatedConfigurationRoot) throws IllegalStateException {
            throw new IllegalStateException("calling #broadcastConfiguration() not allowed in " + getClass().getSimpleName());
        }

        public State storeConfiguration(IMoNode validatedConfigurationRoot) throws IllegalStateException {
            throw new IllegalStateException("calling #storeConfiguration() not allowed in " + getClass().getSimpleName());
        }

        public State setDeployable(boolean deployable) throws IllegalStateException {
            throw new IllegalStateException("calling #setDeployable() not allowed in " + getClass().getSimpleName());
        }

        public State deployConfiguration(IVolteConfiguration validatedConfigurationRoot) throws IllegalStateException {
            throw new IllegalStateException("calling #deployConfiguration() not allowed in " + getClass().getSimpleName());
        }

        public State closeStorage() throws IllegalStateException {
            throw new IllegalStateException("calling #closeStorage() not allowed in " + getClass().getSimpleName());
        }

        public State stop() throws IllegalStateException {
            throw new IllegalStateException("calling #stop() not allowed in " + getClass().getSimpleName());
        }
    }

    /**
     * Initial state; only start is allowed, and every other call throws.
     */
    private class CreatedState extends State {
        @Override
        public State start(SubscriberIdentity subscriberIdentity) throws IllegalStateException {
            mSubscriberIdentity = subscriberIdentity;
            // mCurrentState is switched before openStorage, so the asynchronous callbacks that
            // call mCurrentState.readConfiguration reach StartedState rather than CreatedState,
            // which would throw.
            mCurrentState = new StartedState();
            return mCurrentState.openStorage();
        }
    }

    private class StartedState extends State {
        @Override
        public State openStorage() throws IllegalStateException {
            // Chains two tasks: the dedicated PDN list is read and translated into interface
            // types, then the service list is read, and only then is readConfiguration triggered;
            // the method returns at once, before either task finishes.
            mBusinessExecutor.execute(
                    mTaskFactory.createDedicatedPDNListFetchTask(new FetchDedicatedPDNListTask.IPDNFetchCallback() {
                        @Override
                        public void onSuccess(Set<String> pdnList) {
                            // Each name goes through mPDNPreferenceToNetIfTranslator and
                            // duplicates collapse; for example, {"IMS_PDN", "WIFI"} gives
                            // {MOBILE_IMS, WIFI}, and an unrecognised name gives a null element.
                            Set<NetInterfaceType> preferredNetInterfaces = Sets.newHashSet(
                                    Collections2.transform(pdnList, mPDNPreferenceToNetIfTranslator)
                            );

                            // Sets only grow here; they are emptied only by
                            // StoppedState.closeStorage.
                            mPreferredPDNConfiguration.addAll(preferredNetInterfaces);
                            // The service list is requested only after the PDN preferences are
                            // stored, so the connection check in the later fetch sees them.
                            mBusinessExecutor.execute(
                                    mTaskFactory.createServiceListFetchTask(new FetchServiceListTask.IServiceFetchCallback() {
                                        @Override
                                        public void onSuccess(Set<String> serviceList) {
                                            mPreferredServiceConfiguration.addAll(serviceList);
                                            // Goes through mCurrentState, so a stop that happens
                                            // meanwhile lands in StoppedState, which ignores the
                                            // call.
                                            mCurrentState.readConfiguration();
                                        }

                                        @Override
                                        public void onFailure() {
                                            // One retry is scheduled 10000 ms later; if it also
                                            // fails, the single service "call" is used, so every
                                            // path ends in exactly one readConfiguration.
                                            Log.d(TAG, "fail to read SERVICE_LIST_FILE.xml. try again after 10 sec.");
                                            mBusinessExecutor.schedule(mTaskFactory.createServiceListFetchTask(new FetchServiceListTask.IServiceFetchCallback() {
                                                @Override
                                                public void onSuccess(Set<String> serviceList) {
                                                    mPreferredServiceConfiguration.addAll(serviceList);
                                                    mCurrentState.readConfiguration();
                                                }

                                                @Override
                                                public void onFailure() {
                                                    Log.d(TAG, "fail to read SERVICE_LIST_FILE.xml. use default value.");
                                                    mPreferredServiceConfiguration.add("call");
                                                    mCurrentState.readConfiguration();
                                                }
                                            }), 10000L, TimeUnit.MILLISECONDS);
                                        }
                                    })
                            );
                        }
                    })
            );
            return this;
        }

        @Override
        public State readConfiguration() throws IllegalStateException {
            // Reading is a fetch in this state and in DeployableState; it is called through
            // mCurrentState so the state current at call time decides.
            mCurrentState.fetchConfiguration();
            return this;
        }

        @Override
        public State fetchConfiguration() throws IllegalStateException {
            // With a preferred interface connected, the fetcher is asked to read the internal
            // configuration DB; otherwise the outer controller, not this state, is registered for
            // network events and the fetch is retried from onNetworkChange.
            if (checkConnection()) {
                fetchingNeeded = false;
                Log.d(TAG, "readInternalConfigDB");
                mVolteConfigFetcher.requestInternalConfigDBRead();

            } else {
                Log.v(TAG, "No PDP connection, fetching configuration stopped until connection will be available");
                mEventBus.register(VolteConfigController.this);
                fetchingNeeded = true;
            }
            return this;
        }

        @Override
        public State validateConfiguration(final IVolteConfiguration receivedConfigurationRoot) throws IllegalStateException {
            // Validation runs as a task; only a true result broadcasts and deploys, while a false
            // result or an exception is just logged, leaving any previously parked configuration
            // in place.
            mBusinessExecutor.execute(
                    new VolteConfigurationValidationTask(new IVolteConfigurationCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean product) {
                    if (product) {
                        Log.d(TAG, "Validate Configuration - onSuccess");
                        // Broadcasting comes first, so VOLTE_CONFIGURED is posted even while
                        // deployment is off; in StartedState the deploy step only parks the
                        // configuration, while in DeployableState it deploys at once.
                        mCurrentState.broadcastConfiguration(receivedConfigurationRoot);
                        mCurrentState.deployConfiguration(receivedConfigurationRoot);
                    } else {
                        Log.e(TAG, "Configuration invalid");
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Log.e(TAG, "Validating configuration failed: " + e.getMessage());
                }
            }));
            return this;
        }

        @Override
        public State broadcastConfiguration(IVolteConfiguration validatedConfigurationRoot) throws IllegalStateException {
            Log.d(TAG, "VoLTE configured is broadcasted");
            // Posts the VOLTE_CONFIGURED lifecycle event; the configuration argument is not used.
            mEventBus.post(VolteLifeCycle.VOLTE_CONFIGURED);
            return this;
        }

        @Override
        public State storeConfiguration(IMoNode validatedConfigurationRoot) throws IllegalStateException {
            // Performs no storing; it only logs when storageOpened is false.
            if (!storageOpened) {
                Log.e(TAG, " Storage is not opened");
            }
            return this;
        }

        @Override
        public State deployConfiguration(IVolteConfiguration validatedConfigurationRoot) throws IllegalStateException {
            // Only parks the configuration, so a newer validated configuration replaces an older
            // one until deployment is enabled.
            configurationForDeployment = validatedConfigurationRoot;
            return this;
        }

        @Override
        public State setDeployable(boolean deployable) throws IllegalStateException {
            // The new DeployableState immediately deploys the parked configuration, if any;
            // setDeployEnabled then makes it the current state.
            if (deployable) {
                DeployableState deployState = new DeployableState();
                if (configurationForDeployment != null) {
                    Log.v(TAG,"Configuration value is not null " + configurationForDeployment);
                    deployState.deployConfiguration(configurationForDeployment);
                }
                return deployState;
            } else {
                return this;
            }
        }

        @Override
        public State stop() throws IllegalStateException {
            // The identity is dropped and StoppedState.closeStorage empties both preference sets;
            // StoppedState does not override start, so the controller cannot be started again.
            mSubscriberIdentity = null;
            return new StoppedState().closeStorage();
        }
    }

    /**
     * Inherits fetching, validation, broadcasting and stop from StartedState; only deployment and
     * disabling behave differently.
     */
    private class DeployableState extends StartedState {
        @Override
        public State setDeployable(boolean deployable) throws IllegalStateException {
            if (!deployable) {
                // The disabled configuration is deployed without replacing
                // configurationForDeployment, so enabling again before a new configuration is
                // validated deploys the last valid one.
                mBusinessExecutor.execute(mTaskFactory.createDeployConfigurationTask(new VolteDisabledConfig(), mSubscriberIdentity,
                        mPreferredPDNConfiguration, new IVolteConfigurationCallback<IVolteConfiguration>() {
                    @Override
                    public void onSuccess(IVolteConfiguration product) {
                        Log.v(TAG, "EMPTY configuration successfully sent to engine. Waiting for callback");
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Deploying EMPTY configuration failed before sending it to engine: " + e.getMessage());
                    }
                }, new IVolteConfigurationReplacedCallback() {
                    @Override
                    public void onSuccess(IVolteConfiguration configuration) {
                        Log.v(TAG, "Success callback from engine - EMPTY configuration sent");
                    }

                    @Override
                    public void onFailure(IVolteConfiguration configuration) {
                        Log.e(TAG, "Deploying EMPTY configuration failed after sending it to engine");
                    }
                }, false));

                // A fresh StartedState parks later configurations again until deployment is
                // re-enabled.
                return new StartedState();
            } else {
                return this;
            }
        }

        @Override
        public State deployConfiguration(IVolteConfiguration validatedConfigurationRoot) throws IllegalStateException {
            // A null configuration is skipped without any task.
            if(validateForNull(validatedConfigurationRoot)){
                configurationForDeployment = validatedConfigurationRoot;
                // An empty configuration goes through createEmptyDeployConfigurationTask, which is
                // not given the configuration object; a non-empty one goes through
                // createDeployConfigurationTask with the final flag true.
                boolean isEmpty = validatedConfigurationRoot.isEmptyConfiguration();
                if (isEmpty) {
                    mBusinessExecutor.execute(mTaskFactory.createEmptyDeployConfigurationTask(new IVolteConfigurationCallback<Void>() {
                        @Override
                        public void onSuccess(Void product) {
                            Log.v(TAG, "Configuration successfully sent to engine. Waiting for callback");
                            // The engine's own confirmation arrives separately through the
                            // replaced callback.
                        }
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, "Deploying configuration failed before sending it to engine: " + e.getMessage());
                        }
                    }, new IVolteConfigurationReplacedCallback() {
                        @Override
                        public void onSuccess(IVolteConfiguration configuration) {
                            Log.v(TAG, "Success callback from engine - configuration sent");
                        }

                        @Override
                        public void onFailure(IVolteConfiguration configuration) {
                            Log.e(TAG, "Deploying configuration failed after sending it to engine");
                        }
                    }, mSubscriberIdentity, mPreferredPDNConfiguration));

                } else {
                    // Same task factory as the disable path, but it carries the validated
                    // configuration and passes true as the last argument instead of false.
                    mBusinessExecutor.execute(mTaskFactory.createDeployConfigurationTask(validatedConfigurationRoot, mSubscriberIdentity,
                            mPreferredPDNConfiguration, new IVolteConfigurationCallback<IVolteConfiguration>() {
                        @Override
                        public void onSuccess(IVolteConfiguration product) {
                            Log.v(TAG, "Configuration successfully sent to engine. Waiting for callback");
                        }

                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, "Deploying configuration failed before sending it to engine: " + e.getMessage());
                        }
                    }, new IVolteConfigurationReplacedCallback() {
                        @Override
                        public void onSuccess(IVolteConfiguration configuration) {
                            Log.v(TAG, "Success callback from engine - configuration sent");
                            Log.v(TAG, "MNO based readFilesToBuffer will be caleld now");
                            // Buffered files are read only after the engine confirms the
                            // replacement of a non-empty configuration, never for empty or
                            // disabled ones.
                            mReadFilesToBuffer.readFilesToBuffer();
                        }

                        @Override
                        public void onFailure(IVolteConfiguration configuration) {
                            Log.e(TAG, "Deploying configuration failed after sending it to engine");
                        }
                    }, true));
                }
            }

            return this;
        }

        /**
         * Returns true exactly when the configuration is non-null.
         */
        private boolean validateForNull(IVolteConfiguration validatedConfigurationRoot) {
            boolean retVal = false;
            if(validatedConfigurationRoot != null) {
                retVal = true;
            }
            return retVal;
        }
    }

    /**
     * Terminal state: reading, fetching and validating become silent no-ops, so callbacks still in
     * flight after stop do not throw; start, stop and setDeployable throw.
     */
    private class StoppedState extends State {
        @Override
        public State readConfiguration() throws IllegalStateException {
            return this;
        }

        @Override
        public State fetchConfiguration() throws IllegalStateException {
            return this;
        }

        @Override
        public State validateConfiguration(IVolteConfiguration receivedConfigurationRoot) throws IllegalStateException {
            return this;
        }

        @Override
        public State closeStorage() throws IllegalStateException {
            // Clearing the shared sets makes any checkConnection that still runs after stop return
            // false.
            mPreferredPDNConfiguration.clear();
            mPreferredServiceConfiguration.clear();
            return this;
        }
    }

    /**
     * A hidden-menu update re-runs readConfiguration; an IllegalStateException from a state that
     * forbids reading, such as CreatedState, is caught and printed, so event delivery goes on.
     */
    private class VolteHiddenMenuUpdateListener {
        @Subscribe
        public void handleVoLTEHiddenMenuUpdateEvent(HiddenMenuUpdateEvent event) {
            try {
                mCurrentState.readConfiguration();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private class EmptyHiddenMenuConfigReceiver{
        @Subscribe
        public void handleEmptyVolteHiddenMenuConfigEvent(EmptyHiddenMenuConfigEvent event){
            // The flag is set before reading, and it stays set even when the read is refused.
            isEmptyVolteConfigReceived =  true;
            try {
                mCurrentState.readConfiguration();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not depend on mCurrentState: every OMA DM event deploys the parameters held by the
     * injected mOmaDmEvent source, not by the event object, as long as the listener is registered.
     */
    private class OmaDmParameterUpdateListner{
        @Subscribe
        public void handleOmaDmParametersUpdate(IOmaDmEventSource.IOmaDmEvent event){
            Log.d(TAG,"inside mOmaDmParameterUpdateListner..IOmaDmEvent received...commented");
            Log.d(TAG, "mOmaDmEvent.getSmsFormat()=" + mOmaDmEvent.getSmsFormat());
            mBusinessExecutor.execute(mTaskFactory.createOmaDmParamDeployTask(mOmaDmEvent));
        }
    }

    private class VolteAPCSFetchListener{
        @Subscribe
        public void handleImsRegFailureEvent(IVolte.VoLTERegEvent imsRegEvent){

        }
    }

    /**
     * Maps the four exact, case-sensitive names INTERNET_PDN, IMS_PDN, WIFI and EMERGENCY_PDN to
     * MOBILE, MOBILE_IMS, WIFI and MOBILE_EPDN. Any other name returns null, including a null
     * input, because equals is called on the literal.
     */
    private final Function<String, NetInterfaceType> mPDNPreferenceToNetIfTranslator = new Function<String, NetInterfaceType>() {
        @Override
        public NetInterfaceType apply(String input) {
            return "INTERNET_PDN".equals(input) ? NetInterfaceType.MOBILE : "IMS_PDN".equals(input) ? NetInterfaceType.MOBILE_IMS
                    : "WIFI".equals(input) ? NetInterfaceType.WIFI : "EMERGENCY_PDN".equals(input)
                    ? NetInterfaceType.MOBILE_EPDN : null;
        }
    };
}
