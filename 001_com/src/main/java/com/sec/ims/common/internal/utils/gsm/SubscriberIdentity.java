/*
 * Identifies a subscriber by operator plus user URI, both required and never null once
 * constructed. Equality, hashing and ordering combine the two in that order, following the same
 * pattern as Mno.
 */
package com.sec.ims.common.internal.utils.gsm;

import com.google.common.base.Preconditions;

import java.net.URI;

public final class SubscriberIdentity implements Comparable<SubscriberIdentity> {
    private final Mno mOperator;
    private final URI mUserUri;

    public SubscriberIdentity(Mno operator, URI userUri) throws NullPointerException {
        mOperator = Preconditions.checkNotNull(operator);
        mUserUri = Preconditions.checkNotNull(userUri);
    }
    
    public Mno getMno() {
        return mOperator;
    }
    
    public URI getUserUri() {
        return mUserUri;
    }

    @Override
    public int hashCode() {
        int result = 31 + mOperator.hashCode();
        // Uses the same 31-based combination as Mno, which keeps it consistent with equals over
        // both fields.
        result = 31 * result + mUserUri.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SubscriberIdentity other = (SubscriberIdentity) obj;
        return mOperator.equals(other.mOperator) && mUserUri.equals(other.mUserUri);
    }

    @Override
    public int compareTo(SubscriberIdentity another) {
        int result = mOperator.compareTo(another.mOperator);
        // URI compareTo is reached only when the operators compare equal.
        return (result == 0) ? mUserUri.compareTo(another.mUserUri) : result;
    }

    @Override
    public String toString() {
        // For an FT_FRANCE operator this produces operator-208/01-subscriber- followed by the
        // URI's string form.
        return String.format("operator-%s-subscriber-%s", mOperator, mUserUri);
    }
}
