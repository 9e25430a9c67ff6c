package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.ITranslationConfig;

/**
 * The interface to be used in LauncherInstance(s) only to
 * initialize the framework and run it.
 */
public interface ITranslationLifeCycleController {
    /**
     * Initialize, configure and run all TranslationEntryPoint(s).
     */
    void start(Iterable<ITranslationConfig> translationConfigItr)
            throws IllegalStateException, NullPointerException;

    /**
     * Stop all TranslationEntryPoint(s).
     */
    void stop() throws IllegalStateException;
}
