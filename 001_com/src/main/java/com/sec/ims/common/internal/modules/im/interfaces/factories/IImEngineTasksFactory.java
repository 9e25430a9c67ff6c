/*
 * Declares the factory for tasks that react to the engine: incoming sessions and messages,
 * notifications, conference info updates, remote closes, and the success or failure responses to
 * accepting, closing, rejecting, starting and sending. Each method returns its own concrete task
 * class, so Guice assisted injection knows what to build from the return type and no @Named key is
 * needed. The arguments are usually the engine session or event that triggered the task, plus the
 * caller's callback and an ImEngineError on the failure paths. The remaining task dependencies are
 * injected.
 */
package com.sec.ims.common.internal.modules.im.interfaces.factories;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.events.ImEngineImdnNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineIncomingSessionEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineSessionEstablished;
import com.sec.ims.common.external.engine.im.events.ImEngineTypingNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.events.ImSessionConferenceInfoUpdateEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.tasks.business.UnblockScMessagesTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.ComposingNotificationTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.ConferenceInfoUpdateTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.IncomingChatInitialTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.IncomingChatParams;
import com.sec.ims.common.internal.modules.im.tasks.engine.IncomingConcurrentGroupChatTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.IncomingGroupChatTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.IncomingSFSingleChatTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.IncomingSingleChatTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.MessageNotificationReceivedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.MessageReceivedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.MultipleConferenceInfoUpdateTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.MultipleSessionsClosedByRemoteTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.SessionClosedByRemoteTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.SessionEstablishedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.AddingUsersToChatFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatAcceptingFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatAcceptingSucceededTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatClosingFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatClosingSucceededTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatRejectingFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatRejectingSucceededTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatStartingFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.ChatStartingSucceededTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.DeliveryNotificationSendingFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.DisplayNotificationSendingFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.MessageSendingFailedTask;
import com.sec.ims.common.internal.modules.im.tasks.engine.responses.MessageSendingSucceededTask;

import java.net.URI;
import java.util.Set;

public interface IImEngineTasksFactory {

    AddingUsersToChatFailedTask createAddingUsersToChatFailedTask(ISession session,
                                                                  Set<URI> participants,
                                                                  INotificationCallback callback);

    ChatAcceptingFailedTask createChatAcceptingFailedTask(IImEngineSession engineSession,
                                                          INotificationCallback callback,
                                                          ImEngineError error);

    /**
     * The method name says "Succeed" while the returned class is ChatAcceptingSucceededTask. Guice
     * builds the return type regardless of the name, and the same holds for the closing and
     * rejecting variants.
     */
    ChatAcceptingSucceededTask createChatAcceptingSucceedTask(IImEngineSession engineSession,
                                                              INotificationCallback callback);

    ChatClosingFailedTask createChatClosingFailedTask(IImEngineSession engineSession,
                                                      INotificationCallback callback,
                                                      ImEngineError error);

    ChatClosingSucceededTask createChatClosingSucceedTask(IImEngineSession engineSession,
                                                          INotificationCallback callback);

    ChatRejectingFailedTask createChatRejectingFailedTask(IImEngineSession engineSession,
                                                          INotificationCallback callback,
                                                          ImEngineError error);

    ChatRejectingSucceededTask createChatRejectingSucceedTask(IImEngineSession engineSession,
                                                              INotificationCallback callback);

    /**
     * Unlike the other response tasks, the chat-starting pair takes no INotificationCallback, only
     * the engine session and, on failure, the error.
     */
    ChatStartingFailedTask createChatStartingFailedTask(IImEngineSession engineSession,
                                                        ImEngineError error);

    ChatStartingSucceededTask createChatStartingSucceededTask(IImEngineSession engineSession);

    /**
     * Event-driven tasks receive only the engine event object. Any session lookup happens inside
     * the task, not in the caller.
     */
    ComposingNotificationTask createComposingNotificationTask(ImEngineTypingNotificationReceivedEvent event);

    ConferenceInfoUpdateTask createConferenceInfoUpdateTask(ImSessionConferenceInfoUpdateEvent event);

    DeliveryNotificationSendingFailedTask createDeliveryNotificationSendingFailedTask(String id,
                                                                                      ImEngineError error,
                                                                                      INotificationCallback callback);

    DisplayNotificationSendingFailedTask createDisplayNotificationSendingFailedTask(String id,
                                                                                    ImEngineError error,
                                                                                    INotificationCallback callback);

    IncomingConcurrentGroupChatTask createIncomingConcurrentGroupChatTask(@Assisted("incomingSession") IActiveSession incomingSession,
                                                                @Assisted("concurrentSession") IActiveSession concurrentSession,
                                                                IncomingChatParams params);

    IncomingGroupChatTask createIncomingGroupChatTask(IActiveSession activeSession,
                                                      IncomingChatParams params);

    IncomingSFSingleChatTask createIncomingSFSingleChatTask(IActiveSession activeSession,
                                                        IncomingChatParams params);

    /**
     * Returns IncomingChatInitialTask even though the method name mentions a session task. The
     * built class is always the declared return type.
     */
    IncomingChatInitialTask createIncomingSessionTask(ImEngineIncomingSessionEvent event);

    IncomingSingleChatTask createIncomingSingleChatTask(IActiveSession activeSession,
                                                        IncomingChatParams params);

    MessageNotificationReceivedTask createMessageNotificationReceivedTask(ImEngineImdnNotificationReceivedEvent event);

    MessageReceivedTask createMessageReceivedTask(IImEngineReceivedMessage message,
                                                  IActiveSession activeSession,
                                                  boolean shouldCreateSession);

    MessageSendingFailedTask createMessageSendingFailedTask(ISession session,
                                                            IMessage message,
                                                            ImEngineError error,
                                                            INotificationCallback callback);

    MessageSendingSucceededTask createMessageSendingSucceededTask(ISession session,
                                                                  IMessage message,
                                                                  INotificationCallback callback);

    /**
     * Unlike createConferenceInfoUpdateTask, this variant also takes an IActiveSession alongside
     * the same event type.
     */
    MultipleConferenceInfoUpdateTask createMultipleConferenceInfoUpdateTask(ImSessionConferenceInfoUpdateEvent event,
                                                                            IActiveSession activeSession);

    MultipleSessionsClosedByRemoteTask createMultipleSessionsClosedByRemoteTask(
            IGCSessionContainer sessionContainer);

    SessionClosedByRemoteTask createSessionClosedByRemoteTask(ISession session);

    SessionEstablishedTask createSessionEstablishedTask(ImEngineSessionEstablished event);

    /**
     * Returns UnblockScMessagesTask from the business task package although it is produced by this
     * engine factory. It is built from a single participant URI.
     */
    UnblockScMessagesTask createUnblockSingleChatMessagesTask(URI participant);
}
