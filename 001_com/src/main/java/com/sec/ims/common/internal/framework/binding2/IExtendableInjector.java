/*
 * Injector contract that, beyond plain lookups, keeps the binding modules it was made from. This
 * lets callers derive a new injector from those modules plus more, and force the bindings to load
 * early.
 */
package com.sec.ims.common.internal.framework.binding2;

import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;

/**
 * Implementations create their underlying injector lazily, which is why assureBindingsLoaded
 * exists as an explicit trigger.
 */
public interface IExtendableInjector extends IInjector
{
    /**
     * Single-use builder: in the shown implementation build also fails before any withModules
     * call, and every call after build fails with IllegalStateException.
     */
    public interface IBuilder
    {
        /**
         * Create {@link IInjector} as result of a {@link BindingUtil#
         * combine(com.sec.ims.common.internal.framework.binding2.modules.IBindingModule...)
         * combination} of IBindingModules built with this builder.
         *
         * @return new instance
         * @throws IllegalStateException
         *             if this was already used for creating an injector
         */
        public IExtendableInjector build() throws IllegalStateException;

        /**
         * Includes {@link IBindingModule}s in resulting injector.
         *
         * @param binding
         *            modules to derive injections from.
         * @return same builder.
         * @throws NullPointerException
         *             if <code>bindingModules</code> contain <code>null</code>
         * @throws IllegalArgumentException
         *             if <code>bindingModules</code> is empty
         * @throws IllegalStateException
         *             if this was already used to build an injector.
         */
        public IBuilder withModules(Iterable<? extends IBindingModule> binding) throws IllegalStateException;

        /**
         * Includes {@link IBindingModule}s in resulting injector.
         *
         * @param bindingModules
         *            modules to derive injections from.
         * @return same builder.
         * @throws NullPointerException
         *             if <code>bindingModules</code> contain <code>null</code>
         * @throws IllegalArgumentException
         *             if <code>bindingModules</code> is empty
         * @throws IllegalStateException
         *             if this was already used to build an injector.
         */
        public IBuilder withModules(IBindingModule... bindingModules) throws NullPointerException, IllegalArgumentException, IllegalStateException;
    }

    /**
     * Extend this injector with provided modules.
     *
     * @return new builder
     */
    public IBuilder extend();

    /**
     * Get modules that were used to create this injector
     *
     * @return collection of binding modules.
     */
    public Iterable<? extends IBindingModule> getUsedModules();

    /**
     * Make sure that all of the bindings defined in binding modules for this instance
     * are loaded.
     */
    void assureBindingsLoaded();
}
