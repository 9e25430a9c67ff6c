/*
 * Hands out injector providers in two phases. While collecting, each builder from
 * newInjectorProvider records module names and then is closed by fromCollector, which returns a
 * Provider. The open builder count goes up in the BuilderImpl constructor and down in
 * fromCollector. done() needs that count at zero and swaps the load strategy. Providers read the
 * current strategy on every get, so before done() they throw. After it they build through the Lazy
 * loader, looking each module name up in the collector.
 */
package com.sec.ims.common.internal.framework.dependencies;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;
import com.sec.ims.common.internal.framework.binding2.IInjectors;
import com.sec.ims.common.internal.utils.Lazy;

import java.util.Set;

public class DependencyManagerImpl implements IDependencyManager {

    private static final String ERR_ALREADY_DONE = "trying to call #%s() after calling #done()";
    private static final String ERR_LOAD_TO_EARLY = "trying to use injector "
            + "provider before calling #done() on IDependencyManager";
    private static final String ERR_BUILDS_NOT_ENDED = "trying to call #done() while "
            + "%s injector provider build processes are still active";

    @Inject
    public DependencyManagerImpl(IInjectors injectorFactory) {
        mInjectorFactory = Preconditions.checkNotNull(injectorFactory);
    }

    @Override
    public IDependencyBuilder newInjectorProvider() throws IllegalStateException {

        checkNotDone("newInjectorProvider");
        return new BuilderImpl();
    }

    @Override
    public void done() throws IllegalStateException {

        checkNotDone("done");
        // With two builders created and only one closed by fromCollector, the count is 1 and
        // done() throws with the message reporting 1 active build process.
        checkBuildsNotEnded();
        // from now on providers build their injectors lazily on first use
        mLoadStrategy = new DoneStrategy();
    }

    private void checkNotDone(String methodName) {
        // The check compares the exact strategy class, so this holds only while the manager is
        // still in its initial collecting state.
        Preconditions.checkState(mLoadStrategy.getClass().equals(UndoneStrategy.class),
                ERR_ALREADY_DONE, methodName);
    }

    private void checkBuildsNotEnded() {
        Preconditions.checkState(mBuildProcessCount == 0, ERR_BUILDS_NOT_ENDED,
                mBuildProcessCount);
    }

    private interface ILoadStrategy {

        /**
         * The provider calls this on every get; only the strategy chosen at that moment decides
         * whether the injector can be loaded.
         */
        IExtendableInjector load(Lazy<IExtendableInjector> loader);

    }

    private static class DoneStrategy implements ILoadStrategy {

        @Override
        public IExtendableInjector load(Lazy<IExtendableInjector> loader) {
            // Delegates to the Lazy wrapper, which calls BuilderImpl.load when it needs to produce
            // the injector.
            return loader.get();
        }

    }

    private class UndoneStrategy implements ILoadStrategy {

        @Override
        public IExtendableInjector load(Lazy<IExtendableInjector> loader) {
            throw new IllegalStateException(ERR_LOAD_TO_EARLY);
        }

    }

    private class BuilderImpl implements IDependencyBuilder, Lazy.ILoader<IExtendableInjector> {

        private final Set<String> mDependencies = Sets.newHashSet();
        private final Lazy<IExtendableInjector> mInjector = Lazy.createLoader(this);
        private IBindingCollector mBindingCollector;

        public BuilderImpl() {
            // Counting in the constructor means a builder that is never closed with fromCollector
            // keeps done() from succeeding.
            ++mBuildProcessCount;
        }

        @Override
        public IDependencyBuilder usingModule(String moduleFullClassName)
                throws IllegalStateException {

            checkNotBuilt();
            // Names are kept in a set, so calling usingModule twice with the same name adds that
            // module only once.
            mDependencies.add(moduleFullClassName);
            return this;
        }

        @Override
        public Provider<IExtendableInjector> fromCollector(IBindingCollector collector)
                throws IllegalStateException {

            checkNotBuilt();
            checkHasDependencies();
            mBindingCollector = collector;
            // Closing the builder lowers the open count, so done() can succeed once every builder
            // has reached this point.
            --mBuildProcessCount;
            return new Provider<IExtendableInjector>() {

                @Override
                public IExtendableInjector get() {
                    // The strategy is read when get runs, not when the Provider is created, so
                    // providers handed out earlier start working once done() has swapped it.
                    return mLoadStrategy.load(mInjector);
                }
            };
        }

        @Override
        public IExtendableInjector load() {

            IExtendableInjector.IBuilder injectorBuilder = mInjectorFactory.createInjector();
            for (String moduleName : mDependencies) {
                // Every named module must have been added to the collector before the first
                // successful get, or getBinding throws IllegalStateException here.
                injectorBuilder.withModules(mBindingCollector.getBinding(moduleName));
            }
            return injectorBuilder.build();
        }

        private void checkNotBuilt() throws IllegalStateException {

            // A non-null collector marks the builder as closed, which stops later usingModule or
            // fromCollector calls.
            Preconditions.checkState(mBindingCollector == null, "injector provider already built");
        }

        private void checkHasDependencies() {

            // A builder with no usingModule calls cannot be closed.
            Preconditions.checkState(mDependencies.size() > 0);
        }

    }

    private final IInjectors mInjectorFactory;
    private ILoadStrategy mLoadStrategy = new UndoneStrategy();
    private int mBuildProcessCount = 0;

}
