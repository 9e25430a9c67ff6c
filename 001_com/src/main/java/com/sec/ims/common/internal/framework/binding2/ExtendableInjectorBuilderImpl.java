/*
 * Collects binding modules and builds exactly one extendable injector from them. A small state
 * machine enforces the order: at least one withModules call (NEW to MODULES_ADDED), then a single
 * build (BUILT), after which any further call fails with IllegalStateException. The modules
 * gathered are frozen into an immutable list and passed to the IInjectors factory.
 */
package com.sec.ims.common.internal.framework.binding2;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.inject.Inject;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;

import java.util.Arrays;

public class ExtendableInjectorBuilderImpl implements IExtendableInjector.IBuilder
{
    private final ImmutableList.Builder<IBindingModule> mModulesBuilder = ImmutableList.builder();
    private final IInjectors                            mInjectorFactory;
    private State                                       mState          = State.NEW;

    @Inject
    public ExtendableInjectorBuilderImpl(IInjectors injectorFactory)
    {
        this.mInjectorFactory = Preconditions.checkNotNull(injectorFactory, "injectorFactory");
    }

    @Override
    public IExtendableInjector.IBuilder withModules(Iterable<? extends IBindingModule> bindingModules) throws NullPointerException, IllegalArgumentException, IllegalStateException
    {
        Preconditions.checkNotNull(bindingModules, "bindingModules");
        // An empty collection is rejected even when modules were added earlier, and the state
        // check comes after the argument checks.
        Preconditions.checkArgument(bindingModules.iterator().hasNext(), "empty module collection");
        checkNotBuilt();
        int counter = 0;
        for (IBindingModule module : bindingModules)
        {
            // Elements are added one at a time, so a null at index 2 fails with message module 2
            // after elements 0 and 1 are already kept in the builder.
            mModulesBuilder.add(Preconditions.checkNotNull(module, "module %s", counter++));
            mState = State.MODULES_ADDED;
        }
        return this;
    }

    @Override
    public IExtendableInjector.IBuilder withModules(IBindingModule... bindingModules) throws NullPointerException, IllegalArgumentException, IllegalStateException
    {
        return withModules(Arrays.asList(bindingModules));
    }

    @Override
    public IExtendableInjector build()
    {
        checkNotBuilt();
        checkNotNew();
        // State is set to BUILT before the factory is called, so a second build fails even if the
        // first createInjector call threw.
        mState = State.BUILT;
        return mInjectorFactory.createInjector(mModulesBuilder.build());
    }

    private void checkNotBuilt()
    {
        Preconditions.checkState(mState != State.BUILT, "injector already built");
    }

    private void checkNotNew()
    {
        Preconditions.checkState(mState != State.NEW, "no binding modules added");
    }

    private enum State
    {
        NEW, MODULES_ADDED, BUILT
    }
}
