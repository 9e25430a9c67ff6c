/*
 * Receives the outcome of GetOwnInfoTask. The result method is called from its final
 * business-thread step and the error method from its error hook, both with the queried URI.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.presence.OwnPresenceInfo;

import java.net.URI;

public interface IGetOwnInfoTaskCallback {

    /**
     * This method will be called Just after done to get own information.
     *
     * @param uri
     * @param ownPresenceInfo
     */
    void onGetOwnInfoTaskResult(URI uri, OwnPresenceInfo ownPresenceInfo);

    /**
     * This method will be called if it is fail to get own information.
     *
     * @param uri
     * @param error
     */
    void onGetOwnInfoTaskError(URI uri, Exception error);

}
