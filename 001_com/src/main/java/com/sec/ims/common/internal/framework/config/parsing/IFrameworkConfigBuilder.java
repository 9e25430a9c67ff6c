/*
 * Framework-level builder contract driven by the configuration handler: the class setters declare
 * ClassCastException for classes of the wrong type, and lifecycle configs arrive already built.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.sec.ims.common.internal.framework.config.IFrameworkConfig;
import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;

public interface IFrameworkConfigBuilder extends IConfigBuilder<IFrameworkConfig> {
    void setEngine(Class<?> engine) throws ClassCastException;

    void setPlatform(Class<?> platform) throws ClassCastException;

    void addPersisterFactory(Class<?> persisterFactory) throws ClassCastException;

    void addLifeCycle(ILifeCycleConfig lifeCycle);

    void addTranslation(Class<?> translation, boolean initializeEagerly) throws ClassCastException;
}
