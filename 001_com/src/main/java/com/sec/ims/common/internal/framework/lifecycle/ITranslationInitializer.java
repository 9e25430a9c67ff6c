/*
 * A single hook that takes one ITranslationConfig, returns nothing and declares no exceptions.
 */
package com.sec.ims.common.internal.framework.lifecycle;

import com.sec.ims.common.internal.framework.config.ITranslationConfig;

/**
 * An interface for platform initializer.
 */
public interface ITranslationInitializer {
    void initialize(ITranslationConfig config);
}
