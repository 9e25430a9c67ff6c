/*
 * Name-keyed store of binding modules: each is added once under a name and later looked up by that
 * name.
 */
package com.sec.ims.common.internal.framework.dependencies;

import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;

public interface IBindingCollector {

    void addBinding(String moduleName, IBindingModule module) throws IllegalStateException;

    IBindingModule getBinding(String moduleName) throws IllegalStateException;

}
