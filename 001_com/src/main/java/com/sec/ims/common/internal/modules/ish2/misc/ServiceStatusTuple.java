/*
 * Immutable value pairing a one-way and a bidirectional service status, with equality and hashing
 * based on both parts, so tuples can be compared or used as keys.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.engine.ish.IshServiceStatus;

public class ServiceStatusTuple {
    private final IshServiceStatus mUni;
    private final IshServiceStatus mBi;

    @Inject
    public ServiceStatusTuple(@Assisted("uni") IshServiceStatus uni, @Assisted("bi") IshServiceStatus bi) {
        mUni = Preconditions.checkNotNull(uni);
        mBi = Preconditions.checkNotNull(bi);

        // Each slot accepts only its own direction's statuses; for example, passing
        // BIDIRECTIONAL_READY as uni throws IllegalArgumentException.
        Preconditions.checkArgument(uni == IshServiceStatus.ONE_WAY_READY || uni == IshServiceStatus.ONE_WAY_NOT_READY);
        Preconditions.checkArgument(bi == IshServiceStatus.BIDIRECTIONAL_READY || bi == IshServiceStatus.BIDIRECTIONAL_NOT_READY);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        if(obj != null) {
            if(obj instanceof ServiceStatusTuple) {
                ServiceStatusTuple castedObj = (ServiceStatusTuple) obj;
                // Reference comparison is enough because both fields hold enum constants.
                if(castedObj.mUni == this.mUni && castedObj.mBi == this.mBi) {
                    equals = true;
                }
            }
        }

        return equals;
    }
    @Override
    public int hashCode() {
        // Sum of both hashes; tuples that are equal under equals always give the same sum.
        return mUni.hashCode() + mBi.hashCode();
    }

    public IshServiceStatus getUni() {
        return mUni;
    }
    public IshServiceStatus getBi() {
        return mBi;
    }
}
