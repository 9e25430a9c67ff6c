/*
 * System layer part of the framework configuration. It holds the platform entry point type, the
 * IMS engine entry point type and the framework-wide persister factory types, as distinct from the
 * per-module persister factories declared in IModuleConfig.
 */
package com.sec.ims.common.internal.framework.config;

import com.sec.ims.common.external.lifecycle.IEngineEntryPoint;
import com.sec.ims.common.external.lifecycle.IPersisterFactory;
import com.sec.ims.common.external.lifecycle.IPlatformEntryPoint;

public interface ISystemLayerConfig {
    
    /**
     * Returns PlatformEntryPoint implementation type.
     */
    public Class<? extends IPlatformEntryPoint> getPlatformType();
    
    /**
     * Returns ImsEngine implementation type.
     */
    public Class<? extends IEngineEntryPoint> getImsEngineType();
    
    /**
     * Returns Iterable containing IPersisterFactory implementation types.
     */
    public Iterable<Class<? extends IPersisterFactory<?>>> getPersisterFactoryTypes();

}
