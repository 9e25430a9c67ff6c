/*
 * Base for internal binding modules: accept calls the visitor's IInternalBindingModule overload,
 * and subclasses only implement configure against an IInternalBinder.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;

public abstract class AbstractInternalBindingModule implements IInternalBindingModule {

    @Override
    public void accept(IBindingModuleVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public abstract void configure(IInternalBinder binder);

}
