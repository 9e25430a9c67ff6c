/*
 * Bridges the upper layer's IM engine interface and the enablers' IM callbacks. Outgoing
 * one-to-one and conference sessions are created through the enablers, validated, and registered
 * in the session mapper under an (instance handle, session handle) pair. Each enabler callback
 * rebuilds that pair to find the registered ImSession, converts enabler types to engine types
 * through the injected translators, and then either forwards the result to the session or posts an
 * event on the event notifier. A session stays registered from creation or incoming invite until a
 * remote close, a successful stop, or a failed incoming start; if it still has pending callbacks
 * at that point, it is only marked and is disposed later from imSentMessageStatus. Delivered and
 * displayed IMDNs are sent through a separate notifications component, and their status responses
 * come back through imImdnNotificationStatus.
 */
package com.sec.ims.android.sisostackadapter.apps.im;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.samsung.rcs.enablers.XanImsUri;
import com.samsung.rcs.enablers.XanImsUriList;
import com.sec.ims.android.sisostackadapter.enablers.ImEnablers;
import com.sec.ims.android.sisostackadapter.enablers.ImNotificationListenerDispatcher;
import com.sec.ims.android.sisostackadapter.spec.handles.IImHandleGetter;
import com.sec.ims.android.sisostackadapter.util.ISessionMapper;
import com.sec.ims.android.sisostackadapter.util.SessionId;
import com.sec.ims.android.sisostackadapter.validate.annotation.ImsSessionHandle;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.im.IImEngineReceivedMessage;
import com.sec.ims.common.external.engine.im.IImEngineTypingNotification;
import com.sec.ims.common.external.engine.im.IImImdnParams;
import com.sec.ims.common.external.engine.im.IImStatusCallback;
import com.sec.ims.common.external.engine.im.IOutgoingImEngineSession;
import com.sec.ims.common.external.engine.im.ImEngineError;
import com.sec.ims.common.external.engine.im.ImEngineNotificationStatus;
import com.sec.ims.common.external.engine.im.ImIncomingSessionType;
import com.sec.ims.common.external.engine.im.events.ImEngineImdnNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineIncomingSessionEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineSessionClosedByRemoteEvent;
import com.sec.ims.common.external.engine.im.events.ImEngineSessionEstablished;
import com.sec.ims.common.external.engine.im.events.ImEngineTypingNotificationReceivedEvent;
import com.sec.ims.common.external.engine.im.events.ImMessageReceived;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * IM application
 */
@Singleton
public class ImApp implements IImEngine, ImNotificationListenerDispatcher.IImListener {

    private static final String LOG_TAG = ImApp.class.getSimpleName();

    private final IEventNotifier mEventNotifier;
    private final IImHandleGetter mHandleGetter;
    /**
     * Holds the live sessions keyed by (instance handle, session handle). Every callback that
     * carries both handles looks its session up here, so a session must be registered before the
     * enablers report on it. Each unregister in this class is paired with a dispose of the same
     * session.
     */
    private final ISessionMapper<SessionId<Integer, Integer>, ImSession> mSessionMapper;
    private final ImEnablers mImEnablers;
    /**
     * Decides whether a session handle returned by the enablers is usable; it is injected with the
     * ImsSessionHandle qualifier.
     */
    private final IValidator<Integer> mImsHandleValidator;
    private final IImSessionFactory mImSessionFactory;
    /**
     * Used in this class only to deliver the failure callback of an IMDN send on the business
     * thread.
     */
    private final IBusinessExecutor mBusinessExecutor;

    /**
     * These translators convert enabler structures into engine-facing types. mUrisTranslator is
     * the one that converts in the other direction, turning engine URIs into the enablers' URI
     * list when outgoing sessions are created.
     */
    private final ITypeTranslator<RcsIM.IMAppIncomingSessParams, IImEngineReceivedMessage> mSessionReceivedMessageTranslator;
    private final ITypeTranslator<RcsIM.IMMessageInfo, IImEngineReceivedMessage> mReceivedMessageTranslator;
    private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;
    private final ITypeTranslator<XanImsUriList, Set<URI>> mXanImsUriListTranslator;
    private final ITypeTranslator<RcsIM.IMIsComposingData, IImEngineTypingNotification> mCompNotifyDataTranslator;
    /**
     * Sends delivered and displayed IMDNs and receives the enablers' status responses for them.
     */
    private final IImdnNotifications mImdnNotifications;
    private final ITypeTranslator<Set<URI>, XanImsUriList> mUrisTranslator;
    private final ITypeTranslator<RcsIM.IMErrorCodes, ImEngineError> mImErrorCodeTranslator;
    private final ITypeTranslator<RcsIM.NotificationType, ImEngineNotificationStatus> mNotificationTypeTranslator;
    private final ITypeTranslator<RcsIM.IMSessionType, ImIncomingSessionType> mSessionTypeTranslator;
    private final ITypeTranslator<RcsIM.im_date_time, Date> mImDateTimeTranslator;

    @Inject
    public ImApp(final IEventNotifier eventNotifier,
            final IImHandleGetter handleGetter,
            final ISessionMapper<SessionId<Integer, Integer>, ImSession> sessionMapper,
            final ImEnablers imEnablers,
            final IImSessionFactory imSessionFactory,
            final IBusinessExecutor businessExecutor,
            final IImdnNotifications imdnNotifications,
            final ITypeTranslator<RcsIM.IMAppIncomingSessParams, IImEngineReceivedMessage> sessionReceivedMessageTranslator,
            final ITypeTranslator<XanImsUri, URI> xanImsUriTranslator,
            final ITypeTranslator<XanImsUriList, Set<URI>> xanImsUriListTranslator,
            final ITypeTranslator<RcsIM.IMMessageInfo, IImEngineReceivedMessage> receivedMessageTranslator,
            final ITypeTranslator<RcsIM.IMIsComposingData, IImEngineTypingNotification> compNotifyDataTranslator,
            final ITypeTranslator<RcsIM.IMErrorCodes, ImEngineError> imErrorCodeTranslator,
            final ITypeTranslator<RcsIM.NotificationType, ImEngineNotificationStatus> notificationTypeTranslator,
            final ITypeTranslator<Set<URI>, XanImsUriList> urisTranslator,
            final ITypeTranslator<RcsIM.IMSessionType, ImIncomingSessionType> sessionTypeTranslator,
            final ITypeTranslator<RcsIM.im_date_time, Date> imDateTimeTranslator,
            final @ImsSessionHandle IValidator<Integer> imsHandleValidator) {

        // Each failed check throws IllegalArgumentException before any field is assigned, so a
        // partly built instance is never left behind.
        Preconditions.checkArgument(eventNotifier != null, "eventNotifier can't be NULL");
        Preconditions.checkArgument(handleGetter != null, "handleGetter can't be NULL");
        Preconditions.checkArgument(sessionMapper != null, "sessionMapper can't be NULL");
        Preconditions.checkArgument(imEnablers != null, "imEnablers can't be NULL");
        Preconditions.checkArgument(imsHandleValidator != null, "imsHandleValidator can't be NULL");
        Preconditions.checkArgument(imSessionFactory != null, "imSessionFactory can't be NULL");
        Preconditions.checkArgument(imdnNotifications != null, "imdnNotifications can't be NULL");

        mBusinessExecutor = businessExecutor;
        mEventNotifier = eventNotifier;
        mHandleGetter = handleGetter;
        mSessionMapper = sessionMapper;
        mImEnablers = imEnablers;
        mImsHandleValidator = imsHandleValidator;
        mImSessionFactory = imSessionFactory;
        mSessionReceivedMessageTranslator = sessionReceivedMessageTranslator;
        mReceivedMessageTranslator = receivedMessageTranslator;
        mXanImsUriTranslator = xanImsUriTranslator;
        mXanImsUriListTranslator = xanImsUriListTranslator;
        mCompNotifyDataTranslator = compNotifyDataTranslator;
        mImdnNotifications = imdnNotifications;
        mImErrorCodeTranslator = imErrorCodeTranslator;
        mNotificationTypeTranslator = notificationTypeTranslator;
        mUrisTranslator = urisTranslator;
        mSessionTypeTranslator = sessionTypeTranslator;
        mImDateTimeTranslator = imDateTimeTranslator;
    }

    /**
     * Wraps the single recipient in a one-element set so the P2P case can share createSession with
     * conferences. A null recipient, or a null or empty contribution id, is rejected with
     * IllegalArgumentException.
     */
    @Override
    public IOutgoingImEngineSession createSingleSession(final URI recipient, final String contributionId)
            throws InternalEngineException {
        Preconditions.checkArgument(recipient != null, "recipient can't be NULL");
        Preconditions.checkArgument(contributionId != null, "contributionId can't be NULL");
        Preconditions.checkArgument(!contributionId.isEmpty(), "contributionId can't be empty!");

        Set<URI> receipments = new HashSet<URI>();
        receipments.add(recipient);
        return createSession(receipments, contributionId, RcsIM.IMClientType.IM_CLIENTTYPE_P2P);
    }

    /**
     * Unlike the single-recipient case, this also requires the recipient set to be non-empty.
     */
    @Override
    public IOutgoingImEngineSession createConferenceSession(final Set<URI> receipments, final String contributionId)
            throws InternalEngineException {
        Preconditions.checkArgument(receipments != null, "receipments can't be NULL");
        Preconditions.checkArgument(!receipments.isEmpty(), "receipments can't be empty");
        Preconditions.checkArgument(contributionId != null, "contributionId can't be NULL");
        Preconditions.checkArgument(!contributionId.isEmpty(), "contributionId can't be empty!");
        return createSession(receipments, contributionId, RcsIM.IMClientType.IM_CLIENTTYPE_CONFERENCE);
    }

    /**
     * Asks the enablers for a new session on the current IM instance, then builds an ImSession
     * keyed by both handles and registers it. Registration happens before the method returns, so
     * later enabler callbacks such as imStartSessionStatus can find the session. Any
     * InternalEngineException raised while obtaining the handles or creating the session
     * propagates to the caller.
     */
    private IOutgoingImEngineSession createSession(final Set<URI> receipments, final String contributionId,
            final RcsIM.IMClientType clientType) throws InternalEngineException {
        final int instanceHandle = mHandleGetter.getImInstanceHandle();

        final XanImsUriList recipients = mUrisTranslator.translate(receipments);
        // The recipient set is first converted to the enablers' URI list. The second argument is
        // passed as null.
        final int sessionHandle = mImEnablers.IMSessionCreate(instanceHandle, null, recipients,
                clientType);

        Log.d(LOG_TAG, String.format("createSession(%s, %s, %s) SLICK handle=%d",
                receipments, contributionId, clientType, sessionHandle));

        // An invalid handle stops the method here, before anything is registered, so no mapper
        // entry is left for a session the enablers did not create.
        if (!mImsHandleValidator.isValid(sessionHandle)) {
            throw new InternalEngineException("Enablers returned invalid session handle: " + sessionHandle);
        }

        // The key pairs the instance handle with the session handle. Every enabler callback
        // rebuilds this same pair from imHandle and sessHandle.
        final SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(instanceHandle, sessionHandle);
        final ImSession imSession = mImSessionFactory.createImSession(sessionId, contributionId, receipments);
        mSessionMapper.register(sessionId, imSession);

        return imSession;
    }

    /**
     * Checks the IMDN parameters and the callback up front and throws IllegalArgumentException
     * straight to the caller. It then delegates with the DELIVERED notification type.
     */
    @Override
    public void sendDeliveredNotification(final IImImdnParams imdnParams, final IImStatusCallback callback) {

        ImPreconditions.checkImdnParams(imdnParams);
        Preconditions.checkArgument(callback != null, "callback can't be NULL");

        sendImdnNotification(imdnParams, callback, RcsIM.NotificationType.IMS_SVC_IM_NOTF_TYPE_DELIVERED);
    }

    /**
     * Works the same way as the delivered case, but with the DISPLAYED notification type.
     */
    @Override
    public void sendDisplayedNotification(final IImImdnParams imdnParams, final IImStatusCallback callback) {

        ImPreconditions.checkImdnParams(imdnParams);
        Preconditions.checkArgument(callback != null, "callback can't be NULL");

        sendImdnNotification(imdnParams, callback, RcsIM.NotificationType.IMS_SVC_IM_NOTF_TYPE_DISPLAYED);
    }

    /**
     * An InternalEngineException raised while getting the instance handle or sending is not thrown
     * to the caller. Instead it is reported as ENGINE_ERROR through the callback. Otherwise the
     * callback is handed to mImdnNotifications, which is also the component fed the enablers'
     * responses in imImdnNotificationStatus.
     */
    private void sendImdnNotification(final IImImdnParams imdnParams,
            final IImStatusCallback callback, final RcsIM.NotificationType notificationType) {
        try {
            final int appHandle = mHandleGetter.getImInstanceHandle();

            mImdnNotifications.sendImdnNotification(appHandle, imdnParams, callback, notificationType);

        } catch (InternalEngineException e) {
            // The failure callback is posted to the business thread rather than called inline. As
            // a result, onFailure runs on that thread and not re-entrantly inside the send call.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(ImEngineError.ENGINE_ERROR);
                }
            });
        }
    }

    /**
     * Handles an incoming session invitation. It translates the enabler parameters, creates an
     * incoming ImSession, and registers it under the callback's handles. Only after that does it
     * post the incoming-session event, so listeners always receive a session that is already
     * registered. It also serves P2P-to-conference conversion.
     */
    @Override
    public void imChatSessionInvite(int imHandle, int sessHandle, RcsIM.IMAppIncomingSessParams pIncomingSessParams) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImIncomingSessionType incomingSessionType = mSessionTypeTranslator.translate(pIncomingSessParams.eSessionType);
        IImEngineReceivedMessage receivedMessage = mSessionReceivedMessageTranslator.translate(pIncomingSessParams);
        URI uriInitiator = mXanImsUriTranslator.translate(pIncomingSessParams.pRmtUri);

        Set<URI> uriRecipients;
        // For a deferred message session, the recipient set is just the remote initiator; for
        // example, a deferred message from initiator X gets recipients {X}. Every other session
        // type takes its recipients from the remote URI list.
        if (incomingSessionType == ImIncomingSessionType.DEFERRED_MESSAGE) {
            uriRecipients = new HashSet<URI>();
            uriRecipients.add(uriInitiator);
        } else {
            uriRecipients = mXanImsUriListTranslator.translate(pIncomingSessParams.pRmtUriList);
        }

        // The session URI stays null when the enablers send no session id. A non-null id that is
        // not a valid URI aborts the invite with an unchecked exception, before any session is
        // created or registered.
        URI sessionUri = null;
        if (pIncomingSessParams.sessionId != null) {
            try {
                sessionUri = new URI(pIncomingSessParams.sessionId);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }

        final ImSession imSession = mImSessionFactory.createIncomingImSession(sessionId,
                pIncomingSessParams.contributionId,
                pIncomingSessParams.prevContributionId,
                uriRecipients,
                uriInitiator,
                receivedMessage,
                pIncomingSessParams.welcomeNote,
                incomingSessionType,
                sessionUri);

        mSessionMapper.register(sessionId, imSession);

        final ImEngineIncomingSessionEvent event = new ImEngineIncomingSessionEvent(imSession);
        mEventNotifier.postEvent(event);
    }

    /**
     * Posts the typing notification as an event tied to the looked-up session, together with the
     * remote party who is composing. The session object itself is not updated.
     */
    @Override
    public void imIsComposingStatus(int imHandle, int sessHandle, RcsIM.IMIsCompNotifyData composingDataDetails) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        IImEngineTypingNotification typingNotification = mCompNotifyDataTranslator.translate(composingDataDetails.isComposingData);
        URI uri = mXanImsUriTranslator.translate(composingDataDetails.remoteParty);
        ImEngineTypingNotificationReceivedEvent event = new ImEngineTypingNotificationReceivedEvent(session, uri, typingNotification);
        mEventNotifier.postEvent(event);
    }

    /**
     * Translates the received message and posts it as an event against the looked-up session; the
     * session type argument plays no part here.
     */
    @Override
    public void imMessageReceived(int imHandle, int sessHandle, RcsIM.IMMessageInfo messageInfo, RcsIM.IMSessionType sessionType) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        IImEngineReceivedMessage receivedMessage = mReceivedMessageTranslator.translate(messageInfo);
        ImMessageReceived event = new ImMessageReceived(session, receivedMessage);
        mEventNotifier.postEvent(event);
    }

    /**
     * The event is built first, then the session is unregistered and disposed, and only then is
     * the event posted. So when listeners receive it, the closed session is already gone from the
     * mapper.
     */
    @Override
    public void imRemotePartyClosedChat(int imHandle, int sessHandle, RcsIM.IMErrorCodes reasonChatClosed, RcsIM.IMSessionType sessionType) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        ImEngineError reason = mImErrorCodeTranslator.translate(reasonChatClosed);
        ImEngineSessionClosedByRemoteEvent event = new ImEngineSessionClosedByRemoteEvent(session, reason);
        mSessionMapper.unregister(sessionId);
        session.dispose();
        mEventNotifier.postEvent(event);
    }

    @Override
    public void imRingingStatusReceived(int imHandle, int sessHandle) {
    }

    /**
     * Conference info updates are handed straight to the session; no event is posted from here.
     */
    @Override
    public void imConferenceInfoUpdate(int imHandle, int sessHandle, RcsIM.IMConferenceInfo updatedConfInfo) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        session.imConferenceInfoUpdate(updatedConfInfo);
    }

    @Override
    public void imIMSNetDeregistered(int imHandle) {
    }

    @Override
    public void imIMSDeIntialized(int imHandle) {
    }

    /**
     * A failed start of an incoming session ends that session. If it has no pending callbacks it
     * is disposed at once; otherwise it is only marked, and the final dispose is left to
     * imSentMessageStatus once the last pending callback completes. Outgoing sessions and
     * successful starts stay registered. In every case the status is forwarded to the session
     * afterwards, so the session still receives it even after being disposed.
     */
    @Override
    public void imStartSessionStatus(int imHandle, int sessHandle, boolean success, String sessionUri, RcsIM.IMErrorCodes errorCode) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        if ((!success) && (session.isIncoming())) {
            if (!session.hasWaitingCallbacks()) {
                mSessionMapper.unregister(sessionId);
                session.dispose();
            } else {
                session.setWaitingForDisposal();
            }
        }
        session.imStartSessionStatus(success, sessionUri, errorCode);
    }

    @Override
    public void imStartSessionEstablishedStatus(int imHandle, int sessHandle, boolean success, RcsIM.IMErrorCodes errorCode) {
    }

    /**
     * A successful stop unregisters and disposes the session before passing the status on. A
     * failed stop leaves the session registered.
     */
    @Override
    public void imStopSessionStatus(int imHandle, int sessHandle, boolean success, RcsIM.IMErrorCodes errorCode) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        if (success) {
            mSessionMapper.unregister(sessionId);
            session.dispose();
        }
        session.imStopSessionStatus(success, errorCode);
    }

    @Override
    public void imAddParticipantsStatus(int imHandle, int sessHandle, RcsIM.UserAddRemoveStatus status) {
    }

    /**
     * The message outcome goes to the session first, since that may clear its last pending
     * callback. After that, a session marked for disposal by a failed incoming start, and with
     * nothing left pending, is unregistered and disposed. For example, if two callbacks were
     * pending, the status that leaves one pending keeps the session, and the status that clears
     * the last one disposes it.
     */
    @Override
    public void imSentMessageStatus(int imHandle, int sessHandle, int msgHandle, boolean success, RcsIM.IMErrorCodes errorCode) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        session.imSentMessageStatus(msgHandle, success, errorCode);
        if (session.isWaitingForDisposal() && !session.hasWaitingCallbacks()) {
            mSessionMapper.unregister(sessionId);
            session.dispose();
        }
    }

    @Override
    public void imAddUserResponse(int imHandle, int sessHandle, boolean success, RcsIM.IMErrorCodes errorCode) {
    }

    @Override
    public void imRemoveUserResponse(int imHandle, int sessHandle, boolean success, RcsIM.IMErrorCodes errorCode) {
    }

    /**
     * Incoming IMDN reports are not tied to any session. The timestamp and notification type are
     * translated, and the report is posted as an event keyed by the IMDN id.
     */
    @Override
    public void imImdnNotificiation(int imHandle, String imdn, RcsIM.im_date_time timestamp, RcsIM.NotificationType status) {
        Date date = mImDateTimeTranslator.translate(timestamp);
        ImEngineNotificationStatus engineStatus = mNotificationTypeTranslator.translate(status);
        ImEngineImdnNotificationReceivedEvent event = new ImEngineImdnNotificationReceivedEvent(imdn, date, engineStatus);
        mEventNotifier.postEvent(event);
    }

    @Override
    public void imImdnRcvd(int imHandle, int sessionId, int msgId, String imdn, RcsIM.SentType sentType) {
    }

    /**
     * A conversion to a conference is handled exactly like a new incoming invite. A fresh
     * ImSession is created and registered under the given handles, and an incoming-session event
     * is posted.
     */
    @Override
    public void imP2PtoConferenceConversion(int imHandle, int sessHandle, RcsIM.IMAppIncomingSessParams pIncomingSessParams) {
        imChatSessionInvite(imHandle, sessHandle, pIncomingSessParams);
    }

    /**
     * Records the negotiated session URI on the session before posting the established event, so
     * listeners see the URI already set.
     */
    @Override
    public void imSessionEstablished(int imHandle, int sessHandle, String sessionUri, String contributionId) {
        SessionId<Integer, Integer> sessionId = new SessionId<Integer, Integer>(imHandle, sessHandle);
        ImSession session = mSessionMapper.get(sessionId);
        session.imSessionEstablished(sessionUri);

        final ImEngineSessionEstablished event = new ImEngineSessionEstablished(session);
        mEventNotifier.postEvent(event);
    }

    /**
     * Completes an IMDN send that began in sendImdnNotification. The enablers' error code is
     * translated, and the response, identified by its IMDN id, is handed to the notifications
     * component.
     */
    @Override
    public void imImdnNotificationStatus(int imHandle, String imdn, RcsIM.NotificationType status, boolean success, RcsIM.IMErrorCodes errorCode) {
        ImEngineError reason = mImErrorCodeTranslator.translate(errorCode);
        mImdnNotifications.onImdnNotificationStatusResponse(imdn, status, success, reason);
    }

}
