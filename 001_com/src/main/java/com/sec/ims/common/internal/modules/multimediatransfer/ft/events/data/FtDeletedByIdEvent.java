/*
 * Event carrying one transfer id; getId unboxes the stored Long, so a null id throws.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data;

public class FtDeletedByIdEvent {

    final Long mId;

    public FtDeletedByIdEvent(Long id) {
        mId = id;
    }

    public long getId() {
        return mId;
    }
}
