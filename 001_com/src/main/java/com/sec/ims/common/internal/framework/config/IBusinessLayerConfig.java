/*
 * Business layer view of the framework configuration, exposing module declarations grouped by life
 * cycle responsibility.
 */
package com.sec.ims.common.internal.framework.config;

public interface IBusinessLayerConfig {
    
    /**
     * Returns collection of business module declarations organized as 
     * life cycle responsibility groups.
     * 
     * @return collection of modules responsibility groups
     */
    public Iterable<ILifeCycleConfig> getLifeCycleConfig();

}
