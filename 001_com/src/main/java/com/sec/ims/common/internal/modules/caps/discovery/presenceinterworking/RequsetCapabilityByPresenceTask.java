/*
 * Queued capability task: when run, it registers its request information with the notifications
 * processor, then queries the presence service for a single URI with the supplied callback.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import com.sec.ims.common.external.business.IPresence;
import com.sec.ims.common.external.business.presence.IServiceIdCallback;

import java.net.URI;
import java.util.Set;

public class RequsetCapabilityByPresenceTask extends PresenceInterworkingTask {
    private IPresence mPresence;
    private URI muri;
    private IServiceIdCallback mcallback;
    private IRequestInformation minfo;
    private PresenceNotificationsProcessor mPresenceNotificationsProcessor;

    public RequsetCapabilityByPresenceTask(Set<URI> uris,
            IPresence presence, IRequestInformation info,
            PresenceNotificationsProcessor processor,IServiceIdCallback callback){
        muri = null;
        mPresence = presence;
        minfo = info;
        mPresenceNotificationsProcessor = processor;
        mcallback = callback;
    }

    public RequsetCapabilityByPresenceTask(URI uri,
            IPresence presence, IRequestInformation info,
            PresenceNotificationsProcessor processor,IServiceIdCallback callback){
        muri = uri;
        mPresence = presence;
        minfo = info;
        mPresenceNotificationsProcessor = processor;
        mcallback = callback;
    }

    /**
     * Registering here, before postExecute sends the query, lets the processor match the eventual
     * answer to this request's key.
     */
    @Override
    public void preExecute() {
        if(mPresenceNotificationsProcessor != null && minfo != null){
                mPresenceNotificationsProcessor.addRequest(minfo);
        }
    }

    /**
     * The query goes out only when a presence service and a URI are both present.
     */
    @Override
    public void postExecute() {
        if(mPresence != null && muri != null){
            mPresence.getInformation(muri, mcallback);
        }
    }
}
