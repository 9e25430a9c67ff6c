package com.sec.ims.common.internal.modules.caps.utils;

import com.sec.ims.common.internal.utils.IValidator;

/**
 * Validates feature tags and enrich service tuple or vice versa
 */
public interface ICapsIndicatorsFutureExtensions extends IValidator<CapabilityIndicator>,
        ICapsIndicatorComplement {
    /**
     * Create CapabilityIndicator based on MNC, MCC, service name and version
     * CapabilityIndicator will contain both feature tag and service tuple
     *
     * @param mnc - MNC network operator code
     * @param mcc - MCC country code
     * @param serviceName - service name
     * @param version - service version
     * @return - capability indicator that contains feature tag and service tuple
     * @throws NullPointerException - if any parameter is null
     * @throws IllegalArgumentException - if any parameter is not valid
     */
    CapabilityIndicator createCapabilityIndicator(String mnc, String mcc, String serviceName, String version)
            throws NullPointerException, IllegalArgumentException;
}
