/*
 * Tests EventBusImpl with a listener whose Guava @Subscribe method records the last string it was
 * given and throws on "bad". One test checks that posts stop reaching the listener after
 * unregister. The other checks that a subscriber's exception comes back out of post as a
 * RuntimeException with a fixed message and the original exception as its cause.
 */
package com.sec.ims.common.internal.framework.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.common.eventbus.Subscribe;

import org.junit.Test;

public class EventBusImplTest {
    static class Listener {
        String received;

        @Subscribe
        public void on(String event) {
            // received is set before the throw, so even a failing event is recorded.
            received = event;
            if (event.equals("bad")) {
                throw new IllegalStateException("cannot handle " + event);
            }
        }
    }

    @Test
    public void postReachesRegisteredSubscribersOnly() {
        EventBusImpl bus = new EventBusImpl();
        Listener listener = new Listener();
        bus.register(listener);
        bus.post("hello");
        assertEquals("hello", listener.received);
        bus.unregister(listener);
        bus.post("again");
        assertEquals("hello", listener.received);
    }

    @Test
    public void aSubscribersExceptionReachesThePoster() {
        EventBusImpl bus = new EventBusImpl();
        bus.register(new Listener());
        try {
            bus.post("bad");
            fail();
        } catch (RuntimeException e) {
            assertEquals("exception thrown when dispatching event bad", e.getMessage());
            assertSame(IllegalStateException.class, e.getCause().getClass());
        }
    }
}
