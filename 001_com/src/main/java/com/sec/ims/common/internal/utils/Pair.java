/*
 * Two values kept together, equal to another pair with equal values (used as a map and cache key).
 */
package com.sec.ims.common.internal.utils;

import com.google.common.base.Objects;

public class Pair<A, B> {
    private final A mFirst;
    private final B mSecond;

    public Pair(A first, B second) {
        mFirst = first;
        mSecond = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<A, B>(first, second);
    }

    public A getFirst() {
        return mFirst;
    }

    public B getSecond() {
        return mSecond;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) gives false; because of erasure, a Pair
        // with any type arguments can match.
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        // Objects.equal counts two nulls as equal, so (null, "a") equals another (null, "a").
        return Objects.equal(mFirst, other.mFirst) && Objects.equal(mSecond, other.mSecond);
    }

    @Override
    public int hashCode() {
        // Hashes both fields together, which keeps it consistent with equals so equal pairs can
        // serve as the same map key.
        return Objects.hashCode(mFirst, mSecond);
    }

    @Override
    public String toString() {
        return "(" + mFirst + ", " + mSecond + ")";
    }
}
