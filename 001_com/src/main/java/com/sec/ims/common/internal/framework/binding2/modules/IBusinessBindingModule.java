/*
 * Binding module kind whose configure receives an IBusinessModule.IModuleBinder, and which
 * visitors reach through the business overload.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

import com.sec.ims.common.external.lifecycle.IBusinessModule;

public interface IBusinessBindingModule extends IBindingModule {

    public void configure(IBusinessModule.IModuleBinder binder);
    
}
