/*
 * Immutable, non-null wrapper around a feature tag string. Equality and hash follow that string,
 * which lets Caps defaults be matched with equals and lets tags serve as set or map keys.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Represents feature tag
 */
public final class FeatureTag {
    private final static String TAG = FeatureTag.class.getSimpleName();

    private final String mFeatureTag;

    public FeatureTag(String featureTag) throws NullPointerException {
        mFeatureTag = Preconditions.checkNotNull(featureTag, "featureTag");
    }

    public String asString() {
        return mFeatureTag;
    }

    //<editor-fold desc="Overrides">
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // For example, new FeatureTag("x") prints as FeatureTag(featureTag=x).
        sb.append(TAG).append("(featureTag=").append(mFeatureTag).append(")");

        return sb.toString();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if(this == obj) {
            result = true;
        }
        else if (obj != null && getClass() == obj.getClass()) {
            final FeatureTag other = (FeatureTag) obj;

            result = Objects.equal(this.mFeatureTag, other.mFeatureTag);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mFeatureTag);
    }
    //</editor-fold>
}
