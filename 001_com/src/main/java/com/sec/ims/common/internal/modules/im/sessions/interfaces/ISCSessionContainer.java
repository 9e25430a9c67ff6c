/*
 * Extends the session container with a single-session slot and a separate SF slot, each of which
 * can be checked, set and removed on its own.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;

public interface ISCSessionContainer extends ISessionContainer {
    boolean hasSession();

    /**
     * Declares IllegalArgumentException and NullPointerException for a rejected or null session.
     */
    void setSession(IActiveSession session) throws IllegalArgumentException, NullPointerException;

    IActiveSession getSession();

    void removeSession();

    boolean hasSF();

    void setSF(IActiveSession session) throws IllegalArgumentException, NullPointerException;

    void removeSF();

    @Override
    boolean isEmpty();
}
