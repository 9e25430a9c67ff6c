package com.sec.ims.android.sisostackadapter.configuration;

import com.sec.ims.common.external.platform.IOmaDmEventSource;

/**
 * Interface that allows for updating configurations for slick modules.
 *
 */
public interface ISlickConfigurationUpdate {
    /**
     * Update omadm params according to the input param.
     *
     * @param omaDmEventSource
     *            OMA DM event source.
     */
    void updateOmaDmParams(IOmaDmEventSource omaDmEventSource);

    /**
     * Send StringBuffer to the native stack.
     *
     * @param slickModule
     *            slick module and provider that requested parameters from configuration file
     * @param paramType
     *            which type of params should be sent to the sender
     * @param sb
     *            params that should be set to the sender
     */
    void sendBufferToStack(String slickModule, int paramType, StringBuffer sb);
}
