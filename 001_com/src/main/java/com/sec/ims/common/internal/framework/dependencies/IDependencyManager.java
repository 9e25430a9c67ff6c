/*
 * Contract for making injector providers: builders name their modules, then bind to a collector,
 * and done() ends the collecting phase so that providers can be used.
 */
package com.sec.ims.common.internal.framework.dependencies;

import com.google.inject.Provider;
import com.sec.ims.common.internal.framework.binding2.IExtendableInjector;

public interface IDependencyManager {

    IDependencyBuilder newInjectorProvider() throws IllegalStateException;

    void done() throws IllegalStateException;

    interface IDependencyBuilder {

        IDependencyBuilder usingModule(String moduleFullClassName) throws IllegalStateException;

        Provider<IExtendableInjector> fromCollector(IBindingCollector collector)
                throws IllegalStateException;

    }

}
