/*
 * Base for external binding modules: accept routes the visitor to its IExternalBindingModule
 * overload, and subclasses register bindings through configure with an IBinder.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

import com.sec.ims.common.external.lifecycle.binding.IBinder;

public abstract class AbstractExternalBindingModule implements IExternalBindingModule {

    public AbstractExternalBindingModule() {}

    @Override
    public void accept(IBindingModuleVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public abstract void configure(IBinder binder);
    
}
