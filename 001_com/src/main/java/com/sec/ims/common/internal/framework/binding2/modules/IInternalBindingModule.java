/*
 * Binding module kind configured through an IInternalBinder and dispatched to the visitor's
 * internal overload.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;

public interface IInternalBindingModule extends IBindingModule {

    public void configure(IInternalBinder binder);
    
}
