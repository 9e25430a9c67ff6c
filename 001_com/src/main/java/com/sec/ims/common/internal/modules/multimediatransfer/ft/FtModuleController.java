/*
 * Registers this module's bindings, fetches its collaborators once started, and switches file
 * transfer between two request-handling strategies based on the active network bearer. onCreate
 * declares the bindings and creates the strategy map, and onStart must then fill that map.
 * onAuthenticated supplies the operator customisation and capability objects that onServiceOn and
 * the network handler read. The NONE scope maps to the offline strategy and DUPLEX to the full
 * module; a bearer counts as full service only if the customisation lists it. The controller
 * listens for network events only between onServiceOn and onServiceOff, and onServiceOff forces
 * NONE.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.sec.ims.android.platform.eventsources.NetworkEventSource;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.business.ft.IFt;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.engine.ft.FtFailReason;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.framework.decorators.MultiDecoratorFactory;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.modules.multimediatransfer.IModuleLifeCycle;
import com.sec.ims.common.internal.modules.multimediatransfer.ISession;
import com.sec.ims.common.internal.modules.multimediatransfer.ISessionAssembler;
import com.sec.ims.common.internal.modules.multimediatransfer.IStore;
import com.sec.ims.common.internal.modules.multimediatransfer.ITaskManager;
import com.sec.ims.common.internal.modules.multimediatransfer.SessionManager;
import com.sec.ims.common.internal.modules.multimediatransfer.TaskManager;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.BusinessRequestsCollector;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.FtBusinessNotifier;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IFtBusinessNotification;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.IFtBusinessRequests;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.ISessionController;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.IBusinessRequestsHandlerStrategyController;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.ISessionControllerFactory;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.business.apistrategies.SessionControllerStateMachineFactory;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtStore;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPersistence;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtStore;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.AutoAcceptStateTranslator;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.FeatureSet;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.FileExtentionToMimeTranslator;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.FileValidatorFactory;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.FtFailReasonTranslator;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.IFileValidator;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.utils.MediaStoreManager;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IContentManager;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.ITimeLimited;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.decorators.RemoveProxyDecorator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Map;
import java.util.Set;

@Singleton
public class FtModuleController implements IBusinessModule {
    public static final String TAG = FtModule.TAG;
    public static final String SUB_TAG = FtModuleController.class.getSimpleName();
    private IBusinessRequestsHandlerStrategyController mBusinessApiStrategyApplier;
    private ICapabilityDiscovery.IOwnCapabilities mCapabilityManifest;
    private IFtServiceMnoCustomisation mCustomisation;
    private IEventBus mEventBus;
    private IModuleLifeCycle<Lazy<IFtPersistence>, IFtEngine> mModule;
    private INetworkState mNetworkState;
    private CapabilityIndicator mOwnCapabilities;
    /**
     * Filled in onStart with exactly the NONE and DUPLEX entries, which are the only two values
     * getCapabilityFor can return, so lookups by capability always find a strategy.
     */
    private Map<OwnCapabilityScope, IFtBusinessRequests> mServiceStrategies;
    /**
     * Starts at NONE, so a first bearer that also maps to NONE does not call change or publish a
     * capability.
     */
    private OwnCapabilityScope mPreviousCap = OwnCapabilityScope.NONE;

    /**
     * Reached only while registered on the event bus, which is between onServiceOn and
     * onServiceOff; it recomputes capability from the bearer of the interface named in the event.
     */
    @Subscribe
    public void onNetworkStateChange(NetworkEventSource.NetworkStateEvent event) {
        Preconditions.checkNotNull(event);
        setupServiceStrategyAndCapabilityForBearer(mNetworkState.getBearerType(event.getNetworkInterfaceIdentifier()));
    }

    @Override
    public void onCreate(IBusinessModule.IModuleBinder binder) {
        Log.d(TAG, SUB_TAG + " ** onCreate with binder instance " + binder);
        // The map is created here and filled in onStart, so onStart must not run before onCreate.
        mServiceStrategies = Maps.newHashMap();
        binder.bind(IFtStore.class).to(FtStore.class);
        binder.bind(new TypeLiteral<IStore<IFtSession>>() {
        }).to(FtStore.class);
        binder.bind(IFtPersistence.class).to(FtStore.class);
        binder.bindFactory().build(ISessionFactory.class);
        binder.bind(new TypeLiteral<ISessionAssembler<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession>>() {
        }).to(FtSessionFactory.class).in(Singleton.class);
        binder.bindFactory().build(IFtTaskFactory.class);
        binder.bind(IFileValidator.IFactory.class).to(FileValidatorFactory.class);
        binder.bind(new TypeLiteral<ITypeTranslator<String, String>>() {
        }).to(FileExtentionToMimeTranslator.class);
        binder.bind(new TypeLiteral<ITypeTranslator<FtFailReason, ISession.CancelReason>>() {
        }).to(FtFailReasonTranslator.class);
        binder.bind(new TypeLiteral<ITypeTranslator<Integer, FtAutoAcceptState>>() {
        }).to(AutoAcceptStateTranslator.class);
        binder.bind(IFtSession.class).to(FtSession.class);
        // The fixed value 4000 is injected under the name "FtCancelTimeout", which is the
        // cancelTimeout argument of the FtModule and FtModuleOffline constructors.
        binder.bind(ITimeLimited.class).annotatedWith(Names.named("FtCancelTimeout")).toInstance(new ITimeLimited() {
            @Override
            public int getTiming() {
                return 4000;
            }
        });
        // Injected as the progressLimiter argument of the FtModule and FtModuleOffline
        // constructors.
        binder.bind(Long.class).annotatedWith(Names.named("Progress notification frequency limiter")).toInstance(new Long(500L));
        // The provider reads mCustomisation on every get, and that field is only assigned in
        // onAuthenticated, so IFeature must not be resolved before authentication.
        binder.bind(IFeature.class).toProvider(new Provider<IFeature>() {
            @Override
            public IFeature get() {
                return FtModuleController.this.mCustomisation.getFeatureSet();
            }
        });
        // Orange Spain gets its own customisation, which drops EDGE from the full-service bearers,
        // and every other operator gets FtNoCustomization.
        binder.bindMnoCustomization(IFtServiceMnoCustomisation.class).caseMno(Mno.ORANGE_SPAIN, FtOrangeSpainCustomization.class).defaultMno(FtNoCustomization.class);
        binder.bind(new TypeLiteral<IModuleLifeCycle<Lazy<IFtPersistence>, IFtEngine>>() {
        }).to(FtModule.class);
        binder.bind(new TypeLiteral<ITaskManager<IFtBase>>() {
        }).to(new TypeLiteral<TaskManager<IFtBase>>() {
        });
        binder.bind(ILostRegistrationGuard.class).to(LostRegistrationGuard.class);
        binder.bind(IFtPreferenceManager.class).to(FtPreferenceManager.class);
        binder.bind(IFtConfiguration.class).to(FtConfigurationManager.class);
        binder.bind(IFtBusinessNotification.class).to(FtBusinessNotifier.class);
        binder.bind(IContentManager.class).to(MediaStoreManager.class);
        binder.bind(new TypeLiteral<SessionManager<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession, IFtEngine>>() {
        }).to(FtSessionManager.class);
        binder.bind(ISessionControllerFactory.class).to(SessionControllerStateMachineFactory.class);
        // The unannotated binding is the offline strategy and the Default-annotated one is
        // FtModule; onStart stores them under NONE and DUPLEX respectively.
        binder.bind(IFtBusinessRequests.class).to(FtModuleOffline.class);
        binder.bind(IFtBusinessRequests.class).annotatedWith(ISessionController.Default.class).to(FtModule.class);
        // The strategy controller, the session controller and the exposed IFt all bind to
        // BusinessRequestsCollector, which is the class whose change method swaps strategies.
        binder.bind(IBusinessRequestsHandlerStrategyController.class).to(BusinessRequestsCollector.class);
        binder.bind(ISessionController.class).to(BusinessRequestsCollector.class);
        binder.expose(IFt.class).to(BusinessRequestsCollector.class);
        binder.expose(IFtDataProvider.class).to(FtSessionManager.class);
    }

    @Override
    public void onStart(IInjector injector) {
        Log.d(TAG, SUB_TAG + " onStart " + injector);
        // Registers decorators that strip proxies from IFtSession and IFtPreference in the shared
        // MultiDecoratorFactory before any collaborator is fetched.
        removeProxyFromPersisterDataTypes();
        mEventBus = injector.getInstance(IEventBus.class);
        mModule = injector.getInstance(new TypeLiteral<IModuleLifeCycle<Lazy<IFtPersistence>, IFtEngine>>() {
        });
        mNetworkState = injector.getInstance(INetworkState.class);
        mBusinessApiStrategyApplier = injector.getInstance(IBusinessRequestsHandlerStrategyController.class);
        mServiceStrategies.put(OwnCapabilityScope.NONE, injector.getInstance(IFtBusinessRequests.class));
        mServiceStrategies.put(OwnCapabilityScope.DUPLEX, injector.getInstance(Key.get(IFtBusinessRequests.class, ISessionController.Default.class)));
    }

    @Override
    public void onResume() {
        Log.d(TAG, SUB_TAG + " onResume() ");
    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        Log.d(TAG, SUB_TAG + " onAuthenticated() " + identity);
        // Chosen per operator by the binding in onCreate; getCapabilityFor and the IFeature
        // provider both depend on it.
        mCustomisation = injector.getInstance(IFtServiceMnoCustomisation.class);
        final Lazy<IFtImPersistence> lazy = injector.getInstance(new TypeLiteral<Lazy<IFtImPersistence>>() {
        });
        // The loader defers fetching the persistence object, and its cast from IFtImPersistence to
        // IFtPersistence happens when load runs, not here.
        mModule.onGotOwnIdentity(Lazy.createLoader(new Lazy.ILoader<IFtPersistence>() {
            @Override
            public IFtPersistence load() {
                return (IFtPersistence) lazy.get();
            }
        }));
        // checkNotNull makes authentication fail immediately if capability discovery returns
        // nothing, instead of failing later inside updateOwnCapability.
        mCapabilityManifest = Preconditions.checkNotNull(injector.getInstance(ICapabilityDiscovery.IOwnCapabilities.class));
        mOwnCapabilities = Preconditions.checkNotNull(Preconditions.checkNotNull(injector.getInstance(ICapabilityDiscovery.class)).createCapabilityIndicator(RcsStandardService.FILE_TRANSFER));
    }

    @Override
    public void onConfigured() {
        Log.d(TAG, SUB_TAG + " onConfigured() ");
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> map) {
        Log.d(TAG, SUB_TAG + " onServiceOn() ");
        // The module is made available first, then a strategy is picked for the bearer that is
        // connected now, and only then does the controller register for network events so later
        // changes can adjust it.
        mModule.onServiceAvailable();
        setupServiceStrategyAndCapabilityForBearer(getCurrentBearerType());
        mEventBus.register(this);
    }

    @Override
    public void onServiceOff() {
        Log.d(TAG, SUB_TAG + " onServiceOff() ");
        // Unregistering first keeps network events from switching the strategy back while offline
        // mode is applied, and the module is told it is unavailable last.
        mEventBus.unregister(this);
        applyOfflineMode();
        mModule.onServiceUnavailable();
    }

    @Override
    public void onLostConfiguration() {
        Log.d(TAG, SUB_TAG + " onLostConfiguration() ");
    }

    @Override
    public void onLostAuthentication() {
        Log.d(TAG, SUB_TAG + " onLostAuthentication() ");
    }

    @Override
    public void onPause() {
        Log.d(TAG, SUB_TAG + " onPause() ");
    }

    @Override
    public void onStop() {
        Log.d(TAG, SUB_TAG + " onStop() ");
        mModule.onCleanUp();
    }

    /**
     * Uses the first interface the set's iterator yields, and which one that is depends on the
     * set's iteration order. With no connected interface, next() throws NoSuchElementException.
     */
    private INetworkState.BearerType getCurrentBearerType() {
        Set<INetworkState.NetInterfaceType> interfaces = mNetworkState.getConnectedInterfaceIdentifiers();
        INetworkState.NetInterfaceType currentInterface = interfaces.iterator().next();
        return mNetworkState.getBearerType(currentInterface);
    }

    /**
     * For example, with the default customisation LTE maps to DUPLEX. Under Orange Spain, EDGE
     * maps to NONE.
     */
    private OwnCapabilityScope getCapabilityFor(INetworkState.BearerType bearer) {
        return mCustomisation.getFullServiceBearerTypes().contains(bearer) ? OwnCapabilityScope.DUPLEX : OwnCapabilityScope.NONE;
    }

    /**
     * Records the new scope before publishing it, so the next comparison in
     * setupServiceStrategyAndCapabilityForBearer uses this value.
     */
    private void updateOwnCapability(OwnCapabilityScope newCapability) {
        this.mPreviousCap = newCapability;
        this.mCapabilityManifest.setOwnCapability(this.mOwnCapabilities, newCapability);
        Log.d(TAG, "capability set as " + newCapability);
    }

    /**
     * Acts only when the scope changes. For example, moving from LTE to WIFI keeps DUPLEX and does
     * nothing, while moving from LTE to EDGE under Orange Spain switches to the offline strategy
     * and publishes NONE.
     */
    private void setupServiceStrategyAndCapabilityForBearer(INetworkState.BearerType bearer) {
        OwnCapabilityScope newCapability = getCapabilityFor(bearer);
        if (!this.mPreviousCap.equals(newCapability)) {
            mBusinessApiStrategyApplier.change(this.mServiceStrategies.get(newCapability));
            updateOwnCapability(newCapability);
        }
    }

    /**
     * EMERGENCY is in neither shown full-service set, so it maps to NONE and selects the offline
     * strategy.
     */
    private void applyOfflineMode() {
        setupServiceStrategyAndCapabilityForBearer(INetworkState.BearerType.EMERGENCY);
    }

    private void removeProxyFromPersisterDataTypes() {
        MultiDecoratorFactory decoratorFactory = MultiDecoratorFactory.INSTANCE;

        decoratorFactory.add(IFtSession.class, RemoveProxyDecorator.create(IFtSession.class));
        decoratorFactory.add(IFtPreference.class, RemoveProxyDecorator.create(IFtPreference.class));
    }

    /**
     * Operator-specific settings: the feature set exposed through the IFeature binding, and the
     * bearers on which file transfer runs at full capability.
     */
    interface IFtServiceMnoCustomisation {
        IFeature getFeatureSet();

        Set<INetworkState.BearerType> getFullServiceBearerTypes();
    }

    static class FtNoCustomization implements IFtServiceMnoCustomisation {
        FtNoCustomization() {
        }

        @Override
        public Set<INetworkState.BearerType> getFullServiceBearerTypes() {
            // Builds a new mutable set on every call, which lets subclasses remove entries without
            // affecting other callers.
            return Sets.newHashSet(INetworkState.BearerType.EDGE, INetworkState.BearerType.UMTS, INetworkState.BearerType.HSPA, INetworkState.BearerType.WIFI, INetworkState.BearerType.LTE);
        }

        @Override
        public IFeature getFeatureSet() {
            return FeatureSet.Builder.getBuilder().set(IFeature.MultiInvites.class).set(IFeature.QueueableTransfer.class).build();
        }
    }

    static class FtOrangeSpainCustomization extends FtNoCustomization {
        FtOrangeSpainCustomization() {
        }

        @Override
        public Set<INetworkState.BearerType> getFullServiceBearerTypes() {
            // The result is UMTS, HSPA, WIFI and LTE, so an EDGE connection falls back to NONE and
            // the offline strategy.
            Set<INetworkState.BearerType> serviceAvailableFor = super.getFullServiceBearerTypes();
            serviceAvailableFor.remove(INetworkState.BearerType.EDGE);
            return serviceAvailableFor;
        }
    }
}
