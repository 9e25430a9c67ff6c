/*
 * Single entry point for replacing the RCS configuration, called on the business thread. The
 * outcome comes back through the given callback, and rejected input may raise
 * IllegalArgumentException.
 */
package com.sec.ims.common.external.engine.rcsconfig;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread = ThreadType.BUSINESS)
public interface IRcsConfigurationEngine {

    void updateConfiguration(final IRcsConfiguration newConfiguration,
            final IRcsConfigurationReplacedCallback callback) throws IllegalArgumentException;

}
