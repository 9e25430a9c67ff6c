/*
 * Drives the framework's core components through one pass of init, start and stop. A State guards
 * the pass and only moves forward, from NEW to INITED to STARTED to STOPED. init creates and
 * decorates the platform and engine entry points from the config, then fills and seals the
 * persister factory collection. start gives each component its own injector, extended from the
 * matching named provider with a module that forwards to the component's onCreate, and then calls
 * onStart: first the platform, whose exposed bindings are collected, then the engine, then each
 * persister factory. stop undoes this with detach and onStop calls.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;
import com.sec.ims.common.external.lifecycle.IEngineClientFactory;
import com.sec.ims.common.external.lifecycle.IEngineEntryPoint;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.IPlatformEntryPoint;
import com.sec.ims.common.external.lifecycle.binding.IBinder;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.BindingUtil;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractExternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.config.IFrameworkConfig;
import com.sec.ims.common.internal.framework.config.IInstantiator;
import com.sec.ims.common.internal.framework.dependencies.IBindingCollector;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterFactoryCollection;
import com.sec.ims.common.internal.framework.lifecycle.ISystemLifeCycleController;
import com.sec.ims.common.internal.utils.decorators.IDecorator;
import com.sec.ims.common.internal.utils.decorators.IDecoratorFactory;

/**
 * Default implementation of {@link ISystemLifeCycleController}
 */
public class SystemLifeCycleController implements ISystemLifeCycleController {

    /**
     * Each public lifecycle method checks for one of these values and moves to the next, so each
     * method runs at most once and only in the order init, start, stop.
     */
    private static enum State {
        NEW,
        INITED,
        STARTED,
        STOPED;
    }

    private State mState = State.NEW;

    private final IInstantiator mInstantiator;
    private final IDecoratorFactory mDecoratorFactory;
    private final IBindingCollector mBindingCollector;
    private final Provider<IExtendableInjector> mEngineInjectorProvider;
    private final Provider<IExtendableInjector> mPlatformInjectorProvider;
    private final Provider<IExtendableInjector> mPersistenceInjectorProvider;
    // persisterFactories must be sealed before it is needed by other components
    private final IPersisterFactoryCollection mPersisterFactories;

    /**
     * Both fields are null until init runs. They hold the decorated instances, so every later call
     * to the platform or engine goes through its decorator.
     */
    private IEngineEntryPoint mEngine;
    private IPlatformEntryPoint mPlatform;

    /**
     * Constructor to be used by guice
     *
     * @param instantiator
     * @param decoratorFactory
     * @param bindingCollector
     * @param platformInjector
     * @param engineInjector
     * @param persistenceInjector
     * @param persisterFactoryCollection
     * @throws NullPointerException
     *             if any parameter is null
     */
    @Inject
    public SystemLifeCycleController(final IInstantiator instantiator, final IDecoratorFactory decoratorFactory,
            final IBindingCollector bindingCollector,
            @Named("platform") final Provider<IExtendableInjector> platformInjector,
            @Named("engine") final Provider<IExtendableInjector> engineInjector,
            @Named("persistence") final Provider<IExtendableInjector> persistenceInjector,
            final IPersisterFactoryCollection persisterFactoryCollection) throws NullPointerException {

        // Throws NullPointerException on the first null argument, so no controller is ever built
        // with a missing dependency.
        mInstantiator = Preconditions.checkNotNull(instantiator);
        mDecoratorFactory = Preconditions.checkNotNull(decoratorFactory);
        mBindingCollector = Preconditions.checkNotNull(bindingCollector);
        mEngineInjectorProvider = Preconditions.checkNotNull(engineInjector);
        mPlatformInjectorProvider = Preconditions.checkNotNull(platformInjector);
        mPersistenceInjectorProvider = Preconditions.checkNotNull(persistenceInjector);
        mPersisterFactories = Preconditions.checkNotNull(persisterFactoryCollection);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(final IFrameworkConfig config) throws NullPointerException, IllegalStateException {
        // The state changes before any work is done, so a second init call fails even if the first
        // one threw partway through.
        Preconditions.checkState(mState == State.NEW, "init() must be called only once");
        mState = State.INITED;

        // Create the decorated platform implementation
        final IDecorator<IPlatformEntryPoint> platformDecorator = mDecoratorFactory.getDecorator(IPlatformEntryPoint.class);
        // The platform is created before the engine. Both come from mInstantiator and are wrapped
        // with whatever decorator the factory returns for their interface.
        final IPlatformEntryPoint undecoratedPlatform = mInstantiator.instantiate(config.getPlatformType());
        mPlatform = platformDecorator.decorate(undecoratedPlatform);

        // Create the decorated engine implementation
        final IDecorator<IEngineEntryPoint> engineDecorator = mDecoratorFactory.getDecorator(IEngineEntryPoint.class);
        final IEngineEntryPoint undecoratedEngine = mInstantiator.instantiate(config.getImsEngineType());
        mEngine = engineDecorator.decorate(undecoratedEngine);

        // Instantiate persister factories
        for (final Class<? extends IPersisterFactory<?>> persisterFactoryType : config.getPersisterFactoryTypes()) {
            addPersisterFactory(persisterFactoryType);
        }

        // Now every factory has been registered - seal them!
        mPersisterFactories.seal();
    }

    /**
     * The type parameter ties the class token to the instance mInstantiator builds from it, so the
     * collection receives a key and value of matching type.
     */
    private <F extends IPersisterFactory<?>> void addPersisterFactory(final Class<F> persisterFactoryType) throws Error {

        mPersisterFactories.add(persisterFactoryType,
                mInstantiator.instantiate(persisterFactoryType));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IExtendableInjector start() throws NullPointerException, IllegalStateException {
        // Requires a finished init. The returned injector belongs to the engine and already has
        // its bindings loaded.
        Preconditions.checkState(mState == State.INITED, "start() must be called only once after init()");
        mState = State.STARTED;

        // The order matters here. The platform is started and its exposed bindings reach
        // mBindingCollector before the engine injector is built. Persister factories start last,
        // after the engine's bindings are loaded.
        startPlatformImplementation();

        final IExtendableInjector engineInjector = startImsEngineImplementation();

        engineInjector.assureBindingsLoaded();

        startPersisterFactoriesImplementation();

        return engineInjector;
    }

    private void startPlatformImplementation() {
        // The module's configure hands the platform an external IBinder, whereas the engine and
        // persister factories receive an IInternalBinder.
        final IBindingModule platformBindings = new AbstractExternalBindingModule() {
            @Override
            public void configure(final IBinder binder) throws NullPointerException {

                mPlatform.onCreate(binder);
            }
        };

        // Start platform implementation
        final IExtendableInjector injector =
                mPlatformInjectorProvider.get()
                .extend()
                .withModules(platformBindings)
                .build();

        // Loading the bindings first means everything declared in onCreate is in place when
        // onStart receives the injector.
        injector.assureBindingsLoaded();

        mPlatform.onStart(injector);

        // attach comes after onStart, and detach is the first step of stop.
        mPlatform.attach();

        // Collect the exposed platform bindings
        mBindingCollector.addBinding("platform-api", BindingUtil.extractExposedBindings(injector, platformBindings));
    }

    private IExtendableInjector startImsEngineImplementation() {
        // Follows the same pattern as the platform, but the injector comes from the engine
        // provider and is returned so that start can hand it to its caller.
        final IBindingModule engineBindings = new AbstractInternalBindingModule() {
            @Override
            public void configure(final IInternalBinder binder) throws NullPointerException {

                mEngine.onCreate(binder);
            }
        };

        // Start the engine
        final IExtendableInjector injector =
                mEngineInjectorProvider.get()
                .extend()
                .withModules(engineBindings)
                .build();

        injector.assureBindingsLoaded();

        mEngine.onStart(injector);

        return injector;
    }

    private void startPersisterFactoriesImplementation() {
        // Start persister factories
        for (final PersisterFactoryContainer pair : mPersisterFactories) {
            final IPersisterFactory<?> factory = pair.getFactory();

            final IBindingModule persisterFactoryBindings = new AbstractInternalBindingModule() {
                @Override
                public void configure(final IInternalBinder binder) throws NullPointerException {

                    factory.onCreate(binder);
                }
            };

            // Start particular factory
            final IExtendableInjector injector =
                    mPersistenceInjectorProvider.get()
                    .extend()
                    .withModules(persisterFactoryBindings)
                    .build();

            injector.assureBindingsLoaded();

            factory.onStart(injector);

            pair.setInjector(injector);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stop() throws IllegalStateException {
        // Valid only after start. Calling stop without start, or calling it twice, throws
        // IllegalStateException.
        Preconditions.checkState(mState == State.STARTED, "stop() must be called only once after start()");
        mState = State.STOPED;

        // Teardown runs in reverse of start: platform detach first, then each persister factory in
        // collection order, then the engine, and the platform's onStop last.
        mPlatform.detach();

        for (final PersisterFactoryContainer pair : mPersisterFactories) {
            final IPersisterFactory<?> factory = pair.getFactory();

            factory.onStop();
        }

        mEngine.onStop();

        mPlatform.onStop();
    }

    /**
     * Returns {@link IEngineClientFactory} to be used by platform implementations
     */
    @Override
    public IEngineClientFactory getEngineClientFactory() {
        // Returns the decorated engine, or null if init has not run yet.
        return mEngine;
    }
}
