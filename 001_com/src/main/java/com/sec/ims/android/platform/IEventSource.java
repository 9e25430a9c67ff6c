/*
 * Contract for components that post events through an IEventSender handed to attach and released
 * by detach.
 */
package com.sec.ims.android.platform;

import com.sec.ims.common.internal.utils.event.IEventSender;

public interface IEventSource {

    /**
     * registers the event bus with this class
     * @param eventSender
     */
    public void attach(IEventSender eventSender);

    /**
     * detach the eventSender cached previously
     */
    public void detach();
}
