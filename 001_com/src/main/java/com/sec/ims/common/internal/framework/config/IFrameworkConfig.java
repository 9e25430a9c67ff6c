package com.sec.ims.common.internal.framework.config;

/**
 * Represents framework config.
 */
public interface IFrameworkConfig extends 
                ISystemLayerConfig, 
                IBusinessLayerConfig, 
                ITranslationLayerConfig  {
}
