/*
 * Ties each IMS service interface to the business module that provides it. A binding module is
 * handed out per business module, and the concrete service instance is set separately from the
 * registration.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.internal.framework.binding2.modules.IBindingModule;

import javax.annotation.Nullable;

/**
 * Allows to register instances of ImsService Interface by some given class.
 * The instance can't be registered if it is not in ACTIVE state.
 *
 * All methods in this interface should be called from Business Thread.
 */
public interface IImsServiceBindingsManager {

    /**
     * Takes only the two types; the instance is supplied later through setServiceInstance.
     */
    public <T, B extends IBusinessModule> void register(Class<T> serviceInterface, Class<B> serviceModuleInterface)
        throws NullPointerException, IllegalArgumentException;

    public IBindingModule getBindings(Class<? extends IBusinessModule> businessModuleClass)
        throws NullPointerException, IllegalArgumentException;

    public void unregister(Class<? extends IBusinessModule> imsServiceModuleClass)
        throws NullPointerException, IllegalArgumentException;


    /**
     * The instance may be null by its annotation. Unlike register and unregister, this method may
     * also throw IllegalStateException.
     */
    public <T> void setServiceInstance(Class<T> imsServiceClass, @Nullable T imsServiceInstance)
        throws NullPointerException, IllegalArgumentException, IllegalStateException;
}
