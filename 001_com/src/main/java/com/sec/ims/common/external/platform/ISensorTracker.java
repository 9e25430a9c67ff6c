/*
 * Handle for an active sensor subscription; release ends it and may throw IllegalStateException.
 */
package com.sec.ims.common.external.platform;

public interface ISensorTracker {
    /**
     * Release to stop listening to sensor updates
     * @throws IllegalStateException
     */
    void release() throws IllegalStateException;
}
