/*
 * Implements the translator as a Guice singleton whose only state is two injected collaborators,
 * so one instance serves every injection point. Engine messages and outgoing requests become
 * internal IMessage objects through the object factory. Internal messages, sessions and
 * participants become ChatMessage, Chat and ChatParticipant values. Several methods return
 * anonymous adapters that forward each getter to the wrapped object on every call instead of
 * copying its fields. The enum mappings are plain comparisons, and the disposition and two-state
 * notification mappings are reused by translateToIMessage and translateToIChatMessage.
 */
package com.sec.ims.common.internal.modules.im.utils;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.ormlite.im.IMessageData;
import com.sec.ims.android.ormlite.im.IMessageData.DeliveryNotificationStatus;
import com.sec.ims.android.ormlite.im.IMessageData.DispositionNotification;
import com.sec.ims.android.ormlite.im.IMessageData.DisplayNotificationStatus;
import com.sec.ims.android.ormlite.im.IParticipantData;
import com.sec.ims.common.external.business.im.IChat;
import com.sec.ims.common.external.business.im.IChat.State;
import com.sec.ims.common.external.business.im.IChatMessage;
import com.sec.ims.common.external.business.im.IChatMessage.NotificationStatus;
import com.sec.ims.common.external.business.im.IChatParticipant;
import com.sec.ims.common.external.business.im.IOutgoingChatMessage;
import com.sec.ims.common.external.business.im.IOutgoingTypingNotification;
import com.sec.ims.common.external.business.im.events.IImTypingNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.ComposingState;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.ImConferenceDisconnectionReason;
import com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus;
import com.sec.ims.common.external.engine.im.ImEngineDispositionNotification;
import com.sec.ims.common.external.engine.im.ImEngineNotificationStatus;
import com.sec.ims.common.external.engine.im.events.ImEngineTypingNotificationReceivedEvent;
import com.sec.ims.common.internal.modules.im.business.Chat;
import com.sec.ims.common.internal.modules.im.business.ChatMessage;
import com.sec.ims.common.internal.modules.im.business.ChatParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.IChatHandler;
import com.sec.ims.common.internal.modules.im.interfaces.IMessage;
import com.sec.ims.common.internal.modules.im.interfaces.IParticipant;
import com.sec.ims.common.internal.modules.im.interfaces.ISession;
import com.sec.ims.common.internal.modules.im.interfaces.ISessionData;
import com.sec.ims.common.internal.modules.im.interfaces.ITypingNotification;
import com.sec.ims.common.internal.modules.im.interfaces.factories.IImObjectsFactory;
import com.sec.ims.common.internal.modules.im.sessions.Session;
import com.sec.ims.common.internal.utils.Log;

import java.net.URI;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Translates internal low-level engine classes to the high-level external IM Service classes.
 */
@Singleton
public class ImItemTranslator implements IImItemTranslator {
    /**
     * Tag passed to Log.d when a participant status or disconnection reason has no translation.
     */
    public static final String LOG_TAG = ImItemTranslator.class.getSimpleName();

    /**
     * Handed to every Chat built by translateToIChat, so each external chat is tied to this
     * handler.
     */
    private final IChatHandler mChatHandler;
    /**
     * Creates every internal incoming and outgoing IMessage; this class only gathers the values
     * the factory needs.
     */
    private final IImObjectsFactory mObjectFactory;

    /**
     * Translates engine received message to the internal IMessage.
     * @param mReceivedMessage engine ReceivedMessage object.
     * @param session object which represents session which generated this message.
     * @param isBlocked if obtained message should be blocked.
     * @return IMessage data object after translation.
     * @throws NullPointerException mReceivedMessage, session or isBlocked is null.
     */
    @Override
    public IMessage translateToIMessage(final IImEngineReceivedMessage mReceivedMessage, final ISession session, final Boolean isBlocked)
            throws NullPointerException {
        // All three arguments are checked before any getter runs, so a null fails fast here
        // instead of partway through building the message.
        checkNotNull(mReceivedMessage);
        checkNotNull(session);
        checkNotNull(isBlocked);

        final String mBody = mReceivedMessage.getBody();
        final String mImdnId = mReceivedMessage.getImdnMessageId();
        final String mContentType = mReceivedMessage.getContentType();
        final URI mRemoteUri = mReceivedMessage.getSender();
        final DispositionNotification mDispositionNotification;
        // Without an IMDN id the sender cannot be sent a delivery or display report, so the
        // disposition is forced to NONE. The requested flags are then never translated, and the
        // IllegalArgumentException path in translateToDispositionNotification cannot be reached
        // from here.
        if (mImdnId == null) {
            mDispositionNotification = DispositionNotification.NONE;
        } else {
            mDispositionNotification = translateToDispositionNotification(mReceivedMessage.getDispositionNotificationTypes());
        }
        final Date dateTime = mReceivedMessage.getImdnTime();
        // The IMDN time is optional. When it is absent the timestamp stays null instead of 0;
        // otherwise it is epoch milliseconds, for example a Date one second after the epoch gives
        // 1000.
        final Long timestamp = dateTime != null ? dateTime.getTime() : null;
        final String mDeviceId = mReceivedMessage.getDeviceId();

        // An incoming message always starts as TEXT, with both delivery and display report states
        // at NONE; only the disposition request comes from the sender.
        return mObjectFactory.createIncomingMessage(mBody, session, IMessageData.Type.TEXT, isBlocked, mContentType, mImdnId, DeliveryNotificationStatus.NONE,
                DisplayNotificationStatus.NONE, mDispositionNotification, mRemoteUri, timestamp, mDeviceId);
    }

    /**
     * Guice builds this through the constructor; both collaborators are required, and a null for
     * either throws NullPointerException at injection time.
     */
    @Inject
    public ImItemTranslator(final IChatHandler chatHandler, final IImObjectsFactory objectFactory) {
        this.mChatHandler = checkNotNull(chatHandler);
        this.mObjectFactory = checkNotNull(objectFactory);
    }

    @Override
    public IMessage translateToIMessage(final IOutgoingChatMessage mOutgoingChatMessage, final String mChatId, final Session mSession, final String mImdnMessageId)
            throws NullPointerException {
        checkNotNull(mOutgoingChatMessage);
        checkNotNull(mSession);
        // The chat id is not checked and not passed to the factory; the message is tied to the
        // chat only through mSession.
        checkNotNull(mImdnMessageId);

        final String mBody = mOutgoingChatMessage.getBody();
        final String mContentType = mOutgoingChatMessage.getContentType();
        final DispositionNotification mDispositionNotification = mOutgoingChatMessage.getDispositionNotification();
        // The body, content type and disposition are taken from the caller's message as they are;
        // no translation happens on the outgoing path.
        return mObjectFactory.createOutgoingMessage(mBody, mSession, mContentType, mImdnMessageId, mDispositionNotification);
    }

    @Override
    public IOutgoingChatMessage translateToIOutgoingChatMessage(final IMessage mMessage) throws NullPointerException {
        checkNotNull(mMessage);

        // The anonymous view reads the wrapped message on every call, so later changes to that
        // message show through the returned object.
        return new IOutgoingChatMessage() {

            @Override
            public DispositionNotification getDispositionNotification() {
                return mMessage.getNotificationDispositionMask();
            }

            @Override
            public String getContentType() {
                return mMessage.getContentType();
            }

            @Override
            public String getBody() {
                return mMessage.getBody();
            }
        };
    }

    @Override
    public IImEngineTypingNotification translateToIImEngineTypingNotification(final IOutgoingTypingNotification mNotification) throws NullPointerException {
        checkNotNull(mNotification);

        return new IImEngineTypingNotification() {

            @Override
            public ComposingState getState() {
                // The external boolean becomes one of two composing states: true gives ACTIVE and
                // false gives IDLE.
                return mNotification.getIsTyping() ? ComposingState.ACTIVE : ComposingState.IDLE;
            }

            @Override
            public int getRefreshInterval() {
                // The refresh interval is passed through unchanged, with no unit conversion.
                return mNotification.getInterval();
            }
        };
    }

    @Override
    public IImTypingNotificationReceivedEvent translateToIImTypingNotificationReceivedEvent(final ImEngineTypingNotificationReceivedEvent mEvent)
            throws NullPointerException {
        checkNotNull(mEvent);

        // Nothing is copied when the event is wrapped; the composing data is fetched again on each
        // getter call.
        return new IImTypingNotificationReceivedEvent() {

            @Override
            public ITypingNotification getTypingNotification() {
                return new ITypingNotification() {

                    @Override
                    public URI getSender() {
                        return mEvent.getRemoteUri();
                    }

                    @Override
                    public boolean getIsTyping() {
                        // Every composing state other than ACTIVE, IDLE included, reads as not
                        // typing.
                        return mEvent.getComposingData().getState() == ComposingState.ACTIVE;
                    }

                    @Override
                    public int getInterval() {
                        return mEvent.getComposingData().getRefreshInterval();
                    }
                };
            }
        };
    }

    @Override
    public ITypingNotification translateToITypingNotification(final ImEngineTypingNotificationReceivedEvent event) throws NullPointerException {
        // Builds the same adapter as the inner notification of
        // translateToIImTypingNotificationReceivedEvent, reading the engine event on each call.
        return new ITypingNotification() {
            @Override
            public URI getSender() {
                return event.getRemoteUri();
            }

            @Override
            public boolean getIsTyping() {
                return event.getComposingData().getState() == ComposingState.ACTIVE;
            }

            @Override
            public int getInterval() {
                return event.getComposingData().getRefreshInterval();
            }
        };
    }

    @Override
    public DispositionNotification translateToDispositionNotification(final Set<ImEngineDispositionNotification> mask) throws NullPointerException,
            IllegalArgumentException {
        checkNotNull(mask);
        boolean isInformDisplay = false;
        boolean isInformPositiveDelivery = false;

        // Only the two recognised flags are recorded; any other engine flag is ignored and does
        // not affect the result.
        for (final ImEngineDispositionNotification disp : mask) {
            switch (disp) {
            case INFORM_DISPLAY:
                isInformDisplay = true;
                break;
            case INFORM_POSITIVE_DELIVERY:
                isInformPositiveDelivery = true;
                break;
            default:
                break;
            }
        }
        final DispositionNotification notification;
        // Both flags give DISPLAY_DELIVERY, delivery alone gives DELIVERY, display alone gives
        // DISPLAY, and an empty set or one with only other flags gives NONE.
        if (isInformDisplay && isInformPositiveDelivery) {
            notification = DispositionNotification.DISPLAY_DELIVERY;
        } else if (isInformPositiveDelivery) {
            notification = DispositionNotification.DELIVERY;
        } else if (isInformDisplay) {
            notification = DispositionNotification.DISPLAY;
        } else if (!isInformDisplay && !isInformPositiveDelivery) {
            notification = DispositionNotification.NONE;
        } else {
            throw new IllegalArgumentException("DispositionNotification does not contain equivalent of " + mask);
        }
        return notification;
    }

    @Override
    public Set<ImEngineDispositionNotification> translateToImEngineDispositionNotification(final DispositionNotification mask) throws NullPointerException {
        checkNotNull(mask);

        // A new mutable set is returned each time, so callers may change it without affecting
        // other results.
        final Set<ImEngineDispositionNotification> dispNotification = new HashSet<ImEngineDispositionNotification>();

        // NONE and any value not listed here leave the set empty, which asks the engine for no
        // reports.
        if (mask == DispositionNotification.DELIVERY) {
            dispNotification.add(ImEngineDispositionNotification.INFORM_POSITIVE_DELIVERY);
        } else if (mask == DispositionNotification.DISPLAY) {
            dispNotification.add(ImEngineDispositionNotification.INFORM_DISPLAY);
        } else if (mask == DispositionNotification.DISPLAY_DELIVERY) {
            dispNotification.add(ImEngineDispositionNotification.INFORM_DISPLAY);
            dispNotification.add(ImEngineDispositionNotification.INFORM_POSITIVE_DELIVERY);
        }

        return dispNotification;
    }

    @Override
    public NotificationStatus translateToNotificationStatus(final ImEngineNotificationStatus mask) throws NullPointerException, IllegalArgumentException {
        checkNotNull(mask);
        NotificationStatus status;

        // Only final IMDN outcomes map across; any other engine status makes the call throw
        // instead of returning a default.
        if (mask == ImEngineNotificationStatus.DELIVERED) {
            status = NotificationStatus.DELIVERED;
        } else if (mask == ImEngineNotificationStatus.DISPLAYED) {
            status = NotificationStatus.DISPLAYED;
        } else {
            throw new IllegalArgumentException("NotificationStatus does not contain equivalent of " + mask);
        }

        return status;
    }

    @Override
    public NotificationStatus translateToNotificationStatus(final DeliveryNotificationStatus deliveryNotificationStatus,
            final DisplayNotificationStatus displayNotificationStatus) throws NullPointerException {
        NotificationStatus status;

        // A null state counts as NONE, so this overload never throws on null input, whatever its
        // signature declares.
        final DeliveryNotificationStatus deliveryStatus = deliveryNotificationStatus == null ? DeliveryNotificationStatus.NONE : deliveryNotificationStatus;
        final DisplayNotificationStatus displayStatus = displayNotificationStatus == null ? DisplayNotificationStatus.NONE : displayNotificationStatus;

        // Display takes priority over delivery because being displayed implies being delivered.
        // For example, DELIVERED together with DISPLAYED gives DISPLAYED, and DELIVERED with
        // display NONE gives DELIVERED.
        if (displayStatus == DisplayNotificationStatus.DISPLAYED) {
            status = NotificationStatus.DISPLAYED;
        } else if (deliveryStatus == DeliveryNotificationStatus.DELIVERED) {
            status = NotificationStatus.DELIVERED;
        } else {
            status = NotificationStatus.NONE;
        }

        return status;
    }

    @Override
    public IChatMessage translateToIChatMessage(final IMessage message) throws NullPointerException {
        checkNotNull(message);

        // The stored message keeps delivery and display states separately, while ChatMessage takes
        // one status, so the two are merged first.
        final NotificationStatus notificationStatus = translateToNotificationStatus(message.getDeliveryNotificationStatus(), message.getDisplayNotificationStatus());

        // The arguments are positional and must follow the ChatMessage constructor's order: the
        // four timestamps come last, as inserted, sent, delivered and displayed.
        return new ChatMessage(message.getId(), message.getChatId(), message.getBody(), message.getContentType(), message.getRemoteUri(), message.getDirection(),
                message.getStatus(), message.getType(), notificationStatus, message.getNotificationDispositionMask(), message.getInsertedTimestamp(),
                message.getSentTimestamp(), message.getDeliveredTimestamp(), message.getDisplayedTimestamp());
    }

    @Override
    public IChat translateToIChat(final ISession sessionData) throws NullPointerException {
        checkNotNull(sessionData);
        final State state;
        final ISessionData.State sessionState = sessionData.getStatus();
        // A session that is still CLOSING already appears to external callers as closed by the
        // user. Only ESTABLISHED counts as ACTIVE, and every other state, including states reached
        // before the session is established, shows as INACTIVE.
        if (sessionState == ISessionData.State.CLOSED_BY_USER || sessionState == ISessionData.State.CLOSING) {
            state = State.CLOSED_BY_USER;
        } else if (sessionState == ISessionData.State.ESTABLISHED) {
            state = State.ACTIVE;
        } else {
            state = State.INACTIVE;
        }

        // The group flag is derived from the session type, so only GROUP sessions appear as group
        // chats.
        return new Chat(mChatHandler, sessionData.getId(), sessionData.getChatId(), sessionData.getType() == ISessionData.Type.GROUP, sessionData.getSubject(), state);
    }

    @Override
    public IChatParticipant translateToIChatParticipant(final IParticipant participantData) throws NullPointerException {
        checkNotNull(participantData);

        return new ChatParticipant(participantData.getId(), participantData.getUri(), participantData.getChatId(),
                participantData.getType(), participantData.getStatus());
    }

    /**
     * Translates engine's participant status to data object.
     * @param engineStatus participant status obtained from engine.
     * @param disconnectionReason participant disconnection reason.
     * @return translated participant status or null if translation is not
     *         possible.
     * @throws NullPointerException when engineStatus is null.
     */
    @Override
    public IParticipantData.Status translateEngineParticipantInfo(final ImConferenceParticipantStatus engineStatus,
            final ImConferenceDisconnectionReason disconnectionReason) throws NullPointerException {
        // Only engineStatus is required; disconnectionReason may be null and is read only for
        // DISCONNECTED.
        checkNotNull(engineStatus, "engineStatus is null");

        IParticipantData.Status status = null;

        switch (engineStatus) {
        case CONNECTED: {
            status = IParticipantData.Status.ACCEPTED;
            break;
        }
        case DISCONNECTED: {
            // A participant who departed is stored as DECLINED and one who was booted as GONE. Any
            // other reason, null included, leaves the status null and only logs it.
            if (disconnectionReason == ImConferenceDisconnectionReason.DEPARTED) {
                status = IParticipantData.Status.DECLINED;
            } else if (disconnectionReason == ImConferenceDisconnectionReason.BOOTED) {
                status = IParticipantData.Status.GONE;
            } else {
                Log.d(LOG_TAG, "No translation for the following Engine's disconnection Reason: " + disconnectionReason);
            }
            break;
        }
        // A pending participant is treated as still being invited.
        case PENDING: {
            status = IParticipantData.Status.INVITED;
            break;
        }
        default: {
            Log.d(LOG_TAG, "No translation for the following Engine's participant Status: " + engineStatus);
            break;
        }
        }
        // Null comes back for every unmapped status or reason, so callers must handle null rather
        // than expect an exception.
        return status;
    }

}
