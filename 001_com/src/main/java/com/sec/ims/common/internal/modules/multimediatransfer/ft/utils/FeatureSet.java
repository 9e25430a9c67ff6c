/*
 * Records which feature classes are enabled as a set of Class objects and answers membership
 * queries against it. Builder collects classes through chained set() calls, and build() wraps them
 * in a FeatureSet. isApplied checks for the exact Class object given, so a subclass or
 * implementation of a registered type does not count.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.IFeature;

import java.util.Set;

@Singleton
public class FeatureSet implements IFeature {

    private final Set<Class<?>> mSet;

    public FeatureSet(Set<Class<?>> set) {
        Preconditions.checkNotNull(set);
        mSet = set;
    }

    @Override
    public boolean isApplied(Class<?> featureType) {

        // A null query fails fast with NullPointerException instead of returning false.
        Preconditions.checkNotNull(featureType);
        return mSet.contains(featureType);
    }

    @Override
    public String toString() {
        return mSet.toString();
    }

    public static class Builder implements IBuilder {

        private final Set<Class<?>> mSet = Sets.newHashSet();

        @Override
        public IBuilder set(Class<?> featureType) {
            // Null classes are rejected here, so the built set never holds null.
            Preconditions.checkNotNull(featureType);

            mSet.add(featureType);
            return this;
        }

        public static IBuilder getBuilder() {

            return new Builder();
        }

        @Override
        public IFeature build() {
            return new FeatureSet(mSet);
        }
    }

    public interface IBuilder {
        public IBuilder set(Class<?> feature);

        public IFeature build();
    }

}
