package com.sec.ims.common.internal.modules.caps.utils;

/**
 * Completes service tuple and feature tag from value
 */
public interface ICapsIndicatorComplement {
    /**
     * Create capability indicator by using feature tag.
     *
     * @param tag - feature tag
     * @return - capability indicator that contains service tuple
     * @throws IllegalArgumentException - if tag is not valid
     */
    CapabilityIndicator complement(String tag) throws IllegalArgumentException;

    /**
     * Create capability indicator by using service tuple.
     *
     * @param tuple - service tuple
     * @return - capability indicator that contains feature tag
     * @throws IllegalArgumentException - if tuple is not valid
     */
    CapabilityIndicator complement(ServiceTuple tuple) throws IllegalArgumentException;
}
