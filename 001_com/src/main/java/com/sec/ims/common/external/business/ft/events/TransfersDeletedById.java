/*
 * Bulk deletion event that carries only transfer ids, not handles, so it does not extend FtEvent.
 */
package com.sec.ims.common.external.business.ft.events;

import com.google.common.base.Preconditions;

import java.util.Collection;

/**
 * A notification that file transfers with given identifiers has been deleted on user's request
 */
public class TransfersDeletedById {

    private final Collection<Long> mIds;

    public TransfersDeletedById(final Collection<Long> deletedIds) {
        // Guava's checkNotNull throws NullPointerException on null and otherwise returns the same
        // collection, which is stored without copying.
        mIds = Preconditions.checkNotNull(deletedIds);
    }

    public Collection<Long> getHandles() {
        // Returns the stored collection itself, so later changes by the constructor's caller show
        // through here.
        return mIds;
    }
}
