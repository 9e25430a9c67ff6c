/*
 * Declares the factory for the IM module's domain objects: active sessions, session containers,
 * errors, messages, participants and IMDN parameters. Guice assisted injection builds each
 * declared return type. Where a type has several factory methods, its implementation needs one
 * assisted constructor per method whose parameters match that method. The @Assisted names are
 * needed wherever a method has two or more String parameters, and the implementing constructors
 * must use the same names.
 */
package com.sec.ims.common.internal.modules.im.interfaces.factories;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IImError;
import com.sec.ims.common.external.engine.im.IImEngineSession;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.internal.modules.im.business.ImErrorReason;
import com.sec.ims.common.internal.modules.im.interfaces.IActiveSession;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.IGCSessionContainer;
import com.sec.ims.common.internal.modules.im.sessions.interfaces.ISCSessionContainer;

import java.net.URI;
import java.util.Date;

public interface IImObjectsFactory {

    IActiveSession createActiveSession(ISession session,
                                       IImEngineSession engineSession);

    IGCSessionContainer createGCSessionContainer();

    IImError createIImError(ImErrorReason errorReason);

    IMessage createIMessage(IMessageData data);

    /**
     * The three createIParticipant overloads require the IParticipant implementation to have three
     * matching assisted constructors. These are a no-argument one, one taking IParticipantData,
     * and one taking a URI, type and status.
     */
    IParticipant createIParticipant();

    IParticipant createIParticipant(IParticipantData data);

    IParticipant createIParticipant(URI uri,
                                    IParticipantData.Type type,
                                    IParticipantData.Status status);

    /**
     * messageId and deviceId are both Strings, so "imdn" and "device" are the keys Guice uses to
     * route them. The constructor must use the same keys, or the two values could land in the
     * wrong fields.
     */
    IImImdnParams createImImdnParams(
            URI to,
            @Assisted("imdn") String messageId,
            Date dispositionNotification,
            @Assisted("device") String deviceId);

    /**
     * Four String arguments are distinguished only by the keys "body", "contentType",
     * "imdnMessageId" and "deviceId". The remaining parameters each have a unique type, so Boolean
     * and Long pass through unnamed and can be null as boxed values.
     */
    IMessage createIncomingMessage(@Assisted("body") String body,
                                   ISession session,
                                   IMessageData.Type type,
                                   Boolean isGroupChat,
                                   @Assisted("contentType") String contentType,
                                   @Assisted("imdnMessageId") String imdnMessageId,
                                   IMessageData.DeliveryNotificationStatus dnStatus,
                                   IMessageData.DisplayNotificationStatus dpnStatus,
                                   IMessageData.DispositionNotification dpnType,
                                   URI participant,
                                   Long timestamp,
                                   @Assisted("deviceId") String deviceId);

    ISession createIncomingSnFSession(String contributionId, ISessionData.Type type);

    IMessage createOutgoingMessage(@Assisted("body") String body,
                                   ISession session,
                                   @Assisted("contentType") String contentType,
                                   @Assisted("imdnMessageId") String imdnMessageId,
                                   IMessageData.DispositionNotification dispositionNotification);

    ISCSessionContainer createSCSessionContainer();

    ISession createSession(ISessionData data);

    /**
     * The keys "chat-Id" and "contribution-Id" separate the two Strings. This overload and
     * createSession(ISessionData) need two separate assisted constructors in the ISession
     * implementation.
     */
    ISession createSession(@Assisted("chat-Id") String chatId,
                           @Assisted("contribution-Id") String contributionId,
                           ISessionData.Type type);

    IMessage createSystemMessage(@Assisted("body") String systemMessage,
                                 ISession session,
                                 IMessageData.Type messageType,
                                 @Assisted("imdnMessageId") String imdnMessageId);
}
