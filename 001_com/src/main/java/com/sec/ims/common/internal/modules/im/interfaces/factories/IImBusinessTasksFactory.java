/*
 * Declares the factory that builds the business-level chat tasks, such as creating, accepting,
 * closing and deleting chats, reading counts and lists, and sending messages and notifications.
 * Every method returns the abstract ImTask type, so Guice assisted injection cannot pick an
 * implementation from the return type alone. The @Named key on each method is what selects the
 * concrete task class bound to it. Arguments not listed in a method signature are injected into
 * the task by Guice. The arguments that are listed are passed straight into the task's assisted
 * constructor.
 */
package com.sec.ims.common.internal.modules.im.interfaces.factories;

import com.google.inject.assistedinject.Assisted;
import com.google.inject.name.Named;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatCreatingCallback;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.IDeleteChatsCallback;
import com.sec.ims.common.external.business.im.IDeleteMessagesCallback;
import com.sec.ims.common.external.business.im.IImData;
import com.sec.ims.common.external.business.im.IImDataReceivedCallback;
import com.sec.ims.common.external.business.im.INotificationCallback;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.tasks.ImTask;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IImBusinessTasksFactory {

    @Named("AddUsersOrCreateChatTask")
    ImTask createAddParticipantsOrCreateChat(IChat chat,
                                             IActiveSession activeSession,
                                             Set<URI> participants,
                                             IChatCreatingCallback callback);

    /**
     * Unlike the method above, participants arrive as a Map from URI to URI rather than a Set. The
     * bound task's constructor must therefore take the same Map type.
     */
    @Named("AddUsersToChatTask")
    ImTask createAddUsersToChatTask(IChat chat,
                                    IActiveSession activeSession,
                                    Map<URI, URI> participants,
                                    IChatCreatingCallback callback);

    @Named("ChatAcceptingTask")
    ImTask createChatAcceptingTask(IActiveSession activeSession,
                                   INotificationCallback callback);

    @Named("ChatClosingTask")
    ImTask createChatClosingTask(IActiveSession activeSession,
                                 INotificationCallback callback);

    @Named("ChatCreatingTask")
    ImTask createChatCreatingTask(ISession session,
                                  Set<URI> usersUri,
                                  IChatCreatingCallback callback);

    @Named("ChatRejectingTask")
    ImTask createChatRejectingTask(IActiveSession activeSession,
                                   INotificationCallback callback);

    /**
     * Only a callback is passed here, so the task receives no chat, session or participant
     * argument from the caller.
     */
    @Named("DeleteAllChatsTask")
    ImTask createDeleteAllChatsTask(INotificationCallback callback);

    @Named("DeleteAllMessagesTask")
    ImTask createDeleteAllMessagesTask(IChat chat,
                                       INotificationCallback callback);

    @Named("DeleteChatsTask")
    ImTask createDeleteChatsTask(List<IChat> chats,
                                 IDeleteChatsCallback callback);

    @Named("DeleteMessagesTask")
    ImTask createDeleteMessagesTask(List<IChatMessage> messages,
                                    IDeleteMessagesCallback callback);

    /**
     * The type argument of IImDataReceivedCallback fixes what the task hands back: IImDataCount
     * for the count methods and IImDataList of IChat, IChatMessage or IChatParticipant for the
     * list methods.
     */
    @Named("GetAllUnreadMessagesCountTask")
    ImTask createGetAllUnreadMessagesCountTask(IImDataReceivedCallback<IImData.IImDataCount> callback);

    @Named("GetChatsCountTask")
    ImTask createGetChatsCountTask(@Assisted boolean isGroupChat, IImDataReceivedCallback<IImData.IImDataCount> callback);

    @Named("GetChatsListTask")
    ImTask createGetChatsListTask(@Assisted boolean isGroupChat,
                                  @Assisted("index") Long index,
                                  @Assisted("limit") Long limit,
                                  IImDataReceivedCallback<IImData.IImDataList<IChat>> callback);

    @Named("GetMessageTask")
    ImTask createGetMessageTask(@Assisted("messageId") Long messageId,
            IImDataReceivedCallback<IChatMessage> callback);

    @Named("GetMessagesCountTask")
    ImTask createGetMessagesCountTask(IChat chat,
                                      IImDataReceivedCallback<IImData.IImDataCount> callback);

    @Named("GetMessagesListTask")
    ImTask createGetMessagesListTask(IChat chat,
                                     @Assisted("index") Long index,
                                     @Assisted("limit") Long limit,
                                     IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> callback);

    @Named("GetParticipantsListTask")
    ImTask createGetParticipantsListTask(IChat chat,
                                         IImDataReceivedCallback<IImData.IImDataList<IChatParticipant>> callback);

    @Named("GetUnreadMessagesCountTask")
    ImTask createGetUnreadMessagesCountTask(IChat chat,
                                            IImDataReceivedCallback<IImData.IImDataCount> callback);

    @Named("GetUnreadMessagesListTask")
    ImTask createGetUnreadMessagesListTask(IChat chat,
                                           @Assisted("index") Long index,
                                           @Assisted("limit") Long limit,
                                           IImDataReceivedCallback<IImData.IImDataList<IChatMessage>> callback);

    /**
     * Takes an ISession and a participant set rather than an IActiveSession, unlike the accepting,
     * closing and rejecting methods.
     */
    @Named("MessageSendingTask")
    ImTask createMessageSendingTask(ISession session,
                                    Set<URI> participants,
                                    IOutgoingChatMessage message,
                                    INotificationCallback callback);

    /**
     * The three Multiple* methods take an IGCSessionContainer in place of one IActiveSession. They
     * share the same callback type as their single-session counterparts.
     */
    @Named("MultipleChatsAcceptingTask")
    ImTask createMultipleChatsAcceptingTask(IGCSessionContainer sessionContainer, INotificationCallback callback);

    @Named("MultipleChatsClosingTask")
    ImTask createMultipleChatsClosingTask(IGCSessionContainer sessionContainer, INotificationCallback callback);

    @Named("MultipleChatsRejectingTask")
    ImTask createMultipleChatsRejectingTask(IGCSessionContainer sessionContainer, INotificationCallback callback);

    @Named("SendDisplayedNotificationTask")
    ImTask createSendDisplayedNotificationTask(IChat chat, IChatMessage message, INotificationCallback callback);

    @Named("SetChatSubjectTask")
    ImTask createSetChatSubjectTask(IChat chat, String newSubject, INotificationCallback callback);

    @Named("SetMessageStatusAsRead")
    ImTask createSetMessageStatusAsRead(IChatMessage message, INotificationCallback callback);

    @Named("TypingNotificationSendingTask")
    ImTask createTypingNotificationSendingTask(IChat chat,
                                               IOutgoingTypingNotification notification,
                                               INotificationCallback callback);
}
