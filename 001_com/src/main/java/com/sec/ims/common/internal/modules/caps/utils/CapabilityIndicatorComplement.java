/*
 * Completes a feature tag string or a service tuple into a full CapabilityIndicator. The Caps
 * defaults are scanned first, and a match returns that default indicator. Otherwise the injected
 * ICapsIndicatorsFutureExtensions builds the result.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * Completes feature tag with service tuple or vice versa
 * Uses default and future extension objects
 */
@Singleton
public class CapabilityIndicatorComplement implements ICapsIndicatorComplement {
    private final ICapsIndicatorsFutureExtensions mFutureExtensions;

    @Inject
    public CapabilityIndicatorComplement(ICapsIndicatorsFutureExtensions futureExtensions) {
        mFutureExtensions = Preconditions.checkNotNull(futureExtensions);
    }

    @Override
    public CapabilityIndicator complement(String tag) throws IllegalArgumentException {
        Preconditions.checkNotNull(tag);
        for (Caps c : Caps.values()) {
            // Compares the exact text of each default tag, and the first match in Caps declaration
            // order wins.
            if (c.featureTag().asString().equals(tag))
                return c.capabilityIndicator();
        }

        // No default matched, so the extension decides and may throw IllegalArgumentException.
        return mFutureExtensions.complement(tag);
    }

    @Override
    public CapabilityIndicator complement(ServiceTuple tuple) throws IllegalArgumentException {
        Preconditions.checkNotNull(tuple);
        for (Caps c : Caps.values()) {
            if (c.serviceTuple().equals(tuple))
                return c.capabilityIndicator();
        }

        return mFutureExtensions.complement(tuple);
    }
}
