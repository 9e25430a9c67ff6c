/*
 * Singleton registry of known feature tags and service tuples, kept as two independent hash sets.
 * Registering adds to a set, isRegistered tests membership, and clearAll empties both sets.
 */
package com.sec.ims.common.internal.modules.caps.extension;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.caps.utils.FeatureTag;
import com.sec.ims.common.internal.modules.caps.utils.ServiceTuple;

import java.util.Set;

@Singleton
public class ExtensionRegistry {

    private Set<FeatureTag> mFeatureTagsSet = Sets.newHashSet();
    private Set<ServiceTuple> mServiceTuplesSet = Sets.newHashSet();

    /**
     * Membership relies on FeatureTag's equals and hashCode, so an equal tag registered earlier
     * matches; null throws NullPointerException naming the argument.
     */
    public boolean isRegistered(FeatureTag featureTag)
            throws NullPointerException {
        return mFeatureTagsSet.contains(Preconditions.checkNotNull(featureTag, "featureTag"));
    }

    public boolean isRegistered(ServiceTuple serviceTuple)
            throws NullPointerException {
        return mServiceTuplesSet.contains(Preconditions.checkNotNull(serviceTuple, "serviceTuple"));
    }

    public void register(FeatureTag featureTag)
            throws NullPointerException {
        // Registering an equal tag twice leaves the set unchanged.
        mFeatureTagsSet.add(Preconditions.checkNotNull(featureTag, "featureTag"));
    }

    public void register(ServiceTuple serviceTuple)
            throws NullPointerException {
        mServiceTuplesSet.add(Preconditions.checkNotNull(serviceTuple, "serviceTuple"));
    }

    public void clearAll() {
        // Both sets are emptied, so every later isRegistered returns false until items are
        // registered again.
        mFeatureTagsSet.clear();
        mServiceTuplesSet.clear();
    }
}
