/*
 * Runnable that, on each run, first calls the callback supplied through the assisted factory and
 * then posts a new RcsCoreConfChangedEvent on the injected event bus, so callback listeners always
 * hear of the change before bus subscribers do.
 */
package com.sec.ims.common.internal.modules.rcscore.business.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.rcscore.business.events.RcsCoreConfChangedEvent;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class BroadcastRcsCoreConfChangedTask implements Runnable {
    private final IEventBus mEventBus;
    private final IBroadcastCallback mCallback;

    /**
     * Implemented by whoever creates the task; onBroadcast runs on whichever thread calls run.
     */
    public interface IBroadcastCallback {
        public void onBroadcast();
    }

    @Inject
    public BroadcastRcsCoreConfChangedTask(IEventBus eventBus,
            @Assisted IBroadcastCallback callback) throws NullPointerException {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mCallback = Preconditions.checkNotNull(callback);
    }

    public void run() {
        // notify the callback
        mCallback.onBroadcast();

        // broadcast over eventBus
        mEventBus.post(new RcsCoreConfChangedEvent());
    }
}
