/*
 * Checked exception for an operation that the session's current state does not allow.
 */
package com.sec.ims.common.internal.modules.im.sessions.exceptions;

import com.sec.ims.common.internal.modules.im.interfaces.ISession;

public class IllegalSessionStateException extends Exception {
    private static final long serialVersionUID = -8525714067466918562L;

    /**
     * Builds the message from session.getStatus().name(), so a null session or status throws
     * NullPointerException instead.
     */
    public IllegalSessionStateException(ISession session) {
        super("Session state is: " + session.getStatus().name());
    }

    public IllegalSessionStateException() {
        super();
    }
}
