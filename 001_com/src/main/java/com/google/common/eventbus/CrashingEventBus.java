/*
 * Event bus that rethrows a subscriber's exception, unwrapped from the reflection wrapper, as an
 * unchecked RuntimeException naming the event, so a failing handler escapes dispatch instead of
 * being contained. (Guava 15 let it override dispatch; later Guava reports the subscriber's
 * exception through handleSubscriberException, which it overrides instead.)
 */
package com.google.common.eventbus;

import com.google.common.base.Throwables;
import com.sec.ims.common.internal.framework.decorators.ThrowableUtil;

/**
 * Class for crashing when event dispatching failed.
 *
 */
public class CrashingEventBus extends EventBus {

    @Override
    void handleSubscriberException(Throwable e, SubscriberExceptionContext context) {
        Throwables.propagate(ThrowableUtil.limitStackTrace(new RuntimeException(
                "exception thrown when dispatching event " + context.getEvent(), e), 0));
    }

}
