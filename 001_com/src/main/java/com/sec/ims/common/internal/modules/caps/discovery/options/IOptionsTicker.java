/*
 * Adds timing setup to the engine setter: configure sets interval, timeout and retry count, then
 * trigger, pause and resume drive processing. Each of these three may throw IllegalStateException.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

/**
 * 
 * Options ticker is responsible for triggering OPTIONS processing by consuming discovery requests
 * in appropriate time.
 * 
 */
public interface IOptionsTicker extends IOptionsEngineSetup {

    void configure(int intervalMs, int timeoutMs, int retryCount) throws NullPointerException, IllegalArgumentException;

    /**
     * Trigger discovery requests processing.
     */
    void trigger() throws IllegalStateException;

    /**
     * Stop discovery processing.
     */
    void pauseProcessing() throws IllegalStateException;

    /**
     * Resume discovery processing.
     */
    void resumeProcessing() throws IllegalStateException;

}
