/*
 * The framework's event bus (IEventBus), on Guava's EventBus as CrashingEventBus: an exception thrown by
 * a subscriber is not swallowed but rethrown to the poster.
 */
package com.sec.ims.common.internal.framework.eventbus;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.CrashingEventBus;
import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.sec.ims.common.internal.utils.event.IEventBus;

public class EventBusImpl implements IEventBus {

    private final EventBus mEventBus = new CrashingEventBus();

    @Inject
    public EventBusImpl() {
    }

    @Override
    public void post(Object event) throws NullPointerException {
        mEventBus.post(Preconditions.checkNotNull(event));
    }

    @Override
    public void register(Object object) throws NullPointerException {
        mEventBus.register(Preconditions.checkNotNull(object));
    }

    @Override
    public void unregister(Object object) throws NullPointerException {
        mEventBus.unregister(Preconditions.checkNotNull(object));
    }
}
