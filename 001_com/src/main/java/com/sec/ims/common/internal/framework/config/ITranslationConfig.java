/*
 * Describes one translation entry: the implementing type, and an eager flag that decides when the
 * framework creates it.
 */
package com.sec.ims.common.internal.framework.config;

import com.sec.ims.common.external.lifecycle.ITranslationEntryPoint;

public interface ITranslationConfig {

    /**
     * Returns the class responsible for translation.
     */
    public Class<? extends ITranslationEntryPoint> getType();

    /**
     * Returns true if translation entry should be instantiated in eager mode - 
     * i.e. as early as possible during framework startup or false if lazy 
     * instantiation is allowed.
     */
    public boolean isEager();

    
}
