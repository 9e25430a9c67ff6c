/*
 * One life cycle group: its ILifeCycle type, the business modules configured under it and the auth
 * provider types it uses.
 */
package com.sec.ims.common.internal.framework.config;

import com.sec.ims.common.external.lifecycle.IAuthProvider;
import com.sec.ims.common.external.lifecycle.ILifeCycle;

public interface ILifeCycleConfig {
    
    /**
     * Returns life cycle type.
     *
     */
    public Class<? extends ILifeCycle> getType();
    
    public Iterable<IModuleConfig> getModuleConfig();
    
    public Iterable<Class<? extends IAuthProvider>> getAuthProviderTypes();
}
