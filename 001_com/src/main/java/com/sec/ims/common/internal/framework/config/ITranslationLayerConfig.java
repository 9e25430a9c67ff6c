/*
 * Translation layer part of the configuration, listing each translation entry declaration.
 */
package com.sec.ims.common.internal.framework.config;

public interface ITranslationLayerConfig {
    
    public Iterable<ITranslationConfig> getTranslationConfig();

}
