/*
 * Posts events to the event bus from the business thread instead of the caller's thread. postEvent
 * wraps the post in a Runnable and hands it to the business executor, so subscribers run wherever
 * and whenever that executor runs submitted tasks.
 */
package com.sec.ims.android.sisostackadapter.util.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class EventNotifier implements IEventNotifier {
    private final IBusinessExecutor mBusinessExecutor;
    private final IEventBus mEventBus;

    @Inject
    public EventNotifier(final IBusinessExecutor businessExecutor, final IEventBus eventBus) {
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be NULL");
        Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL");

        mBusinessExecutor = businessExecutor;
        mEventBus = eventBus;
    }

    @Override
    public void postEvent(final Object event) throws IllegalArgumentException {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // The event is captured by the anonymous Runnable, so the same object reaches the
                // bus when the task runs.
                mEventBus.post(event);
            }
        });
    }
}
