/*
 * Factory of extendable injectors, either as an empty builder or built directly from a non-empty
 * module list.
 */
package com.sec.ims.common.internal.framework.binding2;

import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;

public interface IInjectors
{
    public IExtendableInjector.IBuilder createInjector();

    public IExtendableInjector createInjector(IBindingModule... bindingModules);

    public IExtendableInjector createInjector(Iterable<? extends IBindingModule> bindingModules) throws NullPointerException, IllegalArgumentException;
}
