/*
 * Builder contract for one module: its class, its service classes and its persister factory
 * classes.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.sec.ims.common.internal.framework.config.IModuleConfig;

public interface IModuleConfigBuilber extends IConfigBuilder<IModuleConfig> {
    void setClass(Class<?> moduleClass) throws ClassCastException;

    void addService(Class<?> service);

    void addPersisterFactory(Class<?> persisterFactory) throws ClassCastException;
}
