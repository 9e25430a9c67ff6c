package com.sec.ims.android.sisostackadapter.configuration;

import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;

/**
 * Interface for the SIP Instance Id generation component it has methods to generate a SIP Instance
 * Id based on the provided configuration.
 *
 */
public interface ISipInstanceIdGenerator {
    /**
     * This function generates the SIP Instance Id.
     *
     * @param rcsConfiguration
     *            an instance of {@link IRcsConfiguration}
     * @return A valid SIP Instance Id
     * @throws IllegalArgumentException
     *             in case that provided rcsconfig value is invalid.
     */
    String generateSipInstanceId(IRcsConfiguration rcsConfiguration) throws IllegalArgumentException;
    /**
     * This function generates the SIP Instance Id.
     *
     * @param volteConfiguration
     *            an instance of {@link IVolteConfiguration}
     * @return A valid SIP Instance Id
     * @throws IllegalArgumentException
     *             in case that provided volteconfig value is invalid.
     */
    String generateSipInstanceId(IVolteConfiguration volteConfiguration) throws IllegalArgumentException;
}
