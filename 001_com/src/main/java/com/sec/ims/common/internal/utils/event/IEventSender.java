/*
 * Single-method contract for publishing an event object to registered receivers; null events are
 * rejected.
 */
package com.sec.ims.common.internal.utils.event;

public interface IEventSender {

    /**
     * Posts the event to the rest of the registrees.
     *
     * @param event the event object.
     * @throws NullPointerException if {@code event} is {@code null}.
     */
    public void post(Object event) throws NullPointerException;
}
