/*
 * Connects the video-share feature to a module lifecycle and forwards engine events to the session
 * manager. onCreate only declares bindings: interface-to-class mappings, generated factories and
 * named variants. onStart pulls the core collaborators from the injector and starts the task
 * queue. onAuthenticated subscribes them to the event bus, and the service and loss callbacks then
 * use that bus. Calls must follow that order: onStart before onAuthenticated, and both before the
 * service-state callbacks, because each step dereferences fields that only the earlier ones
 * assign.
 */
package com.sec.ims.common.internal.modules.vsh;

import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.IConfiguration;
import com.sec.ims.common.external.business.vsh.messages.IConfigurationUpdatedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshCallEndedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshIncomingSessionMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshOwnCapabilityChangedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshRemoteMediaChangedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionEstablishedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSessionTerminatedMessage;
import com.sec.ims.common.external.business.vsh.messages.IVshSyncCallResultMessage;
import com.sec.ims.common.external.engine.vsh.IVideoDisplay;
import com.sec.ims.common.external.engine.vsh.events.VshEngineIncomingSession;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.engine.vsh.events.VshRemoteMediaChanged;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.vsh.interfaces.ICapsController;
import com.sec.ims.common.internal.modules.vsh.interfaces.IConfigurationSettingsFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDbEntryFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDescriptorFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IFileFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMaxTimeVideoShareOutgoingLimiter;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.INativeFile;
import com.sec.ims.common.internal.modules.vsh.interfaces.IRetryLimiter;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVideoDisplayFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshController;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ILevelDelegate;
import com.sec.ims.common.internal.modules.vsh.interfaces3.IServiceDelegate;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ISessionManager;
import com.sec.ims.common.internal.modules.vsh.messages.ConfigurationUpdatedMessage;
import com.sec.ims.common.internal.modules.vsh.messages.OwnCapabilityChangedMessage;
import com.sec.ims.common.internal.modules.vsh.messages.VshCallEndedMessage;
import com.sec.ims.common.internal.modules.vsh.messages.VshIncomingSessionMessage;
import com.sec.ims.common.internal.modules.vsh.messages.VshRemoteMediaChangedMessage;
import com.sec.ims.common.internal.modules.vsh.messages.VshSessionEstablishedMessage;
import com.sec.ims.common.internal.modules.vsh.messages.VshSessionTerminatedMessage;
import com.sec.ims.common.internal.modules.vsh.messages.VshSyncCallResultMessage;
import com.sec.ims.common.internal.modules.vsh.misc.ConfigurationSettings;
import com.sec.ims.common.internal.modules.vsh.misc.DummyRetryLimiter;
import com.sec.ims.common.internal.modules.vsh.misc.ForbiddenRetryLimiter;
import com.sec.ims.common.internal.modules.vsh.misc.MaxTimeVideoShareLimiters;
import com.sec.ims.common.internal.modules.vsh.misc.MaxTimeVideoShareOutgoingLimiters;
import com.sec.ims.common.internal.modules.vsh.misc.NativeFile;
import com.sec.ims.common.internal.modules.vsh.misc.PanicListener;
import com.sec.ims.common.internal.modules.vsh.misc.SessionBench;
import com.sec.ims.common.internal.modules.vsh.misc.SisoCapsController;
import com.sec.ims.common.internal.modules.vsh.misc.VideoDescriptor;
import com.sec.ims.common.internal.modules.vsh.misc.VideoDisplay;
import com.sec.ims.common.internal.modules.vsh.misc.VshController;
import com.sec.ims.common.internal.modules.vsh.misc.VshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.misc2.SessionBunch;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelDelegateOff;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelDoubleDuplex;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelDuplexIncoming;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelDuplexOutgoing;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelDuplexReady;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelFullDuplex;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelIncomingOnly;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelOutgoingOnly;
import com.sec.ims.common.internal.modules.vsh.misc3.LevelSimplexReady;
import com.sec.ims.common.internal.modules.vsh.misc3.ServiceDelegateOff;
import com.sec.ims.common.internal.modules.vsh.misc3.ServiceDelegateOn;
import com.sec.ims.common.internal.modules.vsh.misc3.SessionManager;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;
import com.sec.ims.common.internal.modules.vsh.store.IVshPersistence;
import com.sec.ims.common.internal.modules.vsh.store.VshDummyPersistence;
import com.sec.ims.common.internal.modules.vsh.store.VshDummySession;
import com.sec.ims.common.internal.modules.vsh.tickets2.IncomingSessionTicket;
import com.sec.ims.common.internal.modules.vsh.tickets2.SessionTicket;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

/**
 * Annotated as a singleton, so one instance carries all lifecycle state. Every field below is
 * assigned in a lifecycle callback, not in the constructor, so each stays null until its callback
 * has run.
 */
@Singleton
public class VshModule implements IVsh, IBusinessModule {

    /**
     * Derived from the class's simple name, so it reads "VshModule" and follows any rename of the
     * class.
     */
    public final static String LOG_TAG = VshModule.class.getSimpleName();

    /**
     * Assigned only in onAuthenticated. onServiceOn, onLostConfiguration and onLostAuthentication
     * all dereference it, so they require a prior authentication. It is never cleared; the next
     * onAuthenticated replaces it.
     */
    private IEventBus mEventBus;
    /**
     * Obtained in onStart; used to build the signals posted when service comes on and when
     * configuration is lost.
     */
    private ISignalFactory mSignalFactory;

    /**
     * Set in onStart and set back to null in onStop; onServiceOn and onServiceOff call it.
     */
    private IVshController mPlatformController;
    /**
     * Receives every engine event and every new-session request. It is set in onStart and nulled
     * in onStop, so the delegating methods below only work between those two callbacks.
     */
    private ISessionManager mSessionManager;
    private ICapsController mCapsController;
    /**
     * Started in onStart; stopped and emptied in onStop.
     */
    private IVshTaskQueue mTaskQueue;

    /**
     * Resolved in onAuthenticated rather than onStart, because its change registration follows
     * authentication: it registers there and unregisters in onLostAuthentication.
     */
    private IMaxTimeVideoShareOutgoingLimiter mMaxTimeLimiter;

    /**
     * Construction does no work, so the injector can create the instance before any collaborator
     * exists; all wiring waits for onCreate and onStart.
     */
    @Inject
    public VshModule() {
    }

    @Subscribe
    public void onEngineIncomingSession(VshEngineIncomingSession event) {
        mSessionManager.handleIncomingSession(event);
    }

    /**
     * Hands remote media changes straight to the session manager; this method keeps no state of
     * its own.
     */
    @Subscribe
    public void onRemoteMediaChanged(VshRemoteMediaChanged event) {
        mSessionManager.handleEngineRemoteMediaChanged(event);
    }

    /**
     * Forwards session establishment to the session manager; like the other handlers, it does
     * nothing except delegate.
     */
    @Subscribe
    public void onEngineSessionEstablished(VshEngineSessionEstablished event) {
        mSessionManager.handleEngineSessionEstablished(event);
    }

    /**
     * Forwards session termination to the session manager; any cleanup of the ended session is
     * left to the manager.
     */
    @Subscribe
    public void onEngineSessionTerminated(VshEngineSessionTerminated event) {
        mSessionManager.handleEngineSessionTerminated(event);
    }

    /**
     * The session manager receives the listener first, then the source and URI, which is not the
     * order this method takes them. The returned ticket comes unchanged from handleNewSession.
     */
    @Override
    public IVsh.IVshSessionTicket shareVideo(String streamSource, URI sipUri, ISessionMessagesListener listener) throws NullPointerException, ServiceNotresponsiveException, IOException {
        return mSessionManager.handleNewSession(listener, streamSource, sipUri);
    }

    /**
     * Declares bindings only; nothing is instantiated here. Each bindFactory chain maps product
     * interfaces to classes and then builds the named factory interface that creates them.
     */
    @Override
    public void onCreate(final IModuleBinder binder) {
        // Listener bound here as the default implementation, PanicListener, wherever an
        // ISessionMessagesListener is injected.
        binder.bind(ISessionMessagesListener.class).to(PanicListener.class);
        // A single ITicketFactory produces both incoming and outgoing session tickets.
        binder.bindFactory().implement(IVshIncomingSessionTicket.class, IncomingSessionTicket.class).implement(IVshSessionTicket.class, SessionTicket.class).build(ITicketFactory.class);
        // Every session message type has its implementation mapped in this one IMessageFactory. A
        // message interface left out of this chain has no implementation in the factory.
        binder.bindFactory().implement(IVshIncomingSessionMessage.class, VshIncomingSessionMessage.class).implement(IVshSessionEstablishedMessage.class, VshSessionEstablishedMessage.class).implement(IVshSessionTerminatedMessage.class, VshSessionTerminatedMessage.class).implement(IVshRemoteMediaChangedMessage.class, VshRemoteMediaChangedMessage.class).implement(IVshCallEndedMessage.class, VshCallEndedMessage.class).implement(IVshSyncCallResultMessage.class, VshSyncCallResultMessage.class).implement(IConfigurationUpdatedMessage.class, ConfigurationUpdatedMessage.class).implement(IVshOwnCapabilityChangedMessage.class, OwnCapabilityChangedMessage.class).build(IMessageFactory.class);
        binder.bindFactory().implement(IVideoDisplay.class, VideoDisplay.class).build(IVideoDisplayFactory.class);
        binder.bindFactory().implement(INativeFile.class, NativeFile.class).build(IFileFactory.class);
        // Selects the passive delegate as the controller's events delegate.
        binder.bind(VshController.IEventsDelegate.class).to(VshController.PassiveServiceDelegate.class);
        // Database sessions and persistence are bound to the dummy classes (here and below).
        binder.bindFactory().implement(IDbSession.class, VshDummySession.class).build(IDbEntryFactory.class);
        binder.bindFactory().build(ITaskFactory.class);
        binder.bindFactory().implement(IVideoDescriptor.class, VideoDescriptor.class).build(IDescriptorFactory.class);
        binder.bindFactory().implement(IConfiguration.class, ConfigurationSettings.class).build(IConfigurationSettingsFactory.class);
        binder.bindFactory().build(ISignalFactory.class);
        // One interface, several implementations: the name given in annotatedWith picks which one
        // is injected. A consumer that asks for a name with no binding here fails injection.
        binder.bind(IMaxTimeVideoShareOutgoingLimiter.class).to(MaxTimeVideoShareOutgoingLimiters.SisoLimiter.class);
        binder.bind(MaxTimeVideoShareLimiters.ITicketLimiter.class).annotatedWith(Names.named("incomingLimiter")).to(MaxTimeVideoShareLimiters.IncomingLimiter.class);
        binder.bind(MaxTimeVideoShareLimiters.ITicketLimiter.class).annotatedWith(Names.named("outgoingLimiter")).to(MaxTimeVideoShareLimiters.OutgoingLimiter.class);
        binder.bind(IRetryLimiter.class).annotatedWith(Names.named("dummy")).to(DummyRetryLimiter.class);
        binder.bind(IRetryLimiter.class).annotatedWith(Names.named("forbidden")).to(ForbiddenRetryLimiter.class);
        // Nine level delegates share one interface, and each name keys a distinct class. Two of
        // these, delegateOff for levels and delegateOff for services, reuse the same name but bind
        // different interfaces, so they do not clash.
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("delegateOff")).to(LevelDelegateOff.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("duplexReady")).to(LevelDuplexReady.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("duplexIncoming")).to(LevelDuplexIncoming.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("duplexOutgoing")).to(LevelDuplexOutgoing.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("doubleDuplex")).to(LevelDoubleDuplex.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("simplexReady")).to(LevelSimplexReady.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("incomingOnly")).to(LevelIncomingOnly.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("outgoingOnly")).to(LevelOutgoingOnly.class);
        binder.bind(ILevelDelegate.class).annotatedWith(Names.named("fullDuplex")).to(LevelFullDuplex.class);
        binder.bind(IServiceDelegate.class).annotatedWith(Names.named("delegateOff")).to(ServiceDelegateOff.class);
        binder.bind(IServiceDelegate.class).annotatedWith(Names.named("delegateOn")).to(ServiceDelegateOn.class);
        binder.bind(IVshTaskQueue.class).to(VshTaskQueue.class);
        binder.bind(ISessionBench.class).to(SessionBench.class);
        binder.bind(ISessionBunch.class).to(SessionBunch.class);
        binder.bind(ISessionManager.class).to(SessionManager.class);
        binder.bind(IVshPersistence.class).to(VshDummyPersistence.class);
        binder.bind(IVshController.class).to(VshController.class);
        binder.bind(ICapsController.class).to(SisoCapsController.class);
        // Only these two bindings are exposed outside the module. IVsh resolves to this very
        // instance, so external callers reach the object whose fields the lifecycle callbacks
        // fill.
        binder.expose(IVsh.class).toInstance(this);
        binder.expose(IOwnCapability.class).to(SisoCapsController.class);
    }

    /**
     * Resolves the collaborators bound in onCreate. The session manager initialises persistence
     * before the task queue starts processing.
     */
    @Override
    public void onStart(IInjector injector) {
        mPlatformController = injector.getInstance(IVshController.class);
        mCapsController = injector.getInstance(ICapsController.class);
        mSessionManager = injector.getInstance(ISessionManager.class);
        mSessionManager.handleInitPersistence();
        mTaskQueue = injector.getInstance(IVshTaskQueue.class);
        mTaskQueue.startProcessing();
        mSignalFactory = injector.getInstance(ISignalFactory.class);
    }

    @Override
    public void onResume() {
    }

    /**
     * The event bus is only fetched here, not in onStart. The module, the capabilities controller
     * and the session manager are registered with the bus, and the limiter starts listening for
     * changes.
     */
    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity subId) {
        mEventBus = injector.getInstance(IEventBus.class);
        mEventBus.register(this);
        mCapsController.register(mEventBus);
        mMaxTimeLimiter = injector.getInstance(IMaxTimeVideoShareOutgoingLimiter.class);
        mMaxTimeLimiter.registerForChanges();
        mSessionManager.register(mEventBus);
    }

    @Override
    public void onConfigured() {
    }

    /**
     * The network types are not used. The session manager is notified first, then the platform
     * controller updates its status, and only then is the service-on signal posted on the bus.
     */
    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> netTypes) {
        mSessionManager.onServiceOn();
        mPlatformController.updateServiceStatus();
        mEventBus.post(mSignalFactory.createServiceOn());
    }

    /**
     * Visibility is disabled before the session manager hears the service is off, and unlike
     * onServiceOn no signal is posted.
     */
    @Override
    public void onServiceOff() {
        mPlatformController.disableServiceVisibility();
        mSessionManager.onServiceOff();
    }

    /**
     * Only posts a signal; sessions and subscriptions are left as they are.
     */
    @Override
    public void onLostConfiguration() {
        mEventBus.post(mSignalFactory.createConfigurationLost());
    }

    /**
     * Undoes onAuthenticated's subscriptions in reverse order, session manager first and the
     * module itself last. Afterwards the engine event handlers above no longer fire until the next
     * authentication.
     */
    @Override
    public void onLostAuthentication() {
        mSessionManager.unregister(mEventBus);
        mCapsController.unregister(mEventBus);
        mEventBus.unregister(this);
        mMaxTimeLimiter.unregisterForChanges();
    }

    @Override
    public void onPause() {
    }

    /**
     * Processing stops before the queue is emptied, so removeAll runs with no task being
     * dispatched. Only the session manager and platform controller are nulled; the other fields
     * keep their last instances.
     */
    @Override
    public void onStop() {
        mTaskQueue.stopProcessing();
        mTaskQueue.removeAll();
        mSessionManager = null;
        mPlatformController = null;
    }
}
