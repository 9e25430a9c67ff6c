/*
 * Declares internal work that the IM module runs against sessions. It covers lifecycle actions
 * such as start, accept, rejoin and pausing all sessions, and initial tasks tied to the configured
 * and service-on events. It also covers message dispatch to the engine and session lookups.
 * Lookups return nothing directly and answer through IGetSessionCallback or
 * IGetActiveSessionCallback.
 */
package com.sec.ims.common.internal.modules.im.interfaces;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface IImInternalTasksHandler {
    void acceptConcurrentSession(IActiveSession session);

    void acceptSession(IActiveSession session);

    void executeInitialTasksOnConfigured();

    void executeInitialTasksOnServiceOn();

    void getSessionFromSessionManager(String contributionId, IGetActiveSessionCallback callback);

    /**
     * Looks a session up by its participant set and subject. The result is delivered only through
     * getSessionCallback.
     */
    void getSessionFromSessionManagerOrCreate(Set<URI> participants, String subject,
                                                     IGetSessionCallback getSessionCallback);

    void getSessionFromSessionManagerOrDatabase(String sessionId, IGetSessionCallback getSessionCallback);

    void getSessionFromSessionManagerTask2(IImEngineSession sessionContribution,
                                                  IGetActiveSessionCallback callback);

    void inviteDbParticipantsToSession(IActiveSession activeSession, Map<URI, URI> initialParticipants);

    void pauseAllSessions();

    void rejoinSession(ISession sessionToRejoin);

    /**
     * Requires an IActiveSession, while sendNextMessage accepts any ISession.
     */
    void sendMessageToEngine(IMessage message, IActiveSession activeSession,
                                    INotificationCallback sendMessageCallback);

    void sendNextMessage(ISession session);

    void startSession(IActiveSession session);
}
