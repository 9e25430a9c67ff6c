/*
 * Immutable value object holding a contact's capability indicators together with a freshness state
 * and the RCS online and enabled flags. The constructor validates and copies its inputs, and the
 * getters expose them read-only. equals, hashCode and toString all use the same four fields, so
 * two instances built from equal sets, the same freshness and the same flags are interchangeable,
 * including as map keys.
 */
package com.sec.ims.common.external.business.caps;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.util.Collections;
import java.util.Set;

public class CapabilitiesInfo {
    private final Set<CapabilityIndicator> mCapSet;
    private final FreshnessState mFreshnessState;
    private final boolean mRcsOnlineStatus;
    private final boolean mRcsEnabledStatus;

    public CapabilitiesInfo(Set<CapabilityIndicator> capSet, FreshnessState freshnessState,
            boolean onlineStatus, boolean rcsEnabledStatus) {
        // The set is copied into a new HashSet before being wrapped, so later changes to the
        // caller's set never show through here. A null set or a null freshness state fails at once
        // with NullPointerException.
        mCapSet = Collections.unmodifiableSet(Sets.newHashSet(Preconditions.checkNotNull(capSet)));
        mFreshnessState = Preconditions.checkNotNull(freshnessState);
        mRcsOnlineStatus = onlineStatus;
        mRcsEnabledStatus = rcsEnabledStatus;
    }

    /**
     * Returns the unmodifiable view, so add or remove on it throws UnsupportedOperationException.
     */
    public Set<CapabilityIndicator> getCapabilityIndicators() {
        return mCapSet;
    }

    public FreshnessState getFreshnessState() {
        return mFreshnessState;
    }

    public boolean isRcsOnline() {
        return mRcsOnlineStatus;
    }

    public boolean isRcsEnabled() {
        return mRcsEnabledStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CapabilitiesInfo)) {
            return false;
        }
        CapabilitiesInfo ci = (CapabilitiesInfo) obj;
        return mCapSet.equals(ci.mCapSet)
                && mFreshnessState.equals(ci.mFreshnessState)
                && mRcsEnabledStatus == ci.mRcsEnabledStatus
                && mRcsOnlineStatus == ci.mRcsOnlineStatus;
    }

    @Override
    public int hashCode() {
        // Feeds the four field hashes into an MD5 hasher and keeps the first four bytes of the
        // digest as the int. Every input comes from a field that equals compares, so equal
        // instances always hash equally.
        final Hasher hasher = Hashing.md5().newHasher();
        hasher.putInt(mCapSet.hashCode());
        hasher.putInt(mFreshnessState.hashCode());
        hasher.putBoolean(mRcsOnlineStatus);
        hasher.putBoolean(mRcsEnabledStatus);
        return hasher.hash().asInt();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("mCapSet", mCapSet)
                .add("mFreshnessState", mFreshnessState)
                .add("mRcsOnlineStatus", mRcsOnlineStatus)
                .add("mRcsEnabledStatus", mRcsEnabledStatus).toString();
    }
}
