/*
 * Extends IEventSender with listener management: objects passed to register receive events later
 * given to post until unregister removes them, and unregister also accepts objects that were never
 * registered.
 */
package com.sec.ims.common.internal.utils.event;

import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * The whole interface is annotated as invokable in the ThreadType.BUSINESS thread, while register
 * leaves open which thread runs listener callbacks.
 */
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IEventBus extends IEventSender {

    /**
     * Registers the passed object to be notified by events that occur in this event
     * bus. Implementations of this method do not specify thread on which invocation
     * to {@code object} callback will be performed.
     *
     * @param object the event listener to be registered.
     * @throws NullPointerException if {@code object} is {@code null}.
     */
    public void register(Object object) throws NullPointerException;

    /**
     * Unregisters the passed object to no longer be notified by events that occur
     * in this event bus.
     * <p>
     * The {@code unregister(X)} call must always succeed, even for X that doesn't
     * belong to the set of known event listeners.
     *
     * @param object the event listener to be unregistered.
     * @throws NullPointerException if {@code object} is {@code null}.
     */
    public void unregister(Object object) throws NullPointerException;
}
