/*
 * Event bus whose dispatch rethrows a subscriber's exception, unwrapped from the reflection
 * wrapper, as an unchecked RuntimeException naming the event, so a failing handler escapes
 * dispatch instead of being contained.
 */
package com.google.common.eventbus;

import com.google.common.base.Throwables;
import com.sec.ims.common.internal.framework.decorators.ThrowableUtil;

import java.lang.reflect.InvocationTargetException;

/**
 * Class for crashing when event dispatching failed.
 *
 */
public class CrashingEventBus extends EventBus {

    @Override
    protected void dispatch(Object event, EventHandler wrapper) {
        try {
            wrapper.handleEvent(event);
        } catch (InvocationTargetException e) {
            Throwables.propagate(ThrowableUtil.limitStackTrace(new RuntimeException(
                    "exception thrown when dispatching event " + event,
                    e.getCause()), 0));
        }
    }

}
