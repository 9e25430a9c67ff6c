/*
 * Immutable value holding the result of an OPTIONS exchange: the remote party's feature tags, two
 * RCS flags and how fresh the data is. FeatureTag wraps a single tag string and compares by that
 * exact string, so tags can live in the hash set that OptionsInfo holds. Every field is set once
 * in the constructor. equals and hashCode read the same four fields, so equal objects always get
 * equal hashes.
 */
package com.sec.ims.common.external.business.options;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;

import java.util.Collections;
import java.util.Set;

public class OptionsInfo {

    public static class FeatureTag {
        /**
         * @return Returns the feature tag
         */
        public String getFeatureTag() {
            return mFeatureTag;
        }

        private final String mFeatureTag;

        /**
         *
         * @param pFeatureTag
         *            the feature tag
         */
        public FeatureTag(String pFeatureTag) throws NullPointerException {
            // Rejecting null here lets equals, hashCode and toString dereference mFeatureTag
            // without further checks.
            mFeatureTag = Preconditions.checkNotNull(pFeatureTag,
                    "tag can not be null");
        }

        @Override
        public boolean equals(Object v) {
            // The comparison is exact and case-sensitive, so tags "A" and "a" count as different
            // tags in a set.
            if (v != null && v instanceof FeatureTag) {
                FeatureTag other = (FeatureTag) v;
                return mFeatureTag.equals(other.getFeatureTag());
            }
            return false;
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this.getClass())
                    .add("Feature tag", mFeatureTag).toString();
        }

        @Override
        public int hashCode() {
            // Delegates to the string's hash, matching equals: two tags with the same string
            // always land in the same bucket.
            return mFeatureTag.hashCode();
        }

    }

    private final Set<FeatureTag> mFeatureTags;
    private final boolean mRcsOnline;
    private final boolean mRcsEnabled;
    private final FreshnessState mFreshnessState;

    /**
     * Each parameter is mapped to a member for later retrieval.
     * @param pTags Set of feature tags
     * @param pRcsOnline Presence information
     * @param pRcsEnabled Rich-Call information
     * @param pFreshnessState FreshnessState of the values encapsulated
     * @throws NullPointerException Thrown if any of the parameter is NULL.
     */
    public OptionsInfo(Set<FeatureTag> pTags, boolean pRcsOnline, boolean pRcsEnabled, FreshnessState pFreshnessState) throws NullPointerException {
        // unmodifiableSet wraps the caller's set rather than copying it, so later changes the
        // caller makes to pTags still show through getTags and alter equals and hashCode.
        mFeatureTags = Collections.unmodifiableSet(Preconditions.checkNotNull(pTags));
        mRcsOnline = Preconditions.checkNotNull(pRcsOnline);
        mRcsEnabled = Preconditions.checkNotNull(pRcsEnabled);
        mFreshnessState = Preconditions.checkNotNull(pFreshnessState);
    }

    /**
     * @return Returns an unmodifiable set of the contained tags
     */
    public Set<FeatureTag> getTags() {
        return mFeatureTags;
    }

    /**
     * @return Returns the presence information
     */
    public boolean isRcsOnline() {
        return mRcsOnline;
    }

    /**
     * @return Returns the Rich-Call service information
     */
    public boolean isRcsEnabled() {
        return mRcsEnabled;
    }

    /**
     * @return Returns the FreshnessState of the values encapsulated
     */
    public FreshnessState getFreshnessState() {
        return mFreshnessState;
    }

    @Override
    public int hashCode() {
        // goodFastHash picks its seed per process, so the result can differ between runs and must
        // not be stored or sent elsewhere; within one run, equal objects still hash equally.
        Hasher h = Hashing.goodFastHash(32).newHasher();
        h.putBoolean(mRcsEnabled).putBoolean(mRcsOnline).putInt(mFeatureTags.hashCode()).putInt(mFreshnessState.hashCode());
        return h.hash().asInt();
    }

    @Override
    public boolean equals(Object pOther) {
        if (this == pOther)
            return true;

        if (pOther == null) {
            return false;
        }

        // Requiring an exact class match means a subclass instance never equals an OptionsInfo,
        // even when all fields match.
        if (getClass() != pOther.getClass()) {
            return false;
        }

        OptionsInfo other = (OptionsInfo) pOther;
        // Enum constants are singletons, so == is enough for FreshnessState; the tag sets compare
        // by content through FeatureTag.equals.
        return mFeatureTags.equals(other.mFeatureTags) &&
                mFreshnessState == other.mFreshnessState &&
                mRcsEnabled == other.mRcsEnabled &&
                mRcsOnline == other.mRcsOnline;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this.getClass()).add("Feature tags", mFeatureTags)
                .add("RCS-Online", mRcsOnline).add("RCS-Enabled", mRcsEnabled).add("Freshness state", mFreshnessState).toString();
    }

}
