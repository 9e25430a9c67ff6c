/*
 * Names one capability of an RCS contact: by its feature tag, by its service tuple, or by both.
 * Two indicators are equal when both parts are equal, so indicators can key maps and sets.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Objects;
import com.google.common.base.Optional;

import javax.annotation.Nullable;

public final class CapabilityIndicator {
    private final static String TAG = CapabilityIndicator.class.getSimpleName();

    @Nullable
    private final FeatureTag mFeatureTag;
    @Nullable
    private final ServiceTuple mServiceTuple;

    public CapabilityIndicator(@Nullable FeatureTag featureTag, @Nullable ServiceTuple serviceTuple) {
        mFeatureTag = featureTag;
        mServiceTuple = serviceTuple;
    }

    public Optional<FeatureTag> getFeatureTag() {
        return Optional.fromNullable(mFeatureTag);
    }

    public Optional<ServiceTuple> getServiceTuple() {
        return Optional.fromNullable(mServiceTuple);
    }

    @Override
    public String toString() {
        return TAG + "(" + mFeatureTag + ", " + mServiceTuple + ")";
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final CapabilityIndicator other = (CapabilityIndicator) obj;
        return Objects.equal(mFeatureTag, other.mFeatureTag) && Objects.equal(mServiceTuple, other.mServiceTuple);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mFeatureTag, mServiceTuple);
    }
}
