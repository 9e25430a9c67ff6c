/*
 * Registers the capability-discovery module's dependency bindings and forwards host lifecycle
 * events to one CapabilityDiscoveryModule instance. onCreate only declares bindings: public
 * interfaces, assisted factories, annotated request managers, discovery back ends, validators and
 * translators, and per-operator customizations. No object is built there; instances come from the
 * injector later. onStart obtains the module, and onAuthenticated hands it the operator-specific
 * decision object and the options engine. All other callbacks simply delegate, so the host must
 * call onStart before any other event and must not call anything after onStop.
 */
package com.sec.ims.common.internal.modules.caps;

import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.ModuleAdapter;
import com.sec.ims.common.internal.modules.caps.business.annotations.AForceRefresh;
import com.sec.ims.common.internal.modules.caps.business.annotations.ALastInDb;
import com.sec.ims.common.internal.modules.caps.business.annotations.ARcsEnabled;
import com.sec.ims.common.internal.modules.caps.business.annotations.ARcsOnline;
import com.sec.ims.common.internal.modules.caps.business.annotations.ARefreshExpired;
import com.sec.ims.common.internal.modules.caps.business.annotations.ARefreshNotFresh;
import com.sec.ims.common.internal.modules.caps.business.apistrategies.IBusinessApiStrategyFactory;
import com.sec.ims.common.internal.modules.caps.business.managers.CapabilitiesQueryResultDelegator;
import com.sec.ims.common.internal.modules.caps.business.managers.GetConditionalRefreshCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetForceRefreshedCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetForceRefreshedCapsRequestManager2;
import com.sec.ims.common.internal.modules.caps.business.managers.GetLastCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetLastCapsRequestManager2;
import com.sec.ims.common.internal.modules.caps.business.managers.GetRcsEnabledStatusRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetRcsEnabledUrisRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetRcsOnlineStatusRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetRcsOnlineUrisRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetRefreshedExpiredCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.GetRefreshedNotFreshCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.ICapabilitiesQueryResultListener;
import com.sec.ims.common.internal.modules.caps.business.managers.ICapabilitiesQueryResultListener2;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetCapsRequestManager2;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetConditionalCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetStatusRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetUrisRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.IManagePollingRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.IManagePollingResultListener;
import com.sec.ims.common.internal.modules.caps.business.managers.ManagePollingRequestManager;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.decision.DiscoveryDecisionController;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.decision.configcache.AConfigCache;
import com.sec.ims.common.internal.modules.caps.decision.configcache.ConfigurationCache;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationCache;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationReadinessListener;
import com.sec.ims.common.internal.modules.caps.decision.configcache.IConfigurationUpdateListener;
import com.sec.ims.common.internal.modules.caps.decision.mno.IMnoDecision;
import com.sec.ims.common.internal.modules.caps.decision.mno.IMnoDecisionSetup;
import com.sec.ims.common.internal.modules.caps.decision.mno.MnoDefault;
import com.sec.ims.common.internal.modules.caps.decision.mno.MnoOrangeSpain;
import com.sec.ims.common.internal.modules.caps.decision.mno.MnoTelefonicaSpain;
import com.sec.ims.common.internal.modules.caps.decision.mno.MnoVodafoneGermany;
import com.sec.ims.common.internal.modules.caps.decision.mno.MnoVodafoneSpain;
import com.sec.ims.common.internal.modules.caps.decision.oem.IOemDecision;
import com.sec.ims.common.internal.modules.caps.decision.oem.OemDecision;
import com.sec.ims.common.internal.modules.caps.discovery.IDateFreshnessConverter;
import com.sec.ims.common.internal.modules.caps.discovery.IDiscovery;
import com.sec.ims.common.internal.modules.caps.discovery.options.AOptionsResponseListener;
import com.sec.ims.common.internal.modules.caps.discovery.options.DiscoveryRequestsQueue;
import com.sec.ims.common.internal.modules.caps.discovery.options.IDiscoveryRequestsQueue;
import com.sec.ims.common.internal.modules.caps.discovery.options.IFallbackListener;
import com.sec.ims.common.internal.modules.caps.discovery.options.IOptionsEngineSetup;
import com.sec.ims.common.internal.modules.caps.discovery.options.IOptionsTicker;
import com.sec.ims.common.internal.modules.caps.discovery.options.OptionsController;
import com.sec.ims.common.internal.modules.caps.discovery.options.OptionsResponseListener;
import com.sec.ims.common.internal.modules.caps.discovery.options.OptionsTicker;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.AForbidden403RetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.ALowPriorityOptionsRetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.ExponentialBackOffOn403RetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.FlatBackOffOn403RetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.IOptionsRetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.options.retry.LowPriorityRetryManager;
import com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking.PresenceInterworking;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.ADiscoveryResultManager;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.DiscoveryResultManager;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.IDiscoveryResultUpdateListener;
import com.sec.ims.common.internal.modules.caps.discovery.resultmanager.tasks.IResultManagerTasksFactory;
import com.sec.ims.common.internal.modules.caps.owncaps.IOwnCapsControl;
import com.sec.ims.common.internal.modules.caps.owncaps.OwnCapabilityController;
import com.sec.ims.common.internal.modules.caps.polling.IConfigurationVersionPersistenceResultListener;
import com.sec.ims.common.internal.modules.caps.polling.IPollingControl;
import com.sec.ims.common.internal.modules.caps.polling.PollingController;
import com.sec.ims.common.internal.modules.caps.polling.tasks.IPollingTasksFactory;
import com.sec.ims.common.internal.modules.caps.utils.ADiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.utils.AFutureExtFeatureTag;
import com.sec.ims.common.internal.modules.caps.utils.AFutureExtServiceId;
import com.sec.ims.common.internal.modules.caps.utils.AFutureExtServiceName;
import com.sec.ims.common.internal.modules.caps.utils.AOptions;
import com.sec.ims.common.internal.modules.caps.utils.AOwnCaps;
import com.sec.ims.common.internal.modules.caps.utils.APolling;
import com.sec.ims.common.internal.modules.caps.utils.APresence;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicatorComplement;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicatorFactory;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicatorValidator;
import com.sec.ims.common.internal.modules.caps.utils.Caps;
import com.sec.ims.common.internal.modules.caps.utils.CapsIndicatorsFutureExtensions;
import com.sec.ims.common.internal.modules.caps.utils.FutureExtFeatureTagValidator;
import com.sec.ims.common.internal.modules.caps.utils.FutureExtServiceIdValidator;
import com.sec.ims.common.internal.modules.caps.utils.FutureExtServiceNameValidator;
import com.sec.ims.common.internal.modules.caps.utils.ICapabilityIndicatorFactory;
import com.sec.ims.common.internal.modules.caps.utils.ICapsDiscoveryLifeCycle;
import com.sec.ims.common.internal.modules.caps.utils.ICapsIndicatorComplement;
import com.sec.ims.common.internal.modules.caps.utils.ICapsIndicatorsFutureExtensions;
import com.sec.ims.common.internal.modules.caps.utils.IEventBusRegister;
import com.sec.ims.common.internal.modules.caps.utils.IUpdateCheckerFactory;
import com.sec.ims.common.internal.modules.caps.utils.OwnCapabilityScopeTranslator;
import com.sec.ims.common.internal.modules.caps.utils.RcsStandardServiceToCapsTranslator;
import com.sec.ims.common.internal.modules.caps.utils.UpdateCheckerFactory;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Adapter between the host lifecycle and CapabilityDiscoveryModule, and the place where the
 * module's object graph is declared.
 */
public class CapabilityDiscoverySupervisor extends ModuleAdapter {

    /**
     * Null before onStart and again after onStop; every delegating callback dereferences it
     * without a check.
     */
    private CapabilityDiscoveryModule mCapabilityDiscoveryModule;

    /**
     * Declares bindings only and resolves nothing, so the order of the bind calls does not matter.
     * A key with two bindings for the same type and annotation would be a configuration conflict,
     * which is why every repeated interface below carries a distinct qualifier.
     */
    @Override
    public void onCreate(final IBusinessModule.IModuleBinder binder) {
        // The module's three public interfaces are all exposed through CapabilityDiscoveryModule,
        // so callers outside this module reach the same implementation class for queries, own
        // capabilities and polling.
        binder.expose(ICapabilityDiscovery.class).to(CapabilityDiscoveryModule.class);
        binder.expose(ICapabilityDiscovery.IOwnCapabilities.class).to(CapabilityDiscoveryModule.class);
        binder.expose(ICapabilityDiscovery.IPolling.class).to(CapabilityDiscoveryModule.class);

        // Builds factory bindings for these interfaces rather than binding them to a class, so
        // they are implemented from the interface declarations by the binder.
        binder.bindFactory().build(IBusinessApiStrategyFactory.class);
        binder.bindFactory().build(IBusinessTasksFactory.class);
        binder.bindFactory().build(IResultManagerTasksFactory.class);
        binder.bindFactory().build(IPollingTasksFactory.class);

        // Each way of reading capabilities gets its own qualifier annotation, and an injection
        // point must name that annotation to receive the right manager. An unannotated
        // IGetCapsRequestManager has no binding here.
        binder.bind(IGetCapsRequestManager.class).annotatedWith(ALastInDb.class).to(GetLastCapsRequestManager.class);
        binder.bind(IGetCapsRequestManager.class).annotatedWith(ARefreshNotFresh.class).to(GetRefreshedNotFreshCapsRequestManager.class);
        binder.bind(IGetCapsRequestManager.class).annotatedWith(ARefreshExpired.class).to(GetRefreshedExpiredCapsRequestManager.class);
        binder.bind(IGetCapsRequestManager.class).annotatedWith(AForceRefresh.class).to(GetForceRefreshedCapsRequestManager.class);
        binder.bind(IGetStatusRequestManager.class).annotatedWith(ARcsEnabled.class).to(GetRcsEnabledStatusRequestManager.class);
        binder.bind(IGetStatusRequestManager.class).annotatedWith(ARcsOnline.class).to(GetRcsOnlineStatusRequestManager.class);
        binder.bind(IManagePollingRequestManager.class).to(ManagePollingRequestManager.class);

        // The unqualified result listener and the AForceRefresh request manager bind to the same
        // class, so query results are routed back to the force-refresh manager type.
        binder.bind(ICapabilitiesQueryResultListener.class).to(GetForceRefreshedCapsRequestManager.class);

        // Two qualified bindings of the same listener type: injection points choose by the names
        // "NotDelegator" and "Delegator", and a misspelled name finds no binding.
        binder.bind(ICapabilitiesQueryResultListener2.class).annotatedWith(Names.named("NotDelegator")).to(GetForceRefreshedCapsRequestManager2.class);
        binder.bind(ICapabilitiesQueryResultListener2.class).annotatedWith(Names.named("Delegator")).to(CapabilitiesQueryResultDelegator.class);

        binder.bind(IManagePollingResultListener.class).to(ManagePollingRequestManager.class);

        // The URI-list managers reuse the same ARcsEnabled and ARcsOnline qualifiers as the status
        // managers; the interface type keeps the keys distinct.
        binder.bind(IGetUrisRequestManager.class).annotatedWith(ARcsEnabled.class).to(GetRcsEnabledUrisRequestManager.class);
        binder.bind(IGetUrisRequestManager.class).annotatedWith(ARcsOnline.class).to(GetRcsOnlineUrisRequestManager.class);



        // The second-generation request manager interface has only AForceRefresh and ALastInDb
        // variants. No refresh-not-fresh or refresh-expired variant is bound for it.
        binder.bind(IGetCapsRequestManager2.class).annotatedWith(AForceRefresh.class).to(GetForceRefreshedCapsRequestManager2.class);
        binder.bind(IGetCapsRequestManager2.class).annotatedWith(ALastInDb.class).to(GetLastCapsRequestManager2.class);
        binder.bind(IGetConditionalCapsRequestManager.class).to(GetConditionalRefreshCapsRequestManager.class);



        // Unqualified binding, so any class can inject the update-checker factory without an
        // annotation.
        binder.bind(IUpdateCheckerFactory.class).to(UpdateCheckerFactory.class);

        // The non-RCS capability set is bound to a provider instance rather than a fixed value. As
        // an unscoped provider, get() runs each time the set is injected, so the result follows
        // whatever the discovery decision reports at that moment.
        binder.bind(new TypeLiteral<Set<CapabilityIndicator>>() {}).annotatedWith(Names.named("NonRcs")).toProvider(new Provider<Set<CapabilityIndicator>>() {

            // Filled in by the injected initializer below. It must be set before get() runs,
            // otherwise get() dereferences null.
            private IDiscoveryDecision discovery;

            // Method injection on a bound instance: the injector calls this with the
            // IDiscoveryDecision binding, which is DiscoveryDecisionController, before the
            // provider is used.
            @Inject
            public void initialize(final IDiscoveryDecision discovery) {
                this.discovery = discovery;
            }

            // Delegates entirely to the decision object; no copying or caching is done here.
            @Override
            public Set<CapabilityIndicator> get() {
                return discovery.capabilitiesForNonRcs();
            }
        });

        // Bound as a single instance, so every consumer shares this converter. It still reads
        // freshness through the injected decision on each call, so results can change with the
        // decision's configuration.
        binder.bind(IDateFreshnessConverter.class).toInstance(new IDateFreshnessConverter() {

            private IDiscoveryDecision discovery;

            @Inject
            public void initialize(final IDiscoveryDecision discovery) {
                this.discovery = discovery;
            }

            // A date is mapped to a FreshnessState only by the discovery decision. This adapter
            // adds no rule of its own and passes the date through unchanged, including null.
            @Override
            public FreshnessState convert(final Date date) {
                return discovery.getCapsFreshness(date);
            }
        });

        // Boolean flag supplied through a provider under the name "CanDiscoverByPresence". Like
        // the non-RCS set, it is re-evaluated for each injection, not frozen at startup.
        binder.bind(Boolean.class).annotatedWith(Names.named("CanDiscoverByPresence")).toProvider(new Provider<Boolean>() {

            private IDiscoveryDecision discovery;

            @Inject
            public void initialize(final IDiscoveryDecision discovery) {
                this.discovery = discovery;
            }

            // Auto-unboxing is not involved here; the decision's boolean is boxed into the Boolean
            // that injection points receive.
            @Override
            public Boolean get() {
                return discovery.canDiscoverByPresence();
            }

        });

        // The six components that follow the discovery lifecycle are told apart by qualifier.
        // OptionsController and PollingController are also bound below under other interfaces, so
        // one class serves several roles.
        binder.bind(ICapsDiscoveryLifeCycle.class).annotatedWith(AOptions.class).to(OptionsController.class);
        binder.bind(ICapsDiscoveryLifeCycle.class).annotatedWith(APresence.class).to(PresenceInterworking.class);
        binder.bind(ICapsDiscoveryLifeCycle.class).annotatedWith(APolling.class).to(PollingController.class);
        binder.bind(ICapsDiscoveryLifeCycle.class).annotatedWith(AOwnCaps.class).to(OwnCapabilityController.class);
        binder.bind(ICapsDiscoveryLifeCycle.class).annotatedWith(ADiscoveryResultManager.class).to(DiscoveryResultManager.class);
        binder.bind(ICapsDiscoveryLifeCycle.class).annotatedWith(ADiscoveryDecision.class).to(DiscoveryDecisionController.class);

        // Only the options and polling components receive configuration updates through this
        // listener type.
        binder.bind(IConfigurationUpdateListener.class).annotatedWith(AOptions.class).to(OptionsController.class);
        binder.bind(IConfigurationUpdateListener.class).annotatedWith(APolling.class).to(PollingController.class);

        // Components that register on an event bus are bound under their own qualifiers: the
        // configuration cache and the OPTIONS response listener.
        binder.bind(IEventBusRegister.class).annotatedWith(AConfigCache.class).to(ConfigurationCache.class);
        binder.bind(IEventBusRegister.class).annotatedWith(AOptionsResponseListener.class).to(OptionsResponseListener.class);
        // Validators for capability indicators and for the three future-extension string kinds.
        // The String validators are distinguished only by annotation, so an unannotated
        // IValidator<String> resolves to nothing here.
        binder.bind(new TypeLiteral<IValidator<CapabilityIndicator>>() {}).to(CapabilityIndicatorValidator.class);

        binder.bind(new TypeLiteral<IValidator<String>>() {}).annotatedWith(AFutureExtFeatureTag.class).to(FutureExtFeatureTagValidator.class);
        binder.bind(new TypeLiteral<IValidator<String>>() {}).annotatedWith(AFutureExtServiceId.class).to(FutureExtServiceIdValidator.class);
        binder.bind(new TypeLiteral<IValidator<String>>() {}).annotatedWith(AFutureExtServiceName.class).to(FutureExtServiceNameValidator.class);

        // Two type translators: RCS standard services to Caps, and the public OwnCapabilityScope
        // to the options engine's enum of the same simple name, which is why the second is fully
        // qualified.
        binder.bind(new TypeLiteral<ITypeTranslator<RcsStandardService, Caps>>() {}).to(RcsStandardServiceToCapsTranslator.class);
        binder.bind(new TypeLiteral<ITypeTranslator<OwnCapabilityScope, com.sec.ims.common.external.engine.options.OwnCapabilityScope>>() {})
                .to(OwnCapabilityScopeTranslator.class);

        binder.bind(ICapsIndicatorsFutureExtensions.class).to(CapsIndicatorsFutureExtensions.class);
        binder.bind(ICapsIndicatorComplement.class).to(CapabilityIndicatorComplement.class);
        binder.bind(ICapabilityIndicatorFactory.class).to(CapabilityIndicatorFactory.class);

        // Discovery can run over OPTIONS or over presence; consumers choose by the AOptions or
        // APresence qualifier.
        binder.bind(IDiscovery.class).annotatedWith(AOptions.class).to(OptionsController.class);
        binder.bind(IDiscovery.class).annotatedWith(APresence.class).to(PresenceInterworking.class);
        binder.bind(IDiscoveryResultUpdateListener.class).to(DiscoveryResultManager.class);
        binder.bind(IPollingControl.class).to(PollingController.class);
        binder.bind(IConfigurationVersionPersistenceResultListener.class).to(PollingController.class);
        binder.bind(IOwnCapsControl.class).to(OwnCapabilityController.class);
        // DiscoveryDecisionController serves both the read side (IDiscoveryDecision, used by the
        // providers above) and IMnoDecisionSetup.
        binder.bind(IDiscoveryDecision.class).to(DiscoveryDecisionController.class);
        binder.bind(IMnoDecisionSetup.class).to(DiscoveryDecisionController.class);
        binder.bind(IConfigurationCache.class).to(ConfigurationCache.class);
        binder.bind(IOemDecision.class).to(OemDecision.class);

        // ConfigurationCache is bound for readiness notifications as well as for
        // IConfigurationCache and event-bus registration.
        binder.bind(IConfigurationReadinessListener.class).to(ConfigurationCache.class);
        binder.bind(IOptionsTicker.class).to(OptionsTicker.class);
        binder.bind(IDiscoveryRequestsQueue.class).to(DiscoveryRequestsQueue.class);
        binder.bind(IOptionsEngineSetup.class).to(OptionsController.class);

        // The low-priority retry manager is fixed. The 403 retry manager, bound further down,
        // varies by operator.
        binder.bind(IOptionsRetryManager.class).annotatedWith(ALowPriorityOptionsRetryManager.class).to(LowPriorityRetryManager.class);
        binder.bind(IFallbackListener.class).to(OptionsController.class);

        // The operator decision is chosen by the Mno value. Four operators have dedicated classes,
        // and any other value, including an unlisted one, falls back to MnoDefault.
        binder.bindMnoCustomization(IMnoDecision.class)
        .caseMno(Mno.VODAFONE_SPAIN, MnoVodafoneSpain.class)
        .caseMno(Mno.VODAFONE_GERMANY, MnoVodafoneGermany.class)
        .caseMno(Mno.TELEFONICA_SPAIN, MnoTelefonicaSpain.class)
        .caseMno(Mno.ORANGE_SPAIN, MnoOrangeSpain.class)
        .defaultMno(MnoDefault.class);

        // The customization is keyed by interface plus qualifier, so only the
        // AForbidden403RetryManager variant of IOptionsRetryManager changes. One operator gets
        // exponential back-off on 403 and all others get flat back-off.
        binder.bindMnoCustomization(Key.get(IOptionsRetryManager.class, AForbidden403RetryManager.class))
        .caseMno(Mno.VZW_USA, ExponentialBackOffOn403RetryManager.class)
        .defaultMno(FlatBackOffOn403RetryManager.class);



    }

    /**
     * Must run before any other lifecycle callback because it creates the module instance that the
     * others use.
     */
    @Override
    public void onStart(IInjector injector) {
        // Obtained from the injector, so the module receives its dependencies from the bindings
        // declared in onCreate.
        mCapabilityDiscoveryModule = injector.getInstance(CapabilityDiscoveryModule.class);

        /*
         * The MNO is not known yet at this stage; it is set once authenticated.
         */
        mCapabilityDiscoveryModule.setMno(null);

        // The start notification comes after setMno(null), so the module starts with no
        // operator-specific behaviour.
        mCapabilityDiscoveryModule.onStart();
    }

    /**
     * Operator-dependent objects are fetched only here, once the subscriber is authenticated. The
     * identity parameter itself is not used.
     */
    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        // Both setters run before onAuthenticated so the module already has the operator decision
        // and the options engine when it reacts to authentication. Resolving IMnoDecision goes
        // through the per-operator customization declared above.
        mCapabilityDiscoveryModule.setMno(injector.getInstance(IMnoDecision.class));
        mCapabilityDiscoveryModule.setOptionsEngine(injector.getInstance(IOptionsEngine.class));
        // Runs after the setters so the module sees the new collaborators. Reversing the order
        // would let it act on the null MNO set at start.
        mCapabilityDiscoveryModule.onAuthenticated();
    }

    /**
     * Pure delegation. The supervisor keeps no state of its own about configuration.
     */
    @Override
    public void onConfigured() {
        mCapabilityDiscoveryModule.onConfigured();
    }

    /**
     * Only the event is forwarded; the per-interface network-type map is not passed on to the
     * module.
     */
    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {
        mCapabilityDiscoveryModule.onServiceOn();
    }

    /**
     * Delegates without clearing the MNO or the options engine; those stay set until
     * authentication changes.
     */
    @Override
    public void onServiceOff() {
        mCapabilityDiscoveryModule.onServiceOff();
    }

    /**
     * Forwarded as is; the configuration cache and decision objects are not reset here.
     */
    @Override
    public void onLostConfiguration() {
        mCapabilityDiscoveryModule.onLostConfiguration();
    }

    /**
     * The MNO and options engine set in onAuthenticated are not cleared here, and the module is
     * only notified.
     */
    @Override
    public void onLostAuthentication() {
        mCapabilityDiscoveryModule.onLostAuthentication();
    }

    /**
     * Ends the module's life. A later callback would dereference the field after it is nulled.
     */
    @Override
    public void onStop() {
        mCapabilityDiscoveryModule.onStop();
        // Drops the reference so a later onStart obtains a fresh instance from the injector
        // instead of reusing the stopped one.
        mCapabilityDiscoveryModule = null;
    }

}
