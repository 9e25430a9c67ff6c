/*
 * Attaches or detaches a fixed, injected list of event sources to an event sender as one group,
 * and requires the two calls to alternate strictly.
 */
package com.sec.ims.android.platform;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.event.IEventSender;

import java.util.List;

@Singleton
public class EventSourcesController {
    private List<IEventSource> mEventSources;

    private boolean mAttached = false;

    @Inject
    public EventSourcesController(List<IEventSource> eventSources) {
        Preconditions.checkArgument(eventSources != null);
        mEventSources = eventSources;

    }

    public void attach(IEventSender eventBus) {
        // A second attach without a detach throws IllegalStateException before touching any
        // source; the flag is set only after every source has attached, so a throwing source
        // leaves it false.
        Preconditions.checkState(!mAttached, "can be called only if event sources are detached");
        for (IEventSource e : mEventSources) {
            e.attach(eventBus);
        }
        mAttached = true;
    }

    public void detach() {
        Preconditions.checkState(mAttached, "can be called only if event sources are attached");
        for (IEventSource e : mEventSources) {
            e.detach();
        }
        mAttached = false;
    }
}
