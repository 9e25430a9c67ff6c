/*
 * Posts a ServiceIdEvent built from a URI and a set of service id strings onto the event bus, in
 * one step marked for the business thread. Unlike HandleIncomingInviteTask, none of the arguments
 * is checked for null. The set reference is handed on as given.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.presence.business.events.ServiceIdEvent;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Set;

/**
 * Task for handling service id event
 */
public class HandleServiceIdEventTask implements ICrossThreadTask {

    IEventBus mEventBus;
    URI mUri;
    Set<String> mServiceId;

    public HandleServiceIdEventTask(IEventBus eventBus, URI uri, Set<String> serviceId) {
        mEventBus = eventBus;
        mUri = uri;
        mServiceId = serviceId;
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        ServiceIdEvent event = new ServiceIdEvent(mUri, mServiceId);
        mEventBus.post(event);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }
}
