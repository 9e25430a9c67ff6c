/*
 * Declaration of one business module: its IBusinessModule type, the service interfaces it exposes
 * and the persister factory types created for it. All lists come back as Iterable, so callers can
 * only traverse them.
 */
package com.sec.ims.common.internal.framework.config;

import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;

public interface IModuleConfig {
    
    /**
     * Returns module type.
     * Type must implement IBusinessModule interface.
     */
    public Class<? extends IBusinessModule> getType();

    /**
     * Returns list of interfaces implemented by service.
     */
    public Iterable<Class<?>> getImsServiceTypes();
    
    /**
     * Returns list of types of persisters to instantiate.
     */
    public Iterable<Class<? extends IPersisterFactory<?>>> getPersisterFactoryTypes();
    
}
