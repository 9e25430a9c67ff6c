/*
 * Guice assisted-inject factory that builds the two result-manager tasks: the caller supplies the
 * per-call data and Guice injects everything else.
 */
package com.sec.ims.common.internal.modules.caps.discovery.resultmanager.tasks;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface IResultManagerTasksFactory {
    StoreCapsTask createStoreCapsTask(Set<URI> uris, Map<URI, Set<CapabilityIndicator>> capMap,
                                      @Assisted("rcsonlinemap") Map<URI, Boolean> isRcsOnlineMap,
                                      @Assisted("rcsenabledmap") Map<URI, Boolean> isRcsEnabledMap,
                                      IStoreCapsTaskCallback callback) throws NullPointerException;

    PostAllCapabilitiesUpdateEventsTask createPostAllCapabilitiesUpdateEventsTask();
}
