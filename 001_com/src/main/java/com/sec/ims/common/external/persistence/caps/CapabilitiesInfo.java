/*
 * Immutable record of one contact's capability snapshot: a set of capability indicators, the time
 * it was taken, and online and RCS-enabled flags. Instances are built only through the static
 * factory, which hands off to the private constructor. The constructor takes defensive copies, so
 * later changes to the caller's set or Date cannot leak in. Equality and hashing both use all four
 * fields, so equal objects always hash alike.
 */
package com.sec.ims.common.external.persistence.caps;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.hash.Hasher;
import com.google.common.hash.Hashing;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

/**
 * Extremely simple data holder for various capabilities information returned, so we will not maintain
 * long signatures and complexity to the interfaces involved.
 */
public class CapabilitiesInfo {

    private final Set<CapabilityIndicator> mCapSet;
    private final Date mTimestamp;
    private final boolean mOnlineStatus;
    private final boolean mRcsEnabledStatus;

    public static CapabilitiesInfo create(Set<CapabilityIndicator> capSet, Date timestamp, boolean onlineStatus, boolean rcsEnabledStatus) {
        return new CapabilitiesInfo(capSet, timestamp, onlineStatus, rcsEnabledStatus);
    }

    /**
     * @param capSet     not null Set of capability indicators 
     * @param timestamp  not null timestamp
     * @param onlineStatus online status
     * @param rcsEnabledStatus RCS enabled status
     */
    private CapabilitiesInfo(Set<CapabilityIndicator> capSet, Date timestamp, boolean onlineStatus, boolean rcsEnabledStatus) {
        super();
        // The null check throws NullPointerException on a null set. Copying into a new HashSet
        // before wrapping means the unmodifiable view is not backed by the caller's set.
        this.mCapSet = Collections.unmodifiableSet(Sets.newHashSet(Preconditions.checkNotNull(capSet)));
        // Date is mutable, so it is cloned after the null check; a caller changing its own Date
        // later leaves this timestamp unchanged.
        this.mTimestamp = (Date) Preconditions.checkNotNull(timestamp).clone();
        this.mOnlineStatus = onlineStatus;
        this.mRcsEnabledStatus = rcsEnabledStatus;
    }

    /**
     * @return unmodifiable capability indicator set
     */
    public Set<CapabilityIndicator> getCapabilityIndicatorSet() {
        // The set can be handed out without a copy because the constructor already made it
        // unmodifiable.
        return mCapSet;
    }

    /**
     * @return a copy of the capabilities timestamp
     */
    public Date getTimestamp() {
        // The getter returns a clone so callers cannot change the stored timestamp.
        return (Date) mTimestamp.clone();
    }

    /**
     * @return the online status
     */
    public boolean isOnline() {
        return mOnlineStatus;
    }

    public boolean isRcsEnabled() {
        return mRcsEnabledStatus;
    }

    @Override
    public boolean equals(Object o) {
        // We say that two objects are equivalent if they have the same set of capability indicators,
        // the same TS and the same online and RCS enabled status.
        boolean ret = false;
        if (o != null && o instanceof CapabilitiesInfo) {
            CapabilitiesInfo that = (CapabilitiesInfo) o;
            // Date equality compares millisecond values, so two snapshots taken at different
            // instants are unequal even when their capabilities match.
            if (this.mCapSet.equals(that.mCapSet) && this.mTimestamp.equals(that.mTimestamp)
                    && (this.mRcsEnabledStatus == that.mRcsEnabledStatus) && (this.mOnlineStatus == that.mOnlineStatus)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {

        // The MD5 hasher mixes the component hashes and both flags, and asInt takes the first four
        // bytes of the digest. Equal objects feed identical inputs, so they always produce the
        // same int.
        Hasher hasher = Hashing.md5().newHasher();

        hasher.putInt(this.mCapSet.hashCode());
        hasher.putInt(this.mTimestamp.hashCode());
        hasher.putBoolean(mOnlineStatus);
        hasher.putBoolean(mRcsEnabledStatus);

        return hasher.hash().asInt();
    }

    @Override
    public String toString() {
        return CapabilitiesInfo.class.getName() + ", capSet = " + mCapSet.toString() + ", mTimestamp = " + mTimestamp + ", mRcsEnabledStatus = " + mRcsEnabledStatus + ", mOnlineStatus = " + mOnlineStatus;
    }

}
