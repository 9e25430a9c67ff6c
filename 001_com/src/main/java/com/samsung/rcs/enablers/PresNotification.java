/*
 * Callbacks for presence: results of watch, listener, publish and icon-fetch requests, and
 * indications that carry arrays of presence or watcher URIs.
 */
package com.samsung.rcs.enablers;

/**
 * Defines interface for call back methods for Presence specific events
 */
public interface PresNotification {

    /*
     * Response Callbacks
     */

    public void presResponseWatchUser(int appId, int sessionId, boolean bSuccess, String reason);

    public void presResponseWatchListener(int appId, int sessionId, boolean bSuccess);

	/*
     * Indication Callbacks
	 */

    public void presIndicationPresenceInfo(int appId, int sessionId, XanImsUri[] watchUriArray);

    public void presIndicationWatcherInfo(int appId, int sessionId, XanImsUri[] watchUriArray);

    public void presResponsePublish(int appId, int sessionId, boolean bSuccess);

    /**
     * Unlike the other callbacks it has no app or session id, so the result can only be matched by
     * file name.
     */
    public void presResponseFetchPresIcon(String filename, boolean bSuccess,
            byte [] fetchedContact);
}
