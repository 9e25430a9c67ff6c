/*
 * Root of the timestamped events here; each instance records its creation time in milliseconds.
 */
package com.sec.ims.common.internal.modules.im.business.events;

import com.sec.ims.common.external.business.im.events.IImEvent;

public abstract class ImEvent implements IImEvent {

    private final long mCreationTimestamp;

    public ImEvent() {

        super();
        // Wall-clock time taken once at construction and never updated afterwards.
        mCreationTimestamp = System.currentTimeMillis();
    }

    @Override
    public long getTimestamp() {

        return (mCreationTimestamp);
    }
}
