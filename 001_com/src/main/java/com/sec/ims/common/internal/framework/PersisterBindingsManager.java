/*
 * Maps business modules to persister types obtained from persister factories, and builds binding
 * modules that let code inject either a persister or a lazy loader for it. register fetches the
 * factory from the injected factory collection, reads its persister type and attaches one shared
 * LazyProvider per persister type to the module. getBindings then builds and caches the module's
 * bindings over that module's list. setPersisterInstance fills the shared provider, so every
 * module bound to that persister type sees the same instance. Until an instance is set, providers
 * hand out a proxy whose every method throws PersistenceException.
 */
package com.sec.ims.common.internal.framework;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.reflect.Reflection;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.util.Types;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterBindingsManager;
import com.sec.ims.common.internal.framework.lifecycle.IPersisterFactoryCollection;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Persister Binding Manager Service.
 *
 * Holds reference to persister bindings identified by their business modules.
 *
 */
public class PersisterBindingsManager implements IPersisterBindingsManager {
    private static final String TAG = PersisterBindingsManager.class.getSimpleName();

    private static final String ERR_PERSISTER_TYPE_MUST_BE_AN_INTERFACE = "persister type (%s) must be an interface";
    private static final String ERR_MODULE_NOT_MAPPED = "passed module (%s) type is not connected to any persister factory";
    private static final String ERR_PERSISTER_INSTANCE = "No persister instance, it may mean that you are trying to access the persister outside authetication period. Returning throwing persister.";
    private static final String ERR_NOT_REGISTERED = "persister factory for %s is not registered";

    /**
     * Caches factories by type after the first lookup in the factory collection, so later
     * registrations of the same factory type reuse that factory.
     */
    private final Map<Class<? extends IPersisterFactory<?>>, IPersisterFactory<?>> mFactories = Maps.newHashMap();
    /**
     * Holds one provider per persister type, shared by every module whose factory produces that
     * type. Entries are never removed, not even by unregister.
     */
    private final Map<Class<?>, LazyProvider<?>> mPersisters = Maps.newHashMap();
    /**
     * Per-module lists of the shared providers. The presence of a key is what makes getBindings
     * and unregister accept a module.
     */
    private final Map<Class<? extends IBusinessModule>, List<LazyProvider<?>>> mRegisteredPersisters =
            Maps.newHashMap();
    private final Map<Class<? extends IBusinessModule>, IBindingModule> mBindingModules = Maps.newHashMap();

    private final IPersisterFactoryCollection mPersisterFactoryCollection;

    @Inject
    public PersisterBindingsManager(IPersisterFactoryCollection persisterFactories) {
        // The factory collection is required. A null argument fails here at construction instead
        // of at the first register call.
        mPersisterFactoryCollection = Preconditions.checkNotNull(persisterFactories, "persisterFactories");
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sec.ims
     * .common.internal.framework.lifecycle.IPersisterBindingsManager#register
     * (java.lang.Class, java.lang.Class)
     */
    @Override
    public <F extends IPersisterFactory<?>, M extends IBusinessModule> void register(
            Class<F> persisterFactoryType, Class<M> moduleType) throws NullPointerException,
            IllegalArgumentException {
        Preconditions.checkNotNull(persisterFactoryType, "persisterFactoryType");
        Preconditions.checkNotNull(moduleType, "moduleType");

        // Adding new module to registered persister list
        if (mRegisteredPersisters.get(moduleType) == null) {
            List<LazyProvider<?>> empty = Lists.newArrayList();
            mRegisteredPersisters.put(moduleType, empty);
        }

        if (mFactories.get(persisterFactoryType) == null) {
            // The collection throws IllegalArgumentException if this factory type was never added
            // to it.
            mFactories.put(persisterFactoryType,
                    mPersisterFactoryCollection.get(persisterFactoryType));
        }

        final Class<?> persisterType = mFactories.get(persisterFactoryType).getPersisterType();

        // The type must be an interface because LazyProvider builds its fallback with
        // Reflection.newProxy, which works only on interface types.
        Preconditions.checkArgument(persisterType.isInterface(),
                ERR_PERSISTER_TYPE_MUST_BE_AN_INTERFACE, persisterType.getSimpleName());

        // Adding the service ourselves
        if (mPersisters.get(persisterType) == null) {
            // Only the first factory producing a given persister type creates its provider. Later
            // registrations, from any module, reuse that provider.
            createProvider(persisterType);
        }
        // Register newly added service to the respective module
        mRegisteredPersisters.get(moduleType).add(mPersisters.get(persisterType));

    }

    /*
     * (non-Javadoc)
     *
     * @see com.sec.ims
     * .common.internal.framework.lifecycle.IPersisterBindingsManager#getBindings
     * (java.lang.Class)
     */
    @Override
    public IBindingModule getBindings(final Class<? extends IBusinessModule> moduleType)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(moduleType, "moduleType");

        // check is that module already registered services
        Preconditions.checkArgument(mRegisteredPersisters.containsKey(moduleType),
                ERR_MODULE_NOT_MAPPED, moduleType.getName());

        // The result is cached per module until unregister removes it.
        final IBindingModule bindings = mBindingModules.get(moduleType);
        if (bindings != null) {
            return bindings;
        }
        final IBindingModule newBindings = new AbstractInternalBindingModule() {
            // This holds the live list, not a copy. Persisters registered for this module after
            // this point but before configure runs are still bound.
            private final List<LazyProvider<?>> mProviders = mRegisteredPersisters.get(moduleType);

            // do binding module configuration
            @Override
            public void configure(IInternalBinder binder) {
                if (mProviders != null) {
                    for (LazyProvider<?> provider : mProviders) {
                        bindPersister(binder, provider);
                    }
                }
            }

            // Each persister type gets two bindings. Lazy<P> goes to the shared provider, and P
            // itself goes to a provider that unwraps the Lazy each time it is injected.
            @SuppressWarnings("unchecked")
            private <T> void bindPersister(IInternalBinder binder, LazyProvider<T> provider) {
                // Persisters are bound to lazy initializers.
                // (IPersisterType <-> Lazy<IPersisterType>)
                binder.bind((TypeLiteral<Lazy<T>>)
                        TypeLiteral.get(Types.newParameterizedType(Lazy.class, provider.mPersisterType)))
                        .toProvider(provider);
                // We need also to bind type for another modules to use it
                // (IPersisterType -> IPersisterType)(with only get() invocation behavior)
                binder.bind(provider.mPersisterType).toProvider(getDirectProvider(provider));
            }
        };
        mBindingModules.put(moduleType, newBindings);
        return newBindings;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sec.ims
     * .common.internal.framework.lifecycle.IPersisterBindingsManager#unregister
     * (java.lang.Class)
     */
    @Override
    public void unregister(Class<? extends IBusinessModule> moduleType)
            throws NullPointerException, IllegalArgumentException {
        Preconditions.checkNotNull(moduleType, "moduleType");

        Preconditions.checkArgument(mRegisteredPersisters.containsKey(moduleType),
                ERR_MODULE_NOT_MAPPED, moduleType.getName());

        // Only the module's bindings and its list are removed. Providers in mPersisters keep their
        // instances, so other modules that use the same persister type are unaffected.
        mBindingModules.remove(moduleType);
        mRegisteredPersisters.remove(moduleType);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.sec.ims
     * .common.internal.framework.lifecycle.IPersisterBindingsManager#
     * setPersisterInstance(java.lang.Class, com.sec.ims.common.internal.utils.Lazy)
     */
    @Override
    public <P> void setPersisterInstance(Class<P> persisterType, @Nullable Lazy<P> instance)
            throws NullPointerException, IllegalStateException {
        // An unregistered persister type gives IllegalStateException. A null persisterType gives
        // NullPointerException, because getName is evaluated for the message argument before the
        // check runs.
        Preconditions.checkState(mPersisters.containsKey(persisterType), ERR_NOT_REGISTERED,
                persisterType.getName());

        // The unchecked cast holds because createProvider stores a LazyProvider<P> under the key
        // Class<P>.
        final LazyProvider<P> provider = (LazyProvider<P>) mPersisters.get(persisterType);
        // Passing null resets the provider, so later injections get the throwing fallback again.
        provider.mInstance = instance;
    }

    /**
     * Creates and registers instance of persister provider
     *
     * @param persisterType
     */
    private <P> void createProvider(Class<P> persisterType) {
        mPersisters.put(persisterType, new LazyProvider<P>(persisterType));
    }

    /**
     * Returns instance of provider that returns raw object and not Lazy initializer.
     * @param lazyProvider
     * @return Instance of provider interface
     */
    private <P> Provider<P> getDirectProvider(final LazyProvider<P> lazyProvider) {
        return new Provider<P>() {
            @Override
            public P get() {
                // Calls get on the Lazy at injection time, so the P binding resolves the Lazy
                // immediately. The Lazy<P> binding leaves that call to the consumer.
                return lazyProvider.get().get();
            }
        };
    }

    /**
     * Holds method members necessary to manage persisters.
     *
     *
     * @param <P>
     *            - persister class
     */
    private static class LazyProvider<P> implements Provider<Lazy<P>> {
        /**
         * Public and mutable so that the manager writes it directly. Null means no persister has
         * been supplied.
         */
        public Lazy<P> mInstance = null;
        public final Class<P> mPersisterType;

        LazyProvider(Class<P> persisterType) {
            mPersisterType = Preconditions.checkNotNull(persisterType);
        }

        @Override
        public Lazy<P> get() {
            final Lazy<P> lazy;
            // With no instance set, every call logs the error and builds a new Lazy. Its loader
            // returns a proxy of the persister interface, and any method called on that proxy
            // throws PersistenceException.
            if (mInstance == null) {
                Log.e(TAG, ERR_PERSISTER_INSTANCE);
                lazy = Lazy.createLoader(new Lazy.ILoader<P>() {
                     @Override
                     public P load() {
                        return (Reflection.newProxy(mPersisterType, new InvocationHandler() {
                               @Override
                               public Object invoke(Object proxy, Method method, Object[] args) throws PersistenceException {
                               	   throw new PersistenceException();
                              }
                            }));
                     }
                });
            } else {
                // When an instance is set, every caller receives this same Lazy object.
                lazy = mInstance;
            }
            return lazy;
        }
    }
}
