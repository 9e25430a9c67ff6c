/*
 * Binding module kind configured through an IBinder and dispatched to the visitor's external
 * overload.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

import com.sec.ims.common.external.lifecycle.binding.IBinder;

public interface IExternalBindingModule extends IBindingModule {

    public void configure(IBinder binder);
    
}
