/*
 * Wraps one incoming invite, a URI plus a display name, into an IncomingInviteEvent. A
 * business-thread step posts that event on the event bus. The constructor rejects a null bus, URI
 * or name with a NullPointerException, so the map always holds exactly one entry.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.modules.presence.business.events.IncomingInviteEvent;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.HashMap;

public class HandleIncomingInviteTask implements ICrossThreadTask {

    private HashMap<URI, String> mInviteInfo = new HashMap<URI, String>();
    private IEventBus mEventBus = null;


    public HandleIncomingInviteTask(IEventBus eventBus, URI uri, String displayName) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        // checkNotNull returns its argument, so the checks and the put fit in one expression. A
        // null throws before anything is stored.
        mInviteInfo.put(Preconditions.checkNotNull(uri), Preconditions.checkNotNull(displayName));
    }

    @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
    public void postExecute() {
        IncomingInviteEvent event = new IncomingInviteEvent(mInviteInfo);
        mEventBus.post(event);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
    }

}
