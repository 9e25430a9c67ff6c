/*
 * Contract for an engine that replaces the active VoLTE configuration. One path takes an
 * IVolteConfiguration and reports the result later through IVolteConfigurationReplacedCallback.
 * The other takes parameters from an OMA DM event source.
 */
package com.sec.ims.common.external.engine.volteconfig;

import com.sec.ims.common.external.platform.IOmaDmEventSource;

/**
 * Update Configuration Engine Interface
 */
public interface IVolteConfigurationEngine {

    /**
     * Updates configuration file asynchronously
     *
     * @param configuration scheme data
     * @param callback caller's callback, upon scheme updating suceess/failure
     * @throws IllegalArgumentException
     */
    void updateConfiguration(IVolteConfiguration configuration, IVolteConfigurationReplacedCallback callback)
            throws IllegalArgumentException;

    /**
     * Updates configuration from OmaDmConfiguration
     *
     * @param eventSource source of the OMA DM parameters
     * @throws IllegalArgumentException
     */
    void updateOmaDmParams(IOmaDmEventSource eventSource)
            throws IllegalArgumentException;

    /**
     * Takes no arguments and returns nothing, so its effect shows only in the engine's later
     * state.
     */
    public void readFilestoBuffer();
}
