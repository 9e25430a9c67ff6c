/*
 * Declares the factory for internal tasks the IM module schedules for itself: session lookup or
 * creation, starting and accepting sessions, pausing and resuming all sessions, and flushing
 * pending messages and notifications. As in the sibling factories, each concrete return type is
 * built by Guice assisted injection from these arguments plus injected dependencies. Lookup tasks
 * report their result through an IGetSessionCallback or IGetActiveSessionCallback instead of a
 * return value.
 */
package com.sec.ims.common.internal.modules.im.interfaces.factories;

import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetActiveSessionCallback;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGetSessionCallback;
import com.sec.ims.common.internal.modules.im.tasks.business.SendingNextMessageTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.ConcurrentSessionAcceptingTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.DataConvertingTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.GetSessionFromManagerOrCreateTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.GetSessionFromManagerOrPersisterTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.GetSessionFromManagerTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.GetSessionFromManagerTask2;
import com.sec.ims.common.internal.modules.im.tasks.internal.InviteParticipantsFromPersisterTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.PauseAllSessionsTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.RejoinGroupChatSessionTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.ResumeAllSessionsTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.SendAllPendingDeliveryNotificationsTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.SendAllPendingDisplayNotificationsTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.SendAllPendingMessagesTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.SendingMessageToEngineTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.SessionAcceptingTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.SessionStartingTask;
import com.sec.ims.common.internal.modules.im.tasks.internal.SettingSessionsStateClosedTask;

import java.net.URI;
import java.util.Map;
import java.util.Set;

public interface IImInternalTasksFactory {

    ConcurrentSessionAcceptingTask createConcurrentSessionAcceptingTask(
            IActiveSession activeSession);

    /**
     * The no-argument methods get every dependency from injection. They exist so callers obtain a
     * new task instance per call instead of sharing one.
     */
    DataConvertingTask createDataConvertingTask();

    GetSessionFromManagerOrCreateTask createGetSessionFromSessionManagerOrCreateTask(
            Set<URI> participants,
            String contributionId,
            IGetSessionCallback callback);

    /**
     * The method name says Database while the returned class is
     * GetSessionFromManagerOrPersisterTask. The class that Guice builds is always the declared
     * return type.
     */
    GetSessionFromManagerOrPersisterTask createGetSessionFromSessionManagerOrDatabaseTask(
            String sessionId,
            IGetSessionCallback callback);

    /**
     * This lookup and the next both answer through IGetActiveSessionCallback. This one is keyed by
     * a String id and the next by an IImEngineSession; final on these parameters has no effect on
     * callers.
     */
    GetSessionFromManagerTask createGetSessionFromSessionManagerTask(
            final String id,
            final IGetActiveSessionCallback callback);

    GetSessionFromManagerTask2 createGetSessionFromSessionManagerTask2(
            IImEngineSession imEngineSession, IGetActiveSessionCallback callback);

    /**
     * Takes the participants as a Map from URI to URI, the same shape as createAddUsersToChatTask
     * in the business factory.
     */
    InviteParticipantsFromPersisterTask createInviteParticipantsFromDbTask(IActiveSession activeSession, Map<URI, URI> participants);

    PauseAllSessionsTask createPauseAllSessionsTask();

    RejoinGroupChatSessionTask createRejoinGroupChatSessionTask(ISession session);

    ResumeAllSessionsTask createResumeAllSessionsTask();

    SendAllPendingDeliveryNotificationsTask createSendAllPendingDeliveryNotificationsTask();

    SendAllPendingDisplayNotificationsTask createSendAllPendingDisplayNotificationsTask();

    SendAllPendingMessagesTask createSendAllPendingMessagesTask();

    SendingMessageToEngineTask createSendingMessageToEngineTask(
            IMessage message,
            IActiveSession activeSession,
            INotificationCallback callback);

    /**
     * Returns SendingNextMessageTask from the business task package, built from a plain ISession
     * rather than an IActiveSession.
     */
    SendingNextMessageTask createSendingNextMessageTask(ISession session);

    SessionAcceptingTask createSessionAcceptingTask(IActiveSession activeSession);

    SessionStartingTask createSessionStartingTask(IActiveSession activeSession);

    SettingSessionsStateClosedTask createSettingSessionsStateClosedTask();
}
