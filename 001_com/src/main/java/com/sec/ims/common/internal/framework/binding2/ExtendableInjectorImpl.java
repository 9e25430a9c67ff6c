/*
 * Extendable injector that wraps a Guice injector which it creates only on first use. The module
 * list is validated and stored at construction. On first access, the Lazy holder calls load, which
 * turns the modules into one Guice module and creates the injector in the Guice Stage mapped from
 * the RunMode. Every lookup goes through that lazily created injector, and extend starts a new
 * builder seeded with the same module list.
 */
package com.sec.ims.common.internal.framework.binding2;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Provider;
import com.google.inject.Stage;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.internal.framework.RunMode;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.utils.Lazy;

import java.util.Arrays;
import java.util.Map;

public class ExtendableInjectorImpl implements IExtendableInjector, Lazy.ILoader<Injector>
{
    /**
     * Only STRICT and PRODUCTION are mapped, so translateRunMode returns null for any other
     * RunMode value.
     */
    private static final Map<RunMode, Stage> sModeMapping = Maps.newHashMap();

    static
    {
        sModeMapping.put(RunMode.STRICT, Stage.DEVELOPMENT);
        sModeMapping.put(RunMode.PRODUCTION, Stage.PRODUCTION);
    }

    public static Stage translateRunMode(RunMode mode)
    {
        return sModeMapping.get(mode);
    }

    private final Lazy<Injector>                 mGuiceInjector;
    private final IInjectors                     mInjectorFactory;
    private final RunMode                        mRunMode;
    private final BindingModuleConverter         mBindingConverter;
    /**
     * Stored exactly as passed, not copied, so the iterable is read again when load runs and when
     * extend seeds a new builder.
     */
    private final Iterable<? extends IBindingModule> mBindingModules;

    @AssistedInject
    public ExtendableInjectorImpl(RunMode mode,
                                  BindingModuleConverter converter,
                                  IInjectors injectors,
                                  @Assisted Iterable<? extends IBindingModule> bindingModules) throws NullPointerException, IllegalArgumentException
    {
        this.mRunMode = Preconditions.checkNotNull(mode, "mode");
        this.mBindingConverter = Preconditions.checkNotNull(converter, "converter");
        this.mInjectorFactory = Preconditions.checkNotNull(injectors, "injectors");
        this.mBindingModules = checkBindingModules(bindingModules);
        // Created last, after all fields are set, because load reads the run mode, converter and
        // modules through this object.
        mGuiceInjector = Lazy.createLoader(this);
    }

    @AssistedInject
    public ExtendableInjectorImpl(RunMode mode,
                                  BindingModuleConverter converter,
                                  IInjectors injectors,
                                  @Assisted IBindingModule... bindingModules) throws NullPointerException
    {
        // Delegates to the iterable constructor so both assisted forms get the same validation.
        this(mode, converter, injectors, Arrays.asList(bindingModules));
    }

    @Override
    public Injector load()
    {
        // Runs once through the Lazy holder. Binding errors from any module surface here, on the
        // first lookup or on assureBindingsLoaded, not at construction.
        return Guice.createInjector(translateRunMode(mRunMode), mBindingConverter.asGuiceModule(mBindingModules));
    }

    @Override
    public <T> T getInstance(Class<T> type) throws NullPointerException
    {
        return mGuiceInjector.get().getInstance(Preconditions.checkNotNull(type, "type"));
    }

    @Override
    public <T> T getInstance(TypeLiteral<T> type) throws NullPointerException
    {
        // Wrapped into a Key so TypeLiteral lookups share the Key path.
        return this.getInstance(Key.get(Preconditions.checkNotNull(type, "type")));
    }

    @Override
    public <T> T getInstance(Key<T> type) throws NullPointerException
    {
        return mGuiceInjector.get().getInstance(Preconditions.checkNotNull(type, "key"));
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> type) throws NullPointerException
    {
        return mGuiceInjector.get().getProvider(Preconditions.checkNotNull(type, "type"));
    }

    @Override
    public <T> Provider<T> getProvider(TypeLiteral<T> type) throws NullPointerException
    {
        return getProvider(Key.get(Preconditions.checkNotNull(type, "type")));
    }

    @Override
    public <T> Provider<T> getProvider(Key<T> key) throws NullPointerException
    {
        return mGuiceInjector.get().getProvider(Preconditions.checkNotNull(key, "key"));
    }

    @Override
    public void injectMembers(Object instance) throws NullPointerException
    {
        mGuiceInjector.get().injectMembers(instance);
    }

    @Override
    public RunMode getRunMode()
    {
        return mRunMode;
    }

    @Override
    public IBuilder extend()
    {
        // The new builder is already in MODULES_ADDED state, so build can be called on it right
        // away or after more modules are added.
        return mInjectorFactory.createInjector().withModules(mBindingModules);
    }

    @Override
    public Iterable<? extends IBindingModule> getUsedModules()
    {
        return mBindingModules;
    }

    @Override
    public void assureBindingsLoaded()
    {
        // Forces the lazy load so that configuration errors are raised now instead of at the first
        // real lookup.
        mGuiceInjector.get();
    }

    private static Iterable<? extends IBindingModule> checkBindingModules(Iterable<? extends IBindingModule> bindingModules)
    {
        Preconditions.checkNotNull(bindingModules, "bindingModules");
        Preconditions.checkArgument(bindingModules.iterator().hasNext(), "no modules in passed collection");
        int i = 0;
        for (IBindingModule module : bindingModules)
        {
            // The template has no placeholder, so Guava appends the index in brackets, giving
            // messages like module [0].
            Preconditions.checkNotNull(module, "module", i++);
        }
        return bindingModules;
    }
}
