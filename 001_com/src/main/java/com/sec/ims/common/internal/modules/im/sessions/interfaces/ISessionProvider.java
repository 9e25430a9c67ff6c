/*
 * Session lookups whose results arrive through callbacks, not return values. Each overload
 * searches by engine session or by chat id. Separate variants fall back to creating a session from
 * participants and a chat type, or to loading from the database.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.external.engine.im.IImEngineSession;

import java.net.URI;
import java.util.Set;

public interface ISessionProvider {
    void getFromSessionManager
        (IImEngineSession key, IGetActiveSessionCallback callback)
            throws NullPointerException;

    void getFromSessionManager(String chatId, IGetActiveSessionCallback callback)
            throws NullPointerException;

    /**
     * Same chat-id lookup, but it reports through the richer providing callback, which can tell
     * single, SF and multiple group outcomes apart.
     */
    void getFromSessionManager(String chatId, ISessionProvidingCallback callback)
            throws NullPointerException;

    /**
     * The chat type is a String here, not ISessionData.Type.
     */
    void getFromSessionManagerOrCreate(Set<URI> participants, String chatType,
                                       IGetSessionCallback callback)
            throws NullPointerException, IllegalArgumentException;

    void getFromSessionManagerOrDatabase(String chatId, IGetSessionCallback callback)
            throws NullPointerException;
}
