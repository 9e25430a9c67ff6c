/*
 * Root type of binding modules, each handing itself to a visitor through accept.
 */
package com.sec.ims.common.internal.framework.binding2.modules;

public interface IBindingModule {

    public void accept(IBindingModuleVisitor visitor);
    
}
