/*
 * Declares the conversions that let the engine layer, the internal session and message model and
 * the external chat API pass data to one another. Each method takes one source object or enum
 * value and returns its counterpart in another layer. Missing input raises NullPointerException,
 * and some enum mappings raise IllegalArgumentException when the source value has no counterpart.
 */
package com.sec.ims.common.internal.modules.im.utils;

import com.sec.ims.android.ormlite.im.IMessageData.DeliveryNotificationStatus;
import com.sec.ims.android.ormlite.im.IMessageData.DispositionNotification;
import com.sec.ims.android.ormlite.im.IMessageData.DisplayNotificationStatus;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IChatMessage.NotificationStatus;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.external.business.im.events.IImTypingNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.ImConferenceDisconnectionReason;
import com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus;
import com.sec.ims.common.external.engine.im.ImEngineDispositionNotification;
import com.sec.ims.common.external.engine.im.ImEngineNotificationStatus;
import com.sec.ims.common.external.engine.im.events.ImEngineTypingNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ITypingNotification;
import com.sec.ims.common.internal.modules.im.sessions.Session;

import java.util.Set;

/**
 * Translates internal low-level engine classes to the high-level external IM Service classes.
 */
public interface IImItemTranslator {
    /**
     * Maps an engine conference status to the stored participant status. The disconnection reason
     * only matters when the participant is disconnected, and ImItemTranslator returns null when no
     * mapping exists.
     */
    IParticipantData.Status translateEngineParticipantInfo(ImConferenceParticipantStatus engineStatus, ImConferenceDisconnectionReason disconnectionReason)
            throws NullPointerException;

    /**
     * Wraps an engine typing event as the external event type; the engine event is read each time
     * its notification is asked for.
     */
    IImTypingNotificationReceivedEvent translateToIImTypingNotificationReceivedEvent(ImEngineTypingNotificationReceivedEvent event) throws NullPointerException;

    /**
     * Translates engine received message to the internal IMessage.
     * @param receivedMessage engine ReceivedMessage object.
     * @param session object which represents session which generated this message.
     * @param isBlocked if obtained message should be blocked.
     * @return IMessage data object after translation.
     * @throws NullPointerException receivedMessage, session or isBlocked is null.
     */
    IMessage translateToIMessage(IImEngineReceivedMessage receivedMessage, ISession session, Boolean isBlocked) throws NullPointerException;

    /**
     * Builds the internal outgoing message from what the external caller supplied, using an IMDN
     * id the caller has already produced.
     */
    IMessage translateToIMessage(IOutgoingChatMessage outgoingChatMessage, String chatId, Session session, String imdnMsgId) throws NullPointerException,
            IllegalArgumentException;

    /**
     * Exposes a stored internal message through the external outgoing-message view.
     */
    IOutgoingChatMessage translateToIOutgoingChatMessage(IMessage message) throws NullPointerException;

    /**
     * Turns the external typing flag and refresh interval into the engine's composing state.
     */
    IImEngineTypingNotification translateToIImEngineTypingNotification(IOutgoingTypingNotification typingNotification) throws NullPointerException;

    /**
     * Uses the same mapping as the received-event translation but returns the notification without
     * the event wrapper.
     */
    ITypingNotification translateToITypingNotification(ImEngineTypingNotificationReceivedEvent event) throws NullPointerException;

    /**
     * Folds a set of engine disposition flags into one stored disposition value; a flag
     * combination with no stored counterpart raises IllegalArgumentException.
     */
    DispositionNotification translateToDispositionNotification(Set<ImEngineDispositionNotification> mask) throws NullPointerException, IllegalArgumentException;

    /**
     * Expands a stored disposition value into engine flags; NONE gives an empty set.
     */
    Set<ImEngineDispositionNotification> translateToImEngineDispositionNotification(DispositionNotification mask) throws NullPointerException;

    /**
     * Only DELIVERED and DISPLAYED have external counterparts; any other value raises
     * IllegalArgumentException.
     */
    NotificationStatus translateToNotificationStatus(ImEngineNotificationStatus mask) throws NullPointerException, IllegalArgumentException;

    /**
     * Combines the separately stored delivery and display states into one external status.
     */
    NotificationStatus translateToNotificationStatus(DeliveryNotificationStatus deliveryState, DisplayNotificationStatus displayState) throws NullPointerException;

    IChatMessage translateToIChatMessage(IMessage message) throws NullPointerException;

    /**
     * Folds the internal session state into the smaller set of external chat states.
     */
    IChat translateToIChat(ISession session) throws NullPointerException;

    IChatParticipant translateToIChatParticipant(IParticipant participant) throws NullPointerException;
}
