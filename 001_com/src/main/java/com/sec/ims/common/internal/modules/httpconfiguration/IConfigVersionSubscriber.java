/*
 * Declares a register and unregister pair for a version and validity callback; both may throw
 * IllegalStateException, and neither takes the callback as an argument.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

public interface IConfigVersionSubscriber {

    /**
     * Method which registers callback. This callback will get invoked with data after registration even if
     * there was no change in config version and validity info
     */
    public void register() throws IllegalStateException;

    /**
     * Method which unregister callback.
     */
    public void unregister() throws IllegalStateException;
}
