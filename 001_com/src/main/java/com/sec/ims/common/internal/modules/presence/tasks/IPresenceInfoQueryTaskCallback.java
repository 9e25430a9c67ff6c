/*
 * Receives the outcome of PresenceInfoQueryTask. The result method is called from its last
 * business-thread step and the error method from its error hook, each time with the queried URI.
 */
package com.sec.ims.common.internal.modules.presence.tasks;

import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;

import java.net.URI;

public interface IPresenceInfoQueryTaskCallback {

    /**
     * This method will be called Just after done to get presence information.
     *
     * @param uri
     * @param dataPresenceInfo
     */
    void onPresenceInfoQueryTaskResult(URI uri, DataPresenceInfo dataPresenceInfo);

    /**
     * This method will be called if it is fail to get presence information.
     *
     * @param uri
     * @param error
     */
    void onPresenceInfoQueryTaskError(URI uri, Exception error);

}
