/*
 * Collects binding modules in a hash map under their names so that injector builders can later
 * look them up by name.
 */
package com.sec.ims.common.internal.framework.dependencies;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;

import java.util.Map;

public class BindingCollectorImpl implements IBindingCollector {

    private final Map<String, IBindingModule> mBindings = Maps.newHashMap();

    @Override
    public void addBinding(String moduleName, IBindingModule module) throws IllegalStateException {

        // Each name may be added only once; a second addBinding with the same name throws instead
        // of replacing the first module.
        Preconditions.checkState(!mBindings.containsKey(moduleName),
                "module named %s already collected", moduleName);

        mBindings.put(moduleName, module);
    }

    @Override
    public IBindingModule getBinding(String moduleName) throws IllegalStateException {

        // Asking for a name that was never added throws IllegalStateException instead of returning
        // null.
        Preconditions.checkState(mBindings.containsKey(moduleName),
                "required module (named %s) is not collected yet", moduleName);

        return mBindings.get(moduleName);
    }

}
