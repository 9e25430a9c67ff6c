/*
 * Queued poll task: when run, it first registers its request information with the notifications
 * processor, then asks the presence service about one URI, passing the callback that receives the
 * answer.
 */
package com.sec.ims.common.internal.modules.caps.discovery.presenceinterworking;

import com.sec.ims.common.external.business.IPresence;
import com.sec.ims.common.external.business.presence.IServiceIdCallback;

import java.net.URI;
import java.util.Set;

public class RequestPollingByPresenceTask extends PresenceInterworkingTask {

    private IPresence mPresence;
    private URI muri;
    private IServiceIdCallback mcallback;
    private IRequestInformation minfo;
    private PresenceNotificationsProcessor mPresenceNotificationsProcessor;

    public RequestPollingByPresenceTask(Set<URI> uris,
            IPresence presence, IRequestInformation info,
            PresenceNotificationsProcessor processor,IServiceIdCallback callback){
        muri = null;
        mPresence = presence;
        minfo = info;
        mPresenceNotificationsProcessor = processor;
        mcallback = callback;
    }

    public RequestPollingByPresenceTask(URI uri,
            IPresence presence, IRequestInformation info,
            PresenceNotificationsProcessor processor,IServiceIdCallback callback){
        muri = uri;
        mPresence = presence;
        minfo = info;
        mPresenceNotificationsProcessor = processor;
        mcallback = callback;
    }

    /**
     * The queue calls preExecute before postExecute, so the request is registered before the query
     * goes out. An answer arriving through setResult then finds its key.
     */
    @Override
    public void preExecute() {
        if(mPresenceNotificationsProcessor != null && minfo != null){
            mPresenceNotificationsProcessor.addRequest(minfo);
        }
    }

    /**
     * Sends nothing unless both the presence service and a single URI are held.
     */
    @Override
    public void postExecute() {
        if(mPresence != null && muri != null){
            mPresence.getInformation(muri, mcallback);
        }
    }
}
