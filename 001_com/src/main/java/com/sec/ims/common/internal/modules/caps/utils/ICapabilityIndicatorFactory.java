package com.sec.ims.common.internal.modules.caps.utils;

/**
 * Creates capability indicator
 */
public interface ICapabilityIndicatorFactory {
    /**
     * Creates capability indicator based on feature tag
     * This indicator also contains service tuple from default settings if such exists
     * Otherwise indicator contains only feature tag
     * @param tag - feature tag
     * @return - capability indicator
     * @throws NullPointerException - if tag is null
     */
    CapabilityIndicator createIndicator(FeatureTag tag) throws NullPointerException;
    /**
     * Creates capability indicator based on service tuple
     * This indicator also contains feature tag from default settings if such exists
     * Otherwise indicator contains only service tuple
     * @param tuple - service tuple
     * @return - capability indicator
     * @throws NullPointerException - if tuple is null
     */
    CapabilityIndicator createIndicator(ServiceTuple tuple) throws NullPointerException;
}
