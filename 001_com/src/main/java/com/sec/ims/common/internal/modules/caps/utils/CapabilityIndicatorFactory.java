/*
 * Maps a feature tag or a service tuple to the matching Caps default indicator. When nothing
 * matches, it wraps the input alone in a new indicator without any validation.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Singleton;

/**
 * Creates capability indicators
 * Uses default objects or creates own if there are no such in default.
 */
@Singleton
public class CapabilityIndicatorFactory implements ICapabilityIndicatorFactory {
    @Override
    public CapabilityIndicator createIndicator(FeatureTag tag) throws NullPointerException {
        Preconditions.checkNotNull(tag, "tag");

        for (Caps c : Caps.values()) {
            if (c.featureTag().equals(tag))
                return c.capabilityIndicator();
        }
        // No default matched, so the tuple half stays null and the result carries only the tag.
        return new CapabilityIndicator(tag, null);
    }

    @Override
    public CapabilityIndicator createIndicator(ServiceTuple tuple) throws NullPointerException {
        Preconditions.checkNotNull(tuple, "tuple");

        for (Caps c : Caps.values()) {
            if (c.serviceTuple().equals(tuple))
                return c.capabilityIndicator();
        }
        // Mirror case, where only the tuple half is set.
        return new CapabilityIndicator(null, tuple);
    }
}
