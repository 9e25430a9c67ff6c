/*
 * The engine entry point that the configurations name in engine=: binds each engine interface to its class
 * in this package (the ones EngineClientFactory hands out and EngineServiceClassValidator accepts) with what
 * they need, starts the engine's lifecycle listeners (ImsEngineSupervisor boots ImsEngine, EngineClientFactory
 * follows its state) and stops them again. Clients for a subscriber come from EngineClientFactory.
 */
package com.sec.ims.android.sisostackadapter;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.samsung.rcs.enablers.RcsCapEx;
import com.samsung.rcs.enablers.RcsIsh;
import com.samsung.rcs.enablers.RcsVsh;
import com.sec.ims.android.sisostackadapter.apps.EucApp;
import com.sec.ims.android.sisostackadapter.apps.FtApp;
import com.sec.ims.android.sisostackadapter.apps.OptionsApp;
import com.sec.ims.android.sisostackadapter.apps.PresenceApp;
import com.sec.ims.android.sisostackadapter.apps.SMSApp;
import com.sec.ims.android.sisostackadapter.apps.VolteApp;
import com.sec.ims.android.sisostackadapter.apps.XdmApp;
import com.sec.ims.android.sisostackadapter.apps.enhanced.contacts.EnContactsApp;
import com.sec.ims.android.sisostackadapter.apps.im.IImSessionFactory;
import com.sec.ims.android.sisostackadapter.apps.im.IImdnNotifications;
import com.sec.ims.android.sisostackadapter.apps.im.ImApp;
import com.sec.ims.android.sisostackadapter.apps.im.ImSession;
import com.sec.ims.android.sisostackadapter.apps.im.ImdnNotifications;
import com.sec.ims.android.sisostackadapter.apps.ish.IIshEventsFactory;
import com.sec.ims.android.sisostackadapter.apps.ish.IIshSessionFactory;
import com.sec.ims.android.sisostackadapter.apps.ish.IshApp;
import com.sec.ims.android.sisostackadapter.apps.ish.IshSession;
import com.sec.ims.android.sisostackadapter.apps.ssconfig.SSConfigApp;
import com.sec.ims.android.sisostackadapter.apps.vsh.IVshEventsFactory;
import com.sec.ims.android.sisostackadapter.apps.vsh.IVshSessionFactory;
import com.sec.ims.android.sisostackadapter.apps.vsh.IVshTasksFactory;
import com.sec.ims.android.sisostackadapter.apps.vsh.VshApp;
import com.sec.ims.android.sisostackadapter.apps.vsh.VshSession;
import com.sec.ims.android.sisostackadapter.certs.CertificateInstallator;
import com.sec.ims.android.sisostackadapter.certs.ICertificateInstallator;
import com.sec.ims.android.sisostackadapter.configuration.IConfigFolderPathBuilderFactory;
import com.sec.ims.android.sisostackadapter.configuration.IConfigurationRootGetter;
import com.sec.ims.android.sisostackadapter.configuration.IConfigurationWriter;
import com.sec.ims.android.sisostackadapter.configuration.ISipInstanceIdGenerator;
import com.sec.ims.android.sisostackadapter.configuration.ISisoConfigurationMerger;
import com.sec.ims.android.sisostackadapter.configuration.ISlickConfigurationUpdate;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.android.sisostackadapter.configuration.impl.ConfigFolderPathBuilderFactoryImpl;
import com.sec.ims.android.sisostackadapter.configuration.impl.ConfigurationRootGetterImpl;
import com.sec.ims.android.sisostackadapter.configuration.impl.ConfigurationWriterImpl;
import com.sec.ims.android.sisostackadapter.configuration.impl.IIPChooser;
import com.sec.ims.android.sisostackadapter.configuration.impl.IPChooser;
import com.sec.ims.android.sisostackadapter.configuration.impl.IPCOIpGetter;
import com.sec.ims.android.sisostackadapter.configuration.impl.IPrefIpTypeGetter;
import com.sec.ims.android.sisostackadapter.configuration.impl.PCOIpGetter;
import com.sec.ims.android.sisostackadapter.configuration.impl.PrefIpTypeGetter;
import com.sec.ims.android.sisostackadapter.configuration.impl.SipInstanceIdGenerator;
import com.sec.ims.android.sisostackadapter.configuration.impl.SisoConfigurationMergerImpl;
import com.sec.ims.android.sisostackadapter.configuration.impl.StackConfiguration;
import com.sec.ims.android.sisostackadapter.enablers.SlickConfigurationDynamicEnabler;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleController;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleListener;
import com.sec.ims.android.sisostackadapter.lifecycle.impl.EngineLifecycleController;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.IEnabledStateController;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.IServiceAvailabilityController;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.ARcs;
import com.sec.ims.android.sisostackadapter.serviceavailability.annotation.AVolte;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.EnabledStateServiceAvailability;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.ServiceAvailabilityController;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs.PresenceConfigurationAvailabilityCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs.RcsConfigurationEnabledCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs.RcsEnabledStateController;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.rcs.RcsRegistrationPreferences;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.volte.VolteConfigurationEnabledCondition;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.volte.VolteEnabledStateController;
import com.sec.ims.android.sisostackadapter.serviceavailability.impl.volte.VolteSecFeatureServiceAvailability;
import com.sec.ims.android.sisostackadapter.spec.IRcsOnOffController;
import com.sec.ims.android.sisostackadapter.spec.IServiceSpecPreferences;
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
import com.sec.ims.android.sisostackadapter.spec.handles.IVshHandleGetter;
import com.sec.ims.android.sisostackadapter.spec.impl.NativeBearerInvoker;
import com.sec.ims.android.sisostackadapter.spec.impl.PushRegController;
import com.sec.ims.android.sisostackadapter.spec.impl.RcsOnOffController;
import com.sec.ims.android.sisostackadapter.spec.impl.ServiceToSpecPreferences;
import com.sec.ims.android.sisostackadapter.spec.impl.SisoAppRegisterer;
import com.sec.ims.android.sisostackadapter.spec.impl.SisoSpec;
import com.sec.ims.android.sisostackadapter.spec.impl.SisoSpecManager;
import com.sec.ims.android.sisostackadapter.spec.impl.SisoSpecMap;
import com.sec.ims.android.sisostackadapter.spec.impl.VolteOnOffController;
import com.sec.ims.android.sisostackadapter.support.ISisoSupport;
import com.sec.ims.android.sisostackadapter.support.ISisoSupportController;
import com.sec.ims.android.sisostackadapter.support.impl.CellLocationSupport;
import com.sec.ims.android.sisostackadapter.support.impl.SimSupport;
import com.sec.ims.android.sisostackadapter.support.impl.SisoSupportController;
import com.sec.ims.android.sisostackadapter.support.impl.TapiSupport;
import com.sec.ims.android.sisostackadapter.translate.*;
import com.sec.ims.android.sisostackadapter.util.IBearerState;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;
import com.sec.ims.android.sisostackadapter.util.ISimpleIdGenerator;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.android.sisostackadapter.util.impl.BearerState;
import com.sec.ims.android.sisostackadapter.util.impl.EventNotifier;
import com.sec.ims.android.sisostackadapter.util.impl.SessionMapper;
import com.sec.ims.android.sisostackadapter.util.impl.SimpleIdGenerator;
import com.sec.ims.android.sisostackadapter.validate.EngineServiceClassValidator;
import com.sec.ims.android.sisostackadapter.validate.ImsSessionHandleValidator;
import com.sec.ims.android.sisostackadapter.validate.RcsConfigurationValidator;
import com.sec.ims.android.sisostackadapter.validate.SimpleBooleanValidator;
import com.sec.ims.android.sisostackadapter.validate.VolteConfigurationValidator;
import com.sec.ims.android.sisostackadapter.validate.annotation.EngineServiceClass;
import com.sec.ims.android.sisostackadapter.validate.annotation.ImsSessionHandle;
import com.sec.ims.android.sisostackadapter.voltecore.VolteCoreApp;
import com.sec.ims.common.external.engine.controller.IEngine;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;
import com.sec.ims.common.external.engine.euc.IEUCEngine;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.ish.IIshEngine;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.engine.rcs.IRcsRegistrationSettings;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationEngine;
import com.sec.ims.common.external.engine.sms.ISMSEngine;
import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.external.engine.voltecore.IVolteCoreEngine;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.external.lifecycle.IEngineClient;
import com.sec.ims.common.external.lifecycle.IEngineEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.binding.MoreProviders;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Serves as the engine's entry point through three calls. onCreate only declares bindings on the
 * binder it is given. onStart keeps the injector and starts the lifecycle. onStop reuses that kept
 * injector, so it must come after onStart. newClient works from whatever injector it is passed.
 */
public class ImsEngineEntryPoint implements IEngineEntryPoint {

    /** The folder of assets that holds the stack configuration templates (see ConfigFolderPathBuilderFactoryImpl). */
    private static final String CONFIG_ASSETS_FOLDER = "config";

    /**
     * Every class in this array is bound by bindTranslator under the ITypeTranslator<From, To> it
     * declares. A translator left out of the list gets no binding here, so code that injects its
     * ITypeTranslator key will not find it. A class that reaches ITypeTranslator only through a
     * superclass or another interface is skipped too, because only directly declared interfaces
     * are examined.
     */
    private static final Class<?>[] TRANSLATORS = {
        AcknowledgementMessageTranslator.class, AppListCollectionTranslator.class, AppListTranslator.class,
        AuthTypeTranslator.class, BearerTypeToNwkInfoTranslator.class, CompNotifyTranslator.class,
        ComposingStateTranslator.class, CoreServiceToAppNameTranslator.class, CoreServiceTranslator.class,
        DispositionNotificationTranslator.class, EabServiceTranslator.class, EabUserStateTranslator.class,
        EucResponseValueTranslator.class, FeatureTagTranslator.class,
        FtFileTranslator.class, ImConfCtStatusTranslator.class, ImConfDisConnectStatusTranslator.class,
        ImConfUserTranslator.class, ImConfUsersTranslator.class, ImDateTimeTranslator.class,
        ImEngineContentTypeTranslator.class, ImEngineDateTimeTranslator.class, ImFtErrorCodeTranslator.class,
        ImImErrorCodeTranslator.class, ImImsContentTypeTranslator.class, ImMessageTranslator.class,
        ImSessionTypeTranslator.class, ImStopReasonTranslator.class, ImsComposingStateTranslator.class,
        InterfaceToNwkSvcTranslator.class, IshRejectReasonTranslator.class, IshSessionTranslator.class,
        IshStackErrorReasonTranslator.class, NotificationMessageTranslator.class, NotificationTypeTranslator.class,
        NwkSvcToInterfaceTranslator.class, PersistentMessageTranslator.class, ReceivedMessageTranslator.class,
        ServiceTypeTranslator.class, SessionReceivedMessageTranslator.class, TransportTypeTranslator.class,
        TypingNotificationTranslator.class, UriTranslator.class, UrisTranslator.class,
        VolatileMessageTranslator.class, VshErrorReasonTranslator.class, VshOrientationTranslator.class,
        VshRejectReasonTranslator.class, VshResolutionTranslator.class, VshStreamingTypeTranslator.class,
        VshViewTypeTranslator.class, XanImsUriListTranslator.class, XanImsUriTranslator.class,
        XdmListNameTranslator.class, XdmListUpdateTypeTranslator.class,
    };

    /**
     * Set by onStart and read by onStop. It stays null until onStart runs, so onStop before
     * onStart throws a NullPointerException.
     */
    private IInjector mInjector;

    /**
     * Only records bindings; nothing is instantiated here. Instances are created later from the
     * injectors handed to onStart and newClient.
     */
    @Override
    public void onCreate(IInternalBinder binder) {
        // the engine services
        binder.bind(IFtEngine.class).to(FtApp.class);
        // Each engine interface gets the class in this package that implements it. The engine
        // client hands these out to callers.
        binder.bind(IImEngine.class).to(ImApp.class);
        binder.bind(IIshEngine.class).to(IshApp.class);
        binder.bind(IOptionsEngine.class).to(OptionsApp.class);
        binder.bind(IEUCEngine.class).to(EucApp.class);
        binder.bind(IPresenceEngine.class).to(PresenceApp.class);
        binder.bind(IXdmEngine.class).to(XdmApp.class);
        binder.bind(IVshEngine.class).to(VshApp.class);
        binder.bind(IVolteEngine.class).to(VolteApp.class);
        binder.bind(ISMSEngine.class).to(SMSApp.class);
        binder.bind(IEnContactsEngine.class).to(EnContactsApp.class);
        // StackConfiguration answers both the RCS and the VoLTE configuration engine interfaces,
        // and below also IStackConfiguration. No scope is given in these bindings, so whether they
        // share one object rests on StackConfiguration's own scope.
        binder.bind(IRcsConfigurationEngine.class).to(StackConfiguration.class);
        binder.bind(IVolteConfigurationEngine.class).to(StackConfiguration.class);
        binder.bind(ISSConfigEngine.class).to(SSConfigApp.class);
        // RcsRegistrationPreferences is also listed below as an RCS enabled-state condition, so
        // the same class serves both roles.
        binder.bind(IRcsRegistrationSettings.class).to(RcsRegistrationPreferences.class);
        binder.bind(IVolteCoreEngine.class).to(VolteCoreApp.class);
        // Only injection points that carry the EngineServiceClass annotation receive this
        // validator. An unannotated IValidator<Class<?>> has no binding here.
        binder.bind(new TypeLiteral<IValidator<Class<?>>>() {}).annotatedWith(EngineServiceClass.class)
                .to(EngineServiceClassValidator.class);

        // the engine and its lifecycle
        binder.bind(IEngine.class).to(ImsEngine.class);
        // The supervisor needs the engine, which reaches the stack configuration, which restarts through
        // the supervisor: the facade is a proxy that finds the supervisor on its first call.
        binder.bind(IStackRestartFacade.class).toProvider(new Provider<IStackRestartFacade>() {
            // Filled by member injection of this provider instance. get depends on it, and it is
            // read only when the proxy's loader first runs.
            @Inject
            private Injector mInjector;

            // Each call builds a fresh proxy, because no scope is set on this binding. The
            // supervisor itself is fetched only when a proxy is first used, which breaks the
            // construction cycle described above.
            @Override
            public IStackRestartFacade get() {
                // lazyProxy returns a loader-backed wrapper for the IStackRestartFacade type. The
                // trailing get yields the proxy object that callers hold.
                return MoreProviders.lazyProxy(TypeLiteral.get(IStackRestartFacade.class),
                        new Lazy.ILoader<IStackRestartFacade>() {
                            @Override
                            public IStackRestartFacade load() {
                                // Resolved from the full injector at the proxy's first call. By
                                // then the engine and the stack configuration already exist, so
                                // the supervisor can be built without recursion.
                                return mInjector.getInstance(ImsEngineSupervisor.class);
                            }
                        }).get();
            }
        });
        // The controller drives the listener list bound just below; onStart and onStop reach the
        // listeners only through it.
        binder.bind(IEngineLifecycleController.class).to(EngineLifecycleController.class);
        // The list holds four listeners in this order: SisoAppRegisterer, ImsEngineSupervisor,
        // EngineClientFactory, VshApp. Any ordering in notification follows from how the
        // controller walks the list.
        binder.bind(new TypeLiteral<List<IEngineLifecycleListener>>() {}).toProvider(
                MoreProviders.listProvider(IEngineLifecycleListener.class,
                        SisoAppRegisterer.class, ImsEngineSupervisor.class, EngineClientFactory.class, VshApp.class));
        // EventNotifier is the notifier the engine's components are given for reporting events.
        binder.bind(IEventNotifier.class).to(EventNotifier.class);
        // The capability enabler interface is served by its Static implementation.
        binder.bind(RcsCapEx.Interface.class).to(RcsCapEx.Static.class);

        // registration specs, availability and supports
        binder.bind(ISpecManager.class).to(SisoSpecManager.class);
        // SisoSpecManager answers the spec manager, the native bearer interface and every handle
        // getter below. No scope is set on these bindings, so whether they share one instance
        // follows from SisoSpecManager's own scope.
        binder.bind(NativeBearerInvoker.INativeBearerInterface.class).to(SisoSpecManager.class);
        binder.bind(IEabHandleGetter.class).to(SisoSpecManager.class);
        binder.bind(IEucHandleGetter.class).to(SisoSpecManager.class);
        binder.bind(IFtHandleGetter.class).to(SisoSpecManager.class);
        binder.bind(IImHandleGetter.class).to(SisoSpecManager.class);
        binder.bind(IIshHandleGetter.class).to(SisoSpecManager.class);
        binder.bind(ISMSHandleGetter.class).to(SisoSpecManager.class);
        binder.bind(IVshHandleGetter.class).to(SisoSpecManager.class);
        // The spec map that SisoSpecManager and the spec factory work with.
        binder.bind(ISisoSpecMap.class).to(SisoSpecMap.class);
        // The generated ISisoSpecFactory builds SisoSpec objects for ISisoSpec. Factory method
        // arguments become constructor inputs of SisoSpec.
        binder.bindFactory().implement(ISisoSpec.class, SisoSpec.class).build(ISisoSpecFactory.class);
        binder.bind(ISisoAppRegisterer.class).to(SisoAppRegisterer.class);
        // Maps services to the specs that carry them, in the preferences form the on/off
        // controllers below read.
        binder.bind(IServiceSpecPreferences.class).to(ServiceToSpecPreferences.class);
        binder.bind(IRcsOnOffController.class).to(RcsOnOffController.class);
        binder.bind(IVolteOnOffController.class).to(VolteOnOffController.class);
        // PushRegController provides the platform's push registration info.
        binder.bind(com.sec.ims.common.external.platform.IPushRegInfo.class).to(PushRegController.class);
        // The two enabled-state controllers share one interface and are told apart only by the
        // ARcs or AVolte qualifier. An injection point without either finds no binding.
        binder.bind(IEnabledStateController.class).annotatedWith(ARcs.class).to(RcsEnabledStateController.class);
        binder.bind(IEnabledStateController.class).annotatedWith(AVolte.class).to(VolteEnabledStateController.class);
        // RCS counts as enabled through two conditions, the RCS configuration and the registration
        // preferences. VoLTE, just below, has only its configuration condition.
        binder.bind(new TypeLiteral<List<IEnabledStateCondition>>() {}).annotatedWith(ARcs.class).toProvider(
                MoreProviders.listProvider(IEnabledStateCondition.class,
                        RcsConfigurationEnabledCondition.class, RcsRegistrationPreferences.class));
        binder.bind(new TypeLiteral<List<IEnabledStateCondition>>() {}).annotatedWith(AVolte.class).toProvider(
                MoreProviders.listProvider(IEnabledStateCondition.class, VolteConfigurationEnabledCondition.class));
        // The availability controller is handed the three conditions listed next.
        binder.bind(IServiceAvailabilityController.class).to(ServiceAvailabilityController.class);
        // Availability is decided from three conditions: enabled state, presence configuration and
        // the VoLTE feature check.
        binder.bind(new TypeLiteral<List<IServiceAvailabilityCondition>>() {}).toProvider(
                MoreProviders.listProvider(IServiceAvailabilityCondition.class, EnabledStateServiceAvailability.class,
                        PresenceConfigurationAvailabilityCondition.class, VolteSecFeatureServiceAvailability.class));
        binder.bind(ISisoSupportController.class).to(SisoSupportController.class);
        // Three supports are driven by SisoSupportController: SIM, cell location and TAPI, in that
        // order in the list.
        binder.bind(new TypeLiteral<List<ISisoSupport>>() {}).toProvider(
                MoreProviders.listProvider(ISisoSupport.class,
                        SimSupport.class, CellLocationSupport.class, TapiSupport.class));
        // Bearer state is bound without a scope here.
        binder.bind(IBearerState.class).to(BearerState.class);

        // stack configuration
        binder.bind(IStackConfiguration.class).to(StackConfiguration.class);
        // Configuration updates from the slick side go to the dynamic enabler.
        binder.bind(ISlickConfigurationUpdate.class).to(SlickConfigurationDynamicEnabler.class);
        // The writer reads its templates from the assets folder bound next.
        binder.bind(IConfigurationWriter.class).to(ConfigurationWriterImpl.class);
        // The string reaches only injection points qualified with ConfigAssetsFolder; other String
        // injections are unaffected.
        binder.bind(String.class).annotatedWith(ConfigurationWriterImpl.ConfigAssetsFolder.class)
                .toInstance(CONFIG_ASSETS_FOLDER);
        // These bindings supply the configuration pipeline: folder paths, the root getter, SIP
        // instance ids and merging.
        binder.bind(IConfigFolderPathBuilderFactory.class).to(ConfigFolderPathBuilderFactoryImpl.class);
        binder.bind(IConfigurationRootGetter.class).to(ConfigurationRootGetterImpl.class);
        binder.bind(ISipInstanceIdGenerator.class).to(SipInstanceIdGenerator.class);
        binder.bind(ISisoConfigurationMerger.class).to(SisoConfigurationMergerImpl.class);
        // Choosing the IP combines a PCO-provided address getter and a preferred IP type getter,
        // bound next.
        binder.bind(IIPChooser.class).to(IPChooser.class);
        binder.bind(IPCOIpGetter.class).to(PCOIpGetter.class);
        binder.bind(IPrefIpTypeGetter.class).to(PrefIpTypeGetter.class);
        // Installs the certificates that the stack needs.
        binder.bind(ICertificateInstallator.class).to(CertificateInstallator.class);
        // The RCS and VoLTE configurations each get their own validator, keyed by the generic
        // argument.
        binder.bind(new TypeLiteral<IValidator<IRcsConfiguration>>() {}).to(RcsConfigurationValidator.class);
        binder.bind(new TypeLiteral<IValidator<IVolteConfiguration>>() {}).to(VolteConfigurationValidator.class);

        // the applications' sessions
        binder.bind(IImdnNotifications.class).to(ImdnNotifications.class);
        // FtApp picks its handle through its nested chooser.
        binder.bind(FtApp.IHandleChooser.class).to(FtApp.HandleChooser.class);
        // The session handle validator is qualified with ImsSessionHandle, so a plain
        // IValidator<Integer> gets no binding from here.
        binder.bind(new TypeLiteral<IValidator<Integer>>() {}).annotatedWith(ImsSessionHandle.class)
                .to(ImsSessionHandleValidator.class);
        // Unqualified Boolean values are checked by this simple validator.
        binder.bind(new TypeLiteral<IValidator<Boolean>>() {}).to(SimpleBooleanValidator.class);
        // The ISH and VSH keys each get their own singleton SimpleIdGenerator, so their ids are
        // counted apart: two sessions, one per kind, can both draw the same first value.
        binder.bind(ISimpleIdGenerator.class).annotatedWith(Names.named("IshIdGenerator"))
                .to(SimpleIdGenerator.class).in(Singleton.class);
        binder.bind(ISimpleIdGenerator.class).annotatedWith(Names.named("VshIdGenerator"))
                .to(SimpleIdGenerator.class).in(Singleton.class);
        // One singleton mapper per session kind, with IM keyed by a pair of integers. ISH and VSH,
        // next, use their association handle pairs.
        binder.bind(new TypeLiteral<ISessionMapper<SessionId<Integer, Integer>, ImSession>>() {})
                .to(new TypeLiteral<SessionMapper<SessionId<Integer, Integer>, ImSession>>() {}).in(Singleton.class);
        binder.bind(new TypeLiteral<ISessionMapper<SessionId<RcsIsh.IshAssocHandle, RcsIsh.IshAssocHandle>, IshSession>>() {})
                .to(new TypeLiteral<SessionMapper<SessionId<RcsIsh.IshAssocHandle, RcsIsh.IshAssocHandle>, IshSession>>() {})
                .in(Singleton.class);
        binder.bind(new TypeLiteral<ISessionMapper<SessionId<RcsVsh.VshAssocHandle, RcsVsh.VshAssocHandle>, VshSession>>() {})
                .to(new TypeLiteral<SessionMapper<SessionId<RcsVsh.VshAssocHandle, RcsVsh.VshAssocHandle>, VshSession>>() {})
                .in(Singleton.class);
        // The raw ISessionMapper key gets a singleton of its own, separate from the three typed
        // mappers above.
        binder.bind(ISessionMapper.class).to(SessionMapper.class).in(Singleton.class);
        // No implementation is named for these factories, unlike ISisoSpecFactory above, so each
        // builds exactly the types its methods declare.
        binder.bindFactory().build(IImSessionFactory.class);
        binder.bindFactory().build(IIshSessionFactory.class);
        binder.bindFactory().build(IIshEventsFactory.class);
        binder.bindFactory().build(IVshSessionFactory.class);
        binder.bindFactory().build(IVshEventsFactory.class);
        binder.bindFactory().build(IVshTasksFactory.class);

        // each translator under the ITypeTranslator<From, To> it implements
        for (Class<?> translator : TRANSLATORS) {
            // Runs after all other bindings; translators only add their own ITypeTranslator keys.
            bindTranslator(binder, translator);
        }
    }

    /**
     * The raw Class and TypeLiteral are required because the From and To arguments are known only
     * at run time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bindTranslator(IInternalBinder binder, Class translator) {
        // getGenericInterfaces lists only the interfaces this class itself declares, with their
        // type arguments, not those of superclasses.
        for (Type type : translator.getGenericInterfaces()) {
            // Other generic interfaces are skipped. Since Java does not allow the same generic
            // interface twice on one class, each translator yields at most one binding from this
            // loop.
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == ITypeTranslator.class) {
                // For a class declared as implementing ITypeTranslator<A, B>, this binds the key
                // ITypeTranslator<A, B> to that class. A raw, unparameterized ITypeTranslator is
                // not a ParameterizedType and produces nothing.
                binder.bind((TypeLiteral) TypeLiteral.get(type)).to(translator);
            }
        }
    }

    /**
     * The injector is stored before notifyStart, so a later onStop can reach the same controller.
     */
    @Override
    public void onStart(IInjector injector) {
        mInjector = injector;
        injector.getInstance(IEngineLifecycleController.class).notifyStart();
    }

    @Override
    public void onStop() {
        // Uses the injector kept by onStart, so the stop notice goes to the controller from the
        // same injector that was started.
        mInjector.getInstance(IEngineLifecycleController.class).notifyStop();
    }

    /**
     * Works from the injector passed in, not the one kept by onStart. EngineClientFactory builds
     * the client for this subscriber.
     */
    @Override
    public IEngineClient newClient(SubscriberIdentity subscriber, IInjector injector) {
        return injector.getInstance(EngineClientFactory.class).newClient(subscriber);
    }
}
