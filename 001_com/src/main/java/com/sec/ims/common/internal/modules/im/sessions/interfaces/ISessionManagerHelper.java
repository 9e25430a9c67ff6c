/*
 * Lower-level operations behind the session manager. It finds and removes containers by chat id,
 * and maps engine sessions to chat ids and forgets that mapping. It also creates outgoing engine
 * sessions for recipients, a session type and a chat id.
 */
package com.sec.ims.common.internal.modules.im.sessions.interfaces;

import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IOutgoingImEngineSession;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;

import java.net.URI;
import java.util.List;
import java.util.Set;

public interface ISessionManagerHelper {
    ISessionContainer getSessionContainer(String chatId);

    String getChatId(IImEngineSession engineSession);

    List<ISessionContainer> getAllSessionContainers();

    IOutgoingImEngineSession createEngineSession(Set<URI> recipients, ISessionData.Type type, String chatId);

    /**
     * Binds an ISession to an engine session and returns the resulting active session.
     */
    IActiveSession addSession(ISession session, IImEngineSession engineSession);

    void removeSessionContainer(String chatId);

    void removeChatId(IImEngineSession engineSession);
}
