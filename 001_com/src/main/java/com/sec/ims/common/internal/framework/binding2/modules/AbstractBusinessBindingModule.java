/*
 * Base for business binding modules: accept dispatches to the visitor's business overload, and
 * subclasses only supply configure with an IModuleBinder.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

import com.sec.ims.common.external.lifecycle.IBusinessModule;

public abstract class AbstractBusinessBindingModule implements IBusinessBindingModule {
   
    @Override
    public void accept(IBindingModuleVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public abstract void configure(IBusinessModule.IModuleBinder binder);
    
}
