package com.sec.ims.common.internal.framework.binding2;

import com.google.inject.PrivateModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;

/**
 * Converter of modules
 */
public interface IBindingModuleConverter
{
    /**
     * Convert to functionality equivalent module, that could be provided to external
     * guice based injector.
     *
     * @param modules
     *            collection of modules to treat as single, combined module
     * @return equivalent to input guice binding module.
     * @throws NullPointerException
     *             if any of the modules in <code>modules</code> are <code>null</code>
     * @throws IllegalArgumentException
     *             if the <code>modules</code> is empty
     */
    com.google.inject.Module asGuiceModule(Iterable<? extends IBindingModule> modules) throws NullPointerException, IllegalArgumentException;

    /**
     * Convert to functionality equivalent module, that could be provided to external
     * guice based injector and hides all of the bindings.
     *
     * @param modules
     *            collection of modules to treat as single, combined module
     * @return equivalent to input guice binding module.
     * @throws NullPointerException
     *             if any of the modules in <code>modules</code> are <code>null</code>
     * @throws IllegalArgumentException
     *             if the <code>modules</code> is empty
     */
    PrivateModule asGuicePrivateModule(Iterable<? extends IBindingModule> modules) throws NullPointerException, IllegalArgumentException;
}
