/*
 * Immutable pair of the two ways a capability is announced: the feature tag of an OPTIONS exchange
 * and the service tuple of a presence document. Either half may be missing. Equality and hash
 * follow both halves, so indicators serve as set and map keys and match the Caps defaults.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Objects;
import com.google.common.base.Optional;

import javax.annotation.Nullable;

/**
 * Capability indicator: a feature tag, a service tuple, or both.
 */
public final class CapabilityIndicator {
    private static final String TAG = CapabilityIndicator.class.getSimpleName();

    private final Optional<FeatureTag> mFeatureTag;
    private final Optional<ServiceTuple> mServiceTuple;

    public CapabilityIndicator(@Nullable FeatureTag featureTag, @Nullable ServiceTuple serviceTuple) {
        mFeatureTag = Optional.fromNullable(featureTag);
        mServiceTuple = Optional.fromNullable(serviceTuple);
    }

    public Optional<FeatureTag> getFeatureTag() {
        return mFeatureTag;
    }

    public Optional<ServiceTuple> getServiceTuple() {
        return mServiceTuple;
    }

    @Override
    public String toString() {
        return TAG + "(featureTag=" + mFeatureTag.orNull() + ", serviceTuple=" + mServiceTuple.orNull() + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CapabilityIndicator other = (CapabilityIndicator) obj;
        return mFeatureTag.equals(other.mFeatureTag) && mServiceTuple.equals(other.mServiceTuple);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mFeatureTag, mServiceTuple);
    }
}
