/*
 * Drives a configured set of business modules and auth providers through a staged life cycle. init
 * creates the life-cycle object, the auth providers and one context per module, and records which
 * persister factories and IMS services each module uses. start builds the dependency injectors for
 * all of them, starts them and enables the started state. A lazily built business state manager
 * runs the four state callbacks as states are enabled or disabled. Authentication events from the
 * event bus set the current subscriber identity, which drives creation of the engine client,
 * persisters and services. Calls must run init, then start, then stop, each once.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.common.reflect.Reflection;
import com.google.inject.Inject;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.sec.ims.common.external.lifecycle.IAuthProvider;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.IEngineClient;
import com.sec.ims.common.external.lifecycle.IEngineClientFactory;
import com.sec.ims.common.external.lifecycle.ILifeCycle;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.framework.binding2.BindingUtil;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractBusinessBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractExternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBusinessBindingModule;
import com.sec.ims.common.internal.framework.binding2.providers.SettableProvider;
import com.sec.ims.common.internal.framework.config.IInstantiator;
import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;
import com.sec.ims.common.internal.framework.config.IModuleConfig;
import com.sec.ims.common.internal.framework.lifecycle.IBusinessLifeCycleController;
import com.sec.ims.common.internal.framework.lifecycle.IImsServiceBindingsManager;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterBindingsManager;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterFactoryCollection;
import com.sec.ims.common.internal.framework.state.IBusinessStateManager;
import com.sec.ims.common.internal.framework.state.IServicesForModuleStateNotifier;
import com.sec.ims.common.internal.framework.state.IStateManagerFactory;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.gsm.Mno;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * powiazalo z internal zmiany dostepnosci serwisow dzieki czemu zawsze jest zapewniona spojnosc
 * generuje zdarzenia dla modulow jezeli nastepuje zmiana dostepnosci jezeli modul ma jakies subskrypcje
 * @see IServicesForModuleStateNotifier
 */
public class BusinessLifeCycleController implements IBusinessLifeCycleController {
    /**
     * The %s is filled with the Key whose value in a module's mApiExternals is still null when a
     * lazy business API proxy loads.
     */
    private static final String ERR_NO_BUSINESS_API_INSTANCE = "no business API instance yet bound to key: %s! this error typically occurs if Business API is used in a constructor.";
    /**
     * Logged, and used as the message of every UnsupportedOperationException thrown by the
     * fallback proxy that changeServiceInstance builds.
     */
    private static final String ERR_SERVICE_NOT_IMPLEMENTED = "service of type %s is not implemented in current engine - #onServiceOn() will never be called in module that uses it";
    private static final String LOG_TAG = BusinessLifeCycleController.class.getSimpleName();
    private final IInstantiator mInstantiator;
    private final IDecoratorFactory mDecoratorFactory;
    private final IImsServiceBindingsManager mServiceBindingsManager;
    private final IPersisterBindingsManager mPersisterBindingsManager;
    private final IPersisterFactoryCollection mPersisterFactoryCollection;
    private final IEventBus mEventBus;
    private final Provider<IExtendableInjector> mInjectorProvider;
    /**
     * Bound by mMnoBindings and set from mCurrentIdentity on forward authentication, so injected
     * Mno providers return null whenever the authenticated state is off.
     */
    private final SettableProvider<Mno> mMnoProvider;
    private final SettableProvider<SubscriberIdentity> mSubscriberIdentityProvider;
    /**
     * Lazy because its loader reads mStarted, mResumed, mAuthenticated and mConfigured, which are
     * assigned later in the constructor; the loader runs only on the first get(), after all four
     * are set.
     */
    private final Lazy<IBusinessStateManager> mBusinessStateManager;
    /**
     * Built with the live mBusinessModules list; each ModuleContext in it serves as an
     * IModuleDependency that names the module and the services it needs.
     */
    private final Lazy<IServicesForModuleStateNotifier> mServicesForModuleStateNotifier;
    private final IBusinessStateManager.IStateChangeCallback mStarted;
    private final IBusinessStateManager.IStateChangeCallback mResumed;
    private final IBusinessStateManager.IStateChangeCallback mAuthenticated;
    private final IBusinessStateManager.IStateChangeCallback mConfigured;
    private final ILifeCycle.ILifeCycleSwitch mLifeCycleSwitch;
    private final IAuthenticationListener mAuthListener;
    private final IEngineClient.IServiceListener mImsServiceListener;
    private final IServicesForModuleStateNotifier.IStateChangeListener mServicesForModuleStateNotifierListener;

    /**
     * Filled by init in config order; the state callbacks walk this list to start, pause and stop
     * the providers.
     */
    private final List<IAuthProvider> mAuthProviders = Lists.newArrayList();
    /**
     * One context per configured module, in config order, which fixes the order of every callback
     * fan-out below.
     */
    private final List<ModuleContext> mBusinessModules = Lists.newArrayList();
    /**
     * Each persister factory container appears once here, even when several modules use it, so
     * each persister is created and released once per authentication.
     */
    private final List<PersisterFactoryContainer> mUsedPersisterFactories = Lists.newArrayList();

    /**
     * Set by start; a non-null value is what stop, removeAuthentication and a second start check
     * to tell whether the life cycle has started.
     */
    private IEngineClientFactory mEngineFactory;
    /**
     * Replaced on each forward move into the authenticated state; its services are stopped on the
     * backward move.
     */
    private IEngineClient mCurrentEngineClient;
    private IExtendableInjector mEngineInjector;

    private ILifeCycle mLifeCycle;
    /**
     * Binds Mno and SubscriberIdentity to the settable providers; created in start and added to
     * module injectors and to the per-call persister injectors.
     */
    private AbstractExternalBindingModule mMnoBindings;
    /**
     * Changed only by the authentication listener; it is null until the first AuthenticationEvent
     * and after a matching AuthenticationLostEvent.
     */
    private SubscriberIdentity mCurrentIdentity;
    /**
     * Set at the end of stop, after which stop and removeAuthentication fail their state checks.
     */
    private boolean mDisposed = false;


    /**
     * Every collaborator is checked for null here, so a missing binding fails at construction and
     * not at the first callback.
     */
    @Inject
    public BusinessLifeCycleController(IInstantiator instantiator, IDecoratorFactory decoratorFactory, 
    		final IStateManagerFactory stateManagerFactory, IImsServiceBindingsManager serviceBindingsManager, 
    		IPersisterBindingsManager persisterFactoryBindingsManager, IPersisterFactoryCollection persisterFactoryCollection, 
    		IEventBus eventBus,
            @Named("business") Provider<IExtendableInjector> injectorProvider) throws NullPointerException {
        mInstantiator = Preconditions.checkNotNull(instantiator, "instantiator");
        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory, "decoratorFactory");
        mServiceBindingsManager = Preconditions.checkNotNull(serviceBindingsManager, "serviceBindingsManager");
        mPersisterBindingsManager = Preconditions.checkNotNull(persisterFactoryBindingsManager, "persisterFactoryBindingsManager");
        mPersisterFactoryCollection = Preconditions.checkNotNull(persisterFactoryCollection);
        mEventBus = Preconditions.checkNotNull(eventBus, "eventBus");
        mInjectorProvider = Preconditions.checkNotNull(injectorProvider, "injectorProvider");

        // The providers start empty, so Mno or SubscriberIdentity injected before the first
        // authentication yields whatever an unset SettableProvider returns.
        mMnoProvider = new SettableProvider<Mno>();
        mSubscriberIdentityProvider = new SettableProvider<SubscriberIdentity>();

        mBusinessStateManager = Lazy.createLoader(new Lazy.ILoader<IBusinessStateManager>() {
            @Override
            public IBusinessStateManager load() {
                // The manager is wrapped by the decorator registered for IBusinessStateManager, so
                // all enable and disable calls below go through that decorator.
                final IDecorator<IBusinessStateManager> decorator = mDecoratorFactory
                        .getDecorator(IBusinessStateManager.class);
                final IBusinessStateManager manager = stateManagerFactory.createBusinessStateManager(mStarted, mResumed,
                        mAuthenticated, mConfigured);
                return decorator.decorate(manager);
            }
        });

        mServicesForModuleStateNotifier = Lazy.createLoader(new Lazy.ILoader<IServicesForModuleStateNotifier>() {
            @Override
            public IServicesForModuleStateNotifier load() {
                final IDecorator<IServicesForModuleStateNotifier> decorator = mDecoratorFactory
                        .getDecorator(IServicesForModuleStateNotifier.class);
                final IServicesForModuleStateNotifier notifier = stateManagerFactory
                        .createServicesForModuleStateNotifier(mServicesForModuleStateNotifierListener, mBusinessModules);
                return decorator.decorate(notifier);
            }
        });

        // start already runs the starting work, so the forward move is empty; the backward move,
        // reached through stop, tears modules down.
        mStarted = new IBusinessStateManager.IStateChangeCallback() {
            @Override
            public void onForwardMove() {
            }

            @Override
            public void onBackwardMove() {
                // Each module is stopped before its service and persister bindings are
                // unregistered, so a module's onStop can still use them; a module with none of
                // either was never registered and is skipped.
                for (ModuleContext module : mBusinessModules) {
                    module.mModule.onStop();

                    if (!module.mUsedServices.isEmpty()) {
                        mServiceBindingsManager.unregister(module.mModuleType);
                    }
                    if (!module.mUsedPersisters.isEmpty()) {
                        mPersisterBindingsManager.unregister(module.mModuleType);
                    }
                }

                // Auth providers stop after all modules, and the life-cycle object stops last,
                // reversing the order in which start brought them up.
                for (IAuthProvider provider : mAuthProviders) {
                    provider.onStop();
                }

                mLifeCycle.onStop();
            }
        };

        mResumed = new IBusinessStateManager.IStateChangeCallback() {
            @Override
            public void onForwardMove() {
                // Modules resume before auth providers, and the backward move pauses in reverse
                // order, providers first, so modules are paused last.
                for (ModuleContext module : mBusinessModules) {
                    module.mModule.onResume();
                }

                for (IAuthProvider provider : mAuthProviders) {
                    provider.onResume();
                }
            }

            @Override
            public void onBackwardMove() {
                for (IAuthProvider provider : mAuthProviders) {
                    provider.onPause();
                }

                for (ModuleContext module : mBusinessModules) {
                    module.mModule.onPause();
                }
            }
        };

        mAuthenticated = new IBusinessStateManager.IStateChangeCallback() {
            @Override
            public void onForwardMove() {
                // The providers are set first, so persister factories and modules below already
                // see the new Mno and identity through injection.
                mMnoProvider.set(mCurrentIdentity.getMno());
                mSubscriberIdentityProvider.set(mCurrentIdentity);

                // Each authentication builds a new engine client for the current identity from the
                // engine injector given to start.
                mCurrentEngineClient = mEngineFactory.newClient(mCurrentIdentity, mEngineInjector);

                // Persister instances are swapped in before any module's onAuthenticated, so a
                // module sees persisters for the identity it is told about.
                for (PersisterFactoryContainer pair : mUsedPersisterFactories) {
                    IPersisterFactory<?> factory = pair.getFactoryAndCast();

                    changePersisterInstance(factory, pair.getInjector());
                }

                for (ModuleContext module : mBusinessModules) {
                    // A service a module declared is given an instance here; one the engine lacks
                    // gets a throwing proxy instead, so the binding is never left empty.
                    for (Class<?> serviceType : module.mUsedServices) {
                        changeServiceInstance(serviceType);

                    }
                    module.mModule.onAuthenticated(module.mInjector, mCurrentIdentity);
                }

                // Services start only after every module has its instances and has been told of
                // the authentication, so availability callbacks reach ready modules.
                mCurrentEngineClient.startServices(mImsServiceListener);
            }

            @Override
            public void onBackwardMove() {
                // The identity the forward move authenticated; mCurrentIdentity may already be
                // null or the next subscriber's.
                final SubscriberIdentity identity = mSubscriberIdentityProvider.get();
                // Clearing the providers first makes injected Mno and SubscriberIdentity providers
                // return null while the rest is torn down.
                mMnoProvider.set(null);
                mSubscriberIdentityProvider.set(null);

                // Stopping services and resetting availability before modules learn of the loss
                // keeps stale service-on state from surviving into the next authentication.
                mCurrentEngineClient.stopServices();

                // reset availability information
                mServicesForModuleStateNotifier.get().resetAvailabilityInformation();

                for (ModuleContext module : mBusinessModules) {
                    module.mModule.onLostAuthentication();
                }

                // Each factory releases the persister for that identity, and its bound instance
                // is set to null, so modules no longer reach it.
                for (PersisterFactoryContainer pair : mUsedPersisterFactories) {
                    IPersisterFactory<?> factory = pair.getFactoryAndCast();
                    factory.releasePersister(identity);
                    mPersisterBindingsManager.setPersisterInstance(factory.getPersisterType(), null);
                }
            }

            // The injector extended with mMnoBindings is passed only to getPersister, giving the
            // factory the Mno and identity values set just above.
            private <P> void changePersisterInstance(IPersisterFactory<P> factory, IExtendableInjector injector) {
                // created and extended injector is discarded after method call
                IExtendableInjector additionalInjector = injector.extend().withModules(mMnoBindings).build();
                mPersisterBindingsManager.setPersisterInstance(factory.getPersisterType(),
                        factory.getPersister(mCurrentIdentity, additionalInjector));
            }
        };

        mConfigured = new IBusinessStateManager.IStateChangeCallback() {
            @Override
            public void onForwardMove() {
                // Modules are told first, then the notifier starts sending onServiceOn and
                // onServiceOff; the backward move stops the notifier before modules lose
                // configuration.
                for (ModuleContext context : mBusinessModules) {
                    context.mModule.onConfigured();
                }

                mServicesForModuleStateNotifier.get().startNotifyingListener();
            }

            @Override
            public void onBackwardMove() {
                mServicesForModuleStateNotifier.get().stopNotifyingListener();

                for (ModuleContext context : mBusinessModules) {
                    context.mModule.onLostConfiguration();
                }
            }
        };

        // Handed to the life-cycle object in start; it maps the life cycle's resumed and
        // configured flags to enable and disable calls on the state manager.
        mLifeCycleSwitch = new ILifeCycle.ILifeCycleSwitch() {
            @Override
            public void setResumed(boolean ready) {
                if (ready) {
                    mBusinessStateManager.get().enable(mResumed);
                } else {
                    mBusinessStateManager.get().disable(mResumed);
                }
            }

            @Override
            public void setConfigured(boolean configured) {
                if (configured) {
                    mBusinessStateManager.get().enable(mConfigured);
                } else {
                    mBusinessStateManager.get().disable(mConfigured);
                }
            }
        };

        // Registered on the event bus at the end of start and unregistered at the start of stop;
        // the @Subscribe handlers are picked by event type.
        mAuthListener = new IAuthenticationListener() {

            @Subscribe
            @Override
            public void authenticate(IAuthProvider.AuthenticationEvent event) {
                Log.d(LOG_TAG, "Authentication event received");

                SubscriberIdentity identity = event.getIdentity();

                // For a new identity the authenticated state is disabled and enabled again, so the
                // backward move tears down the old engine client and persisters before the forward
                // move builds new ones; the same identity again changes nothing.
                if (!Objects.equal(mCurrentIdentity, identity)) {
                    mCurrentIdentity = identity;

                    mBusinessStateManager.get().disable(mAuthenticated);
                    mBusinessStateManager.get().enable(mAuthenticated);
                }
            }

            @Subscribe
            @Override
            public void deauthenticate(IAuthProvider.AuthenticationLostEvent event) {
                Log.d(LOG_TAG, "Deauthentication event received");

                SubscriberIdentity identity = event.getIdentity();

                // A lost-authentication event for an identity other than the current one is
                // ignored, so a late event cannot drop a newer authentication.
                if (Objects.equal(mCurrentIdentity, identity)) {
                    mCurrentIdentity = null;

                    mBusinessStateManager.get().disable(mAuthenticated);
                }
            }
        };

        // Passed to the engine client's startServices; it forwards each service's on and off
        // changes to the notifier, which checks modules' needs against them.
        mImsServiceListener = new IEngineClient.IServiceListener() {
            @Override
            public void onServiceAvailable(Class<?> serviceType, @Nullable INetworkState.NetInterfaceType netInterfaceType) {
                Log.d(LOG_TAG, "service turns ON " + serviceType.getSimpleName() + ", netInterfaceType: " + netInterfaceType);
                mServicesForModuleStateNotifier.get().setAvailable(serviceType, netInterfaceType);
            }

            @Override
            public void onServiceUnavailable(Class<?> serviceType) {
                Log.d(LOG_TAG, "service turns OFF " + serviceType.getSimpleName());
                mServicesForModuleStateNotifier.get().setUnavailable(serviceType);
            }
        };

        // Called by the notifier with a module whose services have all turned on or one of them
        // has turned off; networkTypes maps each service type to its network interface type.
        mServicesForModuleStateNotifierListener = new IServicesForModuleStateNotifier.IStateChangeListener() {
            @Override
            public void onModuleServicesAvailable(IBusinessModule module, Map<Class<?>, INetworkState.NetInterfaceType> networkTypes) {
                Preconditions.checkNotNull(module, "module");
                module.onServiceOn(Preconditions.checkNotNull(networkTypes, "networkTypes"));
            }

            @Override
            public void onModuleServicesUnavailable(IBusinessModule module) {
                Preconditions.checkNotNull(module, "module");
                module.onServiceOff();
            }
        };
    }

    @Override
    public void init(ILifeCycleConfig config) throws IllegalStateException, NullPointerException {
        // init may run only once; the non-null mLifeCycle is also what start checks to know init
        // has run.
        Preconditions.checkState(mLifeCycle == null, "life-cycle already initialized");

        final IDecorator<ILifeCycle> lifeCycleDecorator = mDecoratorFactory.getDecorator(ILifeCycle.class);
        final IDecorator<IAuthProvider> authProviderDecorator = mDecoratorFactory.getDecorator(IAuthProvider.class);
        final IDecorator<IBusinessModule> moduleDecorator = mDecoratorFactory.getDecorator(IBusinessModule.class);
        // The config's life-cycle type is instantiated through mInstantiator, and the result, like
        // each provider and module below, is wrapped by the decorator for its interface.
        final ILifeCycle lifeCycle = mInstantiator.instantiate(config.getType());

        mLifeCycle = lifeCycleDecorator.decorate(lifeCycle);

        for (Class<? extends IAuthProvider> providerType : config.getAuthProviderTypes()) {
            IAuthProvider authProvider = mInstantiator.instantiate(providerType);
            mAuthProviders.add(authProviderDecorator.decorate(authProvider));
        }

        for (IModuleConfig moduleConfig : config.getModuleConfig()) {
            Class<? extends IBusinessModule> moduleType = moduleConfig.getType();
            IBusinessModule module = mInstantiator.instantiate(moduleType);
            ModuleContext context = new ModuleContext(moduleType, moduleDecorator.decorate(module));

            // A module using persister factories is registered with the bindings manager, so
            // getBindings can build its persister bindings in start and stop can unregister them.
            for (Class<? extends IPersisterFactory<?>> persisterType : moduleConfig.getPersisterFactoryTypes()) {
                mPersisterBindingsManager.register(persisterType, moduleType);
                context.mUsedPersisters.add(persisterType);

                PersisterFactoryContainer factoryContainer = mPersisterFactoryCollection.getContainer(persisterType);

                // The check skips containers already listed; when two modules use the same factory
                // type, a single shared container is kept if the collection returns an equal one.
                if (!mUsedPersisterFactories.contains(factoryContainer)) {
                    mUsedPersisterFactories.add(factoryContainer);
                }
            }

            // Service types are registered per module and also kept in mUsedServices, which the
            // authenticated callback walks and the notifier reads through getUsedServices.
            for (Class<?> serviceType : moduleConfig.getImsServiceTypes()) {
                mServiceBindingsManager.register(serviceType, moduleType);
                context.mUsedServices.add(serviceType);
            }

            mBusinessModules.add(context);
        }
    }

    @Override
    public IBindingModule start(IEngineClientFactory engineClientFactory, IExtendableInjector engineInjector)
            throws NullPointerException, IllegalStateException {
        // init must come before start, and start may run only once.
        Preconditions.checkState(mLifeCycle != null, "life-cycle not initialized");
        Preconditions.checkState(mEngineFactory == null, "life-cycle already started");

        mEngineFactory = Preconditions.checkNotNull(engineClientFactory, "engineClientFactory");
        mEngineInjector = Preconditions.checkNotNull(engineInjector, "engineInjector");

        mMnoBindings = new AbstractExternalBindingModule() {
            @Override
            public void configure(IBinder binder) {
                binder.bind(Mno.class).toProvider(mMnoProvider);
                binder.bind(SubscriberIdentity.class).toProvider(mSubscriberIdentityProvider);
            }
        };

        final IBindingModule lifeCycleBindings = new AbstractExternalBindingModule() {
            @Override
            public void configure(IBinder binder) {
                mLifeCycle.onCreate(binder);
            }
        };

        Log.i(LOG_TAG, mLifeCycle.getClass().getSimpleName() + ": loading life-cycle bindings");

        // The life-cycle object's onCreate supplies the bindings; only those it exposes are passed
        // on to auth providers and modules through lifeCycleExternals.
        IExtendableInjector lifeCycleInjector = mInjectorProvider.get().extend().withModules(lifeCycleBindings)
                .build();
        lifeCycleInjector.assureBindingsLoaded();

        IBindingModule lifeCycleExternals = BindingUtil.extractExposedBindings(lifeCycleInjector, lifeCycleBindings);

        Log.i(LOG_TAG, mLifeCycle.getClass().getSimpleName() + ": starting auth providers");

        for (final IAuthProvider authProvider : mAuthProviders) {
            IBindingModule providerBindings = new AbstractInternalBindingModule() {
                @Override
                public void configure(IInternalBinder binder) {
                    authProvider.onCreate(binder);
                }
            };

            // Injector order is life-cycle externals, then the auth util bindings, then the
            // provider's own bindings, which the provider's internal binder declares.
            IExtendableInjector providerInjector = mInjectorProvider.get().extend()
                    .withModules(lifeCycleExternals) // life-cycle external bindings
                    .withModules(FrameworkBindings.sAuthUtilBindings) // add AuthUtil bindings before provider
                    .withModules(providerBindings) // provider internal bindings
                    .build();

            providerInjector.assureBindingsLoaded();
            // Providers are started in list order, each right after its injector's bindings are
            // loaded and before any business module is created.
            authProvider.onStart(providerInjector);
        }

        Log.i(LOG_TAG, mLifeCycle.getClass().getSimpleName() + ": creating business api bindings");

        Set<IBindingModule> businessApiBindingModules = Sets.newHashSet();

        for (final ModuleContext context : mBusinessModules) {
            // The module's onCreate runs inside this binding module; the keys it exposes become
            // its business API.
            context.mBindings = new AbstractBusinessBindingModule() {
                @Override
                public void configure(IBusinessModule.IModuleBinder binder) {
                    context.mModule.onCreate(binder);
                }
            };

            Set<Key<?>> keys = BindingUtil.extractExposedKeys(context.mBindings);
            // Every exposed key starts with a null value and is filled after the module's injector
            // is built; until then a proxy for that key throws from its loader.
            context.mApiExternals = mapFromKeySet(keys);
            // Other modules receive these proxies instead of real instances, so the injectors can
            // be built in any order even when modules depend on each other's APIs.
            context.mApiModule = BindingUtil.lazyProxyModule(keys, new BindingUtil.ILoaderFactory() {
                @Override
                public <T> Lazy.ILoader<T> createLoader(final Key<T> key) {
                    return new Lazy.ILoader<T>() {
                        @Override
                        public T load() {
                            T businessApi = (T) context.mApiExternals.get(key);

                            if (businessApi == null) {
                                throw new RuntimeException(String.format(ERR_NO_BUSINESS_API_INSTANCE, key));
                            }

                            return businessApi;
                        }
                    };

                }
            });

            businessApiBindingModules.add(context.mApiModule);
        }

        Log.i(LOG_TAG, mLifeCycle.getClass().getSimpleName() + ": creating business module injectors");

        // create dependency injectors
        for (final ModuleContext context : mBusinessModules) {
            // A module gets every other module's API proxies but not its own, since its own
            // bindings in context.mBindings already bind those keys.
            IBindingModule businessApiOfOtherModules = BindingUtil
                    .combine(Sets.filter(businessApiBindingModules, new Predicate<IBindingModule>() {
                        @Override
                        public boolean apply(IBindingModule input) {
                            return !input.equals(context.mApiModule);
                        }
                    }));

            IExtendableInjector.IBuilder injectorBuilder = mInjectorProvider.get().extend();

            // Persister and service binding modules are added only when the module declared any,
            // matching the registrations made in init.
            if (context.mUsedPersisters.size() != 0) {
                injectorBuilder.withModules(mPersisterBindingsManager.getBindings(context.mModuleType));
            }

            if (context.mUsedServices.size() != 0) {
                injectorBuilder.withModules(mServiceBindingsManager.getBindings(context.mModuleType));
            }

            context.mInjector = injectorBuilder.withModules(mMnoBindings)
                    .withModules(lifeCycleExternals)
                    .withModules(businessApiOfOtherModules)
                    .withModules(context.mBindings)
                    .build();

            // replace default values with injected instance
            for (Key<?> key : new HashSet<Key<?>>(context.mApiExternals.keySet())) {
                context.mApiExternals.put(key, context.mInjector.getInstance(key));
            }
        }

        Log.i(LOG_TAG, mLifeCycle.getClass().getSimpleName() + ": loading injector's bindings");

        // All injectors exist and all API instances are filled before any bindings are forced to
        // load, so loads that reach other modules' APIs find instances.
        for (ModuleContext module : mBusinessModules) {
            module.mInjector.assureBindingsLoaded();
        }

        Log.i(LOG_TAG, mLifeCycle.getClass().getSimpleName() + ": starting business modules");

        for (ModuleContext context : mBusinessModules) {
            context.mModule.onStart(context.mInjector);
        }

        Log.i(LOG_TAG, mLifeCycle.getClass().getSimpleName() + ": starting life-cycle instance");

        // The life-cycle object starts last, with the switch that controls the resumed and
        // configured states.
        mLifeCycle.onStart(lifeCycleInjector, mLifeCycleSwitch);
        mEventBus.register(mAuthListener);
        // Enabling the started state only after the auth listener is registered means
        // authentication events are handled from then on.
        mBusinessStateManager.get().enable(mStarted);

        // The combined proxy modules let code outside the modules inject any module's business
        // API.
        return BindingUtil.combine(businessApiBindingModules);
    }

    @Override
    public void stop(final IStopCallback callback) throws IllegalStateException {
        Preconditions.checkNotNull(callback, "callback cannot be null");
        Preconditions.checkState(mEngineFactory != null, "life-cycle not started");
        Preconditions.checkState(!mDisposed, "life-cycle already stoped");

        // The auth listener is removed before the started state is disabled, so no authentication
        // event can re-enable a state during shutdown.
        mEventBus.unregister(mAuthListener);
        mBusinessStateManager.get().disable(mStarted, new IBusinessStateManager.IStateChangeFinishedCallback() {
            @Override
            public void onFinished() {
                callback.onStopped();
            }
        });
        mDisposed = true;
    }

    @Override
    public void removeAuthentication(final IRemoveAuthenticationCallback callback) throws IllegalStateException {
        Preconditions.checkNotNull(callback, "callback cannot be null");
        Preconditions.checkState(mEngineFactory != null, "life-cycle not started");
        Preconditions.checkState(!mDisposed, "life-cycle already stoped");

        // The state manager runs the authenticated backward move; the callback fires when it
        // reports the change finished, and mCurrentIdentity is left unchanged here.
        mBusinessStateManager.get().disable(mAuthenticated, new IBusinessStateManager.IStateChangeFinishedCallback() {
            @Override
            public void onFinished() {
                callback.onRemovedAuthentication();
            }
        });
    }

    /**
     * An engine lacking the service throws ServiceNotImplementedException; the catch logs it and
     * binds a proxy whose every method throws UnsupportedOperationException.
     */
    private <T> void changeServiceInstance(Class<T> serviceType) {
        T instance;
        
        try {
            instance = mCurrentEngineClient.initService(serviceType);
        } catch (IEngineClient.ServiceNotImplementedException e) {
            final String errorMessage = String.format(ERR_SERVICE_NOT_IMPLEMENTED, serviceType.getName());

            Log.e(LOG_TAG, errorMessage, e);

            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    throw new UnsupportedOperationException(errorMessage);
                }
            };

            instance = Reflection.newProxy(serviceType, handler);
        }

        mServiceBindingsManager.setServiceInstance(serviceType, instance);
    }

    /**
     * Maps each exposed key to null; start later replaces each value with the module's injected
     * instance.
     */
    private static Map<Key<?>, Object> mapFromKeySet(Set<Key<?>> exposed) {
        Map<Key<?>, Object> result = Maps.newHashMap();

        for (Key<?> key : exposed) {
            result.put(key, null);
        }

        return result;
    }

    /**
     * Holds everything kept for one module: its declared services and persisters, its injector,
     * its API proxy module, its exposed API instances and its own binding module.
     */
    private static class ModuleContext implements IServicesForModuleStateNotifier.IModuleDependency {
        private final List<Class<?>> mUsedServices = Lists.newLinkedList();
        private final List<Class<?>> mUsedPersisters = Lists.newLinkedList();
        private final Class<? extends IBusinessModule> mModuleType;
        private final IBusinessModule mModule;
        /**
         * Built in start and passed to the module's onStart and onAuthenticated.
         */
        private IExtendableInjector mInjector;
        private IBindingModule mApiModule;
        private Map<Key<?>, Object> mApiExternals;
        private IBusinessBindingModule mBindings;

        public ModuleContext(Class<? extends IBusinessModule> moduleType, IBusinessModule module) {
            mModuleType = moduleType;
            mModule = module;
        }

        @Override
        public IBusinessModule getModule() {
            return mModule;
        }

        @Override
        public List<Class<?>> getUsedServices() {
            return mUsedServices;
        }
    }

    private interface IAuthenticationListener {
        public void authenticate(IAuthProvider.AuthenticationEvent event);
        public void deauthenticate(IAuthProvider.AuthenticationLostEvent event);
    }

}
