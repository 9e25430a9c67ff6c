/*
 * Tells whether an incoming session is a regular chat or carries deferred messages.
 */
package com.sec.ims.common.external.engine.im;

public enum ImIncomingSessionType {
    /**
     * NORMAL means this is a regular IM session
     */
    NORMAL,

    /**
     * DEFERRED_MESSAGE means this session is used for
     * delivery of deferred messages.
     */
    DEFERRED_MESSAGE
}
