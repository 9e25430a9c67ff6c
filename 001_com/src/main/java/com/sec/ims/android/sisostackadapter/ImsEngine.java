/*
 * Runs an IMS stack engine as a state machine that moves through OFF, BOOTING, BOOTED,
 * AWAITING_BEARER, REGISTERED, MODIFYING_REGISTRATION, UNREGISTERING and SHUTTING_DOWN. Public
 * IEngine commands and the three callback sources (bootup indications, registration status
 * changes, enabled-state events from the event bus) are logged and handed to the current state
 * object. A state object rejects anything it does not override. changeState swaps the state and
 * runs its onEnter, which posts an EngineStateChanged event with the registered services. Bootup
 * and shutdown run as cross-thread tasks on the business executor, and their steps alternate
 * between resource and business threads in InvokeIn order.
 */
package com.sec.ims.android.sisostackadapter;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsGenericController.GenResultCode;
import com.samsung.rcs.enablers.RcsGenericController.RegInfoServices;
import com.sec.ims.android.sisostackadapter.certs.ICertificateInstallator;
import com.sec.ims.android.sisostackadapter.configuration.IConfigurationRootGetter;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.enablers.GenericControllerNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.enablers.GenericControllerNotificationDispatcher.IBootupIndicationListener;
import com.sec.ims.android.sisostackadapter.enablers.GenericEnablers;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition.IEnabledChangeEvent;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateController;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.ARcs;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.AVolte;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.IRegistrationStatusListener;
import com.sec.ims.android.sisostackadapter.spec.IRegistrationStateSupplier.RegistrationState;
import com.sec.ims.android.sisostackadapter.spec.ISpecManager;
import com.sec.ims.android.sisostackadapter.support.ISisoSupportController;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.external.engine.controller.EngineState;
import com.sec.ims.common.external.engine.controller.IEngine;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.controller.events.BootupFailure;
import com.sec.ims.common.external.engine.controller.events.BootupFailure.Reason;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * The single injected instance registers itself as a listener on the event bus, the generic
 * dispatcher and the spec manager from entering BOOTING until re-entering OFF.
 */
@Singleton
public class ImsEngine implements IEngine,
                                  IBootupIndicationListener,
                                  IRegistrationStatusListener {

    private final static String LOG_TAG = ImsEngine.class.getSimpleName();

    /**
     * Holds the current state object and is replaced only through changeState. It starts as an
     * OffState built in the constructor.
     */
    private ImsEngineState mState;
    private final IEventBus mEventBus;
    private final ISpecManager mSpecManager;
    private final IEventNotifier mEventNotifier;
    private final IStackConfiguration mStackConfiguration;
    private final EnablersBinder mEnablersBinder;
    private final GenericEnablers mGenericEnablers;
    private final IBusinessExecutor mBusinessExecutor;
    private final GenericControllerNotificationDispatcher mGenericNotificationDispatcher;
    private final IConfigurationRootGetter mConfigurationRootGetter;
    private final ISisoSupportController mSupportController;
    /**
     * Tells whether RCS is enabled. It is attached while waiting to boot and detached while a
     * bootup or shutdown is under way.
     */
    private final IEnabledStateController mRcsEnabledController;
    private final IEnabledStateController mVolteEnabledController;
    private final ICertificateInstallator mCertificateInstallator;
    /**
     * A single reused task whose running flag makes sure that only one bootup is in flight.
     */
    private final BootupTask mBootupTask;
    private final ShutdownTask mShutdownTask;

    /**
     * Extends the public engine commands with the entry hook and the callbacks that ImsEngine
     * forwards, so every state answers both.
     */
    interface ImsEngineState extends IEngine {

        void onEnter(EngineState previousState);

        void onEnabledStateUpdate();

        void onBootupIndication(GenResultCode resCode, int errorCode);

        void onRegistrationStatusChange();
    }

    /**
     * By default every command and callback throws IllegalStateException, so a subclass opts in
     * only to the transitions it allows. Enabled-state updates are ignored by default because only
     * BootingState acts on them.
     */
    abstract class AbstractState implements ImsEngineState {

        /**
         * Posts the previous state, this state and a snapshot of the registered services.
         * Subclasses call super first, so listeners see the event before that state's own side
         * effects run.
         */
        @Override
        public void onEnter(EngineState previousState) {
            Map<CoreService, Set<NetInterfaceType>> registeredServices
                    = mSpecManager.getRegisteredServices();
            EngineStateChanged event = new EngineStateChanged(previousState,
                                                              getCurrentState(),
                                                              registeredServices);
            mEventNotifier.postEvent(event);
        }

        @Override
        public void startBooting() throws IllegalStateException {
            throw new IllegalStateException("Can't be called in " + getCurrentState());
        }

        @Override
        public void startRegistering() throws IllegalStateException {
            throw new IllegalStateException("Can't be called in " + getCurrentState());
        }

        @Override
        public void unregister() throws IllegalStateException {
            throw new IllegalStateException("Can't be called in " + getCurrentState());
        }

        @Override
        public void shutDown() throws IllegalStateException {
            throw new IllegalStateException("Can't be called in " + getCurrentState());
        }

        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            throw new IllegalStateException("Can't be called in " + getCurrentState()
                                            + ", " + resCode);
        }

        @Override
        public void onRegistrationStatusChange() {
            throw new IllegalStateException("Can't be called in " + getCurrentState());
        }

        @Override
        public void onEnabledStateUpdate() {
            // ignore
        }

    }

    /**
     * The initial and final state, in which only startBooting is accepted.
     */
    class OffState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.OFF;
        }

        /**
         * Undoes the registrations made in BootingState.onEnter, so no callbacks or enabled events
         * reach the engine while it is OFF. The OffState built in the constructor never runs this
         * method.
         */
        @Override
        public void onEnter(EngineState previousState) {
            super.onEnter(previousState);
            mEventBus.unregister(ImsEngine.this);
            mEnablersBinder.unbindAllListeners();
            mGenericNotificationDispatcher.removeListener(ImsEngine.this);
            mSpecManager.removeRegistrationStateListener(ImsEngine.this);
        }

        @Override
        public void startBooting() throws IllegalStateException {
            changeState(new BootingState());
        }

    }

    class BootingState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.BOOTING;
        }

        /**
         * Listeners are registered and configuration updates resumed before the controllers are
         * attached.
         */
        @Override
        public void onEnter(EngineState previousState) {
            super.onEnter(previousState);
            mEventBus.register(ImsEngine.this);
            mEnablersBinder.bindAllListeners();
            mGenericNotificationDispatcher.addListener(ImsEngine.this);

            mSpecManager.addRegistrationStateListener(ImsEngine.this);
            mStackConfiguration.resumeConfigurationUpdates();
            mRcsEnabledController.attach();
            mVolteEnabledController.attach();
            // Checks the enabled state at once, so bootup starts without waiting for an event if
            // RCS or VoLTE is already enabled.
            onEnabledStateUpdate();
        }

        /**
         * On boot success the controllers, which were detached when bootup started, are attached
         * again before moving to BOOTED. Any other result code posts a BootupFailure with
         * INTERNAL_ERROR and drops to OFF, whose onEnter unbinds every listener.
         */
        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            if (resCode == GenResultCode.XAN_IMS_SYSTEM_BOOT_SUCCESS) {
                mRcsEnabledController.attach();
                mVolteEnabledController.attach();
                changeState(new BootedState());
            } else {
                BootupFailure event = new BootupFailure(Reason.INTERNAL_ERROR);
                mEventNotifier.postEvent(event);
                changeState(new OffState());
            }
        }

        /**
         * Starts bootup once at least one service is enabled and no bootup is running.
         * Configuration updates are paused and the controllers detached first, so later changes
         * cannot restart it. Example: rcsReady true and volteReady false selects XAN_SERVICES_RCS,
         * while both true selects XAN_SERVICES_ALL.
         */
        @Override
        public void onEnabledStateUpdate() {
            boolean rcsReady = mRcsEnabledController.isEnabled();
            boolean volteReady = mVolteEnabledController.isEnabled();
            // The isRunning check matters because execute throws IllegalStateException if it is
            // called twice before updateState clears the flag.
            if ((rcsReady || volteReady) && !mBootupTask.isRunning()) {
                mStackConfiguration.pauseConfigurationUpdates();
                mRcsEnabledController.detach();
                mVolteEnabledController.detach();
                RegInfoServices services;
                if (rcsReady && volteReady) {
                    services = RegInfoServices.XAN_SERVICES_ALL;
                } else if (volteReady) {
                    services = RegInfoServices.XAN_SERVICES_VOLTE;
                } else { // i.e. rcsReady == true
                    services = RegInfoServices.XAN_SERVICES_RCS;
                }
                mBootupTask.execute(services);
            }
        }

    }

    /**
     * The stack is up but not registering, so it can either start registering or shut down.
     */
    class BootedState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.BOOTED;
        }

        /**
         * The state changes before registering is enabled. Any registration callback raised by
         * enableRegistering is therefore handled by AwaitingBearerState rather than rejected by
         * BootedState.
         */
        @Override
        public void startRegistering() throws IllegalStateException {
            changeState(new AwaitingBearerState());
            mSpecManager.enableRegistering();
            mSupportController.attachAllSupports();
        }

        @Override
        public void shutDown() throws IllegalStateException {
            changeState(new ShuttingDownState());
        }

        /**
         * Only RCS-off or VoLTE-off indications are tolerated. checkArgument throws
         * IllegalArgumentException for anything else, including a repeated boot success.
         */
        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            checkArgument(resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_OFF_SUCCESS
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_OFF_SUCCESS,
                          "Invalid indication: " + resCode);
        }

    }

    /**
     * Registering is enabled but no service is registered yet.
     */
    class AwaitingBearerState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.AWAITING_BEARER;
        }

        /**
         * A MODIFYING spec state moves the engine on. Any other status re-posts an event with the
         * same previous and current state, so listeners still receive the updated registered
         * services.
         */
        @Override
        public void onRegistrationStatusChange() {
            RegistrationState globalSpecsState = mSpecManager.getRegistrationState();
            if (globalSpecsState == RegistrationState.MODIFYING) {
                changeState(new ModifyingRegistrationState());
            } else {
                Map<CoreService, Set<NetInterfaceType>> registeredServices
                        = mSpecManager.getRegisteredServices();
                EngineStateChanged event = new EngineStateChanged(EngineState.AWAITING_BEARER,
                                                                  EngineState.AWAITING_BEARER,
                                                                  registeredServices);
                mEventNotifier.postEvent(event);
            }
        }

        /**
         * Bootup indications carry no transition here and are dropped.
         */
        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            // ignore
        }

        @Override
        public void unregister() throws IllegalStateException {
            changeState(new UnregisteringState());
        }

    }

    /**
     * At least one service is registered, as decided by ModifyingRegistrationState.
     */
    class RegisteredState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.REGISTERED;
        }

        @Override
        public void onRegistrationStatusChange() {
            RegistrationState globalSpecsState = mSpecManager.getRegistrationState();
            if (globalSpecsState == RegistrationState.MODIFYING) {
                changeState(new ModifyingRegistrationState());
            } else {
                Map<CoreService, Set<NetInterfaceType>> registeredServices
                        = mSpecManager.getRegisteredServices();
                EngineStateChanged event = new EngineStateChanged(EngineState.REGISTERED,
                                                                  EngineState.REGISTERED,
                                                                  registeredServices);
                mEventNotifier.postEvent(event);
            }
        }

        /**
         * Accepts the RCS/VoLTE on/off results and the listed status indications. Any other code
         * makes checkArgument throw IllegalArgumentException with no message.
         */
        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            checkArgument(resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_ON_SUCCESS
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_OFF_SUCCESS
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_ON_SUCCESS
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_OFF_SUCCESS
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_READY
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_AUTH_FAILURE
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_REG_CONNECT_FAILURE
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_DNS_CONNECT_FAILURE
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_FAILURE
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_NOTREADY_403_RETRY
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_NONE);
        }

        @Override
        public void unregister() throws IllegalStateException {
            changeState(new UnregisteringState());
        }

    }

    /**
     * Waits for the spec manager to report READY after registering has been disabled.
     */
    class UnregisteringState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.UNREGISTERING;
        }

        /**
         * Reverses BootedState.startRegistering: registering is disabled and the supports are
         * detached.
         */
        @Override
        public void onEnter(EngineState previousState) {
            super.onEnter(previousState);
            mSpecManager.disableRegistering();
            mSupportController.detachAllSupports();
        }

        /**
         * Only READY leads back to BOOTED. Any other status is ignored, and no event is posted for
         * it.
         */
        @Override
        public void onRegistrationStatusChange() {
            RegistrationState globalSpecsState = mSpecManager.getRegistrationState();
            if (globalSpecsState == RegistrationState.READY) {
                changeState(new BootedState());
            }
        }

        /**
         * As in BootedState, only off results are allowed; any other code throws
         * IllegalArgumentException.
         */
        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            checkArgument(resCode == GenResultCode.XAN_IMS_SYSTEM_RCS_OFF_SUCCESS
                          || resCode == GenResultCode.XAN_IMS_SYSTEM_VOLTE_OFF_SUCCESS);
        }

    }

    /**
     * Registration is being changed, and the outcome decides whether services end up registered or
     * not.
     */
    class ModifyingRegistrationState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.MODIFYING_REGISTRATION;
        }

        /**
         * When the specs return to READY, the engine goes to REGISTERED if any service is
         * registered and to AWAITING_BEARER otherwise. Until then, each status change re-posts a
         * same-state event with the current services.
         */
        @Override
        public void onRegistrationStatusChange() {
            RegistrationState globalSpecsState = mSpecManager.getRegistrationState();
            if (globalSpecsState == RegistrationState.READY) {
                ImsEngineState nextState;
                if (mSpecManager.isAnyServiceRegistered()) {
                    nextState = new RegisteredState();
                } else {
                    nextState = new AwaitingBearerState();
                }
                changeState(nextState);
            } else {
                Map<CoreService, Set<NetInterfaceType>> registeredServices
                        = mSpecManager.getRegisteredServices();
                EngineStateChanged event = new EngineStateChanged(EngineState.MODIFYING_REGISTRATION,
                                                                  EngineState.MODIFYING_REGISTRATION,
                                                                  registeredServices);
                mEventNotifier.postEvent(event);
            }
        }

        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            // ignore
        }

        @Override
        public void unregister() throws IllegalStateException {
            changeState(new UnregisteringState());
        }

    }

    /**
     * Waits for the stack to report that shutdown is complete.
     */
    class ShuttingDownState extends AbstractState {

        @Override
        public EngineState getCurrentState() {
            return EngineState.SHUTTING_DOWN;
        }

        /**
         * The controllers are detached so that enabled changes cannot interfere. The shutdown task
         * runs asynchronously, and completion arrives later as a bootup indication.
         */
        @Override
        public void onEnter(EngineState previousState) {
            super.onEnter(previousState);
            mRcsEnabledController.detach();
            mVolteEnabledController.detach();
            mBusinessExecutor.execute(mShutdownTask);
        }

        /**
         * Registration changes raised while the stack stops are dropped.
         */
        @Override
        public void onRegistrationStatusChange() {
            // ignore
        }

        /**
         * SHUTDOWN_COMPLETE finishes at OFF, and SHUTDOWN_START and NONE are tolerated. Any other
         * code throws IllegalStateException.
         */
        @Override
        public void onBootupIndication(GenResultCode resCode, int errorCode) {
            if (resCode == GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_COMPLETE) {
                changeState(new OffState());
            } else if (resCode != GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_SHUTDOWN_START
                       && resCode != GenResultCode.XAN_IMS_SYSTEM_STATUS_IND_NONE) {
                throw new IllegalStateException("Received in wrong state " + resCode);
            }
        }

    }

    /**
     * Every dependency is required; a null argument throws IllegalArgumentException. The engine
     * starts in OffState without calling onEnter, so no initial event is posted and no listener is
     * registered until booting.
     */
    @Inject
    public ImsEngine(IBusinessExecutor businessExecutor,
                     IEventBus eventBus,
                     IEventNotifier eventNotifier,
                     IStackConfiguration stackConfiguration,
                     ISpecManager specManager,
                     EnablersBinder enablersBinder,
                     GenericEnablers genericEnablers,
                     GenericControllerNotificationDispatcher genericNotificationDispatcher,
                     IConfigurationRootGetter configurationRootGetter,
                     ISisoSupportController supportController,
                     @ARcs IEnabledStateController rcsEnabledController,
                     @AVolte IEnabledStateController volteEnabledController,
                     ICertificateInstallator certificateInstallator) {

        checkArgument(eventBus != null, "eventBus can't be null");
        checkArgument(specManager != null, "specManager can't be null");
        checkArgument(eventNotifier != null, "eventNotifier can't be null");
        checkArgument(stackConfiguration != null, "stackConfiguration can't be null");
        checkArgument(enablersBinder != null, "notificationBinder can't be null");
        checkArgument(genericEnablers != null, "genericEnablers can't be null");
        checkArgument(businessExecutor != null, "businessExecutor can't be null");
        checkArgument(genericNotificationDispatcher != null, "genericNotificationDispatcher can't be null");
        checkArgument(configurationRootGetter != null, "configurationRootGetter can't be null");
        checkArgument(supportController != null, "supportController can't be null");
        checkArgument(rcsEnabledController != null, "rcsEnabledController can't be null");
        checkArgument(volteEnabledController != null, "volteEnabledController can't be null");
        checkArgument(certificateInstallator != null, "certificateInstallator can't be null");

        mEventBus = eventBus;
        mSpecManager = specManager;
        mEventNotifier = eventNotifier;
        mStackConfiguration = stackConfiguration;
        mEnablersBinder = enablersBinder;
        mGenericEnablers = genericEnablers;
        mBusinessExecutor = businessExecutor;
        mGenericNotificationDispatcher = genericNotificationDispatcher;
        mConfigurationRootGetter = configurationRootGetter;
        mSupportController = supportController;
        mRcsEnabledController = rcsEnabledController;
        mVolteEnabledController = volteEnabledController;
        mCertificateInstallator = certificateInstallator;

        // Both tasks are created once and reused on every bootup or shutdown.
        mBootupTask = new BootupTask();
        mShutdownTask = new ShutdownTask();
        mState = new OffState();

    }

    /**
     * The public state is whatever the current state object reports.
     */
    @Override
    public EngineState getCurrentState() {
        return mState.getCurrentState();
    }

    @Override
    public void shutDown() throws IllegalStateException {
        Log.d(LOG_TAG, "shutDown()");
        mState.shutDown();
    }

    @Override
    public void unregister() throws IllegalStateException {
        Log.d(LOG_TAG, "unregister()");
        mState.unregister();
    }

    @Override
    public void startBooting() throws IllegalStateException {
        Log.d(LOG_TAG, "startBooting()");
        mState.startBooting();
    }

    @Override
    public void startRegistering() throws IllegalStateException {
        Log.d(LOG_TAG, "startRegistering()");
        mState.startRegistering();
    }

    @Override
    public void onBootupIndication(GenResultCode resCode, int errorCode) {
        Log.d(LOG_TAG, "onBootupIndication: " + resCode);
        mState.onBootupIndication(resCode, errorCode);
    }

    @Override
    public void onRegistrationStatusChange() {
        Log.d(LOG_TAG, "onRegistrationStatusChange()");
        mState.onRegistrationStatusChange();
    }

    /**
     * Delivered by the event bus only while the engine is registered on it. The event content is
     * not read; each state queries the controllers itself.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void onEnabledStateUpdate(IEnabledChangeEvent event) {
        Log.d(LOG_TAG, "onConfigurationUpdate()");
        mState.onEnabledStateUpdate();
    }

    /**
     * Shuts the stack down in one step on the resource thread and turns a false result into an
     * RcsException.
     */
    class ShutdownTask implements ICrossThreadTask {

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public void shutdownRcs() throws RcsException {
            boolean success = mGenericEnablers.shutdown();
            if (!success) {
                throw new RcsException("Shutting down stack did not succeed");
            }
        }

        /**
         * Wraps the failure in a RuntimeException and throws it, so the engine does not stay
         * silently in SHUTTING_DOWN.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            throw new RuntimeException("Exception occured during stack shutting down", e);
        }

    }

    /**
     * Runs bootup in four ordered steps: certificate installation on the resource thread,
     * configuration-root lookup on the business thread, the stack bootup on the resource thread,
     * and finally clearing the running flag on the business thread. bootupRcs takes a File, which
     * matches what the second step returns.
     */
    class BootupTask implements ICrossThreadTask {

        /**
         * Set in execute and cleared only in updateState. BootingState reads it to avoid starting
         * a second bootup.
         */
        private boolean mIsRunning = false;
        private RegInfoServices mServices;

        public BootupTask() {
        }

        /**
         * Stores the service selection for bootupRcs, then queues this task. It throws
         * IllegalStateException if a bootup is already running.
         */
        public void execute(RegInfoServices services) throws IllegalStateException {
            checkState(!mIsRunning, "task is already running!");
            mIsRunning = true;
            mServices = services;
            mBusinessExecutor.execute(this);
        }

        public boolean isRunning() {
            return mIsRunning;
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public void installCertificates() throws IOException {
            mCertificateInstallator.installCertificates();
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public File retrieveConfiguratrionRoot() {
            return mConfigurationRootGetter.getConfigurationRoot();
        }

        @InvokeIn(order = 3, thread = ThreadType.RESOURCE)
        public void bootupRcs(File configurationRoot) {
            // A null configuration root throws IllegalArgumentException, so bootup is never
            // attempted without a configs directory.
            checkArgument(configurationRoot != null, "configurationRoot can't be NULL");
            String filePath = configurationRoot.getAbsolutePath();
            // The configs directory is set before bootup, because bootup reads its configuration
            // from there.
            mGenericEnablers.setConfigsDirectory(filePath);
            // The boot result is not returned here; BootingState waits for it through
            // onBootupIndication.
            mGenericEnablers.bootup(mServices);
        }

        @InvokeIn(order = 4, thread = ThreadType.BUSINESS)
        public void updateState() {
            mIsRunning = false;
        }

        /**
         * Logs the exception, clears the running flag, posts a BootupFailure and drops to OFF.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            Log.e(LOG_TAG, "Exception during bootup", e);
            mIsRunning = false;
            mEventNotifier.postEvent(new BootupFailure(Reason.INTERNAL_ERROR));
            changeState(new OffState());
        }

    }

    /**
     * Rejects null and any move to a state with the same EngineState, for example AWAITING_BEARER
     * to AWAITING_BEARER. mState is assigned before onEnter runs, so calls made during onEnter,
     * such as BootingState's onEnabledStateUpdate, go to the new state.
     */
    private void changeState(ImsEngineState newState) {
        checkArgument(newState != null, "newState can't be NULL");
        checkArgument(mState.getCurrentState() != newState.getCurrentState(), "Can't change to the same state");
        Log.d(LOG_TAG, "Changing state to: " + newState.getClass().getSimpleName());
        ImsEngineState previousState = mState;
        mState = newState;
        mState.onEnter(previousState.getCurrentState());
    }

}
