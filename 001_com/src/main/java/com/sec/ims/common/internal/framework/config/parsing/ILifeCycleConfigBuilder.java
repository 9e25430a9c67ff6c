/*
 * Builder contract for one lifecycle: its class, its auth provider classes, and the module configs
 * built while it is open.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;
import com.sec.ims.common.internal.framework.config.IModuleConfig;

public interface ILifeCycleConfigBuilder extends IConfigBuilder<ILifeCycleConfig> {
    void setClass(Class<?> lifecycleClass) throws ClassCastException;

    void addAuthProvider(Class<?> authProvider) throws ClassCastException;

    void addModule(IModuleConfig module);
}
