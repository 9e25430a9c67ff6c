/*
 * Immutable value recording a transition from an old status tuple to an updated one, equal to
 * another change only when both tuples match in the same roles.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

public class ServiceTupleChange {
    private final ServiceStatusTuple mOld;
    private final ServiceStatusTuple mUpdated;

    @Inject
    public ServiceTupleChange(@Assisted("old") ServiceStatusTuple old, @Assisted("updated") ServiceStatusTuple updated) {
        mOld = Preconditions.checkNotNull(old);
        mUpdated = Preconditions.checkNotNull(updated);
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;

        if(obj != null) {
            if(obj instanceof ServiceTupleChange) {
                ServiceTupleChange castedObj = (ServiceTupleChange) obj;
                // Relies on ServiceStatusTuple.equals, so two separately built tuples with the
                // same statuses count as equal.
                if(castedObj.mOld.equals(mOld) && castedObj.mUpdated.equals(mUpdated)) {
                    equals = true;
                }
            }
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Weighting the updated tuple by 128 makes a change and its reverse usually hash
        // differently, while equal changes still get equal hashes.
        return mOld.hashCode() + mUpdated.hashCode() * 128;
    }

    public ServiceStatusTuple getOld() {
        return mOld;
    }
    public ServiceStatusTuple getUpdated() {
        return mUpdated;
    }
}
