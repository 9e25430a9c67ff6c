/*
 * Wires up the instant-messaging module for dependency injection and drives it through the host's
 * lifecycle callbacks. onCreate registers the bindings, including two full business-task
 * factories. One is named "Online" and one "Offline", and they differ only in how chats are
 * created and how messages and notifications are sent. onStart resolves the module, its internal
 * task handler and both factories, then points the shared IImBusinessTasksFactory binding at the
 * offline set. Service on/off switches between the two factories. Authentication toggles the chat
 * capability, and configuration kicks off the module's initial tasks. Later callbacks read fields
 * filled by earlier ones, so the host must call onCreate, onStart and onAuthenticated before the
 * rest.
 */
package com.sec.ims.common.internal.modules.im;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.android.ormlite.im.MessageData;
import com.sec.ims.common.external.business.IIm;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.framework.binding2.providers.SettableProvider;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.modules.common.IPersisterController;
import com.sec.ims.common.internal.modules.im.annotations.AFtImPersister;
import com.sec.ims.common.internal.modules.im.annotations.AImTaskQueue;
import com.sec.ims.common.internal.modules.im.business.ImError;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IChatHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IEabEventReceiver;
import com.sec.ims.common.internal.modules.im.interfaces.IImConfigurationHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineEventReceiver;
import com.sec.ims.common.internal.modules.im.interfaces.IImEngineResponsesHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImInternalTasksHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IImModule;
import com.sec.ims.common.internal.modules.im.interfaces.IImPersistence;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImBusinessTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImEngineTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImInternalTasksFactory;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.GCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.SCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.Session;
import com.sec.ims.common.internal.modules.im.sessions.SessionManager;
import com.sec.ims.common.internal.modules.im.sessions.SessionManagerHelper;
import com.sec.ims.common.internal.modules.im.sessions.SessionProvider;
import com.sec.ims.common.internal.modules.im.sessions.SessionProvidingCallbackDispatcher;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManager;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionManagerHelper;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvider;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISessionProvidingCallbackDispatcher;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;
import com.sec.ims.common.internal.modules.im.tasks.business.AddUsersOrCreateChatTask;
import com.sec.ims.common.internal.modules.im.tasks.business.AddUsersToChatTask;
import com.sec.ims.common.internal.modules.im.tasks.business.ChatAcceptingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.ChatClosingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.ChatCreatingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.ChatRejectingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.DeleteAllChatsTask;
import com.sec.ims.common.internal.modules.im.tasks.business.DeleteAllMessagesTask;
import com.sec.ims.common.internal.modules.im.tasks.business.DeleteChatsTask;
import com.sec.ims.common.internal.modules.im.tasks.business.DeleteMessagesTask;
import com.sec.ims.common.internal.modules.im.tasks.business.DisplayNotificationSendingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetAllUnreadMessagesCountTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetChatsCountTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetChatsListTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetMessageTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetMessagesCountTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetMessagesListTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetParticipantsListTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetUnreadMessagesCountTask;
import com.sec.ims.common.internal.modules.im.tasks.business.GetUnreadMessagesListTask;
import com.sec.ims.common.internal.modules.im.tasks.business.MessageSendingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.MultipleChatsAcceptingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.MultipleChatsClosingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.MultipleChatsRejectingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.OfflineChatCreatingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.OfflineDisplayNotificationSendingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.OfflineMessageSendingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.OfflineTypingNotificationSendingTask;
import com.sec.ims.common.internal.modules.im.tasks.business.SetChatSubjectTask;
import com.sec.ims.common.internal.modules.im.tasks.business.SetMessageStatusAsReadTask;
import com.sec.ims.common.internal.modules.im.tasks.business.TypingNotificationSendingTask;
import com.sec.ims.common.internal.modules.im.utils.IImItemTranslator;
import com.sec.ims.common.internal.modules.im.utils.IImParticipantsUtils;
import com.sec.ims.common.internal.modules.im.utils.ImItemTranslator;
import com.sec.ims.common.internal.modules.im.utils.ImParticipantsUtils;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.decorators.RemoveProxyDecorator;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.task.ITaskQueue;

import java.util.Map;

/**
 * Stateful bridge between the host lifecycle and the IM module; every field below is set by one
 * callback and read by later ones.
 */
public class ImModuleLifeCycleController implements IBusinessModule {

    /**
     * Own-capabilities service, resolved in onAuthenticated; onLostAuthentication dereferences it,
     * so losing authentication before it was gained would throw NullPointerException.
     */
    private ICapabilityDiscovery.IOwnCapabilities mCaps;
    /**
     * Chat capability indicator kept so the same entry that was advertised at authentication can
     * be withdrawn later.
     */
    private CapabilityIndicator mCapsIndicator;

    /**
     * Resolved in onStart and used by onAuthenticated, onConfigured, onLostConfiguration and
     * onStop.
     */
    private IImModule mModule;
    private IImInternalTasksHandler mInternalTaskHandler;
    /**
     * Created in onCreate and bound as the provider for IImBusinessTasksFactory; set() chooses
     * which of the two factories below it hands out.
     */
    private SettableProvider<IImBusinessTasksFactory> mFactory;
    /**
     * Both concrete factories are resolved once in onStart and swapped into mFactory on service
     * on/off, so switching never rebuilds a factory.
     */
    private IImBusinessTasksFactory mOnlineFactory;
    private IImBusinessTasksFactory mOfflineFactory;

    /**
     * Registers every binding the module needs; the injector is only available later in onStart,
     * so nothing is resolved here.
     */
    @Override
    public void onCreate(IModuleBinder binder) {

        // These two are exposed, unlike the plain bind calls that follow, which register types for
        // use inside this module.
        binder.expose(IIm.class).to(Im.class);
        binder.expose(IChatHandler.class).to(ChatHandler.class);

        // Session management types, wired interface to implementation one by one.
        binder.bind(ISessionManager.class).to(SessionManager.class);
        binder.bind(ISessionManagerHelper.class).to(SessionManagerHelper.class);
        binder.bind(ISessionProvider.class).to(SessionProvider.class);
        binder.bind(ISessionProvidingCallbackDispatcher.class).to(
                SessionProvidingCallbackDispatcher.class);

        // Engine event, engine response, internal task and configuration handlers, plus the item
        // translator.
        binder.bind(IImEngineEventReceiver.class).to(ImEngineEventReceiver.class);
        binder.bind(IImEngineResponsesHandler.class).to(ImEngineResponsesHandler.class);
        binder.bind(IImInternalTasksHandler.class).to(ImInternalTasksHandler.class);
        binder.bind(IImItemTranslator.class).to(ImItemTranslator.class);
        binder.bind(IImConfigurationHandler.class).to(ImConfigurationHandler.class);
        // The IM task queue is bound under the AImTaskQueue annotation, so only injection points
        // carrying that annotation receive ImTaskQueue.
        binder.bind(ITaskQueue.class).annotatedWith(AImTaskQueue.class).to(ImTaskQueue.class);
        binder.bind(IImTaskPriorityQueue.class).to(ImTaskPriorityQueue.class);
        binder.bind(IImModule.class).to(ImModule.class);

        binder.bind(IMessageData.class).to(MessageData.class);

        binder.bind(IImParticipantsUtils.class).to(ImParticipantsUtils.class);
        binder.bind(IEabEventReceiver.class).to(EabEventReceiver.class);

        // Generated factory for IM value objects; Session backs both ISession and IActiveSession,
        // so either interface yields the same implementation class.
        binder.bindFactory()
                .implement(ISession.class, Session.class)
                .implement(IActiveSession.class, Session.class)
                .implement(IGCSessionContainer.class, GCSessionContainer.class)
                .implement(ISCSessionContainer.class, SCSessionContainer.class)
                .implement(IMessage.class, Message.class)
                .implement(IParticipant.class, Participant.class)
                .implement(IImError.class, ImError.class)
                .implement(IImImdnParams.class, ImImdnParams.class)
                .build(IImObjectsFactory.class);

        // IImPersistence has two bindings: unannotated injections get ImPersisterPostingEvents,
        // while those annotated with AFtImPersister get ImPersisterTranslatingWrapper.
        binder.bind(IImPersistence.class).to(ImPersisterPostingEvents.class);
        binder.bind(IImPersistence.class).annotatedWith(AFtImPersister.class).to(
                ImPersisterTranslatingWrapper.class);
        // An anonymous TypeLiteral subclass keeps the generic argument, so this binding applies
        // only to IPersisterController<IFtImPersistence>; it reuses the wrapper class bound under
        // AFtImPersister above.
        binder.bind(new TypeLiteral<IPersisterController<IFtImPersistence>>(){}).to(
                ImPersisterTranslatingWrapper.class);

        // Engine and internal task factories are built with no explicit implement entries.
        binder.bindFactory().build(IImEngineTasksFactory.class);
        binder.bindFactory().build(IImInternalTasksFactory.class);

        // The business-task factory is not bound to a class; it goes through this provider so
        // onStart and the service callbacks can change the instance behind it at run time.
        mFactory = new SettableProvider<IImBusinessTasksFactory>();
        binder.bind(IImBusinessTasksFactory.class).toProvider(mFactory);

        // Online task set; each task class is keyed by ImTask plus a name string. The offline set
        // below uses the same strings, so a lookup by name resolves in either mode, including the
        // key "SetMessageStatusAsRead".
        binder.bindFactory()
                .implement(ImTask.class, Names.named("AddUsersToChatTask"), AddUsersToChatTask.class)
                .implement(ImTask.class, Names.named("AddUsersOrCreateChatTask"), AddUsersOrCreateChatTask.class)
                .implement(ImTask.class, Names.named("ChatAcceptingTask"), ChatAcceptingTask.class)
                .implement(ImTask.class, Names.named("ChatRejectingTask"), ChatRejectingTask.class)
                .implement(ImTask.class, Names.named("ChatClosingTask"), ChatClosingTask.class)
                .implement(ImTask.class, Names.named("ChatCreatingTask"), ChatCreatingTask.class)
                .implement(ImTask.class, Names.named("DeleteChatsTask"), DeleteChatsTask.class)
                .implement(ImTask.class, Names.named("DeleteAllChatsTask"),
                        DeleteAllChatsTask.class)
                .implement(ImTask.class, Names.named("DeleteMessagesTask"),
                        DeleteMessagesTask.class)
                .implement(ImTask.class, Names.named("DeleteAllMessagesTask"),
                        DeleteAllMessagesTask.class)
                .implement(ImTask.class, Names.named("GetChatsCountTask"),
                        GetChatsCountTask.class)
                .implement(ImTask.class, Names.named("GetMessagesCountTask"),
                        GetMessagesCountTask.class)
                .implement(ImTask.class, Names.named("GetParticipantsListTask"),
                        GetParticipantsListTask.class)
                .implement(ImTask.class, Names.named("SetMessageStatusAsRead"),
                        SetMessageStatusAsReadTask.class)
                .implement(ImTask.class, Names.named("SendDisplayedNotificationTask"),
                        DisplayNotificationSendingTask.class)
                .implement(ImTask.class, Names.named("MessageSendingTask"), MessageSendingTask.class)
                .implement(ImTask.class, Names.named("TypingNotificationSendingTask"),
                        TypingNotificationSendingTask.class)
                .implement(ImTask.class, Names.named("GetChatsListTask"), GetChatsListTask.class)
                .implement(ImTask.class, Names.named("GetMessagesListTask"),
                        GetMessagesListTask.class)
                .implement(ImTask.class, Names.named("GetMessageTask"), GetMessageTask.class)
                .implement(ImTask.class, Names.named("GetUnreadMessagesListTask"),
                        GetUnreadMessagesListTask.class)
                .implement(ImTask.class, Names.named("GetUnreadMessagesCountTask"),
                        GetUnreadMessagesCountTask.class)
                .implement(ImTask.class, Names.named("GetAllUnreadMessagesCountTask"),
                        GetAllUnreadMessagesCountTask.class)
                .implement(ImTask.class, Names.named("SetChatSubjectTask"),
                        SetChatSubjectTask.class)
                .implement(ImTask.class, Names.named("MultipleChatsAcceptingTask"),
                        MultipleChatsAcceptingTask.class)
                .implement(ImTask.class, Names.named("MultipleChatsRejectingTask"),
                        MultipleChatsRejectingTask.class)
                .implement(ImTask.class, Names.named("MultipleChatsClosingTask"),
                        MultipleChatsClosingTask.class)
                .build(Key.get(IImBusinessTasksFactory.class, Names.named("Online")));

        // Offline task set: identical to the online set except that ChatCreatingTask,
        // SendDisplayedNotificationTask, MessageSendingTask and TypingNotificationSendingTask map
        // to their Offline variants. Every other name maps to the same class in both modes.
        binder.bindFactory()
                .implement(ImTask.class, Names.named("AddUsersToChatTask"), AddUsersToChatTask.class)
                .implement(ImTask.class, Names.named("AddUsersOrCreateChatTask"), AddUsersOrCreateChatTask.class)
                .implement(ImTask.class, Names.named("ChatAcceptingTask"), ChatAcceptingTask.class)
                .implement(ImTask.class, Names.named("ChatRejectingTask"), ChatRejectingTask.class)
                .implement(ImTask.class, Names.named("ChatClosingTask"), ChatClosingTask.class)
                .implement(ImTask.class, Names.named("ChatCreatingTask"), OfflineChatCreatingTask.class)
                .implement(ImTask.class, Names.named("DeleteChatsTask"), DeleteChatsTask.class)
                .implement(ImTask.class, Names.named("DeleteAllChatsTask"),
                        DeleteAllChatsTask.class)
                .implement(ImTask.class, Names.named("DeleteMessagesTask"),
                        DeleteMessagesTask.class)
                .implement(ImTask.class, Names.named("DeleteAllMessagesTask"),
                        DeleteAllMessagesTask.class)
                .implement(ImTask.class, Names.named("GetChatsCountTask"),
                        GetChatsCountTask.class)
                .implement(ImTask.class, Names.named("GetMessagesCountTask"),
                        GetMessagesCountTask.class)
                .implement(ImTask.class, Names.named("GetParticipantsListTask"),
                        GetParticipantsListTask.class)
                .implement(ImTask.class, Names.named("SetMessageStatusAsRead"),
                        SetMessageStatusAsReadTask.class)
                .implement(ImTask.class, Names.named("SendDisplayedNotificationTask"),
                        OfflineDisplayNotificationSendingTask.class)
                .implement(ImTask.class, Names.named("MessageSendingTask"),
                        OfflineMessageSendingTask.class)
                .implement(ImTask.class, Names.named("TypingNotificationSendingTask"),
                        OfflineTypingNotificationSendingTask.class)
                .implement(ImTask.class, Names.named("GetChatsListTask"), GetChatsListTask.class)
                .implement(ImTask.class, Names.named("GetMessagesListTask"),
                        GetMessagesListTask.class)
                .implement(ImTask.class, Names.named("GetMessageTask"), GetMessageTask.class)
                .implement(ImTask.class, Names.named("GetUnreadMessagesListTask"),
                        GetUnreadMessagesListTask.class)
                .implement(ImTask.class, Names.named("GetUnreadMessagesCountTask"),
                        GetUnreadMessagesCountTask.class)
                .implement(ImTask.class, Names.named("GetAllUnreadMessagesCountTask"),
                        GetAllUnreadMessagesCountTask.class)
                .implement(ImTask.class, Names.named("SetChatSubjectTask"),
                        SetChatSubjectTask.class)
                .implement(ImTask.class, Names.named("MultipleChatsAcceptingTask"),
                        MultipleChatsAcceptingTask.class)
                .implement(ImTask.class, Names.named("MultipleChatsRejectingTask"),
                        MultipleChatsRejectingTask.class)
                .implement(ImTask.class, Names.named("MultipleChatsClosingTask"),
                        MultipleChatsClosingTask.class)
                .build(Key.get(IImBusinessTasksFactory.class, Names.named("Offline")));
    }

    /**
     * Resolves the module's main objects and starts the module in offline mode; it must run after
     * onCreate, which created mFactory.
     */
    @Override
    public void onStart(IInjector injector) {

        // Runs first, before any instance is looked up from the injector in this method.
        removeProxyFromPersistentTypes();

        // Everything the later callbacks read (mModule, mInternalTaskHandler, both factories) is
        // resolved here, so they depend on onStart having run.
        mModule = injector.getInstance(IImModule.class);

        mInternalTaskHandler = injector.getInstance(IImInternalTasksHandler.class);

        // Resolved by the same names used in the two build calls in onCreate; a mismatch in the
        // name string would make this lookup fail.
        mOnlineFactory = injector.getInstance(Key.get(IImBusinessTasksFactory.class,
                Names.named("Online")));

        mOfflineFactory = injector.getInstance(Key.get(IImBusinessTasksFactory.class,
                Names.named("Offline")));

        // Offline is the starting mode; it stays that way until onServiceOn switches to online.
        mFactory.set(mOfflineFactory);

        // Called only after the factory is set, so anything the module obtains during start
        // already gets the offline task set.
        mModule.onStart();
    }

    /**
     * Nothing to do; mode switching is tied to service on/off rather than pause and resume.
     */
    @Override
    public void onResume() {
    }

    /**
     * Advertises chat capability and hands the module its persister once the subscriber is
     * authenticated.
     */
    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {

        // Stored in fields so onLostAuthentication can revoke the exact indicator set here.
        mCaps = injector.getInstance(ICapabilityDiscovery.IOwnCapabilities.class);
        ICapabilityDiscovery discovery = injector.getInstance(ICapabilityDiscovery.class);
        mCapsIndicator = discovery.createCapabilityIndicator(RcsStandardService.CHAT);
        // DUPLEX scope advertises chat as available; onLostAuthentication sets the same indicator
        // to NONE.
        mCaps.setOwnCapability(mCapsIndicator, OwnCapabilityScope.DUPLEX);

        // Requested as Lazy<IFtImPersistence> through a TypeLiteral so the generic argument
        // survives erasure; the module receives the wrapper and not an instance built here.
        Lazy<IFtImPersistence> persister = injector.getInstance(new TypeLiteral<Lazy<IFtImPersistence>>(){});

        mModule.onAuthenticated(persister);
    }

    /**
     * Requires onStart to have filled mModule and mInternalTaskHandler.
     */
    @Override
    public void onConfigured() {
        // The module is told about configuration before the initial tasks run, so those tasks run
        // against a configured module.
        mModule.onConfigured();
        mInternalTaskHandler.executeInitialTasksOnConfigured();
    }

    /**
     * The activeConnectionTypes map is not read; any service-on event switches to online the same
     * way.
     */
    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> activeConnectionTypes) {
        // Switch to online before running the initial tasks, so they and any later task lookups
        // get the online implementations.
        mFactory.set(mOnlineFactory);
        mInternalTaskHandler.executeInitialTasksOnServiceOn();
    }

    /**
     * Only the factory changes back to offline; no tasks are run and the capability stays
     * advertised.
     */
    @Override
    public void onServiceOff() {
        mFactory.set(mOfflineFactory);
    }

    /**
     * Only the module is notified; the factory and capability state are left unchanged.
     */
    @Override
    public void onLostConfiguration() {
        mModule.onLostConfiguration();
    }

    /**
     * Withdraws the chat capability; requires an earlier onAuthenticated, since mCaps and
     * mCapsIndicator are only set there.
     */
    @Override
    public void onLostAuthentication() {
        mCaps.setOwnCapability(mCapsIndicator, OwnCapabilityScope.NONE);
    }

    /**
     * Nothing to do, matching onResume.
     */
    @Override
    public void onPause() {
    }

    /**
     * Stops the module only; the factory setting, capability and decorator registrations are not
     * reset here.
     */
    @Override
    public void onStop() {
        mModule.onStop();
    }

    /**
     * Registers a RemoveProxyDecorator for each of the three persistent data interfaces on the
     * process-wide MultiDecoratorFactory.INSTANCE, so the registration outlives this controller.
     * Each onStart call registers them again.
     */
    private void removeProxyFromPersistentTypes() {
        // Each decorator is created for the same interface it is registered under; keep the two
        // class arguments in step when adding a type.
        MultiDecoratorFactory.INSTANCE.add(
                ISessionData.class, RemoveProxyDecorator.create(ISessionData.class));
        MultiDecoratorFactory.INSTANCE.add(
                IMessageData.class, RemoveProxyDecorator.create(IMessageData.class));
        MultiDecoratorFactory.INSTANCE.add(
                IParticipantData.class, RemoveProxyDecorator.create(IParticipantData.class));
    }
}
