/*
 * Collection of active sessions that can be found by their Long id or by the session object, and
 * added or removed. It also answers group-chat and emptiness questions and exposes an SF session.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;

import java.util.List;

public interface ISessionContainer {
    IActiveSession get(Long id) throws NullPointerException;

    void add(IActiveSession session) throws IllegalArgumentException, NullPointerException;

    List<IActiveSession> getAll();

    void remove(Long id) throws NullPointerException;

    void remove(IActiveSession session) throws NullPointerException;

    /**
     * The no-argument get returns one session without an id, and which one is up to the
     * implementation.
     */
    IActiveSession get();

    boolean has(IActiveSession session) throws NullPointerException;

    boolean has(Long id) throws NullPointerException;

    boolean isGroupChat();

    boolean isEmpty();

    IActiveSession getSF();

}
