/*
 * Forwards events to an IEventBus from inside a Runnable given to the IBusinessExecutor, so the
 * bus is called on the business thread rather than on the caller's. The constructor checks only
 * the bus.
 */
package com.sec.ims.common.internal.framework.eventbus;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.event.IEventSender;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * Class responsible for event sending from the framework to the platform.
 * It is assumed that the operations under current class are thread-safe
 * The IEventSender guarantees to execute event dispatching callbacks on the business-thread
 *
 */
public class PlatformEventSender implements IEventSender {

    @Inject
    public PlatformEventSender(IBusinessExecutor businessExecutor, IEventBus eventBus) {
        // Only the bus is checked, and a null one fails here with IllegalArgumentException. A null
        // businessExecutor is accepted and surfaces as a NullPointerException on the first post.
        Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL");

        mEventBus = eventBus;
        mBusinessExecutor = businessExecutor;
    }

    @Override
    public void post(final Object event) throws NullPointerException {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // The final event parameter is captured and read when the task runs, so the bus
                // receives the same reference that was passed to post.
                mEventBus.post(event);
            }
        });
    }

    private IEventBus mEventBus;
    private IBusinessExecutor mBusinessExecutor;
}
