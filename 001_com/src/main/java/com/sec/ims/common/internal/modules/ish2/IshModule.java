/*
 * Provides image sharing as a business module driven by lifecycle callbacks from ModuleAdapter.
 * onCreate declares the Guice bindings for factories, controllers, session facilities and
 * persistence, and exposes this instance as IIsh. onStart fetches the collaborators from the
 * injector and initialises persistence. onAuthenticated starts the task queue and subscribes the
 * module and its controllers to the event bus, and onLostAuthentication undoes this in reverse
 * order. Engine events received through the @Subscribe handlers, and shareImage calls, are
 * forwarded to the session manager, so the module holds only references and no session state.
 * Since the fields are filled by onStart and onAuthenticated, those callbacks must run before any
 * event, service or sharing call.
 */
package com.sec.ims.common.internal.modules.ish2;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.ish.IConfiguration;
import com.sec.ims.common.external.business.ish.messages.IConfigurationUpdatedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshCallEndedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshIncomingSessionMessage;
import com.sec.ims.common.external.business.ish.messages.IIshOwnCapabilityChangedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshSessionEstablishedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferCompletedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferFailedMessage;
import com.sec.ims.common.external.business.ish.messages.IIshTransferProgressMessage;
import com.sec.ims.common.external.engine.ish.IIshFile;
import com.sec.ims.common.external.engine.ish.events.IshEngineSessionEstablished;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferComplete;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferFailed;
import com.sec.ims.common.external.engine.ish.events.IshEngineTransferProgress;
import com.sec.ims.common.external.engine.ish.events.IshIncomingSessionEvent;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.ModuleAdapter;
import com.sec.ims.common.internal.modules.ish2.interfaces.IAutoconfigurationHandler;
import com.sec.ims.common.internal.modules.ish2.interfaces.ICapsController;
import com.sec.ims.common.internal.modules.ish2.interfaces.IConfigurationSettingsFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IDbEntryFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IEngineFileFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ILevelDelegate;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IPlatformController;
import com.sec.ims.common.internal.modules.ish2.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceDelegate;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceStatusTupleFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceTupleChangeFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISharedImage;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISharedImageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITaskQueue;
import com.sec.ims.common.internal.modules.ish2.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.ish2.messages.CallEndedMessage;
import com.sec.ims.common.internal.modules.ish2.messages.ConfigurationUpdatedMessage;
import com.sec.ims.common.internal.modules.ish2.messages.IncomingSessionMessage;
import com.sec.ims.common.internal.modules.ish2.messages.OwnCapabilityChangedMessage;
import com.sec.ims.common.internal.modules.ish2.messages.SessionEstablishedMessage;
import com.sec.ims.common.internal.modules.ish2.messages.TransferCompletedMessage;
import com.sec.ims.common.internal.modules.ish2.messages.TransferFailedMessage;
import com.sec.ims.common.internal.modules.ish2.messages.TransferProgressMessage;
import com.sec.ims.common.internal.modules.ish2.misc.AutoconfigurationHandler;
import com.sec.ims.common.internal.modules.ish2.misc.ConfigurationSettings;
import com.sec.ims.common.internal.modules.ish2.misc.DummyRetryLimiter;
import com.sec.ims.common.internal.modules.ish2.misc.EngineImageFile;
import com.sec.ims.common.internal.modules.ish2.misc.ForbiddenRetryLimiter;
import com.sec.ims.common.internal.modules.ish2.misc.ImageFile;
import com.sec.ims.common.internal.modules.ish2.misc.LevelDelegateDuplex;
import com.sec.ims.common.internal.modules.ish2.misc.LevelDelegateOff;
import com.sec.ims.common.internal.modules.ish2.misc.PanicListener;
import com.sec.ims.common.internal.modules.ish2.misc.PlatformController;
import com.sec.ims.common.internal.modules.ish2.misc.ServiceDelegateOff;
import com.sec.ims.common.internal.modules.ish2.misc.ServiceDelegateOn;
import com.sec.ims.common.internal.modules.ish2.misc.SessionBench;
import com.sec.ims.common.internal.modules.ish2.misc.SessionBunch;
import com.sec.ims.common.internal.modules.ish2.misc.SessionManager;
import com.sec.ims.common.internal.modules.ish2.misc.SisoCapsController;
import com.sec.ims.common.internal.modules.ish2.misc.TasksQueue;
import com.sec.ims.common.internal.modules.ish2.store.DummyPersistence;
import com.sec.ims.common.internal.modules.ish2.store.DummySession;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;
import com.sec.ims.common.internal.modules.ish2.store.IPersistence;
import com.sec.ims.common.internal.modules.ish2.tickets.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.ish2.tickets.SessionTicket;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

/**
 * <h3>Overall description</h3>
 *
 * This module provides image sharing with a contact and receiving
 * images shared by the contact.
 *
 * @see IIsh
 */
@Singleton
public class IshModule extends ModuleAdapter implements IIsh {

    /**
     * Log tag.
     */
    public static final String LOG_TAG = IshModule.class.getSimpleName();

    /**
     * Session manager instanse, responsible for session handling.
     */
    private ISessionManager mSessionManager;

    /**
     * Platform controller, responsible for service visibility.
     */
    private IPlatformController mPlatformController;
    /**
     * Capabilities controller.
     */
    private ICapsController mCapsController;
    /**
     * Autoconfiguration handler.
     */
    private IAutoconfigurationHandler mAutoconfHandler;

    /**
     * Service tasks queue.
     */
    private ITaskQueue mTaskQueue;
    /**
     * Factory for signals, which are published within module.
     */
    private ISignalFactory mSignalFactory;
    /**
     * Factory for configuration settings.
     */
    private IConfigurationSettingsFactory mConfigurationFactory;
    /**
     * Eventbus reference.
     */
    private IEventBus mEventBus;


    /**
     * Ish Module constructor.
     */
    @Inject
    public IshModule() {
        super();
    }


    /**
     * Incoming session event.
     * @param incomingSessionEvent the incoming session event
     */
    @Subscribe
    public void onIncomingSession(IshIncomingSessionEvent incomingSessionEvent) {
        // The incoming session's file and remote URI are checked before handing it on, so a
        // malformed event throws NullPointerException inside the bus handler instead of reaching
        // the session manager. A null event or null incomingSession fails here too.
        Preconditions.checkNotNull(incomingSessionEvent.incomingSession.getFile());
        Preconditions.checkNotNull(incomingSessionEvent.incomingSession.getRemoteUri());
        mSessionManager.handleIncomingSession(incomingSessionEvent);
    }

    /**
     * The engine event handlers receive events only while the module is registered on the bus,
     * from onAuthenticated until onLostAuthentication. They pass the event on unchecked.
     */
    @Subscribe
    public void onEngineTransferProgress(IshEngineTransferProgress transferProgressEvent) {
        mSessionManager.handleEngineTransferProgress(transferProgressEvent);
    }

    @Subscribe
    public void onEngineTransferComplete(IshEngineTransferComplete transferCompleteEvent) {
        mSessionManager.handleEngineTransferComplete(transferCompleteEvent);
    }

    @Subscribe
    public void onEngineSessionEstablished(IshEngineSessionEstablished sessionEstablishedEvent) {
        mSessionManager.handleEngineSessionEstablished(sessionEstablishedEvent);
    }

    @Subscribe
    public void onEngineTransferFailed(IshEngineTransferFailed transferFailedEvent) {
        mSessionManager.handleEngineTransferFailed(transferFailedEvent);
    }

    @Override
    public IIshSessionTicket shareImage(String filename, URI recipientUri, ISessionMessagesListener sessionListener)
            throws NullPointerException, IOException, ServiceNotresponsiveException, MaxSizeLimitExceededException {
        // The session manager takes the listener first, so the arguments are reordered here. Its
        // exceptions propagate unchanged to the caller, and a call before onStart or after onStop
        // throws NullPointerException because mSessionManager is null.
        return mSessionManager.handleNewSession(sessionListener, filename, recipientUri);
    }

    /**
     * Only declares bindings and builds nothing itself. The named and factory bindings below
     * decide which implementation each collaborator receives when onStart and onAuthenticated ask
     * the injector for instances.
     */
    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {
        // Default sessions listener
        binder.bind(ISessionMessagesListener.class).to(PanicListener.class);

        // Tickets Factory
        binder.bindFactory()
              .implement(IIshIncomingSessionTicket.class, IncomingSessionTicket.class)
              .implement(IIshSessionTicket.class           , SessionTicket.class)
              .build(ITicketFactory.class);

        // Messages Factory
        binder.bindFactory()
              .implement(IIshIncomingSessionMessage.class       , IncomingSessionMessage.class)
              .implement(IIshSessionEstablishedMessage.class     , SessionEstablishedMessage.class)
              .implement(IIshTransferCompletedMessage.class       , TransferCompletedMessage.class)
              .implement(IIshTransferFailedMessage.class           , TransferFailedMessage.class)
              .implement(IIshTransferProgressMessage.class          , TransferProgressMessage.class)
              .implement(IIshCallEndedMessage.class    , CallEndedMessage.class)
              .implement(IConfigurationUpdatedMessage.class   , ConfigurationUpdatedMessage.class)
              .implement(IIshOwnCapabilityChangedMessage.class, OwnCapabilityChangedMessage.class)
              .build(IMessageFactory.class);

        // Factory bindings map each interface the factory creates to the concrete class it
        // instantiates, so adding a new created type needs a matching implement() line.
        binder.bindFactory()
              // Shared Image Factory
              .implement(ISharedImage.class, ImageFile.class)
              .build(ISharedImageFactory.class);

        // The platform controller's events delegate is bound to the passive variant nested in
        // PlatformController.
        binder.bind(PlatformController.IEventsDelegate.class)
              .to(PlatformController.PassiveServiceDelegate.class);

        binder.bindFactory()
                // Session Entry
                .implement(IDbSession.class, DummySession.class)
                .build(IDbEntryFactory.class);

        // Task Factory
        binder.bindFactory()
              .implement(IIshIncomingSessionTicket.class, IncomingSessionTicket.class)
              .implement(IIshSessionTicket.class, SessionTicket.class)
              .build(ITaskFactory.class);

        binder.bindFactory()
              .implement(IConfiguration.class, ConfigurationSettings.class)
              .build(IConfigurationSettingsFactory.class);
        // ISignalFactory, like IServiceStatusTupleFactory and IServiceTupleChangeFactory further
        // down, is built with no implement() mappings.
        binder.bindFactory()
              .build(ISignalFactory.class);

        binder.bindFactory()
              .implement(IIshFile.class, EngineImageFile.class)
              .build(IEngineFileFactory.class);

        binder.bindFactory().build(IServiceStatusTupleFactory.class);
        binder.bindFactory().build(IServiceTupleChangeFactory.class);

        // Two implementations of the same interface are told apart only by the @Named string, so
        // the names "dummy" and "forbidden" must match those used at the injection points exactly.
        binder.bind(IRetryLimiter.class)
              .annotatedWith(Names.named("dummy"))
              .to(DummyRetryLimiter.class);
        binder.bind(IRetryLimiter.class)
              .annotatedWith(Names.named("forbidden"))
              .to(ForbiddenRetryLimiter.class);
        // The same name "delegateOff" is used for both ILevelDelegate and IServiceDelegate. This
        // causes no clash, because a binding key combines the type with the name.
        binder.bind(ILevelDelegate.class)
              .annotatedWith(Names.named("delegateDuplex"))
              .to(LevelDelegateDuplex.class);
        binder.bind(ILevelDelegate.class)
              .annotatedWith(Names.named("delegateOff"))
              .to(LevelDelegateOff.class);
        binder.bind(IServiceDelegate.class)
              .annotatedWith(Names.named("delegateOff"))
              .to(ServiceDelegateOff.class);
        binder.bind(IServiceDelegate.class)
              .annotatedWith(Names.named("delegateOn"))
              .to(ServiceDelegateOn.class);

        // Tasks Queue
        binder.bind(ITaskQueue.class)
              .to(TasksQueue.class);

        // Autoconfiguration Handler
        binder.bind(IAutoconfigurationHandler.class)
              .to(AutoconfigurationHandler.class);

        // Session Facility
        binder.bind(ISessionBunch.class)
              .to(SessionBunch.class);
        binder.bind(ISessionBench.class)
              .to(SessionBench.class);
        binder.bind(ISessionManager.class)
              .to(SessionManager.class);

        // Persistence
        binder.bind(IPersistence.class)
              .to(DummyPersistence.class);

        // Service (de)availability controller
        binder.bind(IPlatformController.class)
              .to(PlatformController.class);

        // Caps controller
        binder.bind(ICapsController.class)
              .to(SisoCapsController.class);

        // The running module instance is exposed rather than a new one, so other modules calling
        // IIsh reach this object with the fields set by its lifecycle callbacks.
        binder.expose(IIsh.class)
              .toInstance(this);
        // IOwnCapability is exposed through SisoCapsController, the same class bound for
        // ICapsController.
        binder.expose(IOwnCapability.class)
              .to(SisoCapsController.class);
    }


    /**
     * Everything fetched here is used by later callbacks. mEventBus in particular must be set
     * before onAuthenticated registers with it, and mSignalFactory before onServiceOn or
     * onLostConfiguration post signals.
     */
    @Override
    public void onStart(IInjector instanceFactory) {
        mEventBus = instanceFactory.getInstance(IEventBus.class);
        mSessionManager = instanceFactory.getInstance(ISessionManager.class);
        mAutoconfHandler = instanceFactory.getInstance(IAutoconfigurationHandler.class);
        mPlatformController = instanceFactory.getInstance(IPlatformController.class);
        mCapsController = instanceFactory.getInstance(ICapsController.class);
        // Persistence is initialised as soon as the session manager exists. This happens before
        // the configuration and signal factories are fetched.
        mSessionManager.handleInitPersistence();
        mConfigurationFactory = instanceFactory.getInstance(IConfigurationSettingsFactory.class);
        mSignalFactory = instanceFactory.getInstance(ISignalFactory.class);
    }

    /**
     * The task queue is fetched here rather than in onStart, so onLostAuthentication relies on
     * this callback having run first.
     */
    @Override
    public void onAuthenticated(IInjector instanceFactory, SubscriberIdentity identity) {
        mTaskQueue = instanceFactory.getInstance(ITaskQueue.class);
        mTaskQueue.startProcessing();
        // Registering the module activates its @Subscribe handlers; the controllers then subscribe
        // to the same bus.
        mEventBus.register(this);
        mPlatformController.register(mEventBus);
        mCapsController.register(mEventBus);
        mAutoconfHandler.register(mEventBus);
    }

    @Override
    public void onConfigured() {
        mAutoconfHandler.configure();
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> serviceNetworks) {
        // The serviceNetworks map is not used. Visibility is updated first, then the session
        // manager is told, and only then is the ServiceOn signal posted for other subscribers.
        mPlatformController.updateServiceStatus();
        mSessionManager.onServiceOn();
        mEventBus.post(mSignalFactory.createServiceOn());
    }

    @Override
    public void onServiceOff() {
        // Visibility is disabled before the session manager is told; no signal is posted on the
        // bus for this transition.
        mPlatformController.disableServiceVisibility();
        mSessionManager.onServiceOff();
    }

    @Override
    public void onLostConfiguration() {
        mEventBus.post(mSignalFactory.createConfigurationLost());
    }

    @Override
    public void onLostAuthentication() {
        // Unregistration mirrors onAuthenticated in reverse: the controllers first, then the
        // module, so the handlers stop before the queue stops.
        mPlatformController.unregister(mEventBus);
        mCapsController.unregister(mEventBus);
        mAutoconfHandler.unregister(mEventBus);
        mEventBus.unregister(this);
        mTaskQueue.stopProcessing();
        // The queue is stopped and then emptied, so tasks still pending at loss of authentication
        // are dropped rather than run later.
        mTaskQueue.removeAll();
    }

    @Override
    public void onStop() {
        // Only these two references are cleared; the other collaborators keep their values.
        mPlatformController = null;
        mSessionManager = null;
    }

    @Override
    public IConfiguration getConfigurationSettings() {
        // Each call asks the factory for a new IConfiguration, so callers do not share one
        // settings object; this requires onStart to have run.
        return mConfigurationFactory.create();
    }
}
