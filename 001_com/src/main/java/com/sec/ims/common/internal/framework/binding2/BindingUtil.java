/*
 * Helpers that read, combine and rewrap binding modules. Exposed keys are found by replaying a
 * module's configure against a recording binder, ExposedKeysExtractor, that is also the visitor,
 * so nothing is actually bound. Those keys can then be turned into a module of fixed instances
 * taken from a built injector, or into a module of lazy proxies backed by per-key loaders. combine
 * merges many modules into one business module by configuring each with the same module binder.
 */
package com.sec.ims.common.internal.framework.binding2;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.lifecycle.binding.builders.IAssistedBindingBuilder;
import com.sec.ims.common.external.lifecycle.binding.builders.IBindingBuilder;
import com.sec.ims.common.internal.framework.binding2.binders.ModuleBinderAdapter;
import com.sec.ims.common.internal.framework.binding2.builders.AssistedBindingBuilderAdapter;
import com.sec.ims.common.internal.framework.binding2.builders.BindingBuilderAdapter;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractBusinessBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.AbstractInternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModuleVisitor;
import com.sec.ims.common.internal.framework.binding2.modules.IBusinessBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IExternalBindingModule;
import com.sec.ims.common.internal.framework.binding2.modules.IInternalBindingModule;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.binding.MoreProviders;

import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility that enables combining and extending {@link IBindingModule}
 */
public class BindingUtil
{
    /**
     * Extract {@link Key}s that were exposed in provided modules.
     *
     * @param bindings
     *            configuration of bindings to check
     * @return resulting key set.
     * @throws NullPointerException
     *             if any element of binding array is <code>null</code>.
     */
    public static Set<Key<?>> extractExposedKeys(IBindingModule... bindings) throws NullPointerException
    {
        // A null array fails in Arrays.asList, and an empty one fails the emptiness check of the
        // iterable overload.
        return extractExposedKeys(Arrays.asList(bindings));
    }

    /**
     * Extract {@link Key}s that were exposed in provided modules.
     *
     * @param bindings
     *            iterable of bindings to check
     * @return resulting key set.
     * @throws NullPointerException
     *             if any element of bindings is <code>null</code>
     */
    public static Set<Key<?>> extractExposedKeys(Iterable<? extends IBindingModule> bindings) throws NullPointerException
    {
        // Only emptiness is checked up front; a null element fails with a NullPointerException
        // when accept is called on it.
        Preconditions.checkArgument(bindings.iterator().hasNext(), "no bindings");
        // A list, not a set, is needed while recording, because RecordingBindingBuilder later
        // overwrites the slot at a fixed index when annotatedWith is called on an exposed type.
        final List<Key<?>> exposedKeys = Lists.newLinkedList();
        final IBindingModuleVisitor extractor = new ExposedKeysExtractor(exposedKeys);
        for (IBindingModule bindingModule : bindings)
        {
            bindingModule.accept(extractor);
        }
        // Copying to a set drops repeats, so a key exposed by two modules appears once.
        return Sets.newHashSet(exposedKeys);
    }

    /**
     * Create a module binding the instances that the given injector provides for the given keys.
     */
    public static IInternalBindingModule createInstancesModule(final IExtendableInjector injector,
                                                               Iterable<Key<?>> keys) throws NullPointerException
    {
        // Instances are fetched now, not in configure, so the given injector is asked for every
        // key here. Every injector that installs the returned module gets those same objects.
        final Map<Key<?>, Object> instances = Maps.newHashMap();
        for (Key<?> key : keys)
        {
            // Keys are map keys, so a key repeated in the iterable is fetched and bound once.
            instances.put(key, injector.getInstance(key));
        }
        return new AbstractInternalBindingModule()
        {
            @Override
            public void configure(IInternalBinder binder)
            {
                for (Map.Entry<Key<?>, Object> entry : instances.entrySet())
                {
                    bindInstance(binder, entry.getKey(), entry.getValue());
                }
            }

            // Generic helper that gives the key and the instance a common T; the unchecked cast
            // holds because each value was obtained with injector.getInstance for its own key.
            private <T> void bindInstance(IInternalBinder binder, Key<T> key, Object instance)
            {
                binder.bind(key).toInstance((T) instance);
            }
        };
    }

    /**
     * Create a module binding the instances from the given injector for all of the keys
     * that were exposed by the provided modules.
     *
     * @param injector supplier of instances.
     * @param bindings modules whose exposed keys are bound.
     * @return new module configuration with the exposed instances.
     */
    public static IInternalBindingModule extractExposedBindings(IExtendableInjector injector, IBindingModule... bindings)
        throws NullPointerException
    {
        return extractExposedBindings(injector, Arrays.asList(bindings));
    }

    private static IInternalBindingModule extractExposedBindings(IExtendableInjector injector, Iterable<? extends IBindingModule> bindings)
    {
        // Exposed keys are gathered first, so an empty module list fails in extractExposedKeys
        // before the injector is used.
        return createInstancesModule(injector, extractExposedKeys(bindings));
    }

    /**
     * Create a module with provided keys lazily provided.
     */
    public static IInternalBindingModule lazyProxyModule(Set<Key<?>> keys, final ILoaderFactory loaderFactory)
    {
        // Providers are created once when the module is built and reused every time configure
        // runs, so each key keeps the same lazy proxy and loader.
        final Map<Key<?>, Provider<?>> providers = Maps.newHashMap();
        for (Key<?> key : keys)
        {
            providers.put(key, BindingUtil.lazyProxy(key, loaderFactory));
        }
        return new AbstractInternalBindingModule()
        {
            @Override
            public void configure(IInternalBinder binder)
            {
                for (Map.Entry<Key<?>, Provider<?>> entry : providers.entrySet())
                {
                    addBinding(binder, entry.getKey(), entry.getValue());
                }
            }

            private <T> void addBinding(IInternalBinder binder, Key<T> key, Provider<?> provider)
            {
                // The cast is unchecked but matches, because the provider stored for each key came
                // from lazyProxy with that same key.
                binder.bind(key).toProvider((Provider<? extends T>) provider);
            }
        };
    }

    /**
     * Create a lazy bound provider for a target of a key.
     *
     * @param key key to provide
     * @param loaderFactory lazy loader factory
     * @return provider of instances bound for the provided key.
     */
    private static <T> Provider<T> lazyProxy(Key<T> key, final ILoaderFactory loaderFactory)
    {
        // The loader is created for the exact key, including any annotation, while the proxy is
        // typed only by the key's type literal.
        return MoreProviders.lazyProxy(key.getTypeLiteral(), loaderFactory.createLoader(key));
    }

    /**
     * Combine provided binding modules into a single one.
     *
     * @return single module containing bindings for all of the provided ones.
     */
    public static IBusinessBindingModule combine(IBindingModule... bindingModules) throws NullPointerException, IllegalArgumentException
    {
        // Only the array itself is checked here; elements are checked by the iterable overload.
        return BindingUtil.combine(Arrays.asList(Preconditions.checkNotNull(bindingModules)));
    }

    /**
     * Combine provided binding modules into a single one.
     *
     * @param bindingModules
     *            modules to combine
     * @return single module containing bindings for all of the provided ones.
     */
    public static IBusinessBindingModule combine(final Iterable<? extends IBindingModule> bindingModules)
        throws NullPointerException, IllegalArgumentException
    {
        // Null and empty input are rejected now, even though the modules are only configured
        // later, when the combined module's configure runs.
        Preconditions.checkArgument(Preconditions.checkNotNull(bindingModules, "bindingModules").iterator().hasNext(), "empty module array");
        int counter = 0;
        for (IBindingModule module : bindingModules)
        {
            // The counter is post-incremented after the message is built, so the first null
            // element is reported as module0, the next index as module1, and so on.
            Preconditions.checkNotNull(module, "module" + counter++);
        }

        return new AbstractBusinessBindingModule()
        {
            @Override
            public void configure(final IBusinessModule.IModuleBinder binder)
            {
                // Every contained module, whatever its kind, is configured with this one business
                // module binder, so the combined result is always a business module.
                final IBindingModuleVisitor configurator = new Configurator(binder);
                for (IBindingModule binding : bindingModules)
                {
                    binding.accept(configurator);
                }
            }
        };
    }

    /**
     * Builder of modules, that can override already provided modules.
     */
    public interface IBindingOverrideBuilder
    {
        IBindingModule with(IBindingModule combiner) throws NullPointerException;
    }

    /**
     * Class for extracting exposed keys from configuration modules.
     *
     */
    private static class ExposedKeysExtractor extends ModuleBinderAdapter implements IBindingModuleVisitor
    {
        /**
         * This is the caller's list, shared with the recording builders created below, so
         * everything recorded lands directly in the result of extractExposedKeys.
         */
        protected final List<Key<?>> mKeys;

        public ExposedKeysExtractor(List<Key<?>> keys)
        {
            mKeys = keys;
        }

        @Override
        public <T> IBindingBuilder.Annotated<T> expose(Class<T> clazz) throws NullPointerException
        {
            // Routed through the TypeLiteral overload so an annotation added afterwards is
            // recorded as well.
            return expose(TypeLiteral.get(clazz));
        }

        @Override
        public <T> IBindingBuilder.Annotated<T> expose(TypeLiteral<T> clazz) throws NullPointerException
        {
            // The slot index is taken before adding. For example, with two keys already recorded
            // the new key goes to index 2, and the returned builder rewrites exactly that slot if
            // annotatedWith follows.
            final int index = mKeys.size();
            mKeys.add(Key.get(clazz));
            return new RecordingBindingBuilder<T>(mKeys, index);
        }

        @Override
        public <T> IBindingBuilder.Linked<T> expose(Key<T> key) throws NullPointerException
        {
            // A full key already carries its annotation, so it is recorded as given and a plain
            // adapter is returned that does not touch the list.
            mKeys.add(key);
            return new BindingBuilderAdapter<T>();
        }

        @Override
        public IAssistedBindingBuilder exposeFactory()
        {
            // Nothing is recorded until build is called on the returned builder; only then is the
            // factory key known.
            return new RecordingAssistedBindingBuilder(mKeys);
        }

        @Override
        public void visit(IInternalBindingModule module)
        {
            // The extractor passes itself as the binder, so expose calls are recorded and every
            // other binder call is handled by the inherited ModuleBinderAdapter methods.
            module.configure(this);
        }

        @Override
        public void visit(IExternalBindingModule module)
        {
            module.configure(this);
        }

        @Override
        public void visit(IBusinessBindingModule module)
        {
            module.configure(this);
        }
    }

    private static class RecordingAssistedBindingBuilder extends AssistedBindingBuilderAdapter
    {
        private final List<Key<?>> mExposedKeys;

        public RecordingAssistedBindingBuilder(List<Key<?>> exposedKeys)
        {
            this.mExposedKeys = exposedKeys;
        }

        @Override
        public <F> void build(Class<F> factoryInterface) throws NullPointerException, IllegalArgumentException
        {
            // Each build overload records the factory's key in the shared list, which is how
            // exposed assisted factories reach the exposed key set.
            mExposedKeys.add(Key.get(factoryInterface));
        }

        @Override
        public <F> void build(TypeLiteral<F> factoryInterface) throws NullPointerException, IllegalArgumentException
        {
            mExposedKeys.add(Key.get(factoryInterface));
        }

        @Override
        public <F> void build(Key<F> factoryKey) throws NullPointerException, IllegalArgumentException
        {
            mExposedKeys.add(factoryKey);
        }
    }

    /**
     * Class for combining binding modules.
     */
    private static class Configurator implements IBindingModuleVisitor
    {
        private final IBusinessModule.IModuleBinder mBinder;

        public Configurator(IBusinessModule.IModuleBinder binder)
        {
            mBinder = binder;
        }

        @Override
        public void visit(IBusinessBindingModule module)
        {
            // All three branches pass the same IModuleBinder; that this compiles means it is
            // usable as the binder type of each module kind.
            module.configure(mBinder);
        }

        @Override
        public void visit(IExternalBindingModule module)
        {
            module.configure(mBinder);
        }

        @Override
        public void visit(IInternalBindingModule module)
        {
            module.configure(mBinder);
        }
    }

    /**
     * Factory of lazy loaders.
     *
     */
    public interface ILoaderFactory
    {
        <T> Lazy.ILoader<T> createLoader(Key<T> key);
    }

    /**
     * Binding builder that replaces the recorded exposed key with its annotated form.
     *
     */
    private static class RecordingBindingBuilder<T> extends BindingBuilderAdapter<T>
    {
        private final List<Key<?>> mExposedKeys;
        private final int            mIndex;

        public RecordingBindingBuilder(List<Key<?>> exposedKeys, int index)
        {
            this.mExposedKeys = exposedKeys;
            this.mIndex = index;
        }

        @Override
        public IBindingBuilder.Linked<T> annotatedWith(Class<? extends Annotation> annotationType) throws NullPointerException
        {
            // The recorded key is rebuilt from its own type literal with the annotation, so a
            // second annotatedWith call replaces the first annotation rather than adding to it.
            mExposedKeys.set(mIndex, Key.get(mExposedKeys.get(mIndex).getTypeLiteral(), annotationType));
            return this;
        }

        @Override
        public IBindingBuilder.Linked<T> annotatedWith(Annotation annotation) throws NullPointerException
        {
            mExposedKeys.set(mIndex, Key.get(mExposedKeys.get(mIndex).getTypeLiteral(), annotation));
            return this;
        }
    }
}
