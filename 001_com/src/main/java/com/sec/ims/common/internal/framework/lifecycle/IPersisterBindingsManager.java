/*
 * Applies the same registration pattern to persistence. A persister factory type is tied to a
 * business module, and getBindings returns that module's binding module. Persister instances are
 * supplied later, wrapped in Lazy, through setPersisterInstance. Lookups and removal are keyed by
 * the business module class.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;
import com.sec.ims.common.internal.utils.Lazy;

import javax.annotation.Nullable;

/**
 * Allows to register persister factories and persister instances by some given class.
 * The instance can't be registered if it is not in ACTIVE state.
 *
 * All methods in this interface should be called from Business Thread.
 */
public interface IPersisterBindingsManager {

    /**
     * The wildcard bound on F accepts a factory for any persisted type. Both arguments are class
     * objects, so no factory instance is supplied here.
     */
    public <F extends IPersisterFactory<?>, M extends IBusinessModule> void register(Class<F> persisterFactoryClass, Class<M> businessModuleClass)
            throws NullPointerException, IllegalArgumentException;

    public IBindingModule getBindings(Class<? extends IBusinessModule> businessModuleClass)
            throws NullPointerException, IllegalArgumentException;

    public void unregister(Class<? extends IBusinessModule> businessModuleClass)
            throws NullPointerException, IllegalArgumentException;


    /**
     * Declares IllegalStateException instead of IllegalArgumentException, unlike register. The
     * Lazy wrapper itself may be null by its annotation.
     */
    public <P> void setPersisterInstance(Class<P> persisterClass, @Nullable Lazy<P> persisterInstance)
        throws NullPointerException, IllegalStateException;

}
