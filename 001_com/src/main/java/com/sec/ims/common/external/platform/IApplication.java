/*
 * Declares one no-argument start operation that returns no result.
 */
package com.sec.ims.common.external.platform;

public interface IApplication {
    // Interface for invocation
    abstract void startApplication();
}
